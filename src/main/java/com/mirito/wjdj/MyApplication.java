/*
 * Application entry point. It keeps a static reference to itself, creates the location service and
 * sets up the global image loader with default settings. It then registers the device on a pool
 * thread: hardware and app details are sent with the push registration id, and the device is
 * cached only when the server call returns non-null. The push service is started whether or not
 * registration succeeded.
 */
package com.mirito.wjdj;

import android.os.Build;

import cn.jpush.android.api.JPushInterface;

import com.ixnelio.framework.log.Logger;
import com.mirito.wjdj.bean.LocalDevice;
import com.mirito.wjdj.cache.CacheCenter;
import com.mirito.wjdj.net.ServiceCenter;
import com.mirito.wjdj.push.PushServiceManager;
import com.mirito.wjdj.service.LocationService;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 应用入口: 定位服务、图片加载、推送设备登记
 */
public class MyApplication extends LibApplication {

	/**
	 * Set in onCreate, so it is null until the application has been created.
	 */
	private static MyApplication myInstance;

	public LocationService locationService;

	@Override
	public void onCreate() {
		super.onCreate();
		myInstance = this;
		locationService = new LocationService(getApplicationContext());
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		// registerDevice runs on the pool thread, so onCreate returns before registration
		// finishes.
		getThreadPool().execute(new Runnable() {
			@Override
			public void run() {
				registerDevice();
			}
		});
	}

	public static MyApplication getMyInstance() {
		return myInstance;
	}

	/**
	 * 向服务器登记本机, 之后启动推送服务按本机token获取推送消息
	 */
	private void registerDevice() {
		LocalDevice device = new LocalDevice();
		device.setToken(JPushInterface.getRegistrationID(this));
		device.setDeviceType("android");
		device.setDeviceName(Build.DEVICE);
		device.setDeviceVersion(Build.VERSION.RELEASE);
		device.setDeviceModel(Build.MODEL);
		device.setAppName(getString(R.string.app_name));
		device.setAppVersion(getAppVersion());
		try {
			if (ServiceCenter.commitLocalDevice(device) != null) {
				CacheCenter.cacheCurrentPhoneToken(device);
			}
		} catch (Exception e) {
			Logger.e("MyApplication", e.getMessage(), e);
		}
		// This call is outside the try, so the push service starts even when registration threw or
		// returned null.
		PushServiceManager.startPushService(this);
	}
}
