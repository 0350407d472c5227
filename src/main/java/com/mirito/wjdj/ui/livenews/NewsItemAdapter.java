/*
 * Adapter for news rows. It recycles views through a ViewHolder, greys out the titles of items
 * already read, and loads a thumbnail with the shared image loader only when an icon URL is
 * present.
 */
package com.mirito.wjdj.ui.livenews;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirito.wjdj.R;
import com.mirito.wjdj.bean.News;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 新闻列表: 标题(已阅为灰色)、摘要、时间和小图
 */
public class NewsItemAdapter extends ArrayAdapter<News> {

	public NewsItemAdapter(Context context) {
		super(context, 0);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated, its child views are looked up once and the holder is stored as
		// the row's tag; recycled rows reuse that holder instead of calling findViewById again.
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.live_news_listview_item, parent, false);
			holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.textViewTitle);
			holder.subTitle = (TextView) convertView.findViewById(R.id.textViewSubTitle);
			holder.date = (TextView) convertView.findViewById(R.id.textViewDate);
			holder.image = (ImageView) convertView.findViewById(R.id.live_image);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		News item = getItem(position);
		holder.title.setText(item.getTitle());
		// The read check runs on every bind, so a redraw picks up items that were read since the
		// last one.
		holder.title.setTextColor(getContext().getResources().getColor(
				IsReadDataCenter.haveRead(getContext(), item.getId()) ? R.color.gray : R.color.color_title));
		holder.subTitle.setText(item.getNewAbstract());
		holder.date.setText(item.getCreateTime());
		// Visibility is set in both branches because a recycled row may still carry the previous
		// item's image state.
		if (TextUtils.isEmpty(item.getIconPic())) {
			holder.image.setVisibility(View.GONE);
		} else {
			holder.image.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(item.getIconPic(), holder.image);
		}
		return convertView;
	}

	/**
	 * Holds a row's child views; it is stored in the row's tag.
	 */
	static class ViewHolder {
		TextView title, subTitle, date;
		ImageView image;
	}
}
