/*
 * Lists the user's collected news. On each resume it reads the cached id list from CacheCenter:
 * with ids it loads the collection from the server in a CollectNewsTask, and with none it clears
 * the list. Pull-to-refresh runs the same task, and each successful result replaces the whole
 * list. Tapping an item marks it read and opens the video detail screen when the item has a video
 * link, otherwise the news detail screen.
 */
package com.mirito.wjdj.ui.rightmenu;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.mirito.wjdj.R;
import com.mirito.wjdj.bean.News;
import com.mirito.wjdj.bean.Result;
import com.mirito.wjdj.cache.CacheCenter;
import com.ixnelio.framework.log.Logger;
import com.mirito.wjdj.net.ServiceCenter;
import com.mirito.wjdj.ui.BaseFragmentActivity;
import com.mirito.wjdj.ui.livenews.IsReadDataCenter;
import com.mirito.wjdj.ui.livenews.NewsDetailActivity;
import com.mirito.wjdj.ui.livenews.NewsItemAdapter;
import com.mirito.wjdj.ui.video.VideoItemDetialActivity;
import com.mirito.wjdj.util.PreferenceHelper;

import java.util.ArrayList;
import java.util.List;

public class CollectActivity extends BaseFragmentActivity {

	private int currentPage = 1;
	private SwipeRefreshLayout mSwipeRefreshLayout;
	NewsItemAdapter mAdapter;
	ListView mListView;
	/**
	 * Cached ids from the last onResume. Only their count is used, since the request itself takes
	 * no ids.
	 */
	List<Integer> list;
	String ids;
	/**
	 * Raw cache value. Anything other than an ArrayList, including null, leaves the list as it is.
	 */
	Object cachedNewsIds;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(PreferenceHelper.getTheme(this));
		setContentView(R.layout.activity_collect);
		initView();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		Log.e("MainActivity", "onResume");
		// Read on every resume, so returning from another screen reflects the current cache.
		cachedNewsIds = CacheCenter.getCurrentNewsId();
		if(cachedNewsIds instanceof ArrayList<?>) {
			// Unchecked cast: the element type is not verified, but only the size is read.
			list =  (ArrayList<Integer>) cachedNewsIds;
			if(list.size()>0) {
				new CollectNewsTask().execute();
			}else {
				// An empty cache clears the shown items without making a request.
				mAdapter.clear();
			}
		}
	}
	/**
	 * 获取列表控件并为列表控件设置点击事件和刷新事件
	 */
	private void initView() {
		mListView = (ListView) findViewById(R.id.news_collect);
		mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.list_collect_refresh);
		mAdapter = new NewsItemAdapter(this);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				try {
					News news = (News) parent.getItemAtPosition(position);
					IsReadDataCenter.saveReadIds(CollectActivity.this, news.getId());
					mAdapter.notifyDataSetChanged();
					Intent intent = null;
					// A null link and an empty link both count as no video.
					if(news.getVideoLink() != null && !"".equals(news.getVideoLink())) {
						intent = new Intent(CollectActivity.this, VideoItemDetialActivity.class);
					} else {
						intent = new Intent(CollectActivity.this, NewsDetailActivity.class);
					}
					intent.putExtra("newsId", news.getId());
					startActivity(intent);
				} catch (Exception e) {
					Logger.e("", "", e);
				}
			}
		});
		mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Refresh does not consult the cache and always sends the request.
				new CollectNewsTask().execute();
			}
		});
	}
	
	class CollectNewsTask extends AsyncTask<Void, Void, Result<List<News>>> {
		@Override
		protected Result<List<News>> doInBackground(Void... params) {
			Result<List<News>> collectNewsList = null;
			try {
				// Any exception leaves the result null. onPostExecute then only stops the refresh
				// indicator.
				collectNewsList = ServiceCenter.getCollectNewsList();
			} catch (Exception e) {
				Logger.e("", "", e);
			}
			return collectNewsList;
		}
		@Override
		protected void onPostExecute(Result<List<News>> result) {
			super.onPostExecute(result);
			mSwipeRefreshLayout.setRefreshing(false);
			if (result != null && result.isSuceed()) {
				// The adapter is attached on the first successful result.
				if (mListView.getAdapter() == null) {
					mListView.setAdapter(mAdapter);
				}
				// Clearing before addAll makes the server's list replace what was shown rather
				// than merge with it.
				mAdapter.clear();
				mAdapter.addAll(result.getData());
				mAdapter.notifyDataSetChanged();
			}
		}
	}

}
