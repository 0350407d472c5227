/*
 * Loads an image for a URL through three levels. It first checks an in-memory LRU of bitmaps keyed
 * by the URL, then a file on external storage named by the URL's MD5 under
 * Config.getCacheImagePath(), and finally downloads over HTTP on LibApplication's thread pool.
 * Memory and disk hits call the callback synchronously on the caller's thread. A download delivers
 * its bitmap through a Handler and then fills both caches. A disk hit is not copied into memory,
 * so repeated calls read the file again.
 */
package com.mirito.wjdj.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.LruCache;

import com.ixnelio.framework.net.HttpKit;
import com.ixnelio.framework.net.ResponseHelper;
import com.ixnelio.framework.Config;
import com.mirito.wjdj.LibApplication;
import com.ixnelio.framework.encode.MD5;
import com.mirito.wjdj.kit.FileOperation;
import com.ixnelio.framework.kit.ImageKit;
import com.ixnelio.framework.kit.StringKit;
import com.ixnelio.framework.log.Logger;

/**
 * 图片缓存
 */
public class ImageCache {

	/** 图片缓存 */
	private static final LruCache<String, Bitmap> mImageCache = new LruCache<String, Bitmap>(4 * 1024 * 1024) {
		// Sizes entries in bytes so the 4 MiB bound counts bitmap memory; for example, a 100x100
		// ARGB_8888 bitmap has 400 row bytes, giving 40000.
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getRowBytes() * value.getHeight();
		}
	};

	public interface ImageCallback {
		public void imageLoaded(Drawable imageDrawable, String imageUrl);
	}

	public static void load(final String url, final ImageCallback imageCallback) {
		load(url, null, imageCallback, true);
	}

	public static void load(final String url, final String encode_url, final ImageCallback imageCallback) {
		load(url, encode_url, imageCallback, true);
	}

	/**
	 * 加载图片
	 * 
	 * @param url
	 *            图片原地址
	 * @param encode_url
	 *            图片编码地址
	 * @param imageCallback
	 *            图片处理回调接口
	 * @param savefile
	 *            是否缓存到本地
	 */
	public static void load(final String url, final String encode_url, final ImageCallback imageCallback,
			final boolean savefile) {
		// An empty URL returns without ever invoking the callback.
		if (StringKit.isEmpty(url)) {
			return;
		}

		Bitmap bitmap = mImageCache.get(url);
		if (bitmap != null) {
			// 1、内存中取值
			postResponse(imageCallback, url, new BitmapDrawable(bitmap));
		} else {
			// Hashing the original url rather than encode_url keeps the disk name tied to the same
			// key as the memory cache.
			final String filename = MD5.encode(url);
			final String path = Config.getCacheImagePath();
			if (savefile) {
				// 2、本地（外存）取值
				final byte[] image = FileOperation.getByteArray(path, filename);
				Drawable drawable = ImageKit.bytesToDrawable(image);
				if (drawable != null) {
					postResponse(imageCallback, url, drawable);
					return;
				}
			}

			// encode_url only changes where the download comes from; the memory key, the file name
			// and the URL passed to the callback all stay on url.
			final String eurl = StringKit.isNotEmpty(encode_url) ? encode_url : url;
			if (StringKit.isEmpty(eurl)) {
				postResponse(imageCallback, eurl, null);
			} else {
				// 3、从网络取值
				Handler handler;
				try {
					// A Handler built with no Looper argument binds to the calling thread's
					// Looper, so the callback runs on that thread; on a thread without a Looper
					// the constructor throws, and the catch below only logs it.
					handler = new Handler() {
						@Override
						public void handleMessage(Message msg) {
							if (imageCallback != null) {
								Bitmap image = (Bitmap) msg.obj;
								imageCallback.imageLoaded(ImageKit.bitmapToDrawable(image), url);
							}
						}
					};
					LibApplication.getThreadPool().execute(new Runnable() {
						@Override
						public void run() {
							try {
								byte[] data = ResponseHelper.parseBytes(HttpKit.get(eurl));
								Bitmap img = null;
								if (data != null && data.length != 0)
									img = BitmapFactory.decodeByteArray(data, 0, data.length);
								// The message is sent even when decoding failed, so the callback
								// also hears about failures, with a null bitmap; it may run before
								// the bitmap is put into mImageCache.
								Message msg = handler.obtainMessage(0, img);
								handler.sendMessage(msg);
								if (img != null) {
									mImageCache.put(url, img);
								}
								if (savefile && data != null && data.length != 0) {
									// The undecoded response bytes are saved raw (no Base64),
									// which is the form getByteArray reads back on the next disk
									// lookup.
									FileOperation.save(data, path, filename);
								}
							} catch (Exception e) {
								Logger.e("", "", e);
							}
						}
					});
				} catch (Exception e) {
					Logger.e("", "", e);
				}
			}
		}
	}

	private static void postResponse(ImageCallback imageCallback, String imageUrl, Drawable drawable) {
		if (imageCallback != null) {
			imageCallback.imageLoaded(drawable, imageUrl);
		}
	}
}
