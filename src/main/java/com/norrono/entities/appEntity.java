package com.norrono.entities;

import com.norrono.base.baseEntity;

/**
 * Version information from the update check: version number, download address and release notes.
 */
public class appEntity extends baseEntity {
	private int version;
	private String url;
	private String notes;

	public void setVersion(int value) {
		version = value;
	}

	public int getVersion() {
		return version;
	}

	public void setUrl(String value) {
		url = value;
	}

	public String getUrl() {
		return url;
	}

	public void setNotes(String value) {
		notes = value;
	}

	public String getNotes() {
		return notes;
	}
}
