/*
 * String helpers: emptiness checks that treat null as empty, and reading an InputStream fully into
 * bytes or into a UTF-8 string.
 */
package com.ixnelio.framework.kit;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 字符串工具类
 */
public class StringKit {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    /**
     * 读取输入流为UTF-8字符串
     */
    public static String stream2String(InputStream is) throws IOException {
        // The bytes are always decoded as UTF-8, whatever encoding the source used.
        return new String(stream2Bytes(is), "UTF-8");
    }

    /**
     * 读取输入流为byte数组, 读完后关闭输入流
     */
    public static byte[] stream2Bytes(InputStream is) throws IOException {
        // Copies in 4096-byte chunks until read returns -1; the finally closes the stream even
        // when a read throws, so the caller must not use it afterwards.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            byte[] buffer = new byte[4096];
            int len;
            while ((len = is.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } finally {
            is.close();
        }
        return out.toByteArray();
    }
}
