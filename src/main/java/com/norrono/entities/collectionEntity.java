package com.norrono.entities;

import com.norrono.base.baseEntity;

/**
 * One collected article; all values are raw strings and may be null.
 */
public class collectionEntity extends baseEntity {
	private String id;
	private String title;
	private String type;
	private String writer;
	private String readcount;
	private String commentcount;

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

	public void setWriter(String value) {
		writer = value;
	}

	public String getWriter() {
		return writer;
	}

	public void setReadcount(String value) {
		readcount = value;
	}

	public String getReadcount() {
		return readcount;
	}

	public void setCommentcount(String value) {
		commentcount = value;
	}

	public String getCommentcount() {
		return commentcount;
	}
}
