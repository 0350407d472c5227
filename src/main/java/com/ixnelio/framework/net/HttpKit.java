/*
 * Opens HTTP connections for GET, form POST and entity POST, all through request(), which
 * re-encodes the URL, sets the timeouts and writes any body before handing back the connection.
 * Reading the reply is left to ResponseHelper, and getStringResponse chains the two. Every failure
 * is logged and turned into null, so callers check for null rather than catch exceptions.
 */
package com.ixnelio.framework.net;

import com.ixnelio.framework.log.Logger;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;

/**
 * HTTP请求: 发出请求并返回连接, 由{@link ResponseHelper}读取应答; 连接失败时返回null
 */
public class HttpKit {

    private static final String TAG = HttpKit.class.getSimpleName();
    /**
     * 15 * 1000 ms is 15 seconds, used both for connecting and for reading.
     */
    private static final int TIMEOUT = 15 * 1000;

    public static HttpURLConnection get(String url) {
        return request(HttpMethod.GET, url, null, null);
    }

    /**
     * 以application/x-www-form-urlencoded提交表单
     */
    public static HttpURLConnection postForm(String url, List<NameValuePair> params) {
        // Pairs are joined as name=value with & between them: for (a, "x y") and (b, "1") the body
        // is a=x+y&b=1, because URLEncoder turns a space into +. An empty list gives a zero-length
        // body, which is still sent as a POST with the form content type.
        StringBuilder body = new StringBuilder();
        try {
            for (NameValuePair pair : params) {
                if (body.length() > 0) {
                    body.append('&');
                }
                body.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(pair.getValue(), "UTF-8"));
            }
            return request(HttpMethod.POST, url, "application/x-www-form-urlencoded; charset=UTF-8",
                    body.toString().getBytes("UTF-8"));
        } catch (Exception e) {
            Logger.e(TAG, url, e);
            return null;
        }
    }

    public static HttpURLConnection post(String url, StringEntity entity) {
        try {
            // Both the content type and the body are taken from the entity; any exception while
            // reading them is logged and the method returns null.
            return request(HttpMethod.POST, url, entity.getContentType().getValue(), EntityUtils.toByteArray(entity));
        } catch (Exception e) {
            Logger.e(TAG, url, e);
            return null;
        }
    }

    /**
     * Returns null when the connection could not be opened, the status is not 2xx, or reading the
     * reply fails.
     */
    public static String getStringResponse(String url) {
        return ResponseHelper.parseString(get(url));
    }

    private static HttpURLConnection request(HttpMethod method, String url, String contentType, byte[] body) {
        try {
            URL raw = new URL(url);
            // 对地址中不能直接出现的字符(如中文检索词)进行编码
            URI uri = new URI(raw.getProtocol(), raw.getUserInfo(), raw.getHost(), raw.getPort(),
                    raw.getPath(), raw.getQuery(), raw.getRef());
            // The multi-argument URI constructor quotes characters that are illegal in a URL, and
            // toASCIIString percent-encodes non-ASCII ones as UTF-8. For example, a space in the
            // path becomes %20 before the connection is opened.
            HttpURLConnection conn = (HttpURLConnection) new URL(uri.toASCIIString()).openConnection();
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setRequestMethod(method.name());
            // Only a non-null body switches the connection to output. A GET passes null and sends
            // nothing, while an empty array still opens and closes the output stream.
            if (body != null) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", contentType);
                OutputStream out = conn.getOutputStream();
                out.write(body);
                // Closing the stream ends the body. The reply is read only later, when
                // ResponseHelper calls getResponseCode.
                out.close();
            }
            // The connection comes back unread and still open; the caller must pass it to
            // ResponseHelper, which disconnects it.
            return conn;
        } catch (Exception e) {
            Logger.e(TAG, url, e);
            return null;
        }
    }
}
