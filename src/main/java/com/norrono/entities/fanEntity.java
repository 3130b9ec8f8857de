package com.norrono.entities;

import com.norrono.base.baseEntity;

/**
 * One follower; up is "1" when the follow is mutual. All values are strings and may be null.
 */
public class fanEntity extends baseEntity {
	private String name;
	private String motto;
	private String up;
	private String mid;
	private String face;

	public void setName(String value) {
		name = value;
	}

	public String getName() {
		return name;
	}

	public void setMotto(String value) {
		motto = value;
	}

	public String getMotto() {
		return motto;
	}

	public void setUp(String value) {
		up = value;
	}

	public String getUp() {
		return up;
	}

	public void setMid(String value) {
		mid = value;
	}

	public String getMid() {
		return mid;
	}

	public void setFace(String value) {
		face = value;
	}

	public String getFace() {
		return face;
	}
}
