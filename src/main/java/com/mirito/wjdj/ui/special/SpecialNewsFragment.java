/*
 * Provides ListMoreFragment with paged news for one topic guid. fetchFirst loads page 1, and
 * fetchMore asks for the page after currentPage. afterFetchMore advances currentPage only when
 * that page returned rows, so an empty or failed load asks for the same page next time. Tapping a
 * row marks it as read and opens the news detail screen.
 */
package com.mirito.wjdj.ui.special;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.mirito.wjdj.bean.News;
import com.mirito.wjdj.bean.Result;
import com.ixnelio.framework.log.Logger;
import com.mirito.wjdj.net.ServiceCenter;
import com.mirito.wjdj.ui.livenews.IsReadDataCenter;
import com.mirito.wjdj.ui.livenews.NewsDetailActivity;
import com.mirito.wjdj.widget.ListMoreFragment;

import java.util.List;

public class SpecialNewsFragment extends ListMoreFragment<News> {
	/**
	 * Bundle key shared by newInstance, which writes the guid, and onCreate, which reads it back.
	 */
	private static String NEWS_TYPE_GUID = "news_type_guid";
	private String mGuid;
	
	private int currentPage = 1;
	
	public static SpecialNewsFragment newInstance(String guid){
		SpecialNewsFragment fragment = new SpecialNewsFragment();
		Bundle bundle = new Bundle();
		bundle.putString(NEWS_TYPE_GUID, guid);
		fragment.setArguments(bundle);
		return fragment;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requires creation through newInstance; otherwise there are no arguments to read the guid
		// from.
		mGuid = getArguments().getString(NEWS_TYPE_GUID);
	}
	
	@Override
	public List<News> fetchFirst() {
		currentPage = 1;
		return getData(mGuid, currentPage);
	}
	
	@Override
	public void afterFetchFirst(List<News> data) {
		super.afterFetchFirst(data);
	}
	
	@Override
	public List<News> fetchMore() {
		// currentPage is not changed here: if it is 2, this requests page 3, and afterFetchMore
		// raises it to 3 only if rows came back.
		return getData(mGuid, (currentPage+1));
	}
	
	@Override
	public void afterFetchMore(List<News> data) {
		super.afterFetchMore(data);
		if (!(data == null || data.size() == 0)) {
			currentPage++;
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		try {
			News news = (News) parent.getItemAtPosition(position);
			IsReadDataCenter.saveReadIds(parent.getContext(), news.getId());
			Intent intent = new Intent(parent.getContext(), NewsDetailActivity.class);
			intent.putExtra("newsId", news.getId());
			startActivity(intent);
		} catch (Exception e) {
			Logger.e("", "", e);
		}
	}
	
	@Override
	public ArrayAdapter<News> getAdapter() {
		// Each call builds a new adapter instance.
		return new SpecialNewsListAdapter(getActivity());
	}
	
	private List<News> getData(String id, int page) {
		List<News> data = null;
		try {
			// Any exception, including one thrown while reading the result, is logged and null is
			// returned.
			Result<List<News>> result = ServiceCenter.getNewsList(id, page);
			Log.e("Fragment", String.valueOf(result.getData().size()));
			data = result.getData();
		} catch (Exception e) {
			Logger.e("", "", e);
		}
		return data;
	}
	
	@Override
	public int getFetchNumber() {
		// Ten items per page.
		return 10;
	}
}
