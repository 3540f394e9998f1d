package com.drabefen.nativeapi.interfaces;

/**
 * Receiver the native engine calls back; the Java side only hands it over.
 */
public interface SelectRoomConfStateNotify {
}
