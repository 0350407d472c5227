/*
 * Shows a single news article: an article id taken from the launching Intent is fetched on a
 * background task, and the result fills a title, a source/editor/views/time line, a WebView body
 * and an image pager. The article's favourite state is an Integer list of ids held by CacheCenter,
 * read when the screen opens and toggled by the right header button. A two-finger pinch on the
 * WebView moves the text size through five levels and saves the level in the "font_size"
 * preference. onCreate must run initView before initData, and initData before the task starts,
 * because each step uses fields the step before sets.
 */
package com.mirito.wjdj.ui.livenews;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixnelio.framework.kit.StringKit;
import com.mirito.wjdj.R;
import com.mirito.wjdj.bean.ImageDetial;
import com.mirito.wjdj.bean.News;
import com.mirito.wjdj.bean.Result;
import com.mirito.wjdj.cache.CacheCenter;
import com.ixnelio.framework.kit.PreferenceKit;
import com.ixnelio.framework.log.Logger;
import com.mirito.wjdj.net.ServiceCenter;
import com.mirito.wjdj.net.URLCenter;
import com.mirito.wjdj.ui.BackActivity;
import com.mirito.wjdj.view.IndexerView;
import com.mirito.wjdj.widget.LoadProcessDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class NewsDetailActivity extends BackActivity {
		
	TextView source,editor,count,time,body;
	TextView title;
	TextView newsDetail;
	ImageView imagePic;
	private ViewPager viewPager;
	private ImageViewAdapter mImageViewAdapter;
	private IndexerView mIndexerView;
	private List<ImageDetial> mImageList = new ArrayList<ImageDetial>();
	private String[] imgIdArray;
	
	private ImageView[] tips;
	private ImageView[] mImageViews;
	private LinearLayout mLinearLayout;
	private ImageView imageView;
	private ViewGroup group;	
	String newsId;		
	Object obj;
	List<Integer> list;	
	private ScrollView mScrollView;
	private ListView mListView;
	
	private WebView mWebView;
	String newsBody;
	private String htmlStyle;
	public static String mHost;
	WebSettings settings;
	String mainTitle;
	String mainDetail;
	double nLenStart = 0;
	int webViewTextSize = 3;
	int fontSize = 2;
	private ScaleGestureDetector mScaleGestureDetector = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_detail);
        
        setTitle(getString(R.string.news_detail));
        getBtnRight().setVisibility(View.VISIBLE);
        getBtnRight().setImageResource(R.drawable.favourite_off);
        if(getThemeBack()==R.style.night_style){
    		htmlStyle = "<body style=\"BACKGROUND-COLOR:#383838;" + "line-height:150%;\"><font color = #8e8e8e>";
    	}else if(getThemeBack()==R.style.day_style){
    		htmlStyle = "<body style=\"BACKGROUND-COLOR:#f4f4f4;" + "line-height:150%;\"><font color = #000000>";
    	}
        // The stored preference maps to a level as 4 minus its value, so the default of 1 gives
        // level 3 (NORMAL) and a stored 0 gives level 4.
        webViewTextSize = 4 - PreferenceKit.getInt(this, "font_size", 1);
        initView();
        initData();
        
        // newsId is only set inside initData, so the task must be created after that call.
        DetailNewsTask newsTask = new DetailNewsTask(newsId);
    	newsTask.execute();
    }
    
	/**
	 * Reads the article id and base host from the Intent, sets the favourite icon from the cached
	 * id list, and attaches the image pager to its indexer.
	 */
	private void initData() {
        Intent intent = getIntent();
        newsId = intent.getStringExtra("newsId");
        mHost = intent.getStringExtra("web_view_host");
        obj = CacheCenter.getCurrentNewsId();
        if (obj instanceof ArrayList<?>) {
			list = (ArrayList) obj;
			// Integer.parseInt throws NumberFormatException if the extra is missing or not
			// numeric, so callers must pass a numeric string id.
			if (list.contains(Integer.parseInt(newsId))) {
				getBtnRight().setImageResource(R.drawable.favourite_no);
			} else {
				getBtnRight().setImageResource(R.drawable.favourite_off);
			}
		} else {			
			list = new ArrayList<Integer>();			
			getBtnRight().setImageResource(R.drawable.favourite_off);
		}
        
        // The adapter starts with the empty mImageList; the task hands it the real images later.
        mImageViewAdapter = new ImageViewAdapter(getSupportFragmentManager(), mImageList);
		viewPager.setAdapter(mImageViewAdapter);
		mIndexerView.setViewPager(viewPager);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				Log.e("onPageScrolled", String.valueOf(position));
			}
			@Override
			public void onPageSelected(int position) {	
				Log.e("onPageSelected", String.valueOf(position));
				
			}
			@Override
			public void onPageScrollStateChanged(int state) {
				// The indexer is refreshed on every scroll state change so its markers follow the
				// current page.
				mIndexerView.notifyDataSetChanged();			
				Log.e("onPageChanged", String.valueOf(state));
			}		
			
		});
    }

    private void initView() {
        this.title = (TextView) findViewById(R.id.news_title);
        this.newsDetail = (TextView) findViewById(R.id.news_detail);
        this.viewPager = (ViewPager) findViewById(R.id.news_image_viewpager);
        this.mIndexerView = (IndexerView) findViewById(R.id.news_image_indexer);
        this.mScrollView = (ScrollView) findViewById(R.id.scroll_view);
        this.mLinearLayout = (LinearLayout) findViewById(R.id.news_detail_linearLayout);
        this.mWebView = (WebView) findViewById(R.id.text_webView);
        getBtnRight().setImageResource(R.drawable.favourite_off);
        getBtnRight().setOnClickListener(onClick);
        settings = mWebView.getSettings();
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptEnabled(true);

        // The listener always returns false, so the WebView still gets every event for its own
        // scrolling and link handling.
        mWebView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int nCnt = event.getPointerCount();
				event.getAction();
				// A second finger touching down records the starting finger distance; the size
				// change happens only when one of the two fingers lifts.
				if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_POINTER_DOWN  
						&& 2 == nCnt) { // 双指动作
					// 父控件不拦截触摸事件
					mScrollView.requestDisallowInterceptTouchEvent(true);
					int i = 0;
					for (i = 0; i < nCnt; i++) {
						float x = event.getX(i);
						float y = event.getY(i);
						new Point((int) x, (int) y);
					}
					int xlen = Math.abs((int) event.getX(0)- (int) event.getX(1));
					int ylen = Math.abs((int) event.getY(0)- (int) event.getY(1));
					// Euclidean distance between the two pointers, for example dx 180 and dy 240
					// give 300 pixels.
					nLenStart = Math.sqrt((double) xlen * (double) xlen+ (double) ylen * (double) ylen);
				} else if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_POINTER_UP 
						&& 2 == nCnt) { // 取消双指动作
					// 父控件不拦截触摸事件
					mScrollView.requestDisallowInterceptTouchEvent(true);
					int i = 0;
					for (i = 0; i < nCnt; i++) {
						float x = event.getX(i);
						float y = event.getY(i);
						new Point((int) x, (int) y);
					}
					int xlen = Math.abs((int) event.getX(0)- (int) event.getX(1));
					int ylen = Math.abs((int) event.getY(0)- (int) event.getY(1));
					double nLenEnd = Math.sqrt((double) xlen * (double) xlen + (double) ylen * (double) ylen);
					String remind = "";
					// A start of 300 and an end of 200 means the fingers closed, so the level
					// drops by one, never below 1; any other result raises it, never above 5.
					if (nLenEnd < nLenStart) { // 拉近
						webViewTextSize -= 1;
						if (webViewTextSize <= 0) {
							webViewTextSize = 1;
						}
					} else { // 拉远
						webViewTextSize += 1;
						if (webViewTextSize >= 6) {
							webViewTextSize = 5;
						}
					} 
					if (webViewTextSize == 1) {
						remind = "超小号字体";
					} else if (webViewTextSize == 2) {
						remind = "小号字体";
					} else if (webViewTextSize == 3) {
						remind = "中号字体";
					} else if (webViewTextSize == 4) {
						remind = "大号字体";
					} else if (webViewTextSize == 5) {
						remind = "超大号字体";
					}
					Toast.makeText(getApplicationContext(), remind, Toast.LENGTH_SHORT).show();
					// Levels 1 to 5 map in order to SMALLEST, SMALLER, NORMAL, LARGER and LARGEST.
					if(webViewTextSize==1){
						settings
						.setTextSize(WebSettings.TextSize.SMALLEST);
					}else if(webViewTextSize==2){
						settings
						.setTextSize(WebSettings.TextSize.SMALLER);
					}else if(webViewTextSize==3){
						settings
						.setTextSize(WebSettings.TextSize.NORMAL);
					}else if(webViewTextSize==4){
						settings
						.setTextSize(WebSettings.TextSize.LARGER);
					}else if(webViewTextSize==5){
						settings
						.setTextSize(WebSettings.TextSize.LARGEST);
					}
					
					
					
					// Saves the inverse of the read formula, clamped to 0..2: level 5 gives 4 - 5
					// = -1, stored as 0, so it comes back as level 4, and level 1 gives 3, stored
					// as 2, so it comes back as level 2.
					PreferenceKit.putInt(NewsDetailActivity.this,
							"font_size", Math.min(2, Math.max(0, 4 - webViewTextSize)));
				}

				return false;
			}
		});		
		mWebView.setWebViewClient(new WebViewClient(){
			
			// Every link tapped in the body opens through an ACTION_VIEW Intent, and returning
			// true keeps the WebView itself from navigating.
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {			
					Logger.d("leo", "url:" + url);
					url.substring(url.indexOf(".") + 1, url.length());
					url.substring(0, 4);
												
					Intent i = new Intent(Intent.ACTION_VIEW);
					i.setData(Uri.parse(url));
					startActivity(i);					
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {			
				super.onPageStarted(view, url, favicon);				
			}	

		});
       
	}
    
    /**
     * Fills the {NEWS_CONTENT} placeholder of the page template with the body and loads it with
     * mHost as base URL, so relative links and images resolve against that host; any failure is
     * only logged.
     */
    private void loadDataWithBaseURL(String newsDetail) {
    	try {
    		String htmlTemplate = getTemplate();
    		htmlTemplate = htmlTemplate.replace("{NEWS_CONTENT}", newsDetail);
    		mWebView.loadDataWithBaseURL(mHost, htmlTemplate, "text/html", "utf-8", null);
    	} catch (Exception e) {
    		com.ixnelio.framework.log.Logger.e(TAG, e.getMessage(), e);
    	}
    }

    /**
     * Wraps body markup in an html element with a UTF-8 content-type head and full-height html and
     * body.
     */
    private String getHtmlData(String bodyHTML) {
    	String head = "<head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" />\n" +
    			"<style>html,body{height:100%;}</style></head>";
    	return "<html>" + head + bodyHTML + "</html>";
    }
    
	/**
	 * Runs on a background thread so the network call stays off the UI thread; a LoadProcessDialog
	 * is shown from start to finish.
	 */
	class DetailNewsTask extends AsyncTask<Void, Void, Result<News>> {
		String id;
		LoadProcessDialog mLoadDialog;
		public DetailNewsTask(String newsId) {
			id = newsId;
			mLoadDialog = new LoadProcessDialog(NewsDetailActivity.this);
			
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mLoadDialog.show();
		}

		@Override
		protected Result<News> doInBackground(Void... params) {
			Result<News> newsDetail = null;
			try {
				newsDetail = ServiceCenter.getNewsDetail(id);
			} catch (IOException e) {
				Logger.e("", "", e);
			}
			return newsDetail;
		}

		@Override
		protected void onPostExecute(Result<News> result) {
			super.onPostExecute(result);
			mLoadDialog.dismiss();

			// Both a null result and a result that reports failure show the network error toast
			// and hide the WebView.
			if (result != null) {
				if (result.isSuceed()) {
					News news = result.getData();
					title.setText(news.getTitle());

					final StringBuilder s = new StringBuilder();
					s.append(getString(R.string.news_source)).append(news.getSource()).append(" \u3163 ").
						append(getString(R.string.news_editor)).append(news.getEditor()).append(" \u3163 ").
						append(getString(R.string.news_count)).append(news.getViewCount()).append(" \u3163 ").
						append(getString(R.string.news_time)).append(news.getCreateTime());
					newsDetail.setText(s);
					newsDetail.setTextColor(getResources().getColor(R.color.gray));
					
					newsBody = news.getBody();
					
					settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
					if(webViewTextSize==1){
						settings.setTextSize(WebSettings.TextSize.SMALLEST);
					}else if(webViewTextSize==2){
						settings.setTextSize(WebSettings.TextSize.SMALLER);
					}else if(webViewTextSize==3){
						settings.setTextSize(WebSettings.TextSize.NORMAL);
					}else if(webViewTextSize==4){
						settings.setTextSize(WebSettings.TextSize.LARGER);
					}else if(webViewTextSize==5){
						settings.setTextSize(WebSettings.TextSize.LARGEST);
					}			
					// The marker is 17 characters long, so posindex points just past the colon;
					// for "background-color:#123456;" the seven characters "#123456" are taken,
					// and every occurrence of them in the body is replaced.
					if (newsBody.contains("background-color:")) {
						int posindex = newsBody.indexOf("background-color:")
								+ 17;
						int posindex7 = posindex + 7;
						String backgroundColor = newsBody.substring(posindex, posindex7);
						newsBody = newsBody.replace(backgroundColor,
								"#FFFFFFFF");
					}

					// fromHtml is run here for the image getter's side effect of rewriting
					// relative image sources in newsBody; the text it returns is not kept, so this
					// must come before the body is wrapped and loaded.
					if (newsBody.contains("src")) {
						Html.fromHtml(news.getBody(), imgGetter,
								null);
					}
					// Wraps the body in the theme's background, line height and font colour chosen
					// in onCreate.
					newsBody = htmlStyle + newsBody
							+ "</font></body>";
					loadDataWithBaseURL(newsBody);
					
					// The pager stays hidden unless the article has at least one image.
					viewPager.setVisibility(View.GONE);
					if(news.getImageList() == null || news.getImageList().size() == 0){
						return;
					}
					viewPager.setVisibility(View.VISIBLE);
					mImageViewAdapter.setData(news.getImageList());	
					mImageViewAdapter.notifyDataSetChanged();
					viewPager.setCurrentItem(0);
					mIndexerView.notifyDataSetChanged();
				} else {				
					Toast.makeText(NewsDetailActivity.this, R.string.net_error, Toast.LENGTH_SHORT).show();
					mWebView.setVisibility(View.GONE);
				}
			} else {				
				Toast.makeText(NewsDetailActivity.this, R.string.net_error, Toast.LENGTH_SHORT).show();
				mWebView.setVisibility(View.GONE);
			}

		}
	}

	/**
	 * Text size names ordered from largest to smallest.
	 */
	public enum FontSize {
		LARGEST, LARGER, NORMAL, SMALLER, SMALLEST;
	}

	/**
	 * Toggles the current article in the cached favourite list and swaps the icon to match, then
	 * writes the list back.
	 */
	View.OnClickListener onClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {	
			Log.e("Detail", "click");
			obj = CacheCenter.getCurrentNewsId();
			if (obj instanceof ArrayList<?>) {				
				list = (ArrayList) obj;
				if (list.contains(Integer.parseInt(newsId))) {
					// The cast to Integer calls remove(Object), so the id is removed by value and
					// not used as a list index.
					list.remove((Integer) Integer.parseInt(newsId));
					getBtnRight().setImageResource(R.drawable.favourite_off);			
				} else {
					// New favourites go to the front, so the list keeps the most recently added
					// first.
					list.add(0, Integer.parseInt(newsId));
					getBtnRight().setImageResource(R.drawable.favourite_no);				
				}

			} else {				
				list = new ArrayList<Integer>();
				list.add(0, Integer.parseInt(newsId));
				getBtnRight().setImageResource(R.drawable.favourite_no);
			}

			CacheCenter.cacheCurrentNewsId(list);

		}
	};	
	/**
	 * Called by Html.fromHtml for each image source in the body; sources not starting with "http"
	 * are replaced in newsBody with the address from URLCenter.getImageAddr.
	 */
	Html.ImageGetter imgGetter = new Html.ImageGetter() {
		@Override
		public Drawable getDrawable(String source) {
			Drawable drawable = null;
			Log.i("RG", "source---?>>>"
					+ URLCenter.getImageAddr(source));
			try {
				String imgHost = "http";
				// A source shorter than four characters makes substring throw, which the catch
				// below logs, leaving that source unchanged.
				if (!imgHost.equals(source.substring(0, 4))) {
					newsBody = newsBody.replace(source, URLCenter.getImageAddr(source));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return drawable;
		}
	};
}
