package com.norrono.entities;

import com.norrono.base.baseEntity;

/**
 * One article found by a search; all values are raw strings and may be null.
 */
public class searchEntity extends baseEntity {
	private String id;
	private String title;
	private String type;
	private String authorname;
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

	public void setAuthorname(String value) {
		authorname = value;
	}

	public String getAuthorname() {
		return authorname;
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
