package com.drabefen.sdk.repository.bean;

/**
 * A user group of the company (handed on whole to the caller).
 */
public class GroupInfo {
}
