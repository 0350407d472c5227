/*
 * Const gathers the app's shared constants in one class with no behaviour: int codes for weather
 * types, request and result codes and user operations, and String keys for Intent extras,
 * preferences and cache flags, plus column type codes, HTML wrappers and URLs. Every field is a
 * static final primitive or String set from a literal, so each is a compile-time constant that
 * javac copies into the classes using it; after changing a value, every user must be recompiled or
 * it keeps the old one.
 */
package com.mirito.wjdj.util;

public class Const {

	/**
	 * The three weather type codes run 0 to 2 and must stay distinct, since one int is all that
	 * tells hourly, daily and realtime apart.
	 */
	public static final int TYPE_WEATHER_HOURLY = 0;
	public static final int TYPE_WEATHER_DAYLY = 1;
	public static final int TYPE_WEATHER_REALTIME = 2;
	/**
	 * Many extra keys below spell this same prefix out as literal text rather than building on
	 * PACKAGE_NAME, so editing it here does not rename them.
	 */
	public static final String PACKAGE_NAME = "com.garviDor.suzhou001";
	public static final String WEATHER_CITY = "SUZHOUSHI";

	public static final int COMMENT_MINIMUN_WORD_COUNT = 2;

	/**
	 * "order" is a plain key, distinct from EXTRA_ORDER_NUM ("order_num") further down; an Intent
	 * holds one value per key, so these must not share text.
	 */
	public static final String EXTRA_ORDER = "order";
	public static final String EXTRA_CATEGORY = "CATEGORY";
	/**
	 * Keys with the package-style prefix cannot clash with short unprefixed keys such as "order"
	 * or "CATEGORY" placed in the same Intent.
	 */
	public static final String EXTRA_IS_PUSH = "com.garviDor.suzhou001.start_is_push";
	public static final String EXTRA_POSITION = "com.garviDor.suzhou001.start_position";
	public static final String EXTRA_ARTLIST = "com.garviDor.suzhou001.start_artlist";

	// ---------------------root-------------------------
	public final static String SHARED_PREF_HAS_GUIDED = "has_guided";
	/**
	 * Used as preference keys, the text is what gets stored, so changing it leaves values saved
	 * under the old text unreachable.
	 */
	public final static String SHARED_PREF_MESSAGE = "message";
	public final static String SHARED_PREF_NOTIFICATION = "notification";

	// ---------------------对象缓存完成标志--------------------------
	public static final String CACHE_OBJ_USER = "CACHE_OBJ_USER";
	public static final String CACHE_OBJ_CITY = "CACHE_OBJ_CITY";

	// ---------------------request Code-------------------------
	/** Result for login */
	public final static int RESULT_LOGIN_BACK = 0;
	/**
	 * Request and result codes share one run from 0 to 3; RESULT_LOGIN_BACK is 0, the same value
	 * as Activity.RESULT_CANCELED, which an activity returns when it sets no result.
	 */
	public final static int REQUEST_LOGIN = 1;
	/* 登录成功. */
	public final static int RESULT_LOGIN_SUCCESS = 2;
	public final static int REQUEST_EDIT_INFO = 3;

	public final static String EXTRA_NEWS_ID = "newsId";
	public final static String EXTRA_WEBVIEW_URL = "webview_url";

	// ---------------------Extra----------------------
	public final static String EXTRA_PUSH_MESSAGE = "push_message";
	public static final String EXTRA_IS_LOGIN = "com.garviDor.suzhou001.is_login";
	/**
	 * The name says INDEX but the key text is "CHILD"; sender and receiver agree only through this
	 * constant.
	 */
	public static final String EXTRA_INDEX = "CHILD";
	public static final String EXTRA_MENU = "com.garviDor.suzhou001.menu";

	public final static String EXTRA_ORG = "organization";
	public final static String EXTRA_ORG_ID = "organization_id";
	public final static String EXTRA_ORG_NAME = "organization_name";

