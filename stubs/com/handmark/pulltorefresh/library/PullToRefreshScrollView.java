package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ScrollView;

/**
 * Stand-in for the Android-PullToRefresh library (not served anywhere reachable): a frame
 * holding the ScrollView that the app draws from.
 */
public class PullToRefreshScrollView extends FrameLayout {

    private final ScrollView refreshableView;

    public PullToRefreshScrollView(Context context) {
        this(context, null);
    }

    public PullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        refreshableView = new ScrollView(context, attrs);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public ScrollView getRefreshableView() {
        return refreshableView;
    }
}
