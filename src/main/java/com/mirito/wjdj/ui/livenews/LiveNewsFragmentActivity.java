/*
 * Shows live news in a tabbed pager. After wiring the pager and tab strip to an empty adapter, a
 * background task shows a loading dialog and fetches the category list for type 1. On success it
 * keeps just the first category as the single tab. A null result, which comes from an IOException,
 * or a result without the success flag instead dismisses the dialog and shows a network-error
 * toast.
 */
package com.mirito.wjdj.ui.livenews;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.widget.ImageButton;
import android.widget.Toast;

import com.mirito.wjdj.R;
import com.mirito.wjdj.bean.NewsType;
import com.mirito.wjdj.bean.Result;
import com.mirito.wjdj.kit.DpKit;
import com.ixnelio.framework.log.Logger;
import com.mirito.wjdj.net.ServiceCenter;
import com.mirito.wjdj.util.PreferenceHelper;
import com.mirito.wjdj.widget.LoadProcessDialog;
import com.mirito.wjdj.widget.PagerSlidingTabStrip;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: LiveNewsFragmentActivity
 */
public class LiveNewsFragmentActivity extends FragmentActivity {

	private final String TAG = getClass().getSimpleName();

	NewsMainAdapter mAdapter;
	PagerSlidingTabStrip mIndicator;
	private ImageButton menuEditBtn;
	private ViewPager mViewPager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The theme is set before setContentView so the layout is inflated with it.
		setTheme(PreferenceHelper.getTheme(this));
		setContentView(R.layout.live_news_fragment_main);
		initView();
		new TypeTask().execute();
	}
	
	private void initView() {
		mViewPager = (ViewPager) findViewById(R.id.livenews_viewpager_container);
		mAdapter = new NewsMainAdapter(getSupportFragmentManager());
		mViewPager.setAdapter(mAdapter);
		mIndicator = (PagerSlidingTabStrip) findViewById(R.id.livenews_indicator);
		mIndicator.setTextSize(DpKit.dip2px(LiveNewsFragmentActivity.this, 18));		
		mIndicator.setViewPager(mViewPager);
	}

	class TypeTask extends AsyncTask<Void, Void, Result<List<NewsType>>> {
		
		/**
		 * Built with the activity as its context when the task is created in onCreate, then shown
		 * in onPreExecute and dismissed in onPostExecute.
		 */
		LoadProcessDialog mLoadDialog = new LoadProcessDialog(LiveNewsFragmentActivity.this);

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mLoadDialog.show();
		}

		@Override
		protected Result<List<NewsType>> doInBackground(Void... params) {
			Result<List<NewsType>> result = null;
			try {
				result = ServiceCenter.getNewsTypeList(1);
			} catch (IOException e) {
				Logger.e("", "", e);
				result = null;
			}
			return result;
		}

		@Override
		protected void onPostExecute(Result<List<NewsType>> result) {
			super.onPostExecute(result);
			mLoadDialog.dismiss();
			if (result != null) {
				if (result.isSuceed()) {
					// Only the first element of the returned list becomes a page. For example, a
					// reply with three categories yields a single tab.
					List<NewsType> newsTypes = new ArrayList<NewsType>();
					newsTypes.add(result.getData().get(0));
					mAdapter.setItems(newsTypes);
					// Notifying the adapter updates the pager, while the tab strip is told
					// separately so its tab row matches.
					mAdapter.notifyDataSetChanged();
					mIndicator.notifyDataSetChanged();					
				}else {
					Toast.makeText(LiveNewsFragmentActivity.this, "网络错误！", Toast.LENGTH_SHORT).show();					
				}
			}else {
				Toast.makeText(LiveNewsFragmentActivity.this, "网络错误！", Toast.LENGTH_SHORT).show();				
			}
		}

	}

	private static final int REQUEST_MENU = 0;
}
