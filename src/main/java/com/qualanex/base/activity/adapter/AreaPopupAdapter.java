/*
 * Backs a single-choice popup list of AreaItem entries, with one row per item showing its name.
 * The host passes a row position to setSelected, and getView then shows the check icon and the
 * 1c9599 text colour on that row, and hides the icon and uses 999999 text on every other row. Rows
 * are recycled through a ViewHolder kept in each view's tag, so each bind has to reset both the
 * icon and the colour.
 */
package com.qualanex.base.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualanex.base.R;
import com.qualanex.common.net.model.AreaItem;
import com.qualanex.common.util.ScreenAdapter;

import java.util.ArrayList;

public class AreaPopupAdapter extends BaseAdapter {

	private ArrayList<AreaItem> items;
	/**
	 * -1 matches no position, so no row is marked until setSelected is called.
	 */
	private int selected = -1;
	private Context context;
	private LayoutInflater inflater;
	
	public AreaPopupAdapter(ArrayList<AreaItem> items, Context context) {
		super();
		this.items = items;
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
	}
	
	/**
	 * Only stores the position; the caller must call notifyDataSetChanged before rows already on
	 * screen show the new choice.
	 */
	public void setSelected(int selected) {
		this.selected = selected;
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		
		// A null convertView means a brand-new row: it is inflated, scaled once by ScreenAdapter
		// and has its children cached in the holder, while recycled rows skip all of this and read
		// the holder back from the tag.
		if(convertView == null){
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_popup_windows_type, null);
			holder.background = (RelativeLayout) convertView.findViewById(R.id.rl_popup_windows_type_background);
			ScreenAdapter.adaptView(holder.background);
			holder.content = (TextView) convertView.findViewById(R.id.tv_popup_windows_type_content);
			holder.selectIcon = (ImageView) convertView.findViewById(R.id.iv_popup_windows_type_select_icon);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		if(position == selected){
			holder.selectIcon.setVisibility(View.VISIBLE);
			holder.content.setTextColor(context.getResources().getColor(R.color.common_color_1c9599));
		} else {
			holder.selectIcon.setVisibility(View.GONE);
			holder.content.setTextColor(context.getResources().getColor(R.color.common_color_999999));
		}
		
		// The name is read again on every bind because a recycled row may last have shown a
		// different item.
		String content = items.get(position).getName();
		holder.content.setText(content);
		return convertView;
	}

	class ViewHolder {
		RelativeLayout background;
		TextView content;
		ImageView selectIcon;
	}
}
