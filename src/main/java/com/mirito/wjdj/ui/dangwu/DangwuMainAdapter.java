/*
 * Turns a list of news categories into pager pages: each position gives one DangwuItemFragment
 * built from that category's guid and titled with its name.
 */
package com.mirito.wjdj.ui.dangwu;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.mirito.wjdj.bean.NewsType;

import java.util.List;

public class DangwuMainAdapter extends FragmentPagerAdapter {

	private List<NewsType> items = null;

	public DangwuMainAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return items.get(position).getName();
	}

	@Override
	public Fragment getItem(int position) {
		return DangwuItemFragment.newInstance(items.get(position).getGuid());
	}

	@Override
	public int getCount() {
		// A null list counts as zero pages, so the pager stays empty until setItems; getPageTitle
		// and getItem rely on the list being set.
		return items == null ? 0 : items.size();
	}

	public List<NewsType> getItems() {
		return items;
	}

	public void setItems(List<NewsType> items) {
		this.items = items;
	}

}
