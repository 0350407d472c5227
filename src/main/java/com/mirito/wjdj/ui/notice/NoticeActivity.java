/*
 * Shows the current user's notice news in a list, with pull-to-refresh and loading of the next
 * page when the list is scrolled to its end. Each load runs a NoticeNewsTask, which fetches one
 * page in the background for the cached user and then, on the UI thread, either replaces or
 * appends the list contents. The scroll listener and the task share the isMore and isLastRow
 * flags: the listener clears both and bumps currentPage before a load-more, and the task sets them
 * again afterwards or rolls the page back on failure. The first load happens in onResume, once a
 * user is cached and the list is empty.
 */
package com.mirito.wjdj.ui.notice;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.mirito.wjdj.R;
import com.mirito.wjdj.bean.News;
import com.mirito.wjdj.bean.Result;
import com.mirito.wjdj.bean.User;
import com.mirito.wjdj.cache.CacheCenter;
import com.ixnelio.framework.log.Logger;
import com.mirito.wjdj.net.ServiceCenter;
import com.mirito.wjdj.ui.BaseFragmentActivity;
import com.mirito.wjdj.ui.livenews.IsReadDataCenter;
import com.mirito.wjdj.ui.livenews.NewsDetailActivity;
import com.mirito.wjdj.ui.livenews.NewsItemAdapter;
import com.mirito.wjdj.util.PreferenceHelper;

import java.io.IOException;
import java.util.List;

public class NoticeActivity extends BaseFragmentActivity {

    private final String TAG = getClass().getSimpleName();

    ListView mListView;
    NewsItemAdapter mAdapter;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Page most recently requested; it is raised before a load-more and lowered again if that load
     * fails.
     */
    private int currentPage = 1;
    private int typeNum = 2; //不同的页面
    private boolean isMoreBtn;
    /**
     * True only when the latest page held exactly getFetchNumber() items, meaning another page may
     * exist; it gates load-more and is cleared when a load starts so that repeated idle events do
     * not send duplicate requests.
     */
    boolean isLastRow = false;
    /**
     * True means the next successful result replaces the list; false during a load-more, so that
     * result is appended.
     */
    boolean isMore = true;
    private int listViewCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is applied before setContentView so that the layout is inflated with it.
        setTheme(PreferenceHelper.getTheme(this));
        setContentView(R.layout.activity_news_rank);

        Log.e("RankNewsActivity", "onCreate");

        // Only the views are wired here; the data is loaded from onResume.
        initView();
    }

    private void initData() {
        new NoticeNewsTask(typeNum, currentPage).execute();
    }

    private void initView() {
        mListView = (ListView) findViewById(R.id.news_rank);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.list_rank_refresh);
        mAdapter = new NewsItemAdapter(this);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {//在此处对详情点击显示 标记按钮为已读，并保存为已读的id，为了存入sp中
                try {
                    News news = (News) parent.getItemAtPosition(position);
                    IsReadDataCenter.saveReadIds(NoticeActivity.this, news.getId());
                    // The rows are redrawn after the read id is saved.
                    mAdapter.notifyDataSetChanged();
                    Intent intent = new Intent(NoticeActivity.this, NewsDetailActivity.class);
                    intent.putExtra("newsId", news.getId());
                    startActivity(intent);
                } catch (Exception e) {
                    Logger.e("", "", e);
                }
            }
        });
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case SCROLL_STATE_IDLE://表示屏幕停止了， 停住了
                        // Fires when the last adapter position is visible; e.g. with 10 rows the
                        // last visible position must be 9.
                        if (view.getLastVisiblePosition() == view.getCount() - 1) {
                            if (isLastRow == true) {
                                Log.d("onScrollStateChanged", String.valueOf(view.getCount()));
                                Log.d("onScroll", String.valueOf(view.getLastVisiblePosition()));
                                // The page is raised and both flags are cleared before the task
                                // starts, so a second idle event cannot trigger the same page.
                                currentPage = currentPage + 1;
                                isMore = false;
                                isLastRow = false;
                                new NoticeNewsTask(typeNum, currentPage).execute();
                            }
                        }
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh restarts at page 1, and because isMore is normally true, the result
                // replaces the list.
                currentPage = 1;
                new NoticeNewsTask(typeNum, currentPage).execute();
            }
        });

    }

    @Override
    public boolean hasMoreButton() {
        return isMoreBtn;
    }

    @Override
    public int getFetchNumber() {
        // Page size; each returned page is compared with it to decide whether more pages may
        // exist.
        return 10;
    }

    class NoticeNewsTask extends AsyncTask<Void, Void, Result<List<News>>> {

        int type;
        int page;

        public NoticeNewsTask(int typeNum, int currentPage) {
            type = typeNum;
            page = currentPage;
        }

        @Override
        protected Result<List<News>> doInBackground(Void... params) {
            Result<List<News>> mNoticeNewsResult = null;

            try {
                User user = CacheCenter.getCurrentUser();
                mNoticeNewsResult = ServiceCenter.getNoticeNewsList(user, page);
            } catch (IOException e) {
                Logger.e("", "", e);
            }
            return mNoticeNewsResult;
        }

        @Override
        protected void onPostExecute(Result<List<News>> result) {
            super.onPostExecute(result);
            // The refresh spinner is stopped whether the load succeeded or failed.
            mSwipeRefreshLayout.setRefreshing(false);
            if (result != null && result.isSuceed()) {
                if (mListView.getAdapter() == null)
                    mListView.setAdapter(mAdapter);
                // After a refresh or a first load the old rows are dropped; after a load-more they
                // are kept.
                if (isMore) {
                    mAdapter.clear();
                }
                // The footer is added only when a page holds more than 10 items, e.g. 11.
                if (result.getData() != null && result.getData().size() > getFetchNumber()) {
                    isMoreBtn = true;
                    mListView.addFooterView(getFooterView());
                } else {
                    isMoreBtn = false;
                }
                isMore = true;
                listViewCount = result.getData().size();
                // Exactly 10 items sets isLastRow so that scrolling to the end loads the next
                // page; e.g. 7 items clears it and paging stops.
                if (listViewCount == getFetchNumber()) {
                    isLastRow = true;
                } else {
                    isLastRow = false;
                }
                resetMoreBtnStatus(result.getData());
                mAdapter.addAll(result.getData());
                mAdapter.notifyDataSetChanged();
            } else if (!isMore) { // 加载更多失败, 回到上一页
                currentPage--;
                isMore = true;
                isLastRow = true;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e("MainActivity", "onResume");

        // Loads only when a user is cached and the list is empty, so returning from the detail
        // screen does not reload the list.
        if (CacheCenter.getCurrentUser() != null && mAdapter.isEmpty()) {
            initData();
        }
    }

}
