/*
 * Plain data holder extending baseEntity, with six private String fields, each behind a setter
 * that stores the value as given and a getter that returns it, with no validation, defaults or
 * conversion, so every field stays null until set.
 */
package com.norrono.entities;

import com.norrono.base.baseEntity;

public class attentionEntity extends baseEntity{
	private String face;
	private String letters;
	private String motto;
	private String name;
	private String up;
	private String zmid;
	
	public void setZmid(String value){
		zmid = value;
	}
	
	public String getZmid(){
		return zmid;
	}
	
	public void setName(String value){
		name = value;
	}
	
	public String getName(){
		return name;
	}
	
	public void setMotto(String value){
		motto = value;
	}
	
	public String getMotto(){
		return motto;
	}
	
	public String getLetters() {
		return letters;
	}
	
	
	public void setLetters(String value) {
		letters = value;
	}
	
	public void setFace(String value){
		face = value;
	}
	
	public String getFace(){
		return face;
	}
	
	public void setUp(String value){
		up = value;
	}
	
	public String getUp(){
		return up;
	}

}
