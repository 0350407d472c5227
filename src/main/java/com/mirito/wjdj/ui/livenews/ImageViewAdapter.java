/*
 * Feeds a list of image details to a pager, one ImageViewFragment per image, each given its own
 * entry plus the whole list.
 */
package com.mirito.wjdj.ui.livenews;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.mirito.wjdj.bean.ImageDetial;

import java.util.List;

/**
 * @ClassName: ImageViewAdapter
 */
public class ImageViewAdapter extends FragmentPagerAdapter{
	private List<ImageDetial> mImageList;
	
	public ImageViewAdapter(FragmentManager fm,List<ImageDetial> imageList) {
		super(fm);
		this.mImageList = imageList;
	}

	@Override
	public Fragment getItem(int position) {
		return new ImageViewFragment(mImageList.get(position),mImageList);
	}

	@Override
	public int getCount() {
		return mImageList==null? 0 : mImageList.size();
	}
	
	/**
	 * Replaces the list without notifying, so the caller has to call notifyDataSetChanged
	 * afterwards for the pager to see the change.
	 */
	public void setData(List<ImageDetial> data){
		mImageList = data;
	}
}
