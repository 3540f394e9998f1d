package com.drabefen.sdk.repository;

/**
 * One page of a list reply with its page position (handed on whole to the caller).
 */
public class PageResponse<T> {
}
