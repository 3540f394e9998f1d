/*
 * Nests one DocumentAllmodule under the allmodule property; the getter returns the same object the
 * setter received, or null if none was set.
 */
package com.dorvotro.bean;

public class DocumentTypeBean {
	private DocumentAllmodule allmodule;

	public DocumentAllmodule getAllmodule() {
		return allmodule;
	}

	public void setAllmodule(DocumentAllmodule allmodule) {
		this.allmodule = allmodule;
	}
}
