/*
 * Lists the news of one category page by page on top of ListMoreFragment. fetchFirst and fetchMore
 * call getData on the network for currentPage or the page after it. afterFetchMore advances
 * currentPage only when that page brought items. A tapped row is recorded as read before its
 * detail screen opens. The category guid arrives through the arguments that newInstance sets.
 */
package com.mirito.wjdj.ui.dangwu;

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
import com.mirito.wjdj.ui.livenews.IsReadDataCenter;
import com.mirito.wjdj.ui.livenews.NewsDetailActivity;
import com.mirito.wjdj.widget.ListMoreFragment;

import java.util.List;

public class DangwuItemFragment extends ListMoreFragment<News> {

	private static String NEWS_TYPE_GUID = "news_type_guid";

	public static Fragment newInstance(String guid) {
		DangwuItemFragment fragment = new DangwuItemFragment();
		Bundle bundle = new Bundle();
		bundle.putString(NEWS_TYPE_GUID, guid);
		fragment.setArguments(bundle);
		return fragment;
	}

	private String guid = null;
	private boolean isMoreBtn;// 是否存在加载更多的按钮
	private int currentPage = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requires the fragment to have been built through newInstance, since otherwise
		// getArguments returns null.
		guid = getArguments().getString(NEWS_TYPE_GUID);
	}

	@Override
	public List<News> fetchFirst() {
		return getData(this.currentPage);
	}

	@Override
	public void afterFetchFirst(List<News> data) {
		super.afterFetchFirst(data);
	}

	@Override
	public List<News> fetchMore() {
		// Asks for currentPage + 1 without changing the counter. For example, after page 1 this
		// loads page 2, and currentPage becomes 2 only in afterFetchMore if that page is
		// non-empty, so an empty or failed page is asked for again next time.
		return getData(this.currentPage + 1);
	}

	@Override
	public void afterFetchMore(List<News> data) {
		super.afterFetchMore(data);
		if (data == null || data.size() == 0) {
			return;
		}
		currentPage++;
	}

	@Override
	public ArrayAdapter<News> getAdapter() {
		return new DangwuItemAdapter(getActivity());
	}

	private List<News> getData(int page) {
		List<News> data = null;
		try {
			Result<List<News>> result = ServiceCenter.getNewsList(this.guid, page);
			// Any exception here, including a null result, is logged and turned into a null list.
			data = result.getData();
		} catch (Exception e) {
			Logger.e("", "", e);
			data = null;
		}
		return data;
	}

	@Override
	public int getFetchNumber() {
		return 10;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		try {
			News item = (News) parent.getItemAtPosition(position);
			// Marks the id as read in IsReadDataCenter first, then opens NewsDetailActivity with
			// the same id under "newsId".
			IsReadDataCenter.saveReadIds(getActivity(), item.getId());
			Intent intent = new Intent(getActivity(), NewsDetailActivity.class);
			intent.putExtra("newsId", item.getId());
			startActivity(intent);
		} catch (Exception e) {
			Logger.e("", "", e);
		}
	}

}
