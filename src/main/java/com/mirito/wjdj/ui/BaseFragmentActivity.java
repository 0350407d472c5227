/*
 * Base for list pages. It builds a hidden "more" footer button and shows it only when the last
 * fetch returned a full page.
 */
package com.mirito.wjdj.ui;

import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;

import java.util.List;

/**
 * 带"加载更多"页脚的列表页面
 */
public class BaseFragmentActivity extends FragmentActivity {

	private static final int MAX_FETCH_NUMBER = 10;

	private Button moreButton;

	protected View getFooterView() {
		moreButton = new Button(this);
		moreButton.setText("更多");
		moreButton.setTextColor(Color.BLACK);
		moreButton.setBackgroundResource(android.R.drawable.list_selector_background);
		moreButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		moreButton.setPadding(10, 15, 10, 15);
		moreButton.setVisibility(View.GONE);
		return moreButton;
	}

	protected void resetMoreBtnStatus(List data) {
		// getFooterView must have been called first, because moreButton is created there.
		if (hasMoreButton()) {
			// A full page means more may follow. With the default of 10, a fetch of 10 items shows
			// the button, while 9 items, an empty list or null hide it.
			boolean more = data != null && data.size() >= getFetchNumber();
			moreButton.setText(more ? "加载更多..." : "无更多内容");
			moreButton.setClickable(more);
			moreButton.setVisibility(more ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * Subclasses can override this to drop the footer, or override getFetchNumber to change the
	 * page size used in the check.
	 */
	public boolean hasMoreButton() {
		return true;
	}

	public int getFetchNumber() {
		return MAX_FETCH_NUMBER;
	}
}
