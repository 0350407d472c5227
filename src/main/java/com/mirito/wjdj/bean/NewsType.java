/*
 * Category model holding an id, a name, an icon address and a list of BasicNews children.
 * parseNewsTypes reads "code", "message" and the "list" array, passing each entry to fromJson.
 * fromJson builds the child list from "banner_children" through BasicNews.fromJson. Parse errors
 * are caught, so callers get partial objects or null rather than exceptions.
 */
package com.mirito.wjdj.bean;

import android.text.TextUtils;

import com.ixnelio.framework.log.Logger;
import com.mirito.wjdj.net.URLCenter;
import com.mirito.wjdj.util.JsonKit;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewsType implements Serializable{
	/**
	 * id : 资讯的唯一编号
	 * name : 资讯名称
	 * icon_pic_url : 图标地址
	 * banner_children : 子资讯列表
	 */
	
	private String guid;
	private String name;
	private String icon;
	/**
	 * Non-null after fromJson finishes its loop; empty when "banner_children" is absent.
	 */
	private List<BasicNews> list;
	
	public String getGuid() {
		return guid;
	}
	public void setGuid(String guid) {
		this.guid = guid;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getIcon() {
		return icon;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	public List<BasicNews> getList() {
		return list;
	}
	public void setList(List<BasicNews> list) {
		this.list = list;
	}
    public static NewsType fromJson(JSONObject obj) {
        NewsType item = null;
        if (obj != null) {
        	try {
	        	item = new NewsType();
	        	item.setGuid(obj.optString("id"));
	        	item.setName(obj.optString("name"));
	        	String icon = JsonKit.optString(obj, "icon_pic_url");
	        		JSONArray array = obj.optJSONArray("banner_children") ;
	        		List<BasicNews> list = new ArrayList<BasicNews>() ;
	        		// The null test in the loop condition turns a missing array into an empty
	        		// list.
	        		for (int i = 0; array != null && i < array.length(); i++) {
	        			JSONObject object = array.getJSONObject(i) ;
	        			list.add(BasicNews.fromJson(object));
					}
	        		item.setList(list);
				// The icon is set only after the children are parsed, so a failing child leaves it
				// null even when a path was present.
				if (!TextUtils.isEmpty(icon)) {
	    			item.setIcon(URLCenter.getImageAddr(icon));
				}
        	}catch (Exception e) {
				// The error is printed and the partly filled item is still returned.
				e.printStackTrace();
			}
        }
        return item ;
    }

	public static Result<List<NewsType>> parseNewsTypes(String json) {
		Result<List<NewsType>> result = null;
		try {
			JSONObject obj = new JSONObject(json);
			
			result = new Result<List<NewsType>>();
			result.setCode(obj.optInt("code"));
			// optString gives "" when "message" is absent.
			result.setMessage(obj.optString("message"));
			JSONArray ary = obj.optJSONArray("list");
			// Without "list", data stays null instead of an empty list.
			if (ary != null) {
				List<NewsType> list = new ArrayList<NewsType>();
				for (int i = 0; i < ary.length(); i++) {
					JSONObject item = ary.getJSONObject(i);
					list.add(NewsType.fromJson(item));
				}
				result.setData(list);
			}
		} catch (Exception e) {
			Logger.e("", "", e);
		}
		return result;
    }

}
