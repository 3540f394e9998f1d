package com.ixrodor.meeting.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Result code of starting a screen share (an int constant).
 */
@Retention(RetentionPolicy.SOURCE)
public @interface ScreenShareResultCode {
}
