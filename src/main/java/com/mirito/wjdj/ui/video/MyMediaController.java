/*
 * Extends the platform media controller so that a layout handed in by the caller appears and
 * disappears together with the playback controls.
 */
package com.mirito.wjdj.ui.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.MediaController;

public class MyMediaController extends MediaController {
	LinearLayout mLinearLayout;
	/**
	 * Only this constructor sets the paired layout. The show and hide overrides below use that
	 * layout, so it must be the view meant to follow the controls.
	 */
	public MyMediaController(Context context,LinearLayout linearLayout){
		super(context);
		this.mLinearLayout=linearLayout;
	}
	public MyMediaController(Context context) {
		super(context);
	}

	public MyMediaController(Context context, boolean useFastForward) {
		super(context, useFastForward);

	}
	public MyMediaController(Context context, AttributeSet attrs) {
		super(context, attrs);
	}


	@Override
	public void show() {
		super.show();
		mLinearLayout.setVisibility(View.VISIBLE);
	}
	@Override
	public void hide() {
		super.hide();
		mLinearLayout.setVisibility(View.GONE);
	}
}
