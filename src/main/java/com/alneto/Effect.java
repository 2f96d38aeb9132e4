/*
 * Plain holder for one effect record: an id, title, category, like and use counts, user and
 * userId, and three location strings, each read and written through a matching getter and setter
 * with no checks.
 */
package com.alneto;

public class Effect {
	String effId;
	String title;
	String category;
	/**
	 * Counts are kept as text, so numeric sorting or comparison needs parsing first.
	 */
	String likes;
	String uses;
	String user;
	String userId;
	String ttlocation;
	String ulocation;
	String location;
	public String gettitle() {
		return title;
	}
	public void settitle(String title) {
		this.title = title;
	}
	public String getcategory() {
		return category;
	}
	public void setcategory(String category) {
		this.category = category;
	}
	public String geteffId() {
		return effId;
	}
	public void seteffId(String effId) {
		this.effId = effId;
	}
	public String getuserId() {
		return userId;
	}
	public void setuserId(String userId) {
		this.userId = userId;
	}
	public String getlikes() {
		return likes;
	}
	public void setlikes(String likes) {
		this.likes = likes;
	}
	public String getuses() {
		return uses;
	}
	public void setuses(String uses) {
		this.uses = uses;
	}
	public String getuser() {
		return user;
	}
	public void setuser(String user) {
		this.user = user;
	}
	public String getlocation() {
		return location;
	}
	public void setlocation(String location) {
		this.location = location;
	}
	public String getttlocation() {
		return ttlocation;
	}
	public void setttlocation(String ttlocation) {
		this.ttlocation = ttlocation;
	}
	public String getulocation() {
		return ulocation;
	}
	public void setulocation(String ulocation) {
		this.ulocation = ulocation;
	}

}
