/*
 * Party-affairs list adapter that reuses the news list rows unchanged.
 */
package com.mirito.wjdj.ui.dangwu;

import android.content.Context;

import com.mirito.wjdj.ui.livenews.NewsItemAdapter;

/**
 * 党务列表, 与新闻列表同样显示
 */
public class DangwuItemAdapter extends NewsItemAdapter {

	public DangwuItemAdapter(Context context) {
		super(context);
	}
}
