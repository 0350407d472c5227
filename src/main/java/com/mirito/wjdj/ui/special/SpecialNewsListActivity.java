/*
 * Shows the news of one special topic whose guid, title and NewsType arrive in the launching
 * intent. If the NewsType holds sub-topics, each one becomes a ViewPager tab with its own
 * SpecialNewsFragment, and the single-fragment container is hidden. Otherwise one
 * SpecialNewsFragment for the topic guid is placed in that container. initData must run before
 * setTitle and initView, because both read the fields it fills.
 */
package com.mirito.wjdj.ui.special;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.mirito.wjdj.R;
import com.mirito.wjdj.bean.BasicNews;
import com.mirito.wjdj.bean.NewsType;
import com.mirito.wjdj.kit.DpKit;
import com.mirito.wjdj.ui.BackActivity;
import com.mirito.wjdj.util.PreferenceHelper;
import com.mirito.wjdj.widget.PagerSlidingTabStrip;

import java.util.List;

public class SpecialNewsListActivity extends BackActivity {
	private LinearLayout mLlSingleFragment;
	private MyAdapter mAdapter;
	private PagerSlidingTabStrip mIndicator;
	private ViewPager mViewPager;
	
	private String specialId;
	private String specialName;
	private NewsType mNewsType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_special_list_detail);
		setTheme(PreferenceHelper.getTheme(this));
		initData();
		setTitle(specialName);
		initView();
	}
	
	private void initData(){
		Intent intent = getIntent();
		specialId = intent.getStringExtra("special_news_id");
		specialName = intent.getStringExtra("special_news_title");
		mNewsType = (NewsType) intent.getSerializableExtra("special_news");
	}
	
	private void initView(){
		mViewPager = (ViewPager) findViewById(R.id.special_news_viewpager_container);
		mAdapter = new MyAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mAdapter);
		mIndicator = (PagerSlidingTabStrip) findViewById(R.id.special_news_indicator);
		// The tab text size is converted from 18 dp to pixels for the current screen density.
		mIndicator.setTextSize(DpKit.dip2px(this, 18.0F));
		mIndicator.setViewPager(mViewPager);
		
		mLlSingleFragment = (LinearLayout) findViewById(R.id.ll_single_fragment_special_news);
		initFragment();
	}

	private void initFragment() {
		// If the intent carried no NewsType, neither the tabs nor the single list are set up.
		if (mNewsType != null) {
			List<BasicNews> subNewsList = mNewsType.getList();
			if (subNewsList != null && subNewsList.size() > 0) {
				mLlSingleFragment.setVisibility(View.GONE);
				mAdapter.setItems(subNewsList);
				mAdapter.notifyDataSetChanged();
				// The tab strip is notified as well so that it rebuilds its tabs from the new page
				// titles.
				mIndicator.notifyDataSetChanged();
			} else {
				mLlSingleFragment.setVisibility(View.VISIBLE);
				SpecialNewsFragment fragment = SpecialNewsFragment.newInstance(specialId);
				FragmentManager fm = getSupportFragmentManager();
				// When the activity is recreated, the FragmentManager may already have restored
				// the earlier fragment, and this check keeps a second one from being added.
				if (fm.findFragmentById(R.id.ll_single_fragment_special_news) == null) {
					fm.beginTransaction().add(R.id.ll_single_fragment_special_news, fragment, "").commit();
				}
			}
		}
	}

	class MyAdapter extends FragmentPagerAdapter{
		/**
		 * Stays null until setItems is called; getCount reports 0 until then, while getPageTitle
		 * and getItem assume the list is set.
		 */
		private List<BasicNews> items = null;
		
		public MyAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return items.get(position).getName();
		}
		
		@Override
		public Fragment getItem(int position) {
			// FragmentPagerAdapter calls this only for positions whose fragment it has not already
			// created, and each page gets its sub-topic's id as the guid.
			return SpecialNewsFragment.newInstance(items.get(position).getId());
		}

		@Override
		public int getCount() {
			return items == null ? 0 : items.size();
		}

		public List<BasicNews> getItems() {
			return items;
		}

		public void setItems(List<BasicNews> items) {
			this.items = items;
		}
	}
}
