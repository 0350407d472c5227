/*
 * Serializable holder for the latest activity id; it has a getter but no setter.
 */
package com.mirito.wjdj.bean;

import java.io.Serializable;

/**
 * 最新活动编号
 */
public class NewsNewId implements Serializable {

	private String id;

	public String getId() {
		return id;
	}
}
