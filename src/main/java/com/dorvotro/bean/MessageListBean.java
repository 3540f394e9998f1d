/*
 * One row per message; telNum, sendTime and the ID are all kept as raw strings, so any formatting
 * or date parsing falls to the reader.
 */
package com.dorvotro.bean;

/** One internal message. */
public class MessageListBean {
	private String telMessageID;
	private String staffname;
	private String telNum;
	private String content;
	private String sendTime;

	public String getTelMessageID() {
		return telMessageID;
	}

	public String getStaffname() {
		return staffname;
	}

	public String getTelNum() {
		return telNum;
	}

	public String getContent() {
		return content;
	}

	public String getSendTime() {
		return sendTime;
	}
}
