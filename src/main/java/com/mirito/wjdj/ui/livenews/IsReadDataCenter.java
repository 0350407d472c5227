/*
 * Keeps the ids of read news in a FixedSizeLinkedHashMap saved to a file through FileKit. Each
 * call reloads the map from the file. saveReadIds adds the id and writes the whole map back, and
 * haveRead checks for the key.
 */
package com.mirito.wjdj.ui.livenews;

import android.content.Context;

import com.mirito.wjdj.kit.FileKit;

/**
 * @ClassName: IsReadDataCenter
 * @Description: 已阅新闻本地数据存取
 */
public class IsReadDataCenter {

	
	private static FixedSizeLinkedHashMap isReadIds ;

	/**
	 *保存新闻内容已阅读新闻id
	 * @param mContext
	 * @param newId
	 */
	public static void saveReadIds(Context mContext,String newId){
		isReadIds = (FixedSizeLinkedHashMap)FileKit.getObject(mContext, "com.garviDor.suzhou001.is_read");
		if (isReadIds == null) {
			// Nothing has been saved yet, so the code starts from an empty map.
			isReadIds = new FixedSizeLinkedHashMap();
		}
		isReadIds.put(newId, newId);
		FileKit.save(mContext,isReadIds, "com.garviDor.suzhou001.is_read");
	}

	/**
	 * 取出保存在本地的已阅新闻id
	 * @param mContext
	 * @param newsId
	 * @return
	 */
	public static boolean haveRead(Context mContext,String newsId){
		isReadIds = (FixedSizeLinkedHashMap)FileKit.getObject(mContext, "com.garviDor.suzhou001.is_read");
		if (isReadIds == null) {
			isReadIds = new FixedSizeLinkedHashMap();
		}
		return isReadIds.containsKey(newsId);
	}
}
