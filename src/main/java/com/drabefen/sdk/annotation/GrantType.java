package com.drabefen.sdk.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * OAuth grant type of a login (a String constant).
 */
@Retention(RetentionPolicy.SOURCE)
public @interface GrantType {
}
