package com.dorvotro.bean;

/** One document row of a document-box list: {title, docId}. */
public class ListBean {
	private String title;
	private String docId;

	public String getTitle() {
		return title;
	}

	public String getDocId() {
		return docId;
	}
}
