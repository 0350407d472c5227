/*
 * Builds and sends form-encoded or multipart POST requests through the shared client from
 * OkHttpClientManager. Builder gathers url, tag, params, headers and files, then hands them to the
 * static execute. execute adds device and signature params, picks a multipart body when any file
 * pair is given and a URL-encoded form otherwise, sets headers, and runs the call either blocking
 * or queued with a callback. guessMediaType supplies each file part's content type.
 */
package com.mirito.wjdj.net;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.mirito.wjdj.MyApplication;
import com.mirito.wjdj.cache.CacheCenter;
import com.mirito.wjdj.encode.MD5;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Headers;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.IOException;
import java.net.FileNameMap;
import java.net.URLConnection;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 请求封装类，使用参考OkHttpClientManager
 * 
 */
public class OkHttpRequest {
    private static final String TAG = OkHttpRequest.class.getName();

    /**
     * Fluent collector; content, bytes and file are held but no execute path reads them, so only
     * url, tag, params, headers and files reach the request.
     */
    public static class Builder {
        private String url;
        private Object tag;
        private Map<String, String> params;
        private Map<String, String> headers;
        private Pair<String, File>[] files;
        private String content;
        private byte[] bytes;
        private File file;

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder tag(Object tag) {
            this.tag = tag;
            return this;
        }

        public Builder params(Map<String, String> params) {
            this.params = params;
            return this;
        }

        /**
         * The lazily made map is an IdentityHashMap, so keys match by reference: two equal literal
         * keys replace each other, but equal keys built at runtime as separate String objects are
         * both kept and both sent.
         */
        public Builder param(String key, String val) {
            if (this.params == null) {
                params = new IdentityHashMap<String, String>();
            }
            params.put(key, val);
            return this;
        }

        public Builder param(String key, int val) {
            return param(key, String.valueOf(val));
        }

        public Builder param(String key, float val) {
            return param(key, String.valueOf(val));
        }

        public Builder param(String key, double val) {
            return param(key, String.valueOf(val));
        }

        public Builder headers(Map<String, String> headers) {
            this.headers = headers;
            return this;
        }

        public Builder header(String key, String val) {
            if (this.headers == null) {
                headers = new IdentityHashMap<>();
            }
            headers.put(key, val);
            return this;
        }

        /**
         * Pairs whose File is null are skipped when the body is built; an empty or absent array
         * gives a plain form body.
         */
        public Builder files(Pair<String, File>... files) {
            this.files = files;
            return this;
        }

        public Response execute() throws IOException {
            return OkHttpRequest.execute(url, tag, headers, params, null, files);
        }

        /**
         * The request is queued and this returns at once; the response, success or not, arrives
         * only through the callback.
         */
        public void execute(Callback callback) throws IOException {
            OkHttpRequest.execute(url, tag, headers, params, callback, files);
        }

        /**
         * Returns an empty string for any non-2xx response instead of throwing, so callers cannot
         * tell an error from an empty body.
         */
        public String executeString() throws IOException {
            String value = "";
            Response response = OkHttpRequest.execute(url, tag, headers, params, null, files);
            if (response.isSuccessful()) {
                value = response.body().string();
                Log.d(TAG, value);
            }
            return value;
        }
    }

    /**
     * Returns null whenever a callback is given, since the call is then enqueued; only the
     * blocking path yields a Response.
     */
    protected static Response execute(String url, Object tag, Map<String, String> headers,
            Map<String, String> params, Callback callback, Pair<String, File>... files)
            throws IOException {
        if (TextUtils.isEmpty(url)) {
            throw new IllegalArgumentException("url can not be empty!");
        }

        Log.d(TAG, url);
        // This writes the default keys into the caller's own map when one was passed, so a reused
        // map keeps them between calls.
        params = addDefaultParams(params);
        RequestBody rquestBody = null;

        if (files != null && files.length != 0) {
            MultipartBuilder builder = new MultipartBuilder().type(MultipartBuilder.FORM);
            if (params != null) {
                Iterator<String> keys = params.keySet().iterator();
                while (keys.hasNext()) {
                    String k = keys.next();
                    String v = params.get(k);
                    // Params with null or empty values are dropped from the body, in both
                    // branches.
                    if (!TextUtils.isEmpty(v))
                        builder.addFormDataPart(k, v);
                }
            }
            for (Pair<String, File> p : files) {
                String key = p.first;
                File file = p.second;
                if (file != null) {
                    String fileName = file.getName();
                    RequestBody fileBody = RequestBody.create(guessMediaType(file), file);
                    builder.addFormDataPart(key, fileName, fileBody);
                }
            }
            rquestBody = builder.build();
        } else {
            FormEncodingBuilder builder = new FormEncodingBuilder();
            if (params != null) {
                Iterator<String> keys = params.keySet().iterator();
                while (keys.hasNext()) {
                    String k = keys.next();
                    String v = params.get(k);
                    if (!TextUtils.isEmpty(v))
                        builder.add(k, v);
                }
            }
            rquestBody = builder.build();
        }

        // The request is always a POST, even with no caller params, because the default params
        // always make a form body.
        Request.Builder builder = new Request.Builder();
        if (headers != null) {
            Headers.Builder headersBuilder = new Headers.Builder();
            Iterator<String> hKeys = headers.keySet().iterator();
            while (hKeys.hasNext()) {
                String k = hKeys.next();
                headersBuilder.add(k, headers.get(k));
            }
            builder.headers(headersBuilder.build());
        }
        // Called after headers(...), and header replaces any same-named value, so a
        // caller-supplied User-Agent is overridden.
        builder.header("User-Agent", "Baonajia Android Client");
        builder.url(url).tag(tag).post(rquestBody);
        Request request = builder.build();

        Response response = null;
        // The blocking path runs on the calling thread; on Android that must not be the main
        // thread, or the platform throws NetworkOnMainThreadException.
        if (callback == null) {
            response = OkHttpClientManager.getInstance().getOkHttpClient().newCall(request)
                    .execute();
        } else {
            Call call = OkHttpClientManager.getInstance().getOkHttpClient().newCall(request);
            call.enqueue(callback);
        }
        return response;
    }

    private static Map<String, String> addDefaultParams(Map<String, String> params) {
        if (params == null)
            params = new IdentityHashMap<String, String>();

        params.put("sys", "Android");
        params.put("sys_version", Build.VERSION.RELEASE);
        params.put("sys_model", Build.MODEL);
        params.put("app_version", MyApplication.getInstance().getAppVersion());
        params.put("udid", MyApplication.getInstance().getUDID());

        // Seconds, not milliseconds: 1700000000123 ms becomes "1700000000"; the same string feeds
        // both timestamp and the signature.
        String time = String.valueOf(System.currentTimeMillis() / 1000);
        params.put("timestamp", time);
        // The signature is the MD5 of a constant prefix joined to that seconds string, so it
        // changes every second and must be checked against the matching timestamp.
        params.put("signature", MD5.encode("YOUR_API_SECRET" + time));

        if (CacheCenter.getCurrentUser() != null) {
        }
        return params;
    }

    /**
     * Looks the type up by the file's path in the JDK file-name map, typically from the extension;
     * unknown or missing extensions fall back to application/octet-stream.
     */
    public static MediaType guessMediaType(File file) {
        FileNameMap fileNameMap = URLConnection.getFileNameMap();
        String contentTypeFor = fileNameMap.getContentTypeFor(file.getAbsolutePath());
        if (contentTypeFor == null) {
            contentTypeFor = "application/octet-stream";
        }
        return MediaType.parse(contentTypeFor);
    }
}
