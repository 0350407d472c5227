/*
 * Declares the native encode and decode entry points of the "YLEncode" library.
 */
package com.garviDor;

public class YLEncode {
	static {
		// Runs once, when the class is first initialized; if the library cannot be loaded, no
		// native method here can be called.
		System.loadLibrary("YLEncode");
	}
	public static native String composePassword(String uid, String device_id, String time);
	public static native String decomposePassword(String code);
	public static native String decomposeUri(String code);
	public static native String composeUri(String uri, String device_id, String device_info, String time);
}
