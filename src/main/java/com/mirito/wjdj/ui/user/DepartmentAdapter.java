/*
 * Renders each Data item in DepartmentActivity's list as a row that shows only its name, and
 * reuses recycled rows through a ViewHolder stored in the view's tag.
 */
package com.mirito.wjdj.ui.user;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.mirito.wjdj.R;
import com.mirito.wjdj.bean.Data;

public class DepartmentAdapter extends ArrayAdapter<Data> {

	public DepartmentAdapter(Context context) {
		// Resource id 0 is passed because getView inflates its own layout and never uses
		// ArrayAdapter's default view.
		super(context, 0);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(
					R.layout.activity_department_list_item, null);
			mHolder = new ViewHolder();
			mHolder.section = (TextView) convertView
					.findViewById(R.id.country_item_section);
			mHolder.name = (TextView) convertView
					.findViewById(R.id.country_name);
			mHolder.code = (TextView) convertView
					.findViewById(R.id.country_code);
			convertView.setTag(mHolder);
		} else {
			// A recycled row already carries its holder, so the three view lookups run only once
			// per row view.
			mHolder = (ViewHolder) convertView.getTag();
		}
		Data data = getItem(position);

		if (data != null) {
			mHolder.name.setText(data.getName());
			// The code text is cleared and the section header hidden on every bind, so a recycled
			// row never shows another item's leftovers.
			mHolder.code.setText("");
			mHolder.section.setVisibility(View.GONE);
		}

		return convertView;
	}

	class ViewHolder {

		TextView name;
		TextView code;
		TextView section;
	}
}
