package com.drabefen.nativeapi.adaptor;

/**
 * One item of a vote; filled by the native engine.
 */
public class VoteItem {
}
