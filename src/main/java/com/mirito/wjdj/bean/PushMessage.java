/*
 * A push message carrying a news id, alert text and a video path; the path can be set but has no
 * getter here.
 */
package com.mirito.wjdj.bean;

/**
 * 推送消息: 新闻编号, 提示文字, 视频地址
 */
public class PushMessage {

	private String id;
	private String alert;
	private String path;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getAlert() {
		return alert;
	}

	public void setAlert(String alert) {
		this.alert = alert;
	}

	public void setPath(String path) {
		this.path = path;
	}
}
