package com.drabefen.nativeapi.adaptor;

/**
 * The answer given to one vote item; passed through to the native engine.
 */
public class VoteItemResult {
}
