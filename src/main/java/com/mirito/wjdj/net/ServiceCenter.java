/*
 * Static request helpers for the server's API. Each one builds an address with URLCenter.getApi
 * and sends it through HttpKit as a GET, a form POST or a JSON POST, then reads the body with
 * ResponseHelper.parseString. A non-empty body is either returned as raw text or handed to a
 * parser in News, NewsType or Result. An empty or null body makes the method return null, so
 * callers must check for null. Several methods read the signed-in user or phone token from
 * CacheCenter, and each call does its network I/O on the calling thread.
 */
package com.mirito.wjdj.net;

import android.text.TextUtils;
import android.util.Log;

import com.ixnelio.framework.net.HttpKit;
import com.ixnelio.framework.net.ResponseHelper;
import com.mirito.wjdj.bean.LocalDevice;
import com.mirito.wjdj.bean.News;
import com.mirito.wjdj.bean.NewsType;
import com.mirito.wjdj.bean.Result;
import com.mirito.wjdj.bean.User;
import com.mirito.wjdj.cache.CacheCenter;
import com.ixnelio.framework.log.Logger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 客户端与服务器端的交互服务。
 */
public class ServiceCenter {

    /**
     * Pages through the news of one banner. guid and p are appended unchanged to the query, so
     * guid "7" and p 2 give ".../news/list?banner_id=7&page=2".
     */
    public static Result<List<News>> getNewsList(String guid, int p) throws IOException {
        Result<List<News>> result = null;
        String url = URLCenter.getApi("/news/list?banner_id=");
        url += guid + "&page=" + p;
        Log.e("item",url);
        String response = ResponseHelper.parseString(HttpKit.get(url));
        if (!TextUtils.isEmpty(response)) {
            result = News.parseNews(response);
        }
        return result;
    }

    /**
     * The banner id is appended straight after the prefix, and the body goes through the same
     * News.parseNews used for the paged lists.
     */
    public static Result<List<News>> getNewsBannerList(String news_type_guid) throws IOException {
        Result<List<News>> result = null;
        String url = URLCenter.getApi("/news/guide_news?banner_id=");
        String response = ResponseHelper.parseString(HttpKit.get(url + news_type_guid));
        if (!TextUtils.isEmpty(response)) {
            result = News.parseNews(response);
        }
        return result;
    }

    /**
     * banner_type is concatenated as a decimal int into the query before the GET.
     */
    public static Result<List<NewsType>> getNewsTypeList(int banner_type) throws IOException {
        Result<List<NewsType>> result = null;
        String url = URLCenter.getApi("/news/banners?banner_type=");
        url += banner_type;
        Log.e("url",url);
        String response = ResponseHelper.parseString(HttpKit.get(url));
        if (!TextUtils.isEmpty(response)) {
            result = NewsType.parseNewsTypes(response);
        }
        return result;
    }

    /**
     * Sends the sign-in form and returns the raw response text, or null when the body is empty, so
     * deciding whether sign-in succeeded is left to the caller.
     */
    public static String login(String phone, String code,String chinese_name,String work_unit,String department_id,String level_id,String work_title) throws IOException {
        String url = URLCenter.getApi("/users/login_all");

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("phone", phone));
        params.add(new BasicNameValuePair("code", code));
        params.add(new BasicNameValuePair("chinese_name", chinese_name));
        // phone, code and chinese_name are always sent, even when empty. The four remaining fields
        // are left out entirely when null or empty, so the server sees them as absent rather than
        // blank.
        if(!TextUtils.isEmpty(work_unit))
            params.add(new BasicNameValuePair("work_unit", work_unit));
        if(!TextUtils.isEmpty(department_id))
            params.add(new BasicNameValuePair("department_id", department_id));
        if(!TextUtils.isEmpty(level_id))
            params.add(new BasicNameValuePair("level_id", level_id));
        if(!TextUtils.isEmpty(work_title))
            params.add(new BasicNameValuePair("work_title", work_title));
        String result = null;
        String response = ResponseHelper.parseString(HttpKit.postForm(url, params));
        Log.d("leo", "[login_url]" + url);
        Log.d("leo", "[login_resps]" + response);

