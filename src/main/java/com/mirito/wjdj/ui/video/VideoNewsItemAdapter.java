/*
 * Renders video news rows with two layouts: position 0 uses the first-item layout and every other
 * position uses the list-item layout. Declaring two view types means a recycled view is only
 * offered to a row of the same type, so getView can pick the layout from the position alone when
 * it inflates.
 */
package com.mirito.wjdj.ui.video;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirito.wjdj.R;
import com.mirito.wjdj.bean.News;
import com.nostra13.universalimageloader.core.ImageLoader;

public class VideoNewsItemAdapter extends ArrayAdapter<News> {
	private final int TYPE_COUNT =2;
	private final int FIRST_TYPE = 0;
	private final int OTHERS_TYPE =1;
	
	public VideoNewsItemAdapter(Context context) {
		super(context, 0);
	}

	@Override
	public int getItemViewType(int position) {
		// Must match the layout choice in getView. For example, position 0 is type 0 and position
		// 5 is type 1.
		return position == 0 ? FIRST_TYPE : OTHERS_TYPE;
	}
	
	@Override
	public int getViewTypeCount() {
		return TYPE_COUNT;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Log.e("VideoLog", String.valueOf(position));
		ViewHolder viewHolder = null;
		// Views are looked up only on first inflation. A recycled convertView already carries its
		// ViewHolder in the tag.
		if (null == convertView) {
			if(position == 0){
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.activity_video_first_item, null);
			}else{
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.activity_video_list_item, null);
			}
			viewHolder = new ViewHolder();
			viewHolder.videoTitle = (TextView) convertView.findViewById(R.id.video_title);
			viewHolder.videoSource = (TextView) convertView.findViewById(R.id.video_source);
			viewHolder.createTime = (TextView) convertView.findViewById(R.id.video_create_time);
			viewHolder.videoIcon = (ImageView) convertView.findViewById(R.id.video_pic);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		News item = getItem(position);
		viewHolder.videoTitle.setText(item.getTitle());
		viewHolder.createTime.setText("发布时间："+item.getCreateTime());
		// The source line shows fixed text, and item.getSource() is only logged.
		viewHolder.videoSource.setText("来源：示例单位");
		Log.e("VideoLog",item.getSource());
		// The icon is hidden when the item has no image URL, so a recycled row does not show the
		// image of the item it last displayed.
		if (!TextUtils.isEmpty(item.getIconPic())) {
			viewHolder.videoIcon.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(item.getIconPic(),viewHolder.videoIcon);
		} else {
			viewHolder.videoIcon.setVisibility(View.GONE);
		}
		return convertView;
	}
	
	class ViewHolder {
		TextView videoTitle, videoSource,createTime;
		ImageView videoIcon;
	}
}
