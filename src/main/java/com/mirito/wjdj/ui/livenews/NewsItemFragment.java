/*
 * Shows a paged list of news for one category, whose guid arrives through the fragment arguments,
 * plus a banner carousel in the list header. fetchFirst and fetchMore both load pages through
 * getData, and currentPage records the last page that actually returned items. After the first
 * page is handled, BannerTask loads banner items in the background and fills the header views that
 * getHeaderView created. onCreate must read the guid before any fetch, and the header views must
 * exist before BannerTask finishes, because its result is written straight into them.
 */
package com.mirito.wjdj.ui.livenews;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;

import com.mirito.wjdj.R;
import com.mirito.wjdj.bean.News;
import com.mirito.wjdj.bean.Result;
import com.ixnelio.framework.log.Logger;
import com.mirito.wjdj.net.ServiceCenter;
import com.mirito.wjdj.view.IndexerView;
import com.mirito.wjdj.widget.ListMoreFragment;

import java.util.List;

public class NewsItemFragment extends ListMoreFragment<News> {

    /**
     * Key that newInstance uses to store the category guid and onCreate uses to read it back.
     */
    private static String NEWS_TYPE_GUID = "news_type_guid";

    private String guid = null;
    /**
     * Only afterFetchMore advances this, and only for a non-empty page, so fetchMore asks for
     * currentPage + 1 until a page arrives; e.g. with currentPage 1, an empty page 2 leaves it at
     * 1 and the next request is page 2 again.
     */
    private int currentPage = 1;
    private boolean isMoreBtn;

    private NewsItemAdapter mNewsItemAdapter;

    /* 广告部分 */
    private ViewGroup mBannerHeadView;
    private ViewPager mBannerViewPager;
    private NewsItemBannerAdapter mBannerAdapter;
    private IndexerView mBannerIndicator;
    private int mScreenWidthPx;

    /**
     * The guid travels in the arguments Bundle rather than a field, so it is restored when the
     * framework recreates the fragment.
     */
    public static Fragment newInstance(String guid) {
        Fragment fragment = new NewsItemFragment();
        Bundle args = new Bundle();
        args.putString(NEWS_TYPE_GUID, guid);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // If the argument is absent the guid stays null, and afterFetchFirst then skips the banner
        // request.
        guid = getArguments().getString(NEWS_TYPE_GUID);
    }

    //第一次进入显示页面的时候取数据
    @Override
    public List<News> fetchFirst() {
        // Resetting to 1 makes a repeated first fetch start over from the first page rather than
        // continue from where paging stopped.
        currentPage = 1;
        return getData(currentPage);
    }

    @Override
    public void afterFetchFirst(List<News> data) {
        super.afterFetchFirst(data);

        // The banner is requested only after the first page is handled and only when a category
        // guid is known.
        if (guid != null) {
            new BannerTask(guid).execute();
        }
    }

    //点击显示更多时，拉取更多的数据
    @Override
    public List<News> fetchMore() {
        return getData(currentPage + 1);
    }

    //拉取更多的数据，并置+1 下次点击获取
    @Override
    public void afterFetchMore(List<News> data) {
        super.afterFetchMore(data);

        // A null or empty page means nothing new was loaded, so the page counter is not moved
        // forward.
        if (data != null && data.size() != 0) {
            currentPage++;
        }
    }

    @Override
    public ArrayAdapter<News> getAdapter() {
        // The adapter is created once and reused, so every call returns the same instance holding
        // the accumulated items.
        if (mNewsItemAdapter == null)
            mNewsItemAdapter = new NewsItemAdapter(getActivity());
        return mNewsItemAdapter;
    }

    /**
     * Returns the page's list, or null when the call throws; a null data list also ends up as
     * null, because the size() call throws and the catch swallows it.
     */
    private List<News> getData(int page) {
        List<News> datas = null;
        try {
            Result<List<News>> result = ServiceCenter.getNewsList(guid, page);
            Log.e("Fragment", String.valueOf(result.getData().size()));
            datas = result.getData();
        } catch (Exception e) {
            Logger.e("", "", e);
        }
        return datas;
    }

    @Override
    public int getFetchNumber() {
        // Page size reported to the base list class.
        return 10;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // Any failure while reading the item or starting the detail screen is logged, not
            // thrown.
            News news = (News) parent.getItemAtPosition(position);
            // The id is stored as read before the detail screen opens.
            IsReadDataCenter.saveReadIds(getActivity(), news.getId());
            Intent intent = new Intent(getActivity(), NewsDetailActivity.class);
            intent.putExtra("newsId", news.getId());
            startActivity(intent);
        } catch (Exception e) {
            Logger.e("", "", e);
        }
    }

    @Override
    public View getHeaderView() {
        /* header轮播条 */
        DisplayMetrics dmMetrics = new DisplayMetrics();
        // The screen width in pixels drives the banner height below.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dmMetrics);
        mScreenWidthPx = dmMetrics.widthPixels;

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.news_banner, null);
        mBannerHeadView = (ViewGroup) view.findViewById(R.id.livenews_banner_container);
        mBannerViewPager = (ViewPager) view.findViewById(R.id.livenews_banner_viewpager);
        mBannerAdapter = new NewsItemBannerAdapter(getChildFragmentManager());
        mBannerViewPager.setAdapter(mBannerAdapter);
        mBannerIndicator = (IndexerView) view.findViewById(R.id.livenews_banner_indicator);
        // banner为屏幕宽度 * 300 / 750
        int heightPx = (int) (mScreenWidthPx * 300 / 750.0F);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, heightPx);
        mBannerViewPager.setLayoutParams(layoutParams);
        mBannerIndicator.setViewPager(mBannerViewPager);
        // The banner starts hidden and is shown only after BannerTask receives a non-empty list.
        mBannerHeadView.setVisibility(View.GONE);

        return view;
    }

    /**
     * Does the network call in doInBackground and touches the banner views in onPostExecute on the
     * UI thread; it writes into the views that getHeaderView created.
     */
    class BannerTask extends AsyncTask<Void, Void, Result<List<News>>> {

        String newsTypeGuid = null;

        public BannerTask(String guid) {
            newsTypeGuid = guid;
        }

        @Override
        protected Result<List<News>> doInBackground(Void... params) {
            Result<List<News>> result = null;
            try {
                // On an exception the result stays null, which onPostExecute handles as a failure.
                result = ServiceCenter.getNewsBannerList(newsTypeGuid);
            } catch (Exception e) {
                Logger.e("", "", e);
            }
            return result;
        }

        @Override
        protected void onPostExecute(Result<List<News>> result) {
            super.onPostExecute(result);
            // The banner stays hidden on a null result, an unsuccessful result, or a null or empty
            // item list.
            if (result != null && result.isSuceed()) {
                if (result.getData() != null && result.getData().size() != 0) {
                    mBannerHeadView.setVisibility(View.VISIBLE);
                    mBannerAdapter.setItems(result.getData());
                    mBannerAdapter.notifyDataSetChanged();
                    // The indicator is refreshed after the pager adapter so that it counts the new
                    // pages.
                    mBannerIndicator.notifyDataSetChanged();
                } else {
                    mBannerHeadView.setVisibility(View.GONE);
                }
            }else {
                mBannerHeadView.setVisibility(View.GONE);
            }
        }
    }

}
