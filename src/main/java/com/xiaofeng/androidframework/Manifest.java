/*
 * Defines the app's JPush message permission name as a constant.
 */
package com.xiaofeng.androidframework;

public final class Manifest {
	public static final class permission {
		public static final String JPUSH_MESSAGE="com.xiaofeng.androidframework.permission.JPUSH_MESSAGE";
	}
}
