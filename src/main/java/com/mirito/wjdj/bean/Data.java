/*
 * A department or rank with an id and a name; toString returns the name, so lists and filters show
 * and match on it.
 */
package com.mirito.wjdj.bean;

import java.io.Serializable;

/**
 * 部门或职级
 */
public class Data implements Serializable {

	private String id;
	private String name;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	/** 列表按名称筛选 */
	@Override
	public String toString() {
		return name;
	}
}
