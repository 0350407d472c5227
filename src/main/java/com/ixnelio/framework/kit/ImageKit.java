/*
 * Converts between Bitmap, PNG bytes and Drawable; null or empty bytes, and a null bitmap, give a
 * null Drawable.
 */
package com.ixnelio.framework.kit;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.ByteArrayOutputStream;

/**
 * 图片格式转换
 */
public class ImageKit {

    public static byte[] bitmapToBytes(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 does not change the output; the whole image is
        // encoded into memory.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    public static Drawable bitmapToDrawable(Bitmap bitmap) {
        return bitmap == null ? null : new BitmapDrawable(bitmap);
    }

    public static Drawable bytesToDrawable(byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            return null;
        }
        // decodeByteArray returns null for bytes it cannot decode, and bitmapToDrawable passes
        // that on as null.
        return bitmapToDrawable(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
    }
}
