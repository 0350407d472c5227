/*
 * Serializable holder for the device details sent when registering for push: the push token, the
 * device type, name, OS version and model, and the app name and version. The caller fills the
 * values through the setters. developMode has a getter but no setter here, so it starts as false.
 */
package com.mirito.wjdj.bean;

import java.io.Serializable;

/**
 * 向推送服务登记的本机
 */
public class LocalDevice implements Serializable {

	private String token;
	private String deviceType;
	private String deviceName;
	private String deviceVersion;
	private String deviceModel;
	private String appName;
	private String appVersion;
	private boolean developMode;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getDeviceType() {
		return deviceType;
	}

	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}

	public String getDeviceName() {
		return deviceName;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	public String getDeviceVersion() {
		return deviceVersion;
	}

	public void setDeviceVersion(String deviceVersion) {
		this.deviceVersion = deviceVersion;
	}

	public String getDeviceModel() {
		return deviceModel;
	}

	public void setDeviceModel(String deviceModel) {
		this.deviceModel = deviceModel;
	}

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getAppVersion() {
		return appVersion;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	public boolean getDevelopMode() {
		return developMode;
	}
}
