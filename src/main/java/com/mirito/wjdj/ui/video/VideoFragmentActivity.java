/*
 * Shows video categories as swipeable tabs. The pager and tab strip are first wired to an empty
 * adapter. A background task then fetches the category list and, on success, gives it to the
 * adapter and refreshes both views. Until that happens the pager has no pages, and a failed or
 * unsuccessful fetch leaves it empty.
 */
package com.mirito.wjdj.ui.video;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

import com.mirito.wjdj.R;
import com.mirito.wjdj.bean.NewsType;
import com.mirito.wjdj.bean.Result;
import com.mirito.wjdj.kit.DpKit;
import com.ixnelio.framework.log.Logger;
import com.mirito.wjdj.net.ServiceCenter;
import com.mirito.wjdj.widget.PagerSlidingTabStrip;

import java.io.IOException;
import java.util.List;

/**
 * 视频列表界面
 */
public class VideoFragmentActivity extends FragmentActivity {
	
	private final String TAG = getClass().getSimpleName();
	
	private ViewPager mViewPager;
	PagerSlidingTabStrip mIndicator;
	VideoMainAdapter mAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_list);
		initView();		
		// Started after initView so that mAdapter and mIndicator already exist when onPostExecute
		// uses them on the main thread.
		new TypeTask().execute();
	}
	private void initView(){
		mViewPager = (ViewPager)findViewById(R.id.video_viewpager_container);
		mAdapter = new VideoMainAdapter(getSupportFragmentManager());
		mViewPager.setAdapter(mAdapter);
		mIndicator = (PagerSlidingTabStrip)findViewById(R.id.video_indicator);
		mIndicator.setTextSize(DpKit.dip2px(this, 18));
		mIndicator.setViewPager(mViewPager);
	}
	
	class TypeTask extends AsyncTask<Void, Void, Result<List<NewsType>>>{

		@Override
		protected Result<List<NewsType>> doInBackground(Void... params) {
			Result<List<NewsType>> result = null;
			try{
				// An IOException is logged and leaves result null, which onPostExecute treats the
				// same as a response that did not succeed.
				result = ServiceCenter.getNewsTypeList(4);
			}catch (IOException e) {
				Logger.e("", "", e);
			}
			return result;
		}

		@Override
		protected void onPostExecute(Result<List<NewsType>> result) {
			super.onPostExecute(result);
			if(result != null && result.isSuceed()){
				mAdapter.setItems(result.getData());
				// Both must be told. The adapter update makes the pager build one page per
				// category, and the strip update redraws the tab titles taken from getPageTitle.
				mAdapter.notifyDataSetChanged();
				mIndicator.notifyDataSetChanged();
			}
		}
	}
}
