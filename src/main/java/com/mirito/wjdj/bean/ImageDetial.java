/*
 * Holds one image's id together with a small and an original address, read from a JSON object
 * whose "urls" child gives the two paths. Both paths are passed through URLCenter.getImageAddr
 * before being stored. parse builds a Result from a response's top-level code only.
 */
package com.mirito.wjdj.bean;

import com.ixnelio.framework.log.Logger;
import com.mirito.wjdj.net.URLCenter;
import com.mirito.wjdj.util.JsonKit;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

public class ImageDetial implements Serializable{
	
	private String id;
	private String smallUrl;
	private String origonalUrl;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getSmallUrl() {
		return smallUrl;
	}

	public void setSmallUrl(String smallUrl) {
		this.smallUrl = smallUrl;
	}

	public String getOrigonalUrl() {
		return origonalUrl;
	}

	public void setOrigonalUrl(String origonalUrl) {
		this.origonalUrl = origonalUrl;
	}
	
	/**
	 * Returns null if the response is not valid JSON (the error is logged); otherwise a Result
	 * whose code is the "code" field, or 0 if that field is absent.
	 */
	public static Result<List<ImageDetial>> parse(String response) {
		Result<List<ImageDetial>> result = null;
		try {
			JSONObject obj = new JSONObject(response);
			
			result = new Result<List<ImageDetial>>();
			result.setCode(obj.optInt("code"));
			
		} catch (Exception e) {
			Logger.e("", "", e);
		}
		return result;
	}
	
    /**
     * A null object yields null. getJSONObject throws when "urls" is missing, and the exception
     * propagates to the caller; News.fromJson catches it and stops building its image list.
     */
    public static ImageDetial fromJson(JSONObject obj) throws Exception{
        ImageDetial mImageDetial = null;
        if (obj != null) {
        	mImageDetial = new ImageDetial();
        	mImageDetial.setId(obj.optString("id"));
        	JSONObject objImage = obj.getJSONObject("urls");
        	String smallIcon = JsonKit.optString(objImage, "small");
        	String originalIcon = JsonKit.optString(objImage, "original");
    		mImageDetial.setSmallUrl(URLCenter.getImageAddr(smallIcon));
    		mImageDetial.setOrigonalUrl(URLCenter.getImageAddr(originalIcon));
        }
        return mImageDetial;
    }
	
}
