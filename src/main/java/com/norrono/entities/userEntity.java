/*
 * Plain data holder for a user's account and profile values, extending baseEntity, with eight
 * private fields, each behind a getter and a setter that store and return the value unchanged.
 */
package com.norrono.entities;

import android.graphics.Bitmap;

import com.norrono.base.baseEntity;

import java.io.Serializable;

/**
 * Serializable; the Bitmap HeadImage is not, so it is transient and left out of a serialised copy.
 */
public class userEntity extends baseEntity implements Serializable {
	private String UserName;
	private String PassWord;
	private String NickName;
	private String UserId;
	private String Mid;
	private String HeadImagePath;
	/**
	 * Because it is transient, this is null on any deserialised copy even when HeadImagePath is
	 * set, so the image must be set again before use.
	 */
	private transient Bitmap HeadImage;
	/**
	 * Like the other strings, Flag is kept as given and is not interpreted here.
	 */
	private String Flag;
	
	public String getUserName() {
		return UserName;
	}
	
	public void setUserName(String value) {
		UserName = value;
	}
	
	public String getPassWord() {
		return PassWord;
	}
	
	public void setPassWord(String value) {
		PassWord = value;
	}
	
	public String getNickName() {
		return NickName;
	}
	
	public void setNickName(String value) {
		NickName = value;
	}
	
	public String getUserId() {
		return UserId;
	}
	
	public void setUserId(String value) {
		UserId = value;
	}
	
	public String getMid() {
		return Mid;
	}
	
	public void setMid(String value) {
		Mid = value;
	}
	
	public String getHeadImagePath() {
		return HeadImagePath;
	}
	
	public void setHeadImagePath(String value) {
		HeadImagePath = value;
	}
	
	public Bitmap getHeadImage() {
		return HeadImage;
	}
	
	public void setHeadImage(Bitmap value) {
		HeadImage = value;
	}

	public String getFlag() {
		return Flag;
	}

	public void setFlag(String flag) {
		Flag = flag;
	}
}