	// ---------------------webview---------------------
	public final static String EXTRA_WEBVIEW_TITLE = "webview_title";
	public final static String EXTRA_WEBVIEW_HOST = "web_view_host";
	public final static String EXTRA_DATAMODEL = "data_model";
	public final static String EXTRA_PAGE = "PAGE";
	/**
	 * EXTRA_MESSAGE ("MESSAGE") is a different key from EXTRA_PUSH_MESSAGE and EXTRA_CHAT_MESSAGE,
	 * which use lower-case text.
	 */
	public final static String EXTRA_MESSAGE = "MESSAGE";
	public final static String EXTRA_TYPE = "TYPE";
	public final static String EXTRA_LIVENEW_CATEGORY = "EXTRA_LIVENEW_CATEGORY";

	// ---------------------gift extra---------------------
	public static final String EXTRA_GIFT_CAN_EXCHANGE = "com.garviDor.suzhou001.gift_can_exchange";
	public static final String EXTRA_GIFT_INSIDE_LOG = "com.garviDor.suzhou001.gift_inside_log";
	public static final String EXTRA_GIFT_COIN = "com.garviDor.suzhou001.gift_coin";
	public static final String EXTRA_GIFT_EXCHANGE_ID = "com.garviDor.suzhou001.gift_exchange_id";
	public static final String EXTRA_GIFT_ID = "com.garviDor.suzhou001.gift_id";
	public static final String EXTRA_GIFT_NAME = "com.garviDor.suzhou001.gift_name";
	public static final String EXTRA_ORDER_NUM = "order_num";
	public static final String EXTRA_ORDER_PRICE = "order_price";

	// ---------------------cinema----------------------------
	public final static String EXTRA_FLAG_RELGIN = "flag_reLogin";
	public final static String EXTRA_CINEMA_ID = "com.garviDor.suzhou001.cinema_id";
	public final static String EXTRA_CINEMA = "com.garviDor.suzhou001.cinema";
	public final static String EXTRA_IS_READ = "com.garviDor.suzhou001.is_read";
	public final static String EXTRA_CINEMA_LAT = "com.garviDor.suzhou001.cinema_lat";
	public final static String EXTRA_CINEMA_LON = "com.garviDor.suzhou001.cinema_lon";
	public final static String EXTRA_MOVIE_DETAIL = "com.garviDor.suzhou001.movie_detail";

	// ---------------------movie----------------------------
	public final static String EXTRA_MOVIE_ID = "com.garviDor.suzhou001.movie_id";
	public final static String EXTRA_MOVIE_NAME = "com.garviDor.suzhou001.movie_name";

	// ---------------------share----------------------------
	public final static String EXTRA_SHARE_PATH = "com.garviDor.suzhou001.share_path";
	public final static String EXTRA_SHARE_TYPE = "com.garviDor.suzhou001.share_type";
	public final static String EXTRA_SHARE_TITLE = "com.garviDor.suzhou001.share_title";

	/**
	 * 图片浏览extra
	 */
	public final static String EXTRA_PICTURE_LIST = "picture_list";
	public final static String EXTRA_PICTURE_POSITION = "picture_position";
	public final static String EXTRA_IMAGE_URI = "image_uri";
	public final static String EXTRA_IMAGE_URI_LIST = "image_uri_list";

	/**
	 * 订阅
	 */
	public static final String SETTING_PUSH = "settings_push";
	public static final String SETTING_FONT_SIZE = "font_size";
	public static final String PHONE_TOKEN = "phone_token";

	public static final String EXTRA_COURSE = "course";
	public static final String EXTRA_MAIN_CATEGORY = "subject";
	public static final String EXTRA_COURSE_ID = "course_id";
	public static final String EXTRA_LINK = "link";

	/*** 支付类型 **/

	public static final String PAYMENT_SUCCEED = "pay_successed";
	public static final String PAYMENT_FAILED = "fail";
	public static final String PAYMENT_CANCELLED = "user cancel";
	public static final String PAYMENT_WX_NOT_INSTALLED = "wx_app_not_installed";

	// ---------------------refresh------------------------
	/** last refresh time */
	public final static String PREFERENCE_LAST_REFRESH_TIME = "last_refresh_time";
	/** gift refresh */
	public final static String PREFERENCE_GIFT_REFRESH = "my_gift_refresh";
	public final static String PREFERENCE_LOG_BACK = "gift_log_back";

