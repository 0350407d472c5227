/*
 * Horizontal tab strip tied to a ViewPager. setViewPager stores the pager, listens for page
 * changes and builds one TextView tab per page from the adapter titles. Clicking a tab moves the
 * pager, and each page change, whether from a swipe or a click, recolours the tabs and scrolls the
 * selected one into view. notifyDataSetChanged must be called after the adapter's data changes,
 * and only after setViewPager, since it reads the pager.
 */
package com.mirito.wjdj.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirito.wjdj.R;

/**
 * ViewPager的标签条: 每页一个标签, 点击标签翻到该页, 当前页的标签高亮
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

	private final LinearLayout tabsContainer;
	private ViewPager pager;
	/**
	 * Tab text size in pixels, 16 px until setTextSize is called. It is read only while tabs are
	 * built, so set it before setViewPager or call notifyDataSetChanged afterwards.
	 */
	private int textSize = 16;

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		tabsContainer = new LinearLayout(context);
		tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
		addView(tabsContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	public void setViewPager(ViewPager pager) {
		this.pager = pager;
		// setOnPageChangeListener replaces any listener already set on the pager with this one.
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectTab(position);
			}
		});
		notifyDataSetChanged();
	}

	/** 按ViewPager的页重建标签 */
	public void notifyDataSetChanged() {
		// Tabs are rebuilt from scratch each time, so a count that drops to 0 leaves the strip
		// empty.
		tabsContainer.removeAllViews();
		PagerAdapter adapter = pager.getAdapter();
		int count = adapter == null ? 0 : adapter.getCount();
		for (int i = 0; i < count; i++) {
			// Copied to a final local so that each click listener keeps its own page index.
			final int position = i;
			TextView tab = new TextView(getContext());
			tab.setText(adapter.getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			tab.setPadding(24, 0, 24, 0);
			tab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					pager.setCurrentItem(position);
				}
			});
			tabsContainer.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		}
		// Highlights the pager's current page again after the rebuild.
		selectTab(pager.getCurrentItem());
	}

	private void selectTab(int position) {
		for (int i = 0; i < tabsContainer.getChildCount(); i++) {
			TextView tab = (TextView) tabsContainer.getChildAt(i);
			tab.setSelected(i == position);
			tab.setTextColor(getResources().getColor(i == position ? R.color.menu_red : R.color.color_subtitle));
		}
		// Guards the scroll when the strip is empty: with no tabs, getCurrentItem gives 0 but
		// there is no child 0.
		if (position < tabsContainer.getChildCount()) {
			// Scrolls toward the selected tab's left edge, as far as the content width allows.
			smoothScrollTo(tabsContainer.getChildAt(position).getLeft(), 0);
		}
	}

	/** 标签文字大小(px) */
	public void setTextSize(int textSizePx) {
		this.textSize = textSizePx;
	}
}
