/*
 * Shows news categories as tabs in a view pager. The pager and tab strip are first wired to an
 * empty adapter. A background task then fetches the category list for type 5, and on success hands
 * it to the adapter and refreshes both the pager and the tab strip. If the request throws or
 * returns no success flag, the tabs stay empty and nothing is shown to the user.
 */
package com.mirito.wjdj.ui.dangwu;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.mirito.wjdj.R;
import com.mirito.wjdj.bean.NewsType;
import com.mirito.wjdj.bean.Result;
import com.mirito.wjdj.kit.DpKit;
import com.ixnelio.framework.log.Logger;
import com.mirito.wjdj.net.ServiceCenter;
import com.mirito.wjdj.ui.BaseFragmentActivity;
import com.mirito.wjdj.util.PreferenceHelper;
import com.mirito.wjdj.widget.PagerSlidingTabStrip;

import java.io.IOException;
import java.util.List;

public class DangwuActivity extends BaseFragmentActivity {

	private final String TAG = getClass().getSimpleName();

	DangwuMainAdapter mAdapter;
	PagerSlidingTabStrip mIndicator;
	private ViewPager mViewPager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The theme is applied before setContentView so that the inflated layout picks up the
		// saved theme.
		setTheme(PreferenceHelper.getTheme(this));
		setContentView(R.layout.activity_dangwu_list);
		initView();
		// Started after initView because onPostExecute writes into mAdapter and mIndicator, which
		// must already exist by then.
		new TypeTask().execute();
	}

	private void initView() {
		mViewPager = (ViewPager) findViewById(R.id.dangwu_viewpager_container);
		mAdapter = new DangwuMainAdapter(getSupportFragmentManager());
		mViewPager.setAdapter(mAdapter);
		mIndicator = (PagerSlidingTabStrip) findViewById(R.id.dangwu_indicator);
		mIndicator.setTextSize(DpKit.dip2px(DangwuActivity.this, 18));
		mIndicator.setViewPager(mViewPager);
	}

	class TypeTask extends AsyncTask<Void, Void, Result<List<NewsType>>> {

		@Override
		protected Result<List<NewsType>> doInBackground(Void... params) {
			Result<List<NewsType>> result = null;
			try {
				result = ServiceCenter.getNewsTypeList(5);
			} catch (IOException e) {
				Logger.e("", "", e);
				result = null;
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
