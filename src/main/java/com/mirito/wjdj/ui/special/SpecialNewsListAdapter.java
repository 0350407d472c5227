/*
 * List adapter for special-topic news rows showing title and creation time.
 */
package com.mirito.wjdj.ui.special;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.mirito.wjdj.R;
import com.mirito.wjdj.bean.News;

/**
 * 专题(和政策)新闻列表: 标题和时间
 */
public class SpecialNewsListAdapter extends ArrayAdapter<News> {

	public SpecialNewsListAdapter(Context context) {
		super(context, 0);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A row is inflated only when no recycled view is given; because no holder is kept, both
		// TextViews are looked up again on every bind.
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.activity_special_list_detail_item, parent, false);
		}
		News item = getItem(position);
		((TextView) convertView.findViewById(R.id.special_list_title)).setText(item.getTitle());
		((TextView) convertView.findViewById(R.id.special_list_time)).setText(item.getCreateTime());
		return convertView;
	}
}
