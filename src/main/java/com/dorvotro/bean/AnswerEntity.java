/*
 * Holds one answer record as four Strings with get/set pairs. The time is stored as text, not as a
 * parsed timestamp, and every field stays null until it is set.
 */
package com.dorvotro.bean;

public class AnswerEntity {
	private String aswerId;
	private String time;
	private String voip1;
	private String voip2;
	public String getAswerId() {
		return aswerId;
	}
	public String getTime() {
		return time;
	}
	public String getVoip1() {
		return voip1;
	}
	public String getVoip2() {
		return voip2;
	}
	public void setAswerId(String aswerId) {
		this.aswerId = aswerId;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public void setVoip1(String voip1) {
		this.voip1 = voip1;
	}
	public void setVoip2(String voip2) {
		this.voip2 = voip2;
	}
}
