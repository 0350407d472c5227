/*
 * Shows one image from a list: the view loads the small URL through Universal Image Loader, and a
 * tap opens NewsIconBrowse with this image's original URL and the whole list. The image and list
 * come only through the two-argument constructor. The empty constructor leaves both null, in which
 * case the inflated layout is returned with no image and no click handler.
 */
package com.mirito.wjdj.ui.livenews;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mirito.wjdj.R;
import com.mirito.wjdj.bean.ImageDetial;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.List;

@SuppressLint("ValidFragment")
public class ImageViewFragment extends Fragment {

	private static String NEWS_IMAGE_BEAN = "news_image_bean";
	
	private ImageDetial mImageDetial;

	private List<ImageDetial> mImageList;

	public ImageViewFragment(ImageDetial imageDetial,List<ImageDetial> imageList) {
		mImageDetial = imageDetial;
		mImageList = imageList;
	}

	public ImageViewFragment() {
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_news_image_item, container, false);
		if (mImageDetial!=null) {
			ImageView imageView  =(ImageView) view.findViewById(R.id.news_imageView_item);
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String urlLink = mImageDetial.getOrigonalUrl();
					Intent intent = new Intent(getActivity(), NewsIconBrowse.class);
					intent.putExtra("image_uri", urlLink);
					// Cast to Serializable so that the whole list travels in the Intent as one
					// extra.
					intent.putExtra("image_uri_list", (Serializable)mImageList);
					startActivity(intent);
				}
			});
			// A null or empty small URL skips loading and leaves the layout's own image in place.
			if (!TextUtils.isEmpty(mImageDetial.getSmallUrl())) {
				ImageLoader.getInstance().displayImage(mImageDetial.getSmallUrl(), imageView);
			}
		}
		return view;
	}
}
