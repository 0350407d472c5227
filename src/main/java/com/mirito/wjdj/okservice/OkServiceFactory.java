/*
 * Lazily builds one Retrofit implementation of OkServiceCenter on the API base URL with Gson
 * conversion. The method is synchronized, so concurrent first calls still share a single instance.
 */
package com.mirito.wjdj.okservice;

import com.mirito.wjdj.net.URLCenter;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * OkServiceCenter的Retrofit实现
 */
public class OkServiceFactory {

	private static OkServiceCenter instance;

	public static synchronized OkServiceCenter getInstance() {
		if (instance == null) {
			instance = new Retrofit.Builder()
					.baseUrl(URLCenter.URL_API)
					.addConverterFactory(GsonConverterFactory.create())
					.build()
					.create(OkServiceCenter.class);
		}
		return instance;
	}
}
