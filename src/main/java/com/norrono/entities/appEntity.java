package com.norrono.entities;

import com.norrono.base.baseEntity;

/**
 * Version information from the update check: version number, download address and release notes.
 */
public class appEntity extends baseEntity {
	private int version;
	private String url;
	private String doc1;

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

	public void setDoc1(String value) {
		doc1 = value;
	}

	public String getDoc1() {
		return doc1;
	}
}
