package com.norrono.entities;

import com.norrono.base.baseEntity;

/**
 * One message of the message center; state is whether its row is expanded and starts false.
 */
public class messageEntity extends baseEntity {
	private boolean read;
	private String style;
	private String content;
	private String time;
	private boolean state;

	public void setRead(boolean value) {
		read = value;
	}

	public boolean isRead() {
		return read;
	}

	public void setStyle(String value) {
		style = value;
	}

	public String getStyle() {
		return style;
	}

	public void setContent(String value) {
		content = value;
	}

	public String getContent() {
		return content;
	}

	public void setTime(String value) {
		time = value;
	}

	public String getTime() {
		return time;
	}

	public void setState(boolean value) {
		state = value;
	}

	public boolean getState() {
		return state;
	}
}
