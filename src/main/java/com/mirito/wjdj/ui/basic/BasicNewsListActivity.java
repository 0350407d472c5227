/*
 * Builds a tabbed news screen for one category. The NewsType passed in the intent carries a list
 * of BasicNews; each one is turned into a NewsType with its id as guid and its name, and these
 * become the pages of a ViewPager shown through NewsMainAdapter, with a PagerSlidingTabStrip for
 * the titles. The window title comes from the special_news_title extra. initView must run before
 * inttData, because inttData fills mAdapter and refreshes mIndicator. TypeTask can instead fill
 * the same adapter with the server's type list for argument 1.
 */
package com.mirito.wjdj.ui.basic;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.widget.ImageButton;

import com.mirito.wjdj.R;
import com.mirito.wjdj.bean.BasicNews;
import com.mirito.wjdj.bean.NewsType;
import com.mirito.wjdj.bean.Result;
import com.mirito.wjdj.kit.DpKit;
import com.ixnelio.framework.log.Logger;
import com.mirito.wjdj.net.ServiceCenter;
import com.mirito.wjdj.ui.BackActivity;
import com.mirito.wjdj.ui.livenews.NewsMainAdapter;
import com.mirito.wjdj.util.PreferenceHelper;
import com.mirito.wjdj.widget.PagerSlidingTabStrip;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class BasicNewsListActivity extends BackActivity {
	private final String TAG = getClass().getSimpleName();

	private ViewPager mViewPager;

	private static final int REQUEST_MENU = 0;

	private ImageButton menuEditBtn;
	
	String basicName;
	
	NewsType mNewsType;
	
	List<NewsType> newsList;
	
	PagerSlidingTabStrip mIndicator;

	NewsMainAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(PreferenceHelper.getTheme(this));
		setContentView(R.layout.live_news_fragment_main);
		basicName = getIntent().getStringExtra("special_news_title");
		this.setTitle(basicName);
		initView();
		inttData();
	}

	private void inttData() {
		// Without the basic_news_main extra the adapter stays empty and no tabs are shown.
		if (this.getIntent().hasExtra("basic_news_main")) {
			mNewsType = (NewsType) this.getIntent().getSerializableExtra("basic_news_main");
			Log.e("devtag", mNewsType.toString());
			List<BasicNews> mList = mNewsType.getList();
			newsList = new ArrayList<NewsType>();
			for(int i = 0; i < mList.size(); i++) {
				// A fresh object is needed for each entry because newsList holds references;
				// reusing one object would leave every entry equal to the last.
				mNewsType = new NewsType();
				mNewsType.setGuid(mList.get(i).getId());
				mNewsType.setName(mList.get(i).getName());
				newsList.add(mNewsType);
				Log.e("devtag", mList.get(i).getId());
				Log.e("devtag", mList.get(i).getName());
			}
			mAdapter.setItems(newsList);
			mAdapter.notifyDataSetChanged();
			// The tab strip is refreshed after the pager adapter has its new items.
			mIndicator.notifyDataSetChanged();
		}

	}

	private void initView() {
		mViewPager = (ViewPager) findViewById(R.id.livenews_viewpager_container);
		mAdapter = new NewsMainAdapter(getSupportFragmentManager());
		mViewPager.setAdapter(mAdapter);
		mIndicator = (PagerSlidingTabStrip) findViewById(R.id.livenews_indicator);
		// Converts 18 dp to pixels for the tab text size.
		mIndicator.setTextSize(DpKit.dip2px(this, 18f));
		mIndicator.setViewPager(mViewPager);
	}

	class TypeTask extends AsyncTask<Void, Void, Result<List<NewsType>>> {
		@Override
		protected Result<List<NewsType>> doInBackground(Void... params) {
			Result<List<NewsType>> result = null;
			try {
				result = ServiceCenter.getNewsTypeList(1);
			} catch (IOException e) {
				Logger.e("", "", e);
			}
			return result;
		}

		@Override
		protected void onPostExecute(Result<List<NewsType>> result) {
			super.onPostExecute(result);
			if (result != null && result.isSuceed()) {
				mAdapter.setItems(result.getData());
				mAdapter.notifyDataSetChanged();
				mIndicator.notifyDataSetChanged();
			}
		}
	}

}
