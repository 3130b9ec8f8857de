package com.norrono.entities;

import com.norrono.base.baseEntity;

/**
 * One prize-list entry: grade is the rank, leibie 0 for the award list and 1 for the popular list.
 */
public class priceEntity extends baseEntity {
	private String aid;
	private int grade;
	private String title;
	private String uname;
	private String url;
	private int leibie;

	public void setAid(String value) {
		aid = value;
	}

	public String getAid() {
		return aid;
	}

	public void setGrade(int value) {
		grade = value;
	}

	public int getGrade() {
		return grade;
	}

	public void setTitle(String value) {
		title = value;
	}

	public String getTitle() {
		return title;
	}

	public void setUname(String value) {
		uname = value;
	}

	public String getUname() {
		return uname;
	}

	public void setUrl(String value) {
		url = value;
	}

	public String getUrl() {
		return url;
	}

	public void setLeibie(int value) {
		leibie = value;
	}

	public int getLeibie() {
		return leibie;
	}
}
