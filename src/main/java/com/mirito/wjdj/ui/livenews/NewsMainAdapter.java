/*
 * Turns a list of news categories into pager pages, using each category's name as the tab title
 * and a NewsItemFragment built from its guid as the page. getCount reports 0 until setItems
 * supplies a list.
 */
package com.mirito.wjdj.ui.livenews;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.mirito.wjdj.bean.NewsType;

import java.util.List;

public class NewsMainAdapter extends FragmentPagerAdapter {

    private List<NewsType> items = null;

    public NewsMainAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return items.get(position).getName();
    }

    @Override
    public Fragment getItem(int position) {
        return NewsItemFragment.newInstance(items.get(position).getGuid());
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    public List<NewsType> getItems() {
        return items;
    }

    /**
     * Only the reference is stored; the pager sees the change after notifyDataSetChanged is called
     * on this adapter.
     */
    public void setItems(List<NewsType> items) {
        this.items = items;
    }
}
