/*
 * Pager adapter that builds one NewsItemBannerFragment for each News item in its list and reports
 * zero pages while no list is set.
 */
package com.mirito.wjdj.ui.livenews;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.mirito.wjdj.bean.News;

import java.util.List;

public class NewsItemBannerAdapter extends FragmentStatePagerAdapter{

    private List<News> items = null;

   
    public NewsItemBannerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return NewsItemBannerFragment.newInstance(items.get(position));
    }

    @Override
    public int getCount() {
        return items==null ? 0 : items.size();
    }

    public List<News> getItems() {
        return items;
    }

    /**
     * Only swaps the list reference; the caller must call notifyDataSetChanged for the pager to
     * see the change.
     */
    public void setItems(List<News> items) {
        this.items = items;
    }
}
