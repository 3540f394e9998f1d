package com.ixrodor.meeting.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Error code of the camera (an int constant).
 */
@Retention(RetentionPolicy.SOURCE)
public @interface CameraErrorCode {
}
