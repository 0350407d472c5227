/*
 * Persists a few app-wide values (the current User, a list of news ids, a LocalDevice, a NewsNewId
 * and a NewNoticeId) as Java-serialized objects in app-private files through FileKit. Each value
 * has its own fixed file name, and the application instance serves as the Context. Getters return
 * null when the file is missing or cannot be deserialized. Cache methods return FileKit's success
 * flag, and remove methods return false when no file exists.
 */
package com.mirito.wjdj.cache;

import com.mirito.wjdj.MyApplication;
import com.mirito.wjdj.bean.LocalDevice;
import com.mirito.wjdj.bean.NewNoticeId;
import com.mirito.wjdj.bean.NewsNewId;
import com.mirito.wjdj.bean.User;
import com.mirito.wjdj.kit.FileKit;

import java.util.List;

public class CacheCenter {

	/**
	 * 获取当前登录账号信息
	 */
	public static User getCurrentUser() {
		// FileKit.getObject yields null for a missing or unreadable file; a file holding some
		// other type would make the cast below throw ClassCastException.
		Object obj = FileKit.getObject(MyApplication.getInstance(), "djph");
		if (obj != null) {
			return (User) obj;
		}
		return null;
	}

	public static boolean cacheCurrentUser(User user) {
		// User is neither String nor byte[], so the Object overload serializes it; a value that is
		// not Serializable makes this return false.
		return FileKit.save(MyApplication.getInstance(), user, "djph");
	}

	/**
	 * 删除当前登录账号信息
	 */
	public static boolean removeCurrentUser() {
		return FileKit.remove(MyApplication.getInstance(), "djph");
	}

	/**
	 * 记录新闻id
	 */
	public static boolean cacheCurrentNewsId(List<Integer> ids) {
		// A List argument also resolves to the Object overload, so the list and its elements must
		// be serializable for this to return true.
		return FileKit.save(MyApplication.getInstance(), ids, "news_collection_id");
	}

	/**
	 * 获取记录的新闻id
	 */
	public static Object getCurrentNewsId() {
		// Returns the raw deserialized object, so callers must cast it themselves; null means
		// nothing was stored or it could not be read.
		return FileKit.getObject(MyApplication.getInstance(), "news_collection_id");
	}

	/**
	 * 删除新闻id记录
	 */
	public static boolean removeCurrentNewsId() {
		return FileKit.remove(MyApplication.getInstance(), "news_collection_id");
	}

	/**
	 * 记录手机token
	 */
	public static boolean cacheCurrentPhoneToken(LocalDevice localDevice) {
		return FileKit.save(MyApplication.getInstance(), localDevice, "phone_token");
	}

	/**
	 * 获取手机token
	 */
	public static LocalDevice getCurrentPhoneToken() {
		Object obj = FileKit.getObject(MyApplication.getInstance(), "phone_token");
		if (obj != null) {
			return (LocalDevice) obj;
		}
		return null;
	}

	/**
	 * 删除手机token
	 */
	public static boolean removeCurrentPhoneToken() {
		// Returns false when no file with this name exists.
		return FileKit.remove(MyApplication.getInstance(), "phone_token");
	}

	/**
	 * 获取最新活动newId
	 */
	public static NewsNewId getActivityNewId() {
		Object obj = FileKit.getObject(MyApplication.getInstance(), "huodong_new_id");
		if (obj != null) {
			return (NewsNewId) obj;
		}
		return null;
	}

	public static boolean cacheActivityNewId(NewsNewId newId) {
		return FileKit.save(MyApplication.getInstance(), newId, "huodong_new_id");
	}

	/**
	 * 获取最新公告newId
	 */
	public static NewNoticeId getNoticeNewsId() {
		Object obj = FileKit.getObject(MyApplication.getInstance(), "tongzhi_new_id");
		if (obj != null) {
			return (NewNoticeId) obj;
		}
		return null;
	}

	public static boolean cacheNoticeNewsId(NewNoticeId newsId) {
		return FileKit.save(MyApplication.getInstance(), newsId, "tongzhi_new_id");
	}
}