	// ----------------preference constants----------------
	public static final String PREFERENCE_WELCOME_SHOWN = "welcome_shown";
	public static final String PREFERENCE_FROM_SLOT = "from_slot";
	public static final String PREFERENCE_STORED_COMMENT = "stored_comment";
	public static final String PREFERENCE_LOCATION_LATITUDE = "loc_latitude";
	public static final String PREFERENCE_LOCATION_LONGITUDE = "loc_longitude";
	public static final String PREFERENCE_LOCATION_CITY = "loc_city";
	public static final String PREFERENCE_LOCATION_DISTRICT = "loc_district";
	public static final String PREFERENCE_LOCATION_STREET = "loc_street";
	/**
	 * Two separate keys: one for a list of push ids and one for a single maximum push id.
	 */
	public static final String PREFERENCE_MAX_PUSHID_LIST = "max_push_id_list";
	public static final String PREFERENCE_MAX_PUSHID = "max_push_id";
	public static final String PREF_CLEAR_OLD_DEFAULT_IMAGE = "clear_old_default_image";

	// topic
	public static final String SPECIAL_NEWS = "special_news";
	/* last read basic news key. */
	public static final String BASIC_NEWS_ID = "basic_news_id";
	public static final String BASIC_NEWS_TITLE = "basic_news_title";
	/**
	 * Named BASICE_NEWS_MAIN, but its key text is "basic_news_main", matching the other basic-news
	 * keys.
	 */
	public static final String BASICE_NEWS_MAIN = "basic_news_main";
	/* last read special news key. */
	public static final String SPECIAL_NEWS_ID = "special_news_id";
	public static final String SPECIAL_NEWS_TITLE = "special_news_title";

	public static final String TONGZHI_NEWS_ID = "tongzhi_new_id";

	public static final String HUODONG_NEWS_ID = "huodong_new_id";
	public static final String PUSH_NEWS_ID = "push_news_id";

	public static final String NEWS_COLLECTION_ID = "news_collection_id";

	public static final String NEWS_ATTACHMENT = "news_attachment";

	/**
	 * A bare file name, not a full URL; it locates something only once joined to a base address.
	 */
	public static final String URL_NEWEST_VERSION = "ANDROID_NEWEST_VERSION_NEW.txt";// 最新版本地址
	/**
	 * Both feedback addresses end in "id=", so an application id must be appended to complete
	 * them.
	 */
	public static final String URL_FEEDBACK_WEB = "https://market.android.com/details?id=";// 意见反馈网页
	public static final String URL_FEEDBACK_MARKET = "market://details?id=";// 意见反馈市场
	/**
	 * The only absolute http address in this group; the others need a base or an id added.
	 */
	public static final String URL_SERVICEPROTOCOL = "http://epaper.publisher.example/about/android/privacy.html";// 服务协议
	public static final String URL_AD_CONTACT = "advertisement/android/ADContact.html";// 广告合作

	// -------------------notify extra-------------------
	public static final String EXTRA_CHAT_MESSAGE = "chat_message";

	// -------------------newsType------------------------
	/**
	 * 首页栏目type
	 */
	public static final String TYPE_GSWB = "gswb";// 官方微博
	public static final String TYPE_TONGZHI = "tongzhi";// 公告
	public static final String TYPE_HUODONG = "huodong";// 活动
	public static final String TYPE_TOPIC = "topic";// 专辑
	/**
	 * The text is "WeatherAndTopPage", mixed-case unlike the short lower-case codes around it, so
	 * comparisons must use it exactly.
	 */
	public static final String TYPE_RANK = "WeatherAndTopPage";
	public static final String TYPE_HOME = "qdym";// 家
	public static final String TYPE_WEATHER = "weather";// 天气
	public static final String AD_RANK = "djph";
	public static final String TYPE_PUSH = "push";// 推送消息
	public static final String TYPE_DT = "csz8d";
	public static final String TYPE_VOTE = "vote";// 投票
	public static final String TYPE_SZRB = "szrb";// 苏州日报
	public static final String TYPE_FAVORITE = "fav";// 收藏

