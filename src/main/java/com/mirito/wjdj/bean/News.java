/*
 * News article model plus parsing for list and detail responses. parseNews walks the "list" array
 * and parseNewsById reads the "info" object; both hand each object to fromJson. fromJson copies
 * the string fields, resolves the icon path through URLCenter.getImageAddr and builds ImageDetial
 * entries from "images". Errors are logged, not thrown.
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

public class News implements Serializable{
	
	/**
	 * "id": 1, // 资讯编号 
	 * "icon_pic_url": "??", // 列表小图片地址 
	 * "created_at":"yyyy-MM-dd HH:mm:ss", 创建时间
	 * "title": "??", // 资讯标题 
	 * "abstract": "??"//资讯摘要 Text
	 * "view_count": 12343 //阅读数 
	 * "head_title":"???"//头标题
	 * "editor":"??"//编辑者
	 * "source":"??" //来源
	 * "sub_title":"??" //副标题
	 * "show_body": " " 资讯介绍
	 */
	private String id ;
	private String title;
	private String headTitle ;
	/**
	 * Raw "created_at" text; it is not parsed into a date.
	 */
	private String createTime ;
	private String iconPic ;
	private String newAbstract ; 
	/**
	 * Kept as text: optString turns a numeric 12343 into "12343".
	 */
	private String viewCount ; 
	private String editor ; 
	private String source ; 
	private String subTitle ;
	private String body ;
	/**
	 * Read from the key "VideoLink", which is spelled with capitals, unlike the other keys.
	 */
	private String videoLink;
	/**
	 * Stays null when the JSON has no "images" key.
	 */
	private List<ImageDetial> imageList;
	

	public String getId() {
		return id;
	}


	public void setId(String id) {
		this.id = id;
	}


	public String getTitle() {
		return title;
	}


	public void setTitle(String title) {
		this.title = title;
	}


	public String getHeadTitle() {
		return headTitle;
	}


	public void setHeadTitle(String headTitle) {
		this.headTitle = headTitle;
	}


	public String getCreateTime() {
		return createTime;
	}


	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}


	public String getIconPic() {
		return iconPic;
	}


	public void setIconPic(String iconPic) {
		this.iconPic = iconPic;
	}


	public String getNewAbstract() {
		return newAbstract;
	}


	public void setNewAbstract(String newAbstract) {
		this.newAbstract = newAbstract;
	}


	public String getViewCount() {
		return viewCount;
	}


	public void setViewCount(String viewCount) {
		this.viewCount = viewCount;
	}


	public String getEditor() {
		return editor;
	}


	public void setEditor(String editor) {
		this.editor = editor;
	}


	public String getSource() {
		return source;
	}


	public void setSource(String source) {
		this.source = source;
	}


	public String getBody() {
		return body;
	}


	public void setBody(String body) {
		this.body = body;
	}


	public String getSubTitle() {
		return subTitle;
	}


	public void setSubTitle(String subTitle) {
		this.subTitle = subTitle;
	}


	public String getVideoLink() {
		return videoLink;
	}


	public void setVideoLink(String videoLink) {
		this.videoLink = videoLink;
	}
	public List<ImageDetial> getImageList() {
		return imageList;
	}


	public void setImageList(List<ImageDetial> imageList) {
		this.imageList = imageList;
	}

    public static News fromJson(JSONObject obj) {
        News item = null;
        if (obj != null) {
        	try {
	        	item = new News();
	        	// optString yields "" for absent keys, so missing fields become empty strings, not
	        	// null; a numeric id 1 becomes "1".
	        	item.setId(obj.optString("id"));
	        	item.setTitle(obj.optString("title"));
	        	item.setCreateTime(obj.optString("created_at"));
	        	item.setNewAbstract(obj.optString("abstract"));
	        	item.setViewCount(obj.optString("view_count"));
	        	item.setHeadTitle(obj.optString("head_title"));
	        	item.setEditor(obj.optString("editor"));
	        	item.setSource(obj.optString("source"));
	        	item.setSubTitle(obj.optString("sub_title"));
	        	item.setBody(obj.optString("show_body"));
	        	item.setVideoLink(obj.optString("VideoLink"));
	        	String icon = JsonKit.optString(obj, "icon_pic_url");
	        	String icon_top = JsonKit.optString(obj, "icon_pic_url");
	    		// When no icon path is present, iconPic stays null.
	    		if (!TextUtils.isEmpty(icon)) {
	    			item.setIconPic(URLCenter.getImageAddr(icon));
				}else if(!TextUtils.isEmpty(icon_top)){
					item.setIconPic(URLCenter.getImageAddr(icon_top));
				}
	    		JSONArray arrayInfo = null;
				// The has check avoids an exception on a missing key; a present but non-array
				// value still throws and is caught below.
				if(obj.has("images")) {
					arrayInfo = obj.getJSONArray("images") ;
				}
				if(arrayInfo!=null){
					List<ImageDetial> imageList = new ArrayList<ImageDetial>();
					for (int i = 0; i < arrayInfo.length(); i++) {
						JSONObject objIcon = arrayInfo.getJSONObject(i);
						// An entry without "urls" throws here, which aborts the loop, so
						// setImageList is never reached.
						imageList.add(ImageDetial.fromJson(objIcon));
					}
					item.setImageList(imageList);
				}
        	}catch (Exception e) {
        		Logger.e("", "", e);
			}
        }
        return item ;
    }
    
	public static Result<List<News>> parseNews(String response) {
		Result<List<News>> result = null;
		try {
			JSONObject obj = new JSONObject(response);
			
			result = new Result<List<News>>();
			// optInt gives 0 when "code" is missing or not numeric.
			result.setCode(obj.optInt("code"));
			// A missing "list" leaves data null, which is different from an empty list.
			JSONArray ary = obj.optJSONArray("list");
			if (ary != null) {
				List<News> list = new ArrayList<News>();
				for (int i = 0; i < ary.length(); i++) {
					// A non-object element throws; the catch then returns the Result with its code
					// set and no data.
					JSONObject item = ary.getJSONObject(i);
					list.add(News.fromJson(item));
				}
				result.setData(list);
			}
		} catch (Exception e) {
			Logger.e("", "", e);
		}
		return result;
    }
	
	public static Result<News> parseNewsById(String response) {
		Result<News> result = null;
		try {
			JSONObject obj = new JSONObject(response);
			
			result = new Result<News>();
			result.setCode(obj.optInt("code"));
			// Throws when "info" is missing, so the returned Result carries only the code.
			JSONObject objInfo = obj.getJSONObject("info") ;
			result.setData(News.fromJson(objInfo));
			
		} catch (Exception e) {
			Logger.e("", "", e);
		}
		return result;
    }

}
