/*
 * A sub-column with an id and a name, built from a JSON object.
 */
package com.mirito.wjdj.bean;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * 子栏目
 */
public class BasicNews implements Serializable {

	private String id;
	private String name;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public static BasicNews fromJson(JSONObject obj) {
		BasicNews item = new BasicNews();
		// optString gives an empty string, not null, for a missing key, so id and name are never
		// null here.
		item.id = obj.optString("id");
		item.name = obj.optString("name");
		return item;
	}
}
