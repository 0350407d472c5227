/*
 * Searches news by a typed keyword and shows the results as a paged list, with pull-to-refresh and
 * loading of the next page when the user scrolls to the bottom. Every fetch runs in
 * SearchNewsTask, and its onPostExecute either replaces the list or appends to it. The search
 * button, the scroll listener, the refresh listener and the task coordinate through the shared
 * fields currentPage, isLastRow and isMore. The first search is started from onCreate, before any
 * keyword has been typed.
 */
package com.mirito.wjdj.ui.rightmenu;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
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
import com.mirito.wjdj.widget.SearchEditText;

import java.io.IOException;
import java.util.List;

public class SearchActivity extends BaseFragmentActivity {
	ListView mListView;
	Button searchBtn;
	SearchEditText searchText;
	
	NewsItemAdapter mAdapter;
	
	SwipeRefreshLayout mSwipeRefreshLayout;
	/**
	 * One-based page number sent to the server: a new search or a refresh resets it to 1,
	 * load-more increments it, and a failed load-more decrements it again.
	 */
	private int currentPage = 1;
	/**
	 * True only when the last page came back full, so there may be another page and the
	 * idle-scroll check is allowed to fetch one.
	 */
	boolean isLastRow = false;
	/**
	 * False only while a load-more request is pending; it tells onPostExecute to append rows
	 * instead of clearing the list.
	 */
	boolean isMore = true;

	private InputMethodManager mInputManager;
	
	private String mInputStr;
	private int listViewCount = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(PreferenceHelper.getTheme(this));
		setContentView(R.layout.activity_search);
		mInputManager = (InputMethodManager) getSystemService(SearchActivity.INPUT_METHOD_SERVICE);
		initView();
		initData();
	}

	private void initData() {
		new SearchNewsTask(mInputStr, currentPage).execute();
	}
	
	private void initView() {
		mListView = (ListView) findViewById(R.id.news_search);
		searchBtn = (Button) findViewById(R.id.search_button);
		searchText = (SearchEditText) findViewById(R.id.search_text);
		mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.list_search_refresh);
		
		mAdapter = new NewsItemAdapter(this);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				try {
					News news = (News) parent.getItemAtPosition(position);
					IsReadDataCenter.saveReadIds(SearchActivity.this, news.getId());
					mAdapter.notifyDataSetChanged();
					Intent intent = new Intent(SearchActivity.this, NewsDetailActivity.class);
					intent.putExtra("newsId", news.getId());
					startActivity(intent);
				} catch (Exception e) {
					Logger.e("", "", e);
				}
			}
		});

		searchBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// An empty or whitespace-only keyword is ignored, leaving the current results and
				// page untouched.
				mInputStr = searchText.getText().toString().trim();
				if (!TextUtils.isEmpty(mInputStr)) {
					mInputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
					// isMore is still true here, so the results of a new search replace the old
					// ones rather than being appended.
					currentPage = 1;
					new SearchNewsTask(mInputStr, currentPage).execute();
				}
			}
		});
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					// getCount includes the footer, so with 10 rows plus the footer the count is
					// 11 and the check passes when the last visible position is 10; isLastRow
					// blocks this unless the previous page was full.
					if(view.getLastVisiblePosition() == view.getCount() - 1 && isLastRow) {
						Log.d("onScrollStateChanged", String.valueOf(view.getCount()));
						Log.d("onScroll", String.valueOf(view.getLastVisiblePosition()));
						currentPage++;
						// Cleared before the request starts: isMore false makes the result append,
						// and isLastRow false stops further idle events from starting a second
						// request for the same page.
						isMore = false;
						isLastRow = false;
						new SearchNewsTask(mInputStr, currentPage).execute();

					}
					break;
				}

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				
			}
		});
		
		// The footer is added before any adapter is attached, which ListView requires on older
		// Android versions.
		mListView.addFooterView(getFooterView());
		// 下拉刷新时的回调函数
		mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// 进行刷新的操作
				currentPage = 1;
				new SearchNewsTask(mInputStr, currentPage).execute();
			}
		});
	}
	
	/**
	 * Copies the keyword and page at construction, so field changes made while the request runs do
	 * not alter what is fetched.
	 */
	class SearchNewsTask extends AsyncTask<Void, Void, Result<List<News>>>{
		int page;
		String key;
		
		public SearchNewsTask(String mInputStr, int currentPage) {
			page = currentPage;
			key = mInputStr;
		}

		@Override
		protected Result<List<News>> doInBackground(Void... params) {
			Result<List<News>> result = null;
			try {
				result = ServiceCenter.getSearchNewsList(key, page);
			} catch (IOException e) {
				Logger.e("", "", e);
			}
			return result;
		}
		
		@Override
		protected void onPostExecute(Result<List<News>> result) {
			super.onPostExecute(result);
			// Stops the refresh spinner whether the request succeeded or not.
			mSwipeRefreshLayout.setRefreshing(false);
			if ((result != null) && result.isSuceed()){
				// The adapter is attached only once the first successful result arrives.
				if (mListView.getAdapter() == null) {
					mListView.setAdapter(mAdapter);
				}
				if (isMore) {
					mAdapter.clear();
				}
				isMore = true;
				listViewCount = result.getData().size();
				// A full page means more may follow: with a page size of 10, 10 rows set isLastRow
				// true and 7 rows set it false.
				if (listViewCount == getFetchNumber()) {
					isLastRow = true;
					mListView.setFooterDividersEnabled(true);
				}
				else {
					isLastRow = false;
					mListView.setFooterDividersEnabled(false);
				}
				resetMoreBtnStatus(result.getData());
				mAdapter.addAll(result.getData());
				mAdapter.notifyDataSetChanged();
			} else if (!isMore) { // 加载更多失败, 回到上一页
				currentPage--;
				isMore = true;
				// Restoring isLastRow lets the next idle scroll retry the same page; a failed new
				// search or refresh leaves the list as it was.
				isLastRow = true;
			}
		}
	}
}
