/*
 * Holds one contact's id, name, phone, URL and VoIP account, plus a message string and a message
 * count. All String fields start as null and messageCount starts at 0 until they are set.
 */
package com.dorvotro.bean;

public class FrendEntity {
	private String frendId;
	private String frendName;
	private String frendPhone;
	private String frendUrl;
	private String voipAccount;

	private String frendMessage;
	/**
	 * This is a primitive int, so it can't be null: an unset entity reports 0. Nothing here bounds
	 * the count or keeps it in step with frendMessage.
	 */
	private int messageCount;

	public String getFrendId() {
		return frendId;
	}

	public String getFrendMessage() {
		return frendMessage;
	}

	public String getFrendName() {
		return frendName;
	}

	public String getFrendPhone() {
		return frendPhone;
	}

	public String getFrendUrl() {
		return frendUrl;
	}

	public int getMessageCount() {
		return messageCount;
	}

	public String getVoipAccount() {
		return voipAccount;
	}

	public void setFrendId(String frendId) {
		this.frendId = frendId;
	}

	public void setFrendMessage(String frendMessage) {
		this.frendMessage = frendMessage;
	}

	public void setFrendName(String frendName) {
		this.frendName = frendName;
	}

	public void setFrendPhone(String frendPhone) {
		this.frendPhone = frendPhone;
	}

	public void setFrendUrl(String frendUrl) {
		this.frendUrl = frendUrl;
	}

	public void setMessageCount(int messageCount) {
		this.messageCount = messageCount;
	}

	public void setVoipAccount(String voipAccount) {
		this.voipAccount = voipAccount;
	}

}
