/*
 * Shows one full image from its URI and, when a list of images is passed, labels its position as
 * index/total.
 */
package com.mirito.wjdj.ui.livenews;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirito.wjdj.R;
import com.mirito.wjdj.bean.ImageDetial;
import com.mirito.wjdj.ui.BackActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 大图浏览: 显示image_uri的原图, 并标出它是image_uri_list中的第几张
 */
public class NewsIconBrowse extends BackActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_image);
		setTitle(R.string.title_large_image);
		String uri = getIntent().getStringExtra("image_uri");
		@SuppressWarnings("unchecked")
		List<ImageDetial> images = (List<ImageDetial>) getIntent().getSerializableExtra("image_uri_list");
		if (images != null) {
			// Matches entries by original URL, so for the third of five images the label reads
			// 3/5. If no entry matches, the label keeps its layout text; if several match, the
			// last match wins.
			for (int i = 0; i < images.size(); i++) {
				if (images.get(i).getOrigonalUrl().equals(uri)) {
					((TextView) findViewById(R.id.news_image_detial)).setText((i + 1) + "/" + images.size());
				}
			}
		}
		// The image loads asynchronously through the global ImageLoader that the application sets
		// up at start.
		ImageLoader.getInstance().displayImage(uri, (ImageView) findViewById(R.id.news_image_pic));
	}
}
