package com.drabefen.sdk.repository;

/**
 * One page of a list reply (handed on whole to the caller).
 */
public class PageResult<T> {
}