	/**
	 * The TYPE_QX_ codes follow no shared pattern, so each must be copied as written.
	 */
	public static final String TYPE_QX_KSS = "ksdb";
	public static final String TYPE_QX_GSQ = "gsyd";
	public static final String TYPE_QX_GXQ = "szgx";
	public static final String TYPE_QX_GYYQ = "jyq";
	public static final String TYPE_QX_TCS = "tcrb";
	public static final String TYPE_QX_WJS = "wjrb";
	public static final String TYPE_QX_WZQ = "wzq";
	public static final String TYPE_QX_XCQ = "jrxc";
	public static final String TYPE_QX_ZJGS = "zjg";

	public static final String TYPE_RELATED = "related";// 相关文章
	public static final String TYPE_COMMENT = "comment";// 评论
	public static final String TYPE_SR = "sr";
	public static final String TYPE_SEARCH = "wzjs";// 搜索

	// ---------------直播新闻--------------------
	public static final String TYPE_LIVENEWS = "livenews";
	/**
	 * Each subtype is "ssxw" plus a two-letter upper-case suffix, while TYPE_LIVENEWS is
	 * "livenews"; a prefix test on "ssxw" matches these but not TYPE_LIVENEWS.
	 */
	public static final String TYPE_LIVENEWS_GN = "ssxwGN";
	public static final String TYPE_LIVENEWS_GJ = "ssxwGJ";
	public static final String TYPE_LIVENEWS_YL = "ssxwYL";
	public static final String TYPE_LIVENEWS_SZ = "ssxwSZ";
	public static final String TYPE_LIVENEWS_CH = "ssxwCH";
	public static final String TYPE_LIVENEWS_TX = "ssxwTX";
	public static final String TYPE_LIVENEWS_KJ = "ssxwKJ";
	public static final String TYPE_LIVENEWS_TY = "ssxwTY";
	public static final String TYPE_LIVENEWS_QN = "ssxwQN";
	public static final String TYPE_LIVENEWS_YQ = "ssxwYQ";
	public static final String TYPE_LIVENEWS_TT = "ssxwTT";
	public static final String TYPE_LIVENEWS_XB = "ssxwXB";
	public static final String TYPE_LIVENEWS_SH = "ssxwSH";
	/**
	 * TYPE_QX_CSS uses "csxw", which does not start with "ssxw" despite sitting in this group.
	 */
	public static final String TYPE_QX_CSS = "csxw";
	public static final String TYPE_CSSB = "cssb";

	/**
	 * Eight hex digits read as #AARRGGBB in Android colour parsing, so this is fully opaque white.
	 */
	public static final String BACKGROUND = "#FFFFFFFF";
	/**
	 * Closes the font and body tags that HTML_DAY and HTML_NIGHT open, so content is wrapped as
	 * opener, text, then HTML_END.
	 */
	public static final String HTML_END = "</font></body>";
	public static final String HTML_DAY = "<body style=\"BACKGROUND-COLOR:#f4f4f4;line-height:150%;\"><font color = #000000>";

	/**
	 * Differs from HTML_DAY only in background (#383838 versus #f4f4f4) and font colour (#8e8e8e
	 * versus #000000); both use 150% line-height.
	 */
	public static final String HTML_NIGHT = "<body style=\"BACKGROUND-COLOR:#383838;line-height:150%;\"><font color = #8e8e8e>";

	// 错误显示的页面
	public static final String ERROR_PAGE = "file:///android_asset/error.html";

	/**
	 * Operation codes run 1 to 5; none uses 0.
	 */
	public static final int OPERATION_RETWEET = 1;
	public static final int OPERATION_FAVORITE = 2;
	public static final int OPERATION_REPLY = 3;
	public static final int OPERATION_SHARE = 4;
	public static final int OPERATION_CREATE = 5;

	public static final String LOCATION_DEFAULT = "火星";

	public static final String TAG_LOG = "leo";

}
