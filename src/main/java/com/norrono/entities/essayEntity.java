package com.norrono.entities;

import com.norrono.base.baseEntity;

/**
 * One essay contest; the state is "0" (open), "1" (results listed) or "2" (ended).
 */
public class essayEntity extends baseEntity {
	private int index;
	private String state;
	private String id;
	private String reid;
	private String title;
	private String guide;
	private String coverurl;
	private String time;

	public void setIndex(int value) {
		index = value;
	}

	public void setState(String value) {
		state = value;
	}

	public String getState() {
		return state;
	}

	public void setId(String value) {
		id = value;
	}

	public String getId() {
		return id;
	}

	public void setReid(String value) {
		reid = value;
	}

	public String getReid() {
		return reid;
	}

	public void setTitle(String value) {
		title = value;
	}

	public String getTitle() {
		return title;
	}

	public void setGuide(String value) {
		guide = value;
	}

	public String getGuide() {
		return guide;
	}

	public void setCoverurl(String value) {
		coverurl = value;
	}

	public String getCoverurl() {
		return coverurl;
	}

	public void setTime(String value) {
		time = value;
	}

	public String getTime() {
		return time;
	}
}
