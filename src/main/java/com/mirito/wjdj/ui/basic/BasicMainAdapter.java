/*
 * Adapts NewsType items into grid cells that show each item's name and icon, reusing recycled
 * cells through a ViewHolder stored as the view tag.
 */
package com.mirito.wjdj.ui.basic;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirito.wjdj.R;
import com.mirito.wjdj.bean.NewsType;
import com.nostra13.universalimageloader.core.ImageLoader;

public class BasicMainAdapter extends ArrayAdapter<NewsType> {

	public BasicMainAdapter(Context context) {
		// Resource id 0 is passed because getView inflates its own layout and never uses the base
		// class's default view.
		super(context, 0);
	}
	
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View view = null;
		if (convertView == null) {
			view = LayoutInflater.from(getContext()).inflate(R.layout.activity_basic_main_item, null);
			holder = new ViewHolder();
			holder.title = (TextView) view.findViewById(R.id.basic_main_title);
			holder.image = (ImageView) view.findViewById(R.id.basic_image);
			view.setTag(holder);
		} else {
			view = convertView;
			// A recycled view already carries the holder set when it was first inflated, so the
			// findViewById lookups are skipped.
			holder = (ViewHolder) view.getTag();
		}
		NewsType e = getItem(position);
		holder.title.setText(e.getName());
		
		// The image loader is called only when the icon URL is non-empty.
		if (!TextUtils.isEmpty(e.getIcon())) {
			ImageLoader.getInstance().displayImage(e.getIcon(), holder.image);
		}
		
		return view;
	}
	
	class ViewHolder {
		TextView title;
		ImageView image;
	}
}
