/*
 * Adapter for NewsType rows, each showing the type's name and its icon loaded by ImageLoader. Row
 * views are recycled, and their child views are cached in a ViewHolder stored as the view's tag.
 */
package com.mirito.wjdj.ui.special;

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

public class SpecialNewsAdapter extends ArrayAdapter<NewsType> {
	
	public SpecialNewsAdapter(Context context) {
		// Passing 0 as the layout resource works because getView inflates its own layout and never
		// uses the base class's.
		super(context, 0);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.activity_special_item, null);
			holder = new ViewHolder();
			holder.specialIcon = (ImageView) convertView.findViewById(R.id.special_icon);
			holder.specialTitle = (TextView) convertView.findViewById(R.id.special_title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		NewsType item = getItem(position);
		holder.specialTitle.setText(item.getName());
		
		// The default picture is set first because a recycled view may still show the previous
		// row's image; an empty icon URL keeps the default.
		holder.specialIcon.setImageResource(R.drawable.list_pic_default);
		if (!TextUtils.isEmpty(item.getIcon())) {
			ImageLoader.getInstance().displayImage(item.getIcon(), holder.specialIcon);
		}
		
		return convertView;
	}
	
	class ViewHolder {
		ImageView specialIcon;
		TextView specialTitle;
	}
}
