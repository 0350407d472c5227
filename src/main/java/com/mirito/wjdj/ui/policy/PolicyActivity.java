/*
 * Policy screen: a ViewPager of PolicyFragment pages under a tab strip whose tabs come from the
 * server. onCreate first wires an empty adapter and the tab strip, then a background task fetches
 * the column list for banner type 6. On success the adapter receives the list and both the adapter
 * and the tab strip are refreshed; on failure the pager keeps zero pages.
 */
package com.mirito.wjdj.ui.policy;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.ixnelio.framework.log.Logger;
import com.mirito.wjdj.R;
import com.mirito.wjdj.bean.NewsType;
import com.mirito.wjdj.bean.Result;
import com.mirito.wjdj.kit.DpKit;
import com.mirito.wjdj.net.ServiceCenter;
import com.mirito.wjdj.ui.BaseFragmentActivity;
import com.mirito.wjdj.util.PreferenceHelper;
import com.mirito.wjdj.widget.PagerSlidingTabStrip;

import java.io.IOException;
import java.util.List;

/**
 * 政策: 各政策栏目为标签, 每个标签一个PolicyFragment列表
 */
public class PolicyActivity extends BaseFragmentActivity {

	/** 政策栏目的banner_type */
	private static final int BANNER_TYPE_POLICY = 6;

	private PolicyAdapter mAdapter;
	private PagerSlidingTabStrip mIndicator;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The theme is set after super.onCreate but before setContentView, so the inflated layout
		// uses the saved theme.
		setTheme(PreferenceHelper.getTheme(this));
		setContentView(R.layout.activity_policy);
		ViewPager viewPager = (ViewPager) findViewById(R.id.policy_viewpager_container);
		mAdapter = new PolicyAdapter(getSupportFragmentManager());
		viewPager.setAdapter(mAdapter);
		mIndicator = (PagerSlidingTabStrip) findViewById(R.id.policy_indicator);
		// 18 dp is converted to px because the tab strip applies the size in raw pixels.
		mIndicator.setTextSize(DpKit.dip2px(this, 18));
		mIndicator.setViewPager(viewPager);
		// Until the task finishes, items is null and getCount returns 0, so the pager shows no
		// pages.
		new TypeTask().execute();
	}

	class TypeTask extends AsyncTask<Void, Void, Result<List<NewsType>>> {

		@Override
		protected Result<List<NewsType>> doInBackground(Void... params) {
			try {
				// Runs off the main thread; an IOException is logged and becomes null, which
				// onPostExecute then ignores.
				return ServiceCenter.getNewsTypeList(BANNER_TYPE_POLICY);
			} catch (IOException e) {
				Logger.e("", "", e);
				return null;
			}
		}

		@Override
		protected void onPostExecute(Result<List<NewsType>> result) {
			// Non-success replies and failures are skipped, leaving the pager empty without any
			// message to the user.
			if (result != null && result.isSuceed()) {
				mAdapter.items = result.getData();
				// The adapter is notified before the tab strip because the strip rebuilds its tabs
				// from the adapter's getCount and getPageTitle.
				mAdapter.notifyDataSetChanged();
				mIndicator.notifyDataSetChanged();
			}
		}
	}

	static class PolicyAdapter extends FragmentPagerAdapter {

		/**
		 * Null until the server list arrives; the task sets it and the pager reads it.
		 */
		List<NewsType> items;

		PolicyAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return items.get(position).getName();
		}

		@Override
		public Fragment getItem(int position) {
			// Each page is a PolicyFragment for that column's guid, created when the pager first
			// needs that position.
			return PolicyFragment.newInstance(items.get(position).getGuid());
		}

		@Override
		public int getCount() {
			return items == null ? 0 : items.size();
		}
	}
}
