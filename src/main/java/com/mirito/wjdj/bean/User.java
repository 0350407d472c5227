/*
 * Serializable record of the logged-in user: session token, phone, name, workplace, level and work
 * title, each a plain string with its own getter and setter. No field is checked or derived, so a
 * getter returns whatever was last set, or null if the field was never set.
 */
package com.mirito.wjdj.bean;

import java.io.Serializable;

/**
 * 登录用户
 */
public class User implements Serializable {

	private String userToken;
	private String userPhone;
	private String userName;
	private String workplace;
	private String level;
	private String workTitle;

	public String getUserToken() {
		return userToken;
	}

	public void setUserToken(String userToken) {
		this.userToken = userToken;
	}

	public String getUserPhone() {
		return userPhone;
	}

	public void setUserPhone(String userPhone) {
		this.userPhone = userPhone;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getWorkplace() {
		return workplace;
	}

	public void setWorkplace(String workplace) {
		this.workplace = workplace;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getWorkTitle() {
		return workTitle;
	}

	public void setWorkTitle(String workTitle) {
		this.workTitle = workTitle;
	}
}