        if (!TextUtils.isEmpty(response)) {
            result = response;
        }
        return result;
    }

    /**
     * Uses the same optional-field form pattern as login, but against the profile update endpoint,
     * and returns the raw response text.
     */
    public static String updateInfo(String chinese_name,String work_unit,String work_title,String department_id,String level_id) {
        String url = URLCenter.getApi("/user/update_info");

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("chinese_name", chinese_name));
        if(!TextUtils.isEmpty(work_unit))
            params.add(new BasicNameValuePair("work_unit", work_unit));
        if(!TextUtils.isEmpty(work_title))
            params.add(new BasicNameValuePair("work_title", work_title));
        if(!TextUtils.isEmpty(department_id))
            params.add(new BasicNameValuePair("department_id", department_id));
        if(!TextUtils.isEmpty(level_id))
            params.add(new BasicNameValuePair("level_id", level_id));
        // The token is added only when a user is cached; otherwise the form goes out with no token
        // field at all.
        if(CacheCenter.getCurrentUser()!=null)
            params.add(new BasicNameValuePair("token", CacheCenter.getCurrentUser().getUserToken()));
        String result = null;
        String response = ResponseHelper.parseString(HttpKit.postForm(url, params));
        Log.d("leo", "[url]" + url);
        Log.d("leo", "[response]" + response);

        if (!TextUtils.isEmpty(response)) {
            result = response;
        }
        return result;
    }

    /**
     * The phone number replaces %s as given by String.format. The reply is parsed only into the
     * generic Result envelope, with no payload type.
     */
    public static Result getCode(String mPhone) throws IOException {
        String url = URLCenter.getApi("/users/get_valid_code?phone=%s");
        Result result = null;
        String response = ResponseHelper.parseString(HttpKit.get(String.format(url, mPhone)));
        Log.d("leo", "[url]" + url);
        Log.d("leo", "[response]" + response);

        if (!TextUtils.isEmpty(response)) {
            result = Result.fromJson(response);
        }
        return result;
    }

    public static Result<News> getNewsDetail(String news_id) throws IOException {
        String url = URLCenter.getApi("/news/detail?id=%s");
        // The token is appended before String.format fills %s, so only the news id placeholder is
        // substituted. With no cached user the detail is requested without a token.
        if(CacheCenter.getCurrentUser()!=null)
            url += "&user_token=" + CacheCenter.getCurrentUser().getUserToken();
        Result<News> result = null;
        String response = ResponseHelper.parseString(HttpKit.get(String.format(url, news_id)));
        Log.d("aaron", "[url]" + url);
        Log.d("aaron", "[response]" + response);

        if (!TextUtils.isEmpty(response)) {
            result = News.parseNewsById(response);
        }
        return result;
    }

    /**
     * Both ints are formatted as decimal numbers, so type 1 and p 3 give "views?type=1&page=3".
     */
    public static Result<List<News>> getRankNewsList(int type,int p) throws IOException {
        Result<List<News>> result = null;
        String url = URLCenter.getApi("/news/views?type=%s&page=%s");
        String response = ResponseHelper.parseString(HttpKit.get(String.format(url,type,p)));
        if (!TextUtils.isEmpty(response)) {
            result = News.parseNews(response);
        }
        return result;
    }

    /**
     * The search key is inserted into the query as given by String.format.
     */
    public static Result<List<News>> getSearchNewsList(String key, int p) throws IOException {
        Result<List<News>> result = null;
        String url = URLCenter.getApi("/news/search_news_list?search_key=%s&page=%s");
        String response = ResponseHelper.parseString(HttpKit.get(String.format(url,key,p)));
        if (!TextUtils.isEmpty(response)) {
            result = News.parseNews(response);
        }
        return result;
    }

    /**
     * Posts a JSON body rather than a form, built from the news ids cached by CacheCenter and
     * shaped like {"ids":[3,8],"user_token":"..."}.
     */
    public static Result<List<News>> getCollectNewsList() throws Exception {
        Result<List<News>> result = null;
        String url = URLCenter.getApi("/news/collection_list");
        // The cached id list is cast to ArrayList, so it must be one. Each id is copied into the
        // JSON array in list order.
        ArrayList<Integer> mNewsId = (ArrayList<Integer>) CacheCenter.getCurrentNewsId();
        JSONObject obj=new JSONObject();
        JSONArray arr=new JSONArray();
        for(int i=0;i<mNewsId.size();i++){
            arr.put(mNewsId.get(i));
        }
        obj.put("ids",arr);
        // With no signed-in user the token is sent as an empty string rather than omitted.
        if(CacheCenter.getCurrentUser()==null)
            obj.put("user_token","");
        else
            obj.put("user_token",CacheCenter.getCurrentUser().getUserToken());
        Log.e("json", String.valueOf(arr));
        Log.e("json", String.valueOf(obj));
        // The application/json content type makes the server read the body as JSON rather than as
        // form fields.
        StringEntity se = new StringEntity(obj.toString());
        se.setContentEncoding("UTF-8");
        se.setContentType("application/json");
        String response = ResponseHelper.parseString(HttpKit.post(url,se));
        Log.e("response", response);
        if (!TextUtils.isEmpty(response)) {
            result = News.parseNews(response);
        }
        return result;
    }

    /**
     * Paged list of activities, parsed with the same News parser as articles.
     */
    public static Result<List<News>> getActivityNewsList(int p) throws IOException {
        Result<List<News>> result = null;
        String url = URLCenter.getApi("/activities/list?page=%s");
        String response = ResponseHelper.parseString(HttpKit.get(String.format(url,p)));

        if (!TextUtils.isEmpty(response)) {
            result = News.parseNews(response);
        }
        return result;
    }

    /**
     * The check uses the cached user, but the token comes from the user argument, so user must be
     * non-null whenever a user is cached.
     */
    public static Result<List<News>> getNoticeNewsList(User user,int p) throws IOException {
        Result<List<News>> result = null;
        if(CacheCenter.getCurrentUser()==null)
        {
            // With no cached user no request is made. The empty response fails the check below, so
            // the method returns null.
            String response = "";
            if (!TextUtils.isEmpty(response)) {
                result = News.parseNews(response);
            }
        }
        else {
            String url = URLCenter.getApi("/notices/list?page=%s&user_token=%s");
            String response = ResponseHelper.parseString(HttpKit.get(String.format(url,p,user.getUserToken())));

            if (!TextUtils.isEmpty(response)) {
                result = News.parseNews(response);
            }
        }
        return result;
    }

    /**
     * Activity detail needs no token and is parsed as a single News.
     */
    public static Result<News> getActDetail(String act_id) throws IOException {
        String url = URLCenter.getApi("/activities/detail?id=%s");
        Result<News> result = null;
        String response = ResponseHelper.parseString(HttpKit.get(String.format(url, act_id)));
        Log.d("aaron", "[url]" + url);
        Log.d("aaron", "[response]" + response);

        if (!TextUtils.isEmpty(response)) {
            result = News.parseNewsById(response);
        }
        return result;
    }

    /**
     * Both the id and the given user's token fill the template, so user must not be null.
     */
    public static Result<News> getNoticeDetail(String notice_id,User user) throws IOException {
        String url = URLCenter.getApi("/notices/detail?id=%s&user_token=%s");
        Result<News> result = null;
        String response = ResponseHelper.parseString(HttpKit.get(String.format(url, notice_id,user.getUserToken())));
        Log.d("aaron", "[url]" + url);
        Log.d("aaron", "[response]" + response);

        if (!TextUtils.isEmpty(response)) {
            result = News.parseNewsById(response);
        }
        return result;
    }

    /**
     * Registers this device for push with a JSON object of eight fields read from mLocalDevice,
     * and returns the raw response text.
     */
    public static String commitLocalDevice(LocalDevice mLocalDevice) throws IOException {
        String url = URLCenter.getApi("/push_messages/pnRegisterDevice");
        JSONObject obj=new JSONObject();
        try {
            obj.put("token",mLocalDevice.getToken() );
            obj.put("deviceType",mLocalDevice.getDeviceType());
            obj.put("deviceName",mLocalDevice.getDeviceName());
            obj.put("deviceVersion", mLocalDevice.getDeviceVersion());
            obj.put("deviceModel",mLocalDevice.getDeviceModel());
            obj.put("appName",mLocalDevice.getAppName());
            obj.put("appVersion",mLocalDevice.getAppVersion());
            obj.put("developMode",mLocalDevice.getDevelopMode());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The body string is encoded as UTF-8 explicitly.
        StringEntity se = new StringEntity(obj.toString(), "UTF-8");
        se.setContentEncoding("UTF-8");
        se.setContentType("application/json");
        String result = null;
        String response = ResponseHelper.parseString(HttpKit.post(url, se));

        if (!TextUtils.isEmpty(response)) {
            result = response;
        }
        return result;
    }

    /**
     * Paged push message history, parsed into news items.
     */
    public static Result<List<News>> getPushNewsList(int p) throws IOException {
        Result<List<News>> result = null;
        String url = URLCenter.getApi("/push_messages/getMessageList?page=%s");
        String response = ResponseHelper.parseString(HttpKit.get(String.format(url,p)));

        if (!TextUtils.isEmpty(response)) {
            result = News.parseNews(response);
        }
        return result;
    }

    /**
     * Fetches pending push messages for the cached phone token, so a phone token must be cached
     * before this is called. Returns the raw text.
     */
    public static String getPushNews() throws Exception {
        String result = null;
        String url = URLCenter.getApi("/push_messages/pnGetAndroidPushMessageList?token=%s");
        String response = ResponseHelper.parseString(HttpKit.get(String.format(url, CacheCenter.getCurrentPhoneToken().getToken())));
        Log.d("aaron", "[url]" + url);
        Log.d("aaron", "[response]" + response);

        if (!TextUtils.isEmpty(response)) {
            result = response;
        }
        return result;
    }

    /**
     * Returns the latest-activity response body as raw text, or null when it is empty.
     */
    public static String getActivityNewId() throws Exception {
        String result = null;
        String url = URLCenter.getApi("/activities/get_latest_news");
        String response = ResponseHelper.parseString(HttpKit.get(url));

        if (!TextUtils.isEmpty(response)) {
            result = response;
        }
        return result;
    }

    /**
     * Returns the latest-notice response body as raw text, or null when it is empty.
     */
    public static String getNoticeNewId() throws Exception {
        String result = null;
        String url = URLCenter.getApi("/notices/get_latest_news");
        String response = ResponseHelper.parseString(HttpKit.get(url));

        if (!TextUtils.isEmpty(response)) {
            result = response;
        }
        return result;
    }

    /**
     * The page is formatted into the address before logging, so the logged URL is the one actually
     * requested.
     */
    public static Result<List<News>> getPolicyList(int page) throws Exception{
        Result<List<News>> result = null;
        String url = String.format(URLCenter.getApi("/policies?page=%s"), page);
        Logger.d("leo", "url:" + url);
        String response = ResponseHelper.parseString(HttpKit.get(url));
        Logger.d("leo", "response:" + response);

        if (!TextUtils.isEmpty(response)) {
            result = News.parseNews(response);
        }
        return result;
    }

    /**
     * Builds the lecture page address from a fixed host instead of URLCenter.SERVER, so the server
     * property does not affect it. No request is made here.
     */
    public static String getLectureUrl(String token) {
        String url = "https://server.example/web_app/lecture?token=%s";
        return String.format(url, token);
    }

    /**
     * Links the push registration id to the user token with a form POST. The reply is parsed only
     * for its Result status.
     */
    public static Result<Void> bindJPushId(String token, String registrationId) {
        String url = URLCenter.getApi("/push_messages/bindUserRegistrationIds");
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("token", token));
        params.add(new BasicNameValuePair("registration_id", registrationId));
        Result<Void> result = null;
        Logger.d("leo", "registration_id:" + registrationId);
        String response = ResponseHelper.parseString(HttpKit.postForm(url, params));
        Logger.d("leo", "bindJPushId:" + response);

        if (!TextUtils.isEmpty(response)) {
            result = Result.fromJson(response);
        }
        return result;
    }

    /**
     * Works like bindJPushId, with the same two form fields, but against the unbind endpoint.
     */
    public static Result<Void> unbindJPushId(String token, String registrationId) {
        String url = URLCenter.getApi("/push_messages/unbindUserRegistrationIds");
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("token", token));
        params.add(new BasicNameValuePair("registration_id", registrationId));
        Result<Void> result = null;
        Logger.d("leo", "registration_id" + registrationId);
        String response = ResponseHelper.parseString(HttpKit.postForm(url, params));
        Logger.d("leo", "unbindJPushId:" + response);

        if (!TextUtils.isEmpty(response)) {
            result = Result.fromJson(response);
        }
        return result;
    }

}
