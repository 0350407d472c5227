/*
 * Turns a connection from HttpKit into bytes or a UTF-8 string. It returns null for a null
 * connection, a non-2xx status or any read error, and it disconnects every non-null connection
 * afterwards.
 */
package com.ixnelio.framework.net;

import com.ixnelio.framework.kit.StringKit;
import com.ixnelio.framework.log.Logger;

import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;

/**
 * 读取{@link HttpKit}请求的应答; 请求失败或状态码非2xx时返回null
 */
public class ResponseHelper {

    private static final String TAG = ResponseHelper.class.getSimpleName();

    public static String parseString(HttpURLConnection conn) {
        byte[] bytes = parseBytes(conn);
        return bytes == null ? null : new String(bytes, StandardCharsets.UTF_8);
    }

    public static byte[] parseBytes(HttpURLConnection conn) {
        if (conn == null) {
            return null;
        }
        try {
            // Integer division groups the status codes: 200 and 204 give 2 and pass, while 304
            // gives 3 and 404 gives 4, and both of those return null without reading the body.
            if (conn.getResponseCode() / 100 != 2) {
                return null;
            }
            return StringKit.stream2Bytes(conn.getInputStream());
        } catch (Exception e) {
            Logger.e(TAG, String.valueOf(conn.getURL()), e);
            return null;
        } finally {
            // Runs on every path after the null check, including the early return for a non-2xx
            // status.
            conn.disconnect();
        }
    }
}
