/*
 * Lets the user choose one of three font sizes with radio buttons and stores the choice as the
 * enum ordinal under the "font_size" preference. setFontCheck reads the stored value, defaulting
 * to LARGE, and checks the matching button before the listener is attached, so restoring the
 * selection does not write it back.
 */
package com.mirito.wjdj.ui.rightmenu;

import android.os.Bundle;
import android.widget.RadioGroup;

import com.mirito.wjdj.R;
import com.ixnelio.framework.kit.PreferenceKit;
import com.mirito.wjdj.ui.BackActivity;

public class FontActivity extends BackActivity {

	public enum FontSize {
		/**
		 * The ordinal is what gets stored, so reordering these constants changes what saved values
		 * mean; MIDDLE is 1.
		 */
		LARGE, MIDDLE, SMALL;
	}

	private RadioGroup mRadioGroup;

	private FontSize mFontSize = FontSize.LARGE;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_font);
		setTitle("字体设置");
		mRadioGroup = (RadioGroup) findViewById(R.id.font_group);
		setFontCheck();
		mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.font_large:
					mFontSize = FontSize.LARGE;
					break;
				case R.id.font_middle:
					mFontSize = FontSize.MIDDLE;
					break;
				case R.id.font_small:
					mFontSize = FontSize.SMALL;
					break;
				}
				// Runs on every change. An unknown id leaves mFontSize as it was, and that value
				// is saved again.
				PreferenceKit.putInt(FontActivity.this, "font_size",
						mFontSize.ordinal());
			}
		});
	}

	private void setFontCheck() {
		int sizeOrdinal = PreferenceKit.getInt(this, "font_size",
				FontSize.LARGE.ordinal());
		// Turns the stored ordinal back into a size; for example, 2 becomes SMALL.
		mFontSize = FontSize.values()[sizeOrdinal];
		int checkId = 0;
		switch (mFontSize) {
		case SMALL:
			checkId = R.id.font_small;
			break;
		case MIDDLE:
			checkId = R.id.font_middle;
			break;
		case LARGE:
			checkId = R.id.font_large;
			break;
		default:
			break;
		}
		mRadioGroup.check(checkId);
	}

}
