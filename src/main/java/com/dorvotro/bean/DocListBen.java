/*
 * Wraps a ListBean array under the doc property, stored and returned as given.
 */
package com.dorvotro.bean;

public class DocListBen {
	private ListBean[] doc;

	public ListBean[] getDoc() {
		return doc;
	}

	public void setDoc(ListBean[] doc) {
		this.doc = doc;
	}

}
