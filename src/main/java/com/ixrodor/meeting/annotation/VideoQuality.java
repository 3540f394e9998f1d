package com.ixrodor.meeting.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Video quality level of a capture (an int constant).
 */
@Retention(RetentionPolicy.SOURCE)
public @interface VideoQuality {
}
