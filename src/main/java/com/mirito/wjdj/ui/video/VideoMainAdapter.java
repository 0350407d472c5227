/*
 * Builds one VideoItemFragment for each category, using the category name as the tab title and its
 * guid as the fragment argument. The list is null until setItems is called, so getCount reports
 * zero pages before then.
 */
package com.mirito.wjdj.ui.video;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.mirito.wjdj.bean.NewsType;

import java.util.List;

/**
 * 视频专栏列表适配器
 */
public class VideoMainAdapter extends FragmentPagerAdapter{
	
	private List<NewsType> items = null;


	public VideoMainAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return items.get(position).getName();
	}
	
	@Override
	public Fragment getItem(int position) {
		return VideoItemFragment.newInstance(items.get(position).getGuid());
	}
	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}
	

	public List<NewsType> getItems() {
		return items;
	}

	public void setItems(List<NewsType> items) {
		// Keeps the given list reference. The pager sees the change only after
		// notifyDataSetChanged is called, as VideoFragmentActivity does.
		this.items = items;
	}

}
