/*
 * Plain data holder for a list item, with ten private String fields, each with a setter that
 * stores the value as given and a getter that returns it. Unlike its sibling entities, it does not
 * extend baseEntity.
 */
package com.norrono.entities;

public class detailListEntity {
	
	private String id;
	private String title;
	private String type;
	private String typeid;
	private String authorname;
	/**
	 * readcount, commentcount and arcrank are kept as strings and never parsed here, so a missing
	 * or non-numeric value stays as given and callers must convert it.
	 */
	private String readcount;
	private String commentcount;
	private String arcrank;
	private String reason;
	private String channel;
	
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
	
	public void setTypeid(String value) {
		typeid = value;
	}
	
	public String getTypeid() {
		return typeid;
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
	
	public void setArcrank(String value) {
		arcrank = value;
	}
	
	public String getArcrank() {
		return arcrank;
	}
	
	public void setReason(String value) {
		reason = value;
	}
	
	public String getReason() {
		return reason;
	}

	public void setChannel(String value) {
		channel = value;
	}
	
	public String getChannel() {
		return channel;
	}
}
