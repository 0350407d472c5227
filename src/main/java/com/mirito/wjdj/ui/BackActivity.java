/*
 * Base activity that wraps every content view in a shared header with back button, title, progress
 * bar, comment counter and collection label. All setContentView overloads lead into the
 * three-argument one, which inflates banner_back, captures the header views, puts the subclass
 * content into back_content and wires the back button to finish. It also provides a "more" footer
 * button for paged lists, whose state follows the size of the last fetched page. It chooses a day
 * or night HTML template from assets by theme.
 */
package com.mirito.wjdj.ui;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirito.wjdj.R;
import com.ixnelio.framework.kit.StringKit;

import java.io.IOException;
import java.util.List;

public class BackActivity extends BaseActivity {

	public static final String TAG = BackActivity.class.getSimpleName();

	private ImageButton mIbBack;
	protected ImageButton mBtnPost;
	private ProgressBar mProgress;
	private RelativeLayout mCommentHead;
	private TextView mCommentCount;
	private TextView mTvText;
	private TextView mCollection;
	private Button moreButton;
	
	private int MAX_FETCH_NUMBER = 10;

	@Override
	public void setContentView(int layoutResID) {
		setContentView(View.inflate(this, layoutResID, null));
	}

	@Override
	public void setContentView(View view) {
		setContentView(view, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		// Header fields are assigned only here, so getters such as getHeadComment and getBtnRight
		// return null until a content view has been set.
		View layout = View.inflate(this, R.layout.banner_back, null);
		mIbBack = (ImageButton) layout.findViewById(R.id.header_back_ibtn);
		mBtnPost = (ImageButton) layout.findViewById(R.id.header_post_btn);
		mProgress = (ProgressBar) layout.findViewById(R.id.header_progress);
		mCommentHead = (RelativeLayout) layout.findViewById(R.id.header_comments);
		mCommentCount = (TextView) layout.findViewById(R.id.header_comment_count);
		mTvText = (TextView) layout.findViewById(R.id.header_title);
		mCollection =(TextView)layout.findViewById(R.id.news_collection);
		FrameLayout container = (FrameLayout) layout.findViewById(R.id.back_content);
		// A null view falls back to the resource from getMergedLayoutResId; with the default of 0
		// the container stays empty.
		if (view != null) {
			container.addView(view, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
		} else if (getMergedLayoutResId() != 0) {
			// attachToRoot true puts the inflated views straight into the container.
			LayoutInflater.from(this).inflate(getMergedLayoutResId(), container,true);
		}
		mIbBack.setOnClickListener(onButtonClick);
		super.setContentView(layout, params);
	}

	protected int getMergedLayoutResId() {
		return 0;
	}

	public void showProgress() {
		if (mProgress != null) {
			mProgress.setVisibility(View.VISIBLE);
		}
	}

	public void hideProgress() {
		if (mProgress != null) {
			mProgress.setVisibility(View.GONE);
		}
	}

	public void setHaedCommentCount(String count) {
		// Only the exact string "0" hides the counter; any other value is shown as given.
		if("0".equalsIgnoreCase(count)){
			mCommentCount.setVisibility(View.GONE);
		}else{
			mCommentCount.setVisibility(View.VISIBLE);
			mCommentCount.setText(count);
		}
	}

	public RelativeLayout getHeadComment(){
	    return mCommentHead;
	}
	
	public void showHeadComment(boolean show){
		if(show){
			mCommentHead.setVisibility(View.VISIBLE);
		} else {
			mCommentHead.setVisibility(View.GONE);
		}
	}

	@Override
	public void setTitle(int strId) {
		setTitle(getString(strId));
	}

	public void setTitle(String title) {
		if (null != mTvText) {
			// Titles longer than 11 characters are shrunk to 17 (scaled pixels); for example a
			// 12-character title gets 17, while shorter ones keep the layout's size.
			if(title.length()>11){
				mTvText.setTextSize(17);
			}
			mTvText.setText(title);
		}
	}

	/**
	 * Only the back button is registered with this listener, so the switch has one case.
	 */
	private View.OnClickListener onButtonClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.header_back_ibtn:
				finish();
				break;
			}
		}
	};
	
	public ImageButton getBtnRight(){
		return mBtnPost;
	}

	/**
	 * Builds a new button on each call and keeps the latest in moreButton. It stays hidden until
	 * resetMoreBtnStatus shows it.
	 */
	protected View getFooterView() {
		moreButton = new Button(this) ;
		moreButton.setText("更多");
		moreButton.setTextColor(Color.BLACK);
		moreButton.setBackgroundResource(android.R.drawable.list_selector_background);
		moreButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		moreButton.setPadding(10, 15, 10, 15);
		moreButton.setVisibility(View.GONE);
		return moreButton;
	}
	
	/**
	 * Needs getFooterView to have been called first when hasMoreButton is true, since moreButton
	 * is only created there.
	 */
	protected void resetMoreBtnStatus(List data){
		if (hasMoreButton()) {
			// A full page suggests more data. With the default of 10, a page of 10 items shows a
			// clickable "加载更多...", while 7 items or null hides it and makes it unclickable.
			if (data != null && data.size() >= getFetchNumber()) {
				moreButton.setText("加载更多...");
				moreButton.setClickable(true);
				moreButton.setVisibility(View.VISIBLE);
			} else {
				moreButton.setText("无更多内容");
				moreButton.setClickable(false);
				moreButton.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Subclasses can return false to skip footer updates.
	 */
	public boolean hasMoreButton(){
		return true;
	}
	
	public int getFetchNumber(){
		return MAX_FETCH_NUMBER;
	}

	@Override
	protected String getTemplate() throws IOException {
		// day_style loads template.html and any other theme loads nighttemplate.html; read errors
		// propagate as IOException.
		return (mTheme==R.style.day_style) ? (StringKit.stream2String(getResources().getAssets().open("template.html"))): (StringKit.stream2String(getResources().getAssets().open("nighttemplate.html")));
	}
}
