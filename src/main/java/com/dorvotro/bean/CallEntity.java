/*
 * The static fields make these values process-wide: every reader sees the latest write, and
 * instances hold nothing.
 */
package com.dorvotro.bean;

//呼叫 接电话 必用实体
public class CallEntity {
	public static String userName;
	public static String userPhoto;
	public static String userPhone;
	public static String userName_send;
}
