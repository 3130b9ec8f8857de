package com.norrono.entities;

import com.norrono.base.baseEntity;

/**
 * One picture of the recommend page's banner; type is "article" or "zhengwen".
 */
public class pushpicEntity extends baseEntity {
	private String id;
	private String title;
	private String type;
	private String url;

	public void setId(String value) {
		id = value;
	}

	public String getId() {
		return id;
	}

	public void setTitle(String value) {
		title = value;
	}

	public String getTitle() {
		return title;
	}

	public void setType(String value) {
		type = value;
	}

	public String getType() {
		return type;
	}

	public void setUrl(String value) {
		url = value;
	}

	public String getUrl() {
		return url;
	}
}
