/*
 * Wraps a server reply. isSuceed compares code with 1, and fromJson parses only code and message
 * from the JSON text.
 */
package com.mirito.wjdj.bean;

import com.ixnelio.framework.log.Logger;

import org.json.JSONObject;

/**
 * 服务器应答: code为1时成功, data为应答数据, message为服务器的提示
 */
public class Result<T> {

	public static final int CODE_SUCCEED = 1;

	private int code;
	private String message;
	private T data;
	private int other_id;

	public boolean isSuceed() {
		return code == CODE_SUCCEED;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public T getData() {
		return data;
	}

	public void setData(T data) {
		this.data = data;
	}

	/**
	 * 部门列表中"其他"部门的编号
	 */
	public int getOther_id() {
		return other_id;
	}

	/**
	 * Returns null when the text is not valid JSON. A missing code becomes 0, which counts as
	 * failure, and a missing message becomes an empty string. data and other_id keep their
	 * defaults.
	 */
	public static <T> Result<T> fromJson(String json) {
		Result<T> result = null;
		try {
			JSONObject obj = new JSONObject(json);
			result = new Result<T>();
			result.setCode(obj.optInt("code"));
			result.setMessage(obj.optString("message"));
		} catch (Exception e) {
			Logger.e("", "", e);
		}
		return result;
	}
}
