/*
 * EditText for search terms that adds nothing beyond the constructor used for XML inflation.
 */
package com.mirito.wjdj.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 检索词输入框
 */
public class SearchEditText extends EditText {

	public SearchEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
