/*
 * Shows pushed news in a list with pull-to-refresh and paging when scrolling stops at the bottom.
 * Each load runs a PushNewsTask for currentPage. The result replaces the list on first load or
 * refresh and is appended after a scroll-triggered load, as decided by isMore. The scroll
 * listener, the refresh listener and the task share currentPage, isMore and isLastRow, and a
 * failed load-more moves currentPage back by one.
 */
package com.mirito.wjdj.ui.rightmenu;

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

public class PushActivity extends BaseFragmentActivity {

	private int currentPage = 1;
	private int typeNum = 2;
	/**
	 * Set only when the last page held exactly getFetchNumber() items. It gates the next
	 * bottom-of-list request.
	 */
	boolean isLastRow = false;
	/**
	 * When true the next result replaces the list; when false it is appended.
	 */
	boolean isMore = true;
	private int listViewCount = 0;
	private boolean isMoreBtn;
	private SwipeRefreshLayout mSwipeRefreshLayout;
	NewsItemAdapter mAdapter;
	ListView mListView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(PreferenceHelper.getTheme(this));
		setContentView(R.layout.activity_push);
		Log.e("RankNewsActivity", "onCreate");
		initView();
		// initView must come first, because the task's result handler uses the views and adapter
		// it creates.
		initData();
	}
	
	/**
	 * 初始化数据
	 */
	private void initData() {
		new PushNewsTask(currentPage).execute();
	}
	
	/**
	 * 获取列表控件并为列表控件设置点击事件和刷新事件
	 */
	private void initView() {
		mListView = (ListView) findViewById(R.id.news_push);
		mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.list_push_refresh);
		mAdapter = new NewsItemAdapter(this);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				try {
					News news = (News) parent.getItemAtPosition(position);
					IsReadDataCenter.saveReadIds(PushActivity.this, news.getId());
					mAdapter.notifyDataSetChanged();
					Intent intent = new Intent(PushActivity.this, NewsDetailActivity.class);
					intent.putExtra("newsId", news.getId());
					startActivity(intent);
				} catch (Exception e) {
					Logger.e("", "", e);
				}
			}
		});
		
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// 当不滚动时
				switch (scrollState) {
					case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
						// 判断滚动到底部
						if (view.getLastVisiblePosition() == (view.getCount() - 1) && isLastRow) {
							Log.d("onScrollStateChanged", String.valueOf(view.getCount()));
							Log.d("onScroll", String.valueOf(view.getLastVisiblePosition()));
							currentPage = currentPage + 1;
							isMore = false;
							isLastRow = false;
							new PushNewsTask(currentPage).execute();
						}
						break;
				}
			}
		});
		mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Refresh returns to page 1 and relies on isMore being true so the list is
				// replaced.
				currentPage = 1;
				new PushNewsTask(currentPage).execute();
			}
		});
	}
	
	/**
	 * The page is fixed when the task is built, so later changes to currentPage do not affect a
	 * running task.
	 */
	class PushNewsTask extends AsyncTask<Void, Void, Result<List<News>>> {

		int page;
		
		public PushNewsTask(int currentPage) {
			this.page = currentPage;
		}
		
		@Override
		protected Result<List<News>> doInBackground(Void... params) {
			Result<List<News>> pushNewsList = null;
			try {
				// Only IOException is caught. It turns into a null result, which is treated as a
				// failure below.
				pushNewsList = ServiceCenter.getPushNewsList(page);
			} catch (IOException e) {
				Logger.e("", "", e);
			}
			return pushNewsList;
		}

		@Override
		protected void onPostExecute(Result<List<News>> result) {
			super.onPostExecute(result);
			// The refresh spinner stops on both outcomes.
			mSwipeRefreshLayout.setRefreshing(false);
			if (result != null && result.isSuceed()) {
				if (mListView.getAdapter() == null) {
					mListView.setAdapter(mAdapter);
				}
				if (isMore) {
					mAdapter.clear();
				}
				// The more button and a footer appear only when a page returns more than
				// getFetchNumber() items. With 10 items or fewer, isMoreBtn is false.
				if(result.getData() != null && result.getData().size() > getFetchNumber()) {
					isMoreBtn = true;
					mListView.addFooterView(getFooterView());
				}else {
					isMoreBtn = false;
				}
				isMore = true;
				listViewCount = result.getData().size();
				// Exactly 10 items allow another page on scroll. For example, 10 sets isLastRow,
				// while 11 or 7 clear it.
				if(listViewCount == getFetchNumber()){
					isLastRow = true;
				}else {
					isLastRow = false;
				}
				resetMoreBtnStatus(result.getData());
				mAdapter.addAll(result.getData());
				mAdapter.notifyDataSetChanged();
			} else if (!isMore) { // 加载更多失败, 回到上一页
				currentPage--;
				isMore = true;
				isLastRow = true;
			}
		}
	}

	@Override
	public boolean hasMoreButton() {
		// Reports the flag set in onPostExecute.
		return isMoreBtn;
	}
	@Override
	public int getFetchNumber() {
		return 10;
	}
}
