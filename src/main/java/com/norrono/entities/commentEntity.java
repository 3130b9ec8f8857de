package com.norrono.entities;

import com.norrono.base.baseEntity;

/**
 * One of the member's own comments with the article it belongs to; all values are strings.
 */
public class commentEntity extends baseEntity {
	private String id;
	private String title;
	private String type;
	private String text;
	private String time;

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

	public void setText(String value) {
		text = value;
	}

	public String getText() {
		return text;
	}

	public void setTime(String value) {
		time = value;
	}

	public String getTime() {
		return time;
	}
}
