package com.drabefen.nativeapi.adaptor;

/**
 * Answers client properties to the configuration centre (asked by the native engine).
 */
public interface GetClientProperty {
}
