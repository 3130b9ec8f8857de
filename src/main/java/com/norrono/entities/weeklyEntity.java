package com.norrono.entities;

import com.norrono.base.baseEntity;

/**
 * One weekly issue: its type id, name, article count, guide text and cover address.
 */
public class weeklyEntity extends baseEntity {
	private int index;
	private String id;
	private String turn;
	private String count;
	private String guidetext;
	private String coverurl;

	public void setIndex(int value) {
		index = value;
	}

	public void setId(String value) {
		id = value;
	}

	public String getId() {
		return id;
	}

	public void setTurn(String value) {
		turn = value;
	}

	public String getTurn() {
		return turn;
	}

	public void setCount(String value) {
		count = value;
	}

	public String getCount() {
		return count;
	}

	public void setGuidetext(String value) {
		guidetext = value;
	}

	public String getGuidetext() {
		return guidetext;
	}

	public void setCoverurl(String value) {
		coverurl = value;
	}

	public String getCoverurl() {
		return coverurl;
	}
}
