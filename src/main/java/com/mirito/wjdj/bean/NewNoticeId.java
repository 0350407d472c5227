/*
 * Serializable holder for the id of the last notice viewed, which can be read and set.
 */
package com.mirito.wjdj.bean;

import java.io.Serializable;

/**
 * 最后查看的通知编号
 */
public class NewNoticeId implements Serializable {

	private String id;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
