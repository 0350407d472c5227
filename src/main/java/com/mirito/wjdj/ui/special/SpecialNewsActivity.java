/*
 * Lists special-topic categories fetched from the server and reloads them on pull-down. Tapping a
 * category opens SpecialNewsListActivity, passing the category's guid, name and the whole NewsType
 * object. Loading runs in SpecialNewsTask, and each successful result replaces the list
 * completely, with no paging.
 */
package com.mirito.wjdj.ui.special;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.mirito.wjdj.R;
import com.mirito.wjdj.bean.NewsType;
import com.mirito.wjdj.bean.Result;
import com.ixnelio.framework.log.Logger;
import com.mirito.wjdj.net.ServiceCenter;
import com.mirito.wjdj.util.PreferenceHelper;

import java.io.IOException;
import java.util.List;

public class SpecialNewsActivity extends Activity {
	ListView mListView;
	SpecialNewsAdapter mAdapter;
	private SwipeRefreshLayout mSwipeRefreshLayout;
	private int currentPage = 1;
	/**
	 * Starts as the day style; initView overwrites it with the theme stored in preferences.
	 */
	public int mTheme = R.style.day_style;
	LinearLayout mLinearLayout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(PreferenceHelper.getTheme(this));
		setContentView(R.layout.activity_special);
		Log.e("SpecialNewsActivity", "onCreate");
		initView();
		initData();
	}

	private void initData() {
		new SpecialNewsTask().execute();
	}
	
	private void initView() {
		mListView = (ListView) findViewById(R.id.news_special);
		mLinearLayout = (LinearLayout) findViewById(R.id.special_bg);
		mTheme = PreferenceHelper.getTheme(this);
		// The night style gets the dark background colour; every other theme gets a transparent
		// one.
		if (mTheme == R.style.night_style) {
			mLinearLayout.setBackgroundColor(getResources().getColor(R.color.nbg));
		}
		else {
			mLinearLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
		}
		mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.list_special_refresh);
		
		mAdapter = new SpecialNewsAdapter(this);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				try {
					NewsType newsType = (NewsType) parent.getItemAtPosition(position);
					Intent intent = new Intent(SpecialNewsActivity.this, SpecialNewsListActivity.class);
					intent.putExtra("special_news_id", newsType.getGuid());
					intent.putExtra("special_news_title", newsType.getName());
					// SpecialNewsListActivity reads this back with getSerializableExtra and uses
					// its sub-list to choose between tabs and a single list.
					intent.putExtra("special_news", newsType);
					startActivity(intent);
				} catch (Exception e) {
					Logger.e("", "", e);
				}
			}
		});
		
		// 下拉刷新时的回调函数
		mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// 进行刷新的操作
				new SpecialNewsTask().execute();
			}
		});
	}
	
	private class SpecialNewsTask extends AsyncTask<Void, Void, Result<List<NewsType>>>{
		@Override
		protected Result<List<NewsType>> doInBackground(Void... params) {
			Result<List<NewsType>> result = null;
			try {
				result = ServiceCenter.getNewsTypeList(3);
			} catch (IOException e) {
				Logger.e("", "", e);
			}
			return result;
		}
		
		@Override
		protected void onPostExecute(Result<List<NewsType>> result) {
			super.onPostExecute(result);
			// The spinner is stopped on success and on failure alike.
			mSwipeRefreshLayout.setRefreshing(false);
			if ((result != null) && result.isSuceed()){
				if (mListView.getAdapter() == null) {
					mListView.setAdapter(mAdapter);
				}
				// The old categories are cleared first, so a refresh never duplicates rows.
				mAdapter.clear();
				mAdapter.addAll(result.getData());
				mAdapter.notifyDataSetChanged();
			}
		}
	}
}
