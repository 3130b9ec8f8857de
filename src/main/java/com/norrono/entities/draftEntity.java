/*
 * Plain data holder extending baseEntity, with nine private String fields, each behind a setter
 * that stores the value and a getter that returns it unchanged. Its fields match
 * detailListEntity's, except that it has no authorname.
 */
package com.norrono.entities;

import com.norrono.base.baseEntity;

public class draftEntity extends baseEntity{
	
	/**
	 * Every field starts null and nothing validates or converts input, so an unset id or title
	 * reaches callers as null.
	 */
	private String id;
	private String title;
	private String type;
	private String typeid;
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
