/*
 * Supplies one category's pages of video news to the ListMoreFragment base class. The category
 * guid comes in through the fragment arguments. fetchFirst and fetchMore request pages from the
 * service, and afterFetchMore moves the page counter on. Tapping a row opens
 * VideoItemDetialActivity with that item's id.
 */
package com.mirito.wjdj.ui.video;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.mirito.wjdj.bean.News;
import com.mirito.wjdj.bean.Result;
import com.ixnelio.framework.log.Logger;
import com.mirito.wjdj.net.ServiceCenter;
import com.mirito.wjdj.widget.ListMoreFragment;

import java.util.List;

public class VideoItemFragment extends ListMoreFragment<News> {

	private static String NEWS_TYPE_GUID = "news_type_guid";
	private boolean isMoreBtn;
	private String guid = null;
	/**
	 * The last page shown. It starts at 1: fetchFirst asks for this page and fetchMore asks for
	 * the next.
	 */
	private int currentPage = 1;
	
	public static Fragment newInstance(String guid) {
		VideoItemFragment fragment = new VideoItemFragment();
		Bundle bundle = new Bundle();
		bundle.putString(NEWS_TYPE_GUID, guid);
		fragment.setArguments(bundle);
		return fragment;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		guid = getArguments().getString(NEWS_TYPE_GUID);
	}
	
	@Override
	public List<News> fetchFirst() {
		return getData(currentPage);
	}
	
	@Override
	public void afterFetchFirst(List<News> data) {
		super.afterFetchFirst(data);
	}
	@Override
	public List<News> fetchMore() {
		return getData(currentPage + 1);
	}
	@Override
	public void afterFetchMore(List<News> data) {
		super.afterFetchMore(data);
		// The counter advances only after a non-empty page. With currentPage at 2, fetchMore asks
		// for page 3; if page 3 comes back empty or null, currentPage stays 2 and the next
		// fetchMore asks for page 3 again.
		if(data != null && data.size() != 0){
			currentPage++;
		}
	}
	
	@Override
	public ArrayAdapter<News> getAdapter() {
		return new VideoNewsItemAdapter(getActivity());
	}
	
	private List<News> getData(int page){
		List<News> items = null;
		try{
			// Any exception, including a null result, is logged and turns into a null list for the
			// base class.
			Result<List<News>> result = ServiceCenter.getNewsList(guid, page);
			items = result.getData();
		}catch (Exception e) {
			Logger.e("", "", e);
		}
		return items;
	}
	
	@Override
	public int getFetchNumber() {
		// The value 10 is returned to the base class.
		return 10;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		try{
			News news = (News)parent.getItemAtPosition(position);
			Intent intent = new Intent(getActivity(), VideoItemDetialActivity.class);
			intent.putExtra("newsId", news.getId());
			startActivity(intent);
		}catch (Exception e) {
			Logger.e("", "", e);
		}
	}
	
	@Override
	public boolean hasMoreButton() {
		return isMoreBtn;
	}

}
