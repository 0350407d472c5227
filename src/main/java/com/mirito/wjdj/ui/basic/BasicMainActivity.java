/*
 * Loads a list of news categories from ServiceCenter and shows them in a grid, once when the
 * screen is created and again on each swipe refresh. The layout background follows the stored
 * theme. Tapping a category opens BasicNewsListActivity, passing its guid, its name and the whole
 * NewsType object, which that screen reads back to build its tabs.
 */
package com.mirito.wjdj.ui.basic;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.mirito.wjdj.R;
import com.mirito.wjdj.bean.NewsType;
import com.mirito.wjdj.bean.Result;
import com.ixnelio.framework.log.Logger;
import com.mirito.wjdj.net.ServiceCenter;
import com.mirito.wjdj.util.PreferenceHelper;

import java.io.IOException;
import java.util.List;

public class BasicMainActivity extends FragmentActivity {
	
	GridView mGridView;
	
	LinearLayout mLinearLayout;
	
	private SwipeRefreshLayout mSwipeRefreshLayout;
	
	BasicMainAdapter mAdapter;
	
	/**
	 * Overwritten from PreferenceHelper in initView before it is compared.
	 */
	public int mTheme = R.style.day_style;
	
	private int currentPage = 1;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(PreferenceHelper.getTheme(this));
		setContentView(R.layout.activity_basic);
		initView();
		initData();
	}
	
	private void initView() {
		mLinearLayout = (LinearLayout) findViewById(R.id.basic_bg);
		mTheme = PreferenceHelper.getTheme(this);
		// The night theme gets the nbg colour; any other theme gets a transparent background.
		if(mTheme == R.style.night_style) {
			mLinearLayout.setBackgroundColor(this.getResources().getColor(R.color.nbg));
		}else {
			mLinearLayout.setBackgroundColor(this.getResources().getColor(R.color.transparent));
		}
		mGridView = (GridView) findViewById(R.id.basic_gridview);
		mSwipeRefreshLayout = (SwipeRefreshLayout)findViewById(R.id.list_basic_refresh);
		mAdapter = new BasicMainAdapter(this);	
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				try {
					NewsType news = (NewsType)adapterView.getItemAtPosition(position);			
					Intent i = new Intent(BasicMainActivity.this, BasicNewsListActivity.class);
					i.putExtra("special_news_id", news.getGuid());
					i.putExtra("special_news_title", news.getName());
					// Passed whole so the receiver can read its nested list; this key must match
					// the one BasicNewsListActivity checks with hasExtra.
					i.putExtra("basic_news_main", news);
					startActivity(i);
				} catch (Exception e) {
					Logger.e("", "", e);
				}
			}
		});
		
		mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				new BasicMainTask().execute();
			}
		});
	}
	 
	private void initData() {
		new BasicMainTask().execute();
	}
	
	class BasicMainTask extends AsyncTask<Void, Void, Result<List<NewsType>>>{
		@Override
		protected Result<List<NewsType>> doInBackground(Void... params) {
			Result<List<NewsType>> result = null;
			try {
				// Requests the type list with argument 2; TypeTask in BasicNewsListActivity uses
				// 1.
				result = ServiceCenter.getNewsTypeList(2);
			} catch (IOException e) {
				Logger.e("", "", e);
			}
			return result;
		}
		
		@Override
		protected void onPostExecute(Result<List<NewsType>> result) {
			super.onPostExecute(result);
			// The refresh spinner is stopped first, so it ends on success, on failure and on a
			// null result alike.
			mSwipeRefreshLayout.setRefreshing(false);
			if (result != null) {
				if (result.isSuceed()) {
					if (mGridView.getAdapter() == null) {
						mGridView.setAdapter(mAdapter);
					}
					// Clearing before adding makes a refresh replace the grid contents instead of
					// duplicating them.
					mAdapter.clear();
					mAdapter.addAll(result.getData());
					mAdapter.notifyDataSetChanged();
				} else {
					mSwipeRefreshLayout.setRefreshing(false);
					Toast.makeText(BasicMainActivity.this, "网络错误！", Toast.LENGTH_SHORT).show();
				}
			} else {
				// A null result means the request threw IOException in the background; it gets the
				// same toast as a failed result.
				mSwipeRefreshLayout.setRefreshing(false);
				Toast.makeText(BasicMainActivity.this, "网络错误！", Toast.LENGTH_SHORT).show();
			}
		}
	}

}
