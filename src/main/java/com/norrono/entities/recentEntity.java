package com.norrono.entities;

import com.norrono.base.baseEntity;

/**
 * One entry of the recent activity list: who wrote which article, and when.
 */
public class recentEntity extends baseEntity {
	private String id;
	private String name;
	private String image;
	private String motto;
	private String type;
	private String date;

	public void setId(String value) {
		id = value;
	}

	public String getId() {
		return id;
	}

	public void setName(String value) {
		name = value;
	}

	public String getName() {
		return name;
	}

	public void setImage(String value) {
		image = value;
	}

	public String getImage() {
		return image;
	}

	public void setMotto(String value) {
		motto = value;
	}

	public String getMotto() {
		return motto;
	}

	public void setType(String value) {
		type = value;
	}

	public String getType() {
		return type;
	}

	public void setDate(String value) {
		date = value;
	}

	public String getDate() {
		return date;
	}
}
