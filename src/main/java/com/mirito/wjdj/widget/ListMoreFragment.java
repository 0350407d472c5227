/*
 * Abstract list screen that loads its first page and later pages in the background and shows them
 * in a swipe-to-refresh ListView. Subclasses provide the adapter and the fetchFirst/fetchMore
 * calls, and can override optional hooks. Loader id 0 runs fetchFirst and replaces the adapter
 * contents. Loader id 1 runs fetchMore and appends to them. After each result, resetMoreBtnStatus
 * shows or hides the footer button and arms a scroll listener. That listener starts the next
 * doFetchMore when the list is scrolled to its end. A centered progress bar and an empty-data
 * message share the container with the list.
 */
package com.mirito.wjdj.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirito.wjdj.R;
import com.mirito.wjdj.util.PreferenceHelper;

import java.util.List;

public abstract class ListMoreFragment<T> extends Fragment {
	public final String TAG = getClass().getSimpleName();
	
	/** Everytime for fetching number*/
	private int MAX_FETCH_NUMBER = 10;
	private ListView mListView = null;
	private RelativeLayout mContainer;
	private SwipeRefreshLayout mSwipeRefreshLayout;
	private Button moreButton;
	private ProgressBar progress;
	private TextView mMessageBox;
	private ArrayAdapter<T> adapter;
	/**
	 * Theme style id read from preferences in onCreateView; it picks the divider color.
	 */
	public int mTheme = R.style.day_style;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The adapter is fetched once and kept, so getAdapter must return the same instance the
		// subclass fills or reads later.
		this.adapter = getAdapter();
		if(adapter == null){
			throw new RuntimeException("Adapter can't be null, please check getAdapter() method.");
		}
	}
	
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Log.d(TAG, "----onActivityCreated----");
		// Runs after onCreateView, so the loader callbacks find mListView, progress and the swipe
		// layout already built.
		doFetchFirst();
	}
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Container layout: the swipe layout fills the container and wraps the list, with the
		// progress bar and the message box centered on top of it.
		mContainer = new RelativeLayout(getActivity());
		
		mSwipeRefreshLayout = new SwipeRefreshLayout(getActivity());
		mListView = new ListView(getActivity());

		progress = new ProgressBar(getActivity());

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		mContainer.addView(mSwipeRefreshLayout, params);
		mSwipeRefreshLayout.addView(mListView, params);

		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		params1.addRule(RelativeLayout.CENTER_IN_PARENT);
		mContainer.addView(progress, params1);
		
		mMessageBox = new TextView(getActivity());
		mMessageBox.setText("暂无数据");
		mMessageBox.setVisibility(View.GONE);
		// params1 is reused, so the message box sits in the same centered spot as the progress
		// bar.
		mContainer.addView(mMessageBox, params1);

		View headerView = getHeaderView();
		if (headerView != null) {
			// Header and footer are added before setAdapter.
			mListView.addHeaderView(headerView);
		}

		if (hasMoreButton()) {
			mListView.addFooterView(getFooterView());
		}
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				ListMoreFragment.this.onItemClick(parent, view,position,id);
			}
		});
		// Both branches draw a 1 px divider; only the color differs between the night style and
		// any other style.
		mTheme = PreferenceHelper.getTheme(getActivity());
		if(mTheme == R.style.night_style){
			mListView.setDivider(new ColorDrawable(getResources().getColor(
					R.color.gray)));
			mListView.setDividerHeight(1);
		}else{
			mListView.setDivider(new ColorDrawable(getResources().getColor(
					R.color.line_color)));
			mListView.setDividerHeight(1);
		}
		// Set Refresh Listener
		mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// A pull-to-refresh reloads from the first page; the swipe spinner then stands in
				// for the progress bar.
				doFetchFirst();
			}
		});

		// The subclass hook runs last, when every view and listener is in place.
		init();
		return mContainer;
	}

	/**
	 * restartLoader with id 0 cancels any first-page load still running and starts a new one, so
	 * repeated refreshes are not merged.
	 */
	private void doFetchFirst() {
		// Setting loader
		getLoaderManager().restartLoader(0, null,
				new LoaderManager.LoaderCallbacks<List<T>>() {

					@Override
					public Loader<List<T>> onCreateLoader(int id, Bundle args) {

						beforeFetchFirst();
						mListView.setFooterDividersEnabled(true);
						// The progress bar is skipped during a pull-to-refresh so that two
						// spinners are not shown at once.
						if (!mSwipeRefreshLayout.isRefreshing()) {
							progress.setVisibility(View.VISIBLE);
						}
						mMessageBox.setVisibility(View.GONE);
						return new FirstTask<List<T>>(getActivity(),
								ListMoreFragment.this);
					}

					@Override
					public void onLoadFinished(Loader<List<T>> loader,
							List<T> data) {
						afterFetchFirst(data);
						progress.setVisibility(View.GONE);
						// Done before the adapter update; a null result (a failed fetch) hides the
						// footer and leaves the current rows as they are.
						resetMoreBtnStatus(data);
						// Only a non-null empty list shows the empty-data message; null does not.
						if(data != null && data.size() == 0){
							mMessageBox.setVisibility(View.VISIBLE);
						}
						mSwipeRefreshLayout.setRefreshing(false);
						// Replaces all rows, e.g. 10 old rows and 7 new items leave 7 rows.
						if (data != null && adapter != null) {
							adapter.clear();
							for (T t : data) {
								adapter.add(t);
							}
							adapter.notifyDataSetChanged();
						}
					}

					@Override
					public void onLoaderReset(Loader<List<T>> loader) {

					}

				});
	}
	
	/**
	 * Loader id 1 runs fetchMore; its results are appended after the existing rows and nothing is
	 * cleared.
	 */
	private void doFetchMore(){
		// Setting loader
		getLoaderManager().restartLoader(1, null,
				new LoaderManager.LoaderCallbacks<List<T>>() {

					@Override
					public Loader<List<T>> onCreateLoader(int id, Bundle args) {
						beforeFetchMore();
						if (!mSwipeRefreshLayout.isRefreshing()) {
							progress.setVisibility(View.VISIBLE);
						}
						return new MoreTask<List<T>>(getActivity(),
								ListMoreFragment.this);
					}

					@Override
					public void onLoadFinished(Loader<List<T>> loader,
							List<T> data) {
						afterFetchMore(data);
						progress.setVisibility(View.GONE);
						resetMoreBtnStatus(data);
						if (data != null && adapter != null) {
							for (T t : data) {
								adapter.add(t);
							}
							adapter.notifyDataSetChanged();
						}
					}

					@Override
					public void onLoaderReset(Loader<List<T>> loader) {

					}

				});
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops both loaders so no results are delivered to a destroyed fragment.
		getLoaderManager().destroyLoader(0);
		getLoaderManager().destroyLoader(1);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Redraws the rows on resume so item data changed while the screen was hidden shows up.
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * Runs fetchFirst on a loader worker thread and delivers the list unchanged; MoreTask does the
	 * same with fetchMore.
	 */
	static class FirstTask<T> extends AsyncTaskLoader<T> {
		ListMoreFragment fragment;

		public FirstTask(Context context, ListMoreFragment fragment) {
			super(context);
			this.fragment = fragment;
		}

		@Override
		protected void onStartLoading() {
			super.onStartLoading();
			// AsyncTaskLoader does not load on its own, so each start forces a fresh background
			// load.
			forceLoad();
		}

		@SuppressWarnings("unchecked")
		@Override
		public T loadInBackground() {
			List list = null;
			try {
				// Any exception thrown by fetchFirst is dropped and the loader delivers null.
				list =  fragment.fetchFirst();
			} catch (Exception e) {
			}
			return (T) list;
		}

	}
	static class MoreTask<T> extends AsyncTaskLoader<T> {
		ListMoreFragment fragment;

		public MoreTask(Context context, ListMoreFragment fragment) {
			super(context);
			this.fragment = fragment;
		}

		@Override
		protected void onStartLoading() {
			super.onStartLoading();
			forceLoad();
		}

		@SuppressWarnings("unchecked")
		@Override
		public T loadInBackground() {
			List list = null;
			try {
				list = fragment.fetchMore();
			} catch (Exception e) {
			}
			return (T) list;
		}
	}

	/**
	 * Starts hidden; resetMoreBtnStatus shows it only once a full page has arrived.
	 */
	private View getFooterView() {
		moreButton = new Button(getActivity());
		moreButton.setText("加载更多...");
		moreButton.setTextColor(Color.BLACK);
		moreButton.setBackgroundResource(android.R.drawable.list_selector_background);
		moreButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		moreButton.setPadding(10, 15, 10, 15);
		moreButton.setVisibility(View.GONE);
		return moreButton;
	}

	/**
	 * Override this method if need
	 * @param data
	 */
	public void afterFetchFirst(List<T> data) {
	}
	
	/**
	 * Override this method if need
	 */
	public void beforeFetchFirst() {
	}
	
	/**
	 * Override this method if need
	 * @param data
	 */
	public void afterFetchMore(List<T> data) {
	}
	
	/**
	 * Override this method if need
	 * @param parent
	 * @param view
	 * @param position
	 * @param id
	 */
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
	}

	/**
	 * Override this method if need
	 */
	public void beforeFetchMore() {
	}
	
	/**
	 * Subclass need implement this method return not null if want add a header
	 * view
	 * 
	 * @return null if you don't want add a header
	 */
	public View getHeaderView() {
		return null;
	}


	/**
	 * Override this method if need
	 */
	public void init() {

	}

	/**
	 * Override this method if dont need
	 * 
	 * @return true
	 */
	public boolean hasMoreButton() {
		// Returning false skips creating the footer button, and resetMoreBtnStatus then does
		// nothing, so further pages never load.
		return true;
	}
	
	/**
	 * Intervence for change the fetch data number, default is MAX_FETCH_NUMBER
	 * @return the number of items a full page holds
	 */
	public int getFetchNumber() {
		// Page size: a result with at least this many items counts as a full page, and the list
		// then allows loading more.
		return MAX_FETCH_NUMBER;
	}

	/**
	 * With the default 10, a 10-item result shows the button and arms scrolling, while 7 items or
	 * null hide it and remove the scroll listener.
	 */
	protected void resetMoreBtnStatus(List data) {
		if (hasMoreButton()) {
			if (data != null && data.size() >= getFetchNumber()) {
				moreButton.setText("加载更多...");
				moreButton.setClickable(true);
				moreButton.setVisibility(View.VISIBLE);
				mListView.setFooterDividersEnabled(true);
				// A new listener armed with status 1 after each full page allows one more-fetch
				// per page.
				mListView.setOnScrollListener(new ScrollListener(1));
			} else {
				moreButton.setText("无更多内容");
				moreButton.setClickable(false);
				moreButton.setVisibility(View.GONE);
				mListView.setFooterDividersEnabled(false);
				mListView.setOnScrollListener(null);
			}
		}
	}
	
    /**
     * Starts the next page load when scrolling stops at the last row; status 1 means armed and 0
     * means already used.
     */
    private final class ScrollListener implements AbsListView.OnScrollListener {
    	int status;
    	
    	public ScrollListener(int initialStatus){
    		this.status = initialStatus;
    	}

        public void onScrollStateChanged(AbsListView view, int scrollState) {
            switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
            	// getCount includes the header and footer, e.g. 10 rows plus the footer gives 11,
            	// so the load fires when position 10 is visible.
            	if (view.getLastVisiblePosition() == view.getCount() - 1  
    					&& status == 1) {
            		ListMoreFragment.this.doFetchMore();
            		// Disarms at once so further idle events at the bottom do not start another
            		// load before results arrive.
            		status = 0;
    			}
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                break;
            }
        }

        public void onScroll(AbsListView view, int firstVisibleItem,
                int visibleItemCount, int totalItemCount) {

        }
    }


	/**
	 * Subclass implements this method for fetching first time.
	 * 
	 * @return List<T> data
	 */
	public abstract List<T> fetchFirst();

	/**
	 * Subclass implements this method for fetching more.
	 */
	public abstract List<T> fetchMore();

	/**
	 * Provide a list to show data.
	 */
	public abstract ArrayAdapter<T> getAdapter();
	
	
	/**
	 * Public entry for reloading from the first page, the same path a pull-to-refresh takes.
	 */
	public void forceFresh(){
		doFetchFirst();
	}
	
	/**
	 * Returns the last adapter item, or null when the adapter is empty.
	 */
	public T getLast(){
		T data = null;
		if(adapter != null && adapter.getCount() > 0){
			data = adapter.getItem(adapter.getCount() -1);
		}
		return data;
	}

	/**
	 * Null until onCreateView has run.
	 */
	protected ListView getListView() {
		return mListView;
	}
	


}
