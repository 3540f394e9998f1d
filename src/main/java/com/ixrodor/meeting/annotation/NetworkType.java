package com.ixrodor.meeting.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Network type a setting applies to (an int constant).
 */
@Retention(RetentionPolicy.SOURCE)
public @interface NetworkType {
}
