/*
 * Shows one video news item. A background task fetches the item's details by id and fills the
 * title, source, time and HTML body, adding the preview image and play icon when the item has a
 * video link. Tapping the play area opens VideoViewActivity with the stored link. The right header
 * button adds or removes the numeric news id in a list of ids kept by CacheCenter, and swaps its
 * icon to match.
 */
package com.mirito.wjdj.ui.video;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirito.wjdj.R;
import com.mirito.wjdj.bean.News;
import com.mirito.wjdj.bean.Result;
import com.mirito.wjdj.cache.CacheCenter;
import com.ixnelio.framework.kit.PreferenceKit;
import com.ixnelio.framework.log.Logger;
import com.mirito.wjdj.net.ServiceCenter;
import com.mirito.wjdj.net.URLCenter;
import com.mirito.wjdj.ui.BackActivity;
import com.mirito.wjdj.widget.LoadProcessDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class VideoItemDetialActivity extends BackActivity {

	
	TextView createTime, title, source, body, videoTime, videoType;
	RelativeLayout mRelativeLayout;
	ImageView imagePic, startVideo;
	String videoUrl, newsId;
	List<Integer> list;
	Object obj;
	/**
	 * Holds the "font_size" preference, or -1 when none is stored. Only 0, 1 and 2 change the body
	 * size after loading.
	 */
	int textSize = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_detail);
		setTitle(getString(R.string.news_detail));
		textSize = PreferenceKit.getInt(this, "font_size", -1);
		getBtnRight().setVisibility(View.VISIBLE);
		getBtnRight().setImageResource(R.drawable.favourite_off);
		initView();
		// initData must run before the task is created, because it reads the newsId that
		// DetailNewsTask is given.
		initData();
		new DetailNewsTask(newsId).execute();
		 
	}

	private void initData() {
		newsId = getIntent().getStringExtra("newsId");
		obj = CacheCenter.getCurrentNewsId();
		// The cache returns a plain Object. Only an ArrayList is treated as the saved id list, and
		// anything else starts a new empty list with the "off" icon.
		if (obj instanceof ArrayList) {
			list = (ArrayList<Integer>) obj;
			// newsId is parsed as an int here and in the click handler, so the list holds Integer
			// ids and the extra must be numeric text.
			if (list.contains(Integer.parseInt(newsId))) {
				getBtnRight().setImageResource(R.drawable.favourite_no);
			} else {
				getBtnRight().setImageResource(R.drawable.favourite_off);
			}
		} else {
			list = new ArrayList<Integer>();
			getBtnRight().setImageResource(R.drawable.favourite_off);
		}
	}

	private void initView() {
		title = (TextView) findViewById(R.id.video_detail_title);
		source = (TextView) findViewById(R.id.video_detail_source);
		createTime = (TextView) findViewById(R.id.video_detail_create_time);
		body = (TextView) findViewById(R.id.video_body);
		imagePic = (ImageView) findViewById(R.id.video_detail_pic);
		startVideo = (ImageView) findViewById(R.id.video_start_pic);
		mRelativeLayout=(RelativeLayout) findViewById(R.id.video_detial_start);
		mRelativeLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(VideoItemDetialActivity.this,VideoViewActivity.class);
				intent.putExtra("url",videoUrl);
				startActivity(intent);
			}
		});
		//设置button点击
		getBtnRight().setImageResource(R.drawable.favourite_off);
		getBtnRight().setOnClickListener(onClick);
	}

	/**
	 * Toggles the current id in the cached list. A present id is removed, and a missing id is
	 * inserted at the front. The icon changes to match, and the list is written back through
	 * CacheCenter afterwards.
	 */
	OnClickListener onClick = new OnClickListener() {

		@Override
		public void onClick(View v) {
			obj = CacheCenter.getCurrentNewsId();
			if (obj instanceof ArrayList) {
				list = (ArrayList<Integer>) obj;
				if (list.contains(Integer.parseInt(newsId))) {
					// Integer.valueOf makes this remove(Object), which drops the matching id. An
					// int argument would instead remove by index.
					list.remove(Integer.valueOf(newsId));
					getBtnRight().setImageResource(R.drawable.favourite_off);
				} else {
					// Inserting at index 0 keeps the most recently added id first.
					list.add(0, Integer.parseInt(newsId));
					getBtnRight().setImageResource(R.drawable.favourite_no);
				}
			} else {
				list = new ArrayList<Integer>();
				list.add(0, Integer.parseInt(newsId));
				getBtnRight().setImageResource(R.drawable.favourite_no);
			}
			// Runs on every branch, so the cache always receives the list as it stands after the
			// toggle.
			CacheCenter.cacheCurrentNewsId(list);
		}
	};

	class DetailNewsTask extends AsyncTask<Void, Void, Result<News>> {

		String id;
		LoadProcessDialog mLoadDialog;

		public DetailNewsTask(String newsId) {
			id = newsId;
			mLoadDialog = new LoadProcessDialog(VideoItemDetialActivity.this);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mLoadDialog.show();
		}

		@Override
		protected Result<News> doInBackground(Void... params) {
			Result<News> result = null;
			try {
				result = ServiceCenter.getNewsDetail(id);
			} catch (IOException e) {
				Logger.e("", "", e);
			}
			return result;
		}

		@Override
		protected void onPostExecute(Result<News> result) {
			super.onPostExecute(result);
			mLoadDialog.dismiss();
			if (result != null && result.isSuceed()) {
				News news = result.getData();
				title.setText(news.getTitle());
				source.setText(getString(R.string.video_source)
						+ news.getSource());
				createTime.setText(getString(R.string.video_create_time)
						+ news.getCreateTime());
				body.setText(Html.fromHtml(news.getBody()));
				// Preference 2 maps to 12dip, 1 to 16dip and 0 to 24dip. For example, a stored 1
				// gives a 16dip body. Any other value, such as the -1 default, keeps the layout's
				// size.
				if (textSize == 2) {
					body.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
				} else if (textSize == 1) {
					body.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
				} else if (textSize == 0) {
					body.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
				}
				// Both views are hidden first and shown again only when the video link is
				// non-empty, so an item without a video shows neither the picture nor the play
				// icon.
				imagePic.setVisibility(View.GONE);
				if (!TextUtils.isEmpty(news.getVideoLink())) {
					imagePic.setVisibility(View.VISIBLE);
					ImageLoader.getInstance().displayImage(news.getIconPic(),
							imagePic);
				}
				startVideo.setVisibility(View.GONE);
				if (!TextUtils.isEmpty(news.getVideoLink())) {
					startVideo.setVisibility(View.VISIBLE);
					startVideo.setImageResource(R.drawable.start_video);
				}
				// videoUrl is set only here, after a successful load. A tap on the play area
				// before then passes whatever value the field holds at that moment.
				videoUrl = news.getVideoLink();
				Log.e("url", URLCenter.getImageAddr(news.getVideoLink()));
			}
		}
	}
}
