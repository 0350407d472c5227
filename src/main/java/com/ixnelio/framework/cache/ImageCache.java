/*
 * Loads an image for a url and hands it to an ImageCallback as a Drawable. It tries three sources
 * in order: the shared in-memory LruCache keyed by url, then a file in Config.getCacheImagePath()
 * named by MD5.encode(url), and finally an HTTP GET run on LibApplication's thread pool. Memory
 * and disk hits call the callback directly on the calling thread. A download reports back through
 * a Handler bound to the caller's Looper, then puts the bitmap in memory and, when savefile is
 * set, writes the raw bytes to disk.
 */
package com.ixnelio.framework.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.LruCache;

import com.ixnelio.framework.Config;
import com.ixnelio.framework.LibApplication;
import com.ixnelio.framework.encode.MD5;
import com.ixnelio.framework.kit.FileOperation;
import com.ixnelio.framework.kit.ImageKit;
import com.ixnelio.framework.kit.StringKit;
import com.ixnelio.framework.log.Logger;
import com.ixnelio.framework.net.HttpKit;
import com.ixnelio.framework.net.ResponseHelper;

public class ImageCache {

    public interface ImageCallback {
        void imageLoaded(Drawable imageDrawable, String imageUrl);
    }

    /**
     * Capacity is counted in bytes because sizeOf returns each bitmap's pixel byte count, so about
     * 4 MiB of pixels fit. For example, a 100x100 ARGB_8888 bitmap costs 400 * 100 = 40,000 bytes.
     */
    private static final LruCache<String, Bitmap> mImageCache = new LruCache<String, Bitmap>(4 * 1024 * 1024) {

        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getRowBytes() * value.getHeight();
        }
    };

    public static void load(final String url, final ImageCallback imageCallback) {
        load(url, null, imageCallback, true);
    }

    public static void load(final String url, String encode_url, final ImageCallback imageCallback) {
        load(url, encode_url, imageCallback, true);
    }

    /**
     * encode_url, when not empty, only changes the address fetched; the cache key, the file name
     * and the url given to the callback all stay url. With savefile false the disk is neither read
     * nor written. An empty url returns without calling the callback.
     */
    public static void load(final String url, String encode_url, final ImageCallback imageCallback, boolean savefile) {
        if (StringKit.isEmpty(url)) return;

        Bitmap bitmap = mImageCache.get(url);
        if (bitmap != null) {
            postResponse(imageCallback, url, new BitmapDrawable(bitmap));
        } else {
            final String filename = MD5.encode(url);
            final String path = Config.getCacheImagePath();

            if (savefile) {
                // The file is read and decoded on the calling thread, and a disk hit is delivered
                // without being put into the memory cache.
                byte[] bytes = FileOperation.getByteArray(path, filename);
                Drawable drawable = ImageKit.bytesToDrawable(bytes);
                if (drawable != null) {
                    postResponse(imageCallback, url, drawable);
                    return;
                }
            }
            final String eurl = StringKit.isNotEmpty(encode_url) ? encode_url : url ;
            if (StringKit.isEmpty(eurl)) {
                postResponse(imageCallback, eurl, null);
            } else {
                try {
                    // The no-argument Handler binds to the calling thread's Looper, so load must
                    // run on a thread that has one. Otherwise the constructor throws and the
                    // exception is only logged by the outer catch.
                    Handler handler = new Handler() {

                        @Override
                        public void handleMessage(Message msg) {
                            if (imageCallback != null) {
                                Bitmap bitmap = (Bitmap) msg.obj;
                                imageCallback.imageLoaded(ImageKit.bitmapToDrawable(bitmap), url);
                            }
                        }

                    };
                    LibApplication.getThreadPool().execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                byte[] bytes = ResponseHelper.parseBytes(HttpKit.get(eurl));

                                Bitmap bitmap = null;
                                if (bytes != null && bytes.length != 0) {
                                    bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                                }
                                // The message is sent even when bitmap is null, so the callback
                                // still runs after a failed download or decode.
                                Message msg = handler.obtainMessage(0, bitmap);

                                handler.sendMessage(msg);
                                if (bitmap != null) {
                                    mImageCache.put(url, bitmap);
                                }

                                if (savefile) {
                                    if (bytes != null && bytes.length != 0) {
                                        FileOperation.save(bytes, path, filename);
                                    }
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

    private static void postResponse(ImageCallback imageCallback, String url, Drawable drawable) {
        if (imageCallback != null) {
            imageCallback.imageLoaded(drawable, url);
        }
    }

}
