/*
 * Shows a pull-to-refresh list that a subclass fills through fetchFirst and fetchMore, with a
 * centered progress bar and an optional footer button for the next page. The subclass supplies the
 * adapter, read once in onCreate, and the fetch methods, which run on a loader's background
 * thread. A first load starts in onActivityCreated and again on each pull or forceFresh through
 * loader 0, replacing the adapter contents; the footer button runs loader 1, which appends. After
 * each non-null result the button is enabled or disabled by comparing the item count with
 * getFetchNumber, and the before and after hooks run around each load.
 */
package com.ixnelio.framework.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.Loader;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import java.util.List;

public abstract class ListMoreFragment<T> extends Fragment {
    public final String TAG = getClass().getSimpleName();
    private ArrayAdapter<T> adapter;
    private RelativeLayout mContainer;
    private PullToRefreshListView mListView = null;
    private ProgressBar progress;
    private Button moreButton;
    /**
     * Page size used only to decide whether the more button stays enabled; it does not limit what
     * fetchFirst or fetchMore return.
     */
    private int MAX_FETCH_NUMBER = 10;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        adapter = getAdapter();
        // onCreate runs before onCreateView, so the adapter is checked here before the list is
        // built around it.
        if (adapter == null) {
            throw new RuntimeException("Adapter can't be null, please check getAdapter() method.");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view tree is built in code: the list fills the container and the progress bar sits
        // centered over it.
        mContainer = new RelativeLayout(getActivity());
        mListView = new PullToRefreshListView(getActivity());
        progress = new ProgressBar(getActivity());

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        mContainer.addView(mListView, params);

        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        mContainer.addView(progress, params);

        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ListMoreFragment.this.onItemClick(parent, view, position, id);
            }
        });

        moreButton = new Button(getActivity());
        moreButton.setText("更多");
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doFetchMore();
            }
        });
        // When hasMoreButton returns false the button is still created and its state still
        // updated, but it is never shown.
        if (this.hasMoreButton()) {
            mListView.addFooterView(moreButton);
        }
        mListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                doFetchFirst();
            }
        });

        // Runs after all views exist, so an overriding init can use getListView and the styled
        // button.
        additionalAction();

        return mContainer;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.d(TAG, "----onActivityCreated----");

        // The first load waits until the activity exists because the loader is created with
        // getActivity as its context.
        doFetchFirst();
    }

    private void doFetchFirst() {
        // restartLoader discards any running loader with id 0 and starts a new one, so pulling
        // during a load restarts the fetch; onCreateLoader calls beforeFetchFirst and shows the
        // progress bar on the main thread.
        getLoaderManager().restartLoader(0, null, new LoaderManager.LoaderCallbacks<List<T>>() {
            @Override
            public Loader<List<T>> onCreateLoader(int id, Bundle args) {
                beforeFetchFirst();
                progress.setVisibility(View.VISIBLE);
                return new FirstTask<List<T>>(getActivity(), ListMoreFragment.this);
            }

            @Override
            public void onLoadFinished(Loader<List<T>> loader, List<T> data) {
                // afterFetchFirst runs before the adapter changes and may receive null.
                afterFetchFirst(data);
                progress.setVisibility(View.GONE);

                // A null result, which is what a failed fetch produces, leaves the button state
                // and the list untouched, but the refresh indicator is still cleared.
                if (data != null) {
                    resetMoreBtnStatus(data.size());
                }

                mListView.onRefreshComplete();

                if (data != null && adapter != null) {
                    // A non-null result replaces everything, so an empty list empties the adapter.
                    adapter.clear();
                    for (T t : data) {
                        adapter.add(t);
                    }
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onLoaderReset(Loader<List<T>> loader) {
                // ignore
            }
        });
    }

    private void doFetchMore() {
        // Loader id 1 is separate from id 0, so loading more does not replace a first load that is
        // still running.
        getLoaderManager().restartLoader(1, null, new LoaderManager.LoaderCallbacks<List<T>>() {
            @Override
            public Loader<List<T>> onCreateLoader(int id, Bundle args) {
                beforeFetchMore();
                progress.setVisibility(View.VISIBLE);
                return new MoreTask<List<T>>(getActivity(), ListMoreFragment.this);
            }

            @Override
            public void onLoadFinished(Loader<List<T>> loader, List<T> data) {
                afterFetchMore(data);
                progress.setVisibility(View.GONE);

                if (data != null) {
                    resetMoreBtnStatus(data.size());
                }

                // Items are added in order after the existing ones, without clearing.
                if (data != null && adapter != null) {
                    for (T t : data) {
                        adapter.add(t);
                    }
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onLoaderReset(Loader<List<T>> loader) {
                // ignore
            }
        });
    }

    /**
     * T here is the whole list type; loadInBackground calls the fragment's fetchFirst through a
     * raw reference and casts the result.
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
            // An AsyncTaskLoader does not begin work on its own, so each start of this loader
            // triggers a fresh fetch.
            forceLoad();
        }

        @SuppressWarnings("unchecked")
        @Override
        public T loadInBackground() {
            List list = null;
            try {
                // Any exception from fetchFirst becomes a null result, which the callbacks treat
                // as no change.
                list = fragment.fetchFirst();
            } catch (Exception e) {
                // ignore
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
                // As in FirstTask, an exception from fetchMore yields null, so the list and the
                // button stay as they were.
                list = fragment.fetchMore();
            } catch (Exception e) {
                // ignore
            }
            return (T) list;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Both loader ids are destroyed so neither loader outlives this fragment with a reference
        // to it.
        getLoaderManager().destroyLoader(0);
        getLoaderManager().destroyLoader(1);
    }


    /**
     * for subclass override
     */
    public void beforeFetchFirst() {
    }

    public abstract List<T> fetchFirst();

    public void afterFetchFirst(List<T> data) {
    }

    /**
     * for subclass override
     */
    public void beforeFetchMore() {
    }

    public abstract List<T> fetchMore();

    public void afterFetchMore(List<T> data) {
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    private void additionalAction() {
        moreButton.setTextColor(Color.BLACK);
        moreButton.setBackgroundResource(android.R.drawable.list_selector_background);
        moreButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        moreButton.setPadding(10, 15, 10, 15);

        init();
    }

    /**
     * Override me for some further initiate jobs.
     */
    public void init() {
    }

    /**
     * Sub class override this method if you do not want to display "More" button.
     *
     * @return boolean, default is true
     */
    public boolean hasMoreButton() {
        return true;
    }

    /**
     * Null until onCreateView has run.
     */
    protected ListView getListView() {
        return mListView;
    }

    public abstract ArrayAdapter<T> getAdapter();

    public int getFetchNumber() {
        return this.MAX_FETCH_NUMBER;
    }

    public void setFetchNumber(int number) {
        this.MAX_FETCH_NUMBER = number;
    }

    protected void resetMoreBtnStatus(int receivedNumber) {
        // With the default of 10, receiving 10 or more items keeps the button clickable for
        // another page, while 7 or 0 items disable it and show the no-more text.
        if (receivedNumber >= getFetchNumber()) {
            moreButton.setText("更多");
            moreButton.setClickable(true);
        } else {
            moreButton.setText("无更多内容");
            moreButton.setClickable(false);
        }
    }

    /**
     * Takes the same path as a pull-to-refresh, so the adapter contents are replaced whenever the
     * fetch returns a list.
     */
    public void forceFresh() {
        doFetchFirst();
    }

    /**
     * Returns the adapter's last item, or null when the adapter is empty.
     */
    public T getLast() {
        T data = null;
        if (adapter != null && adapter.getCount() > 0) {
            data = adapter.getItem(adapter.getCount() - 1);
        }
        return data;
    }

}
