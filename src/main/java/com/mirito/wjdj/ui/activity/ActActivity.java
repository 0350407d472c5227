/*
 * Shows a paged list of activity news fetched from ServiceCenter, ten items per page. The first
 * page loads on resume while the adapter is empty, a swipe refresh reloads page 1, and reaching
 * the last row while scrolling is idle requests the next page. The scroll listener and
 * ActivityNewsTask share currentPage, isMore and isLastRow: isMore false marks an append load, and
 * isLastRow decides whether another page may be requested. Tapping a row records its id as read
 * and opens NewsDetailActivity with that id.
 */
package com.mirito.wjdj.ui.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.mirito.wjdj.R;
import com.mirito.wjdj.bean.News;
import com.mirito.wjdj.bean.Result;
import com.ixnelio.framework.log.Logger;
import com.mirito.wjdj.net.ServiceCenter;
import com.mirito.wjdj.ui.BaseFragmentActivity;
import com.mirito.wjdj.ui.livenews.IsReadDataCenter;
import com.mirito.wjdj.ui.livenews.NewsDetailActivity;
import com.mirito.wjdj.ui.livenews.NewsItemAdapter;
import com.mirito.wjdj.util.PreferenceHelper;

import java.io.IOException;
import java.util.List;

public class ActActivity extends BaseFragmentActivity {

	private final String TAG = getClass().getSimpleName();

	ListView mListView;

	private SwipeRefreshLayout mSwipeRefreshLayout;

	NewsItemAdapter mAdapter;

	/**
	 * Page number sent to the server; starts at 1 and is set back to 1 by a swipe refresh.
	 */
	private int currentPage = 1;
	/**
	 * True only after a page came back with exactly getFetchNumber() items, so a further page may
	 * exist; cleared while a load-more is in flight so the idle callback cannot start it twice.
	 */
	boolean isLastRow = false;
	/**
	 * True for a replacing load (first page or refresh), false while a load-more is pending;
	 * onPostExecute uses it to choose between clearing the list and appending to it.
	 */
	boolean isMore = true;
	private boolean isMoreBtn;
	private int listViewCount = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(PreferenceHelper.getTheme(this));
		setContentView(R.layout.activity_news_rank);
		Log.e("RankNewsActivity", "onCreate");
		initView();
	}

	private void initData() {
		new ActivityNewsTask(currentPage).execute();
	}

	private void initView() {
		mListView = (ListView) findViewById(R.id.news_rank);
		mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.list_rank_refresh);
		mAdapter = new NewsItemAdapter(this);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
				try {
					News news = (News) adapterView.getItemAtPosition(position);
					
					// The id is saved before notifyDataSetChanged so the redrawn rows see it, then
					// the detail screen is opened with the same id.
					IsReadDataCenter.saveReadIds(ActActivity.this, news.getId());
					mAdapter.notifyDataSetChanged();

					Intent i = new Intent(ActActivity.this, NewsDetailActivity.class);
					i.putExtra("newsId", news.getId());
					startActivity(i);
				} catch (Exception e) {
					Logger.e("", "", e);
				}
			}
		});
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case SCROLL_STATE_IDLE:
					// Fires only when the list is idle with its last row visible; e.g. page 1
					// returned 10 items, so isLastRow is true, currentPage becomes 2 and the
					// result is appended.
					if (view.getLastVisiblePosition() == view.getCount() - 1) {
						if (isLastRow) {
							Log.d("onScrollStateChanged", String.valueOf(view.getCount()));
							// 如果是自动加载,可以在这里放置异步加载数据的代码
							Log.d("onScroll", String.valueOf(view.getLastVisiblePosition()));
							currentPage++;
							isMore = false;
							isLastRow = false;
							new ActivityNewsTask(currentPage).execute();
						}
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			}
		});
		mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {

				currentPage = 1;
				new ActivityNewsTask(currentPage).execute();
			}
		});
	}

	@Override
	public boolean hasMoreButton() {
		return isMoreBtn;
	}

	@Override
	public int getFetchNumber() {
		return 10;
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.e("MainActivity", "onResume");
		// Fetching only when empty keeps the loaded pages and the scroll position when coming back
		// from the detail screen.
		if (mAdapter.isEmpty()) {
			initData();
		}
	}

	class ActivityNewsTask extends AsyncTask<Void, Void, Result<List<News>>> {
		int page;

		public ActivityNewsTask(int currentPage) {
			this.page = currentPage;
		}

		@Override
		protected Result<List<News>> doInBackground(Void... params) {
			Result<List<News>> mResult = null;
			try {
				mResult = ServiceCenter.getActivityNewsList(page);
			} catch (IOException e) {
				Logger.e("", "", e);
			}
			return mResult;
		}

		@Override
		protected void onPostExecute(Result<List<News>> result) {
			super.onPostExecute(result);
			mSwipeRefreshLayout.setRefreshing(false);
			// A null result comes from an IOException in the background. For a failed load-more,
			// e.g. page 2, currentPage drops back to 1 and isLastRow is set again, so scrolling to
			// the end retries the same page.
			if (result == null || !result.isSuceed()) {
				if (!isMore) { // 加载更多失败, 回到上一页
					currentPage--;
					isMore = true;
					isLastRow = true;
				}
				return;
			}
			// The adapter is attached only after the first successful response.
			if (mListView.getAdapter() == null) {
				mListView.setAdapter(mAdapter);
			}
			if (isMore) {
				mAdapter.clear();
			}
			// 滚动加载隐藏按钮
			if (result.getData() != null && result.getData().size() > getFetchNumber()) {
				isMoreBtn = true;
				mListView.addFooterView(getFooterView());
			} else {
				isMoreBtn = false;
			}
			isMore = true;
			listViewCount = result.getData().size();
			// A short page, e.g. 7 of 10, marks the end, so no further page is requested.
			if (listViewCount == getFetchNumber()) {
				isLastRow = true;
			} else {
				isLastRow = false;
			}
			resetMoreBtnStatus(result.getData());
			mAdapter.addAll(result.getData());
			mAdapter.notifyDataSetChanged();
		}
	}
}
