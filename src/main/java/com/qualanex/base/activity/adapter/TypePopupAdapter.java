/*
 * Supplies a popup list of TypeItem entries, with each row showing the item's getShopTypeName
 * text. A single position set through setSelected is drawn with the visible check icon and 1c9599
 * text, and the remaining rows get a hidden icon and 999999 text. Unlike the other popup adapters,
 * a null list passed to the constructor is replaced with an empty one. Rows are recycled through a
 * ViewHolder stored in the view tag.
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
import com.qualanex.common.net.model.TypeItem;
import com.qualanex.common.util.ScreenAdapter;

import java.util.ArrayList;

public class TypePopupAdapter extends BaseAdapter {

	private ArrayList<TypeItem> items;
	/**
	 * -1 equals no position, so nothing is marked at first.
	 */
	private int selected = -1;
	private Context context;
	private LayoutInflater inflater;
	
	public TypePopupAdapter(ArrayList<TypeItem> items, Context context) {
		super();
		
		// A null argument becomes a new empty list, so getCount returns 0 instead of failing, and
		// that list is not shared with the caller.
		if(items == null)
			this.items = new ArrayList<TypeItem>();
		else 
			this.items = items;
		
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
	}
	
	/**
	 * Only records the position; notifyDataSetChanged makes visible rows redraw.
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
		
		// New rows are inflated, scaled by ScreenAdapter and given a holder in their tag, while
		// recycled rows reuse that holder.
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
		
		// Icon visibility and text colour are both reset on every bind so that a recycled row
		// cannot keep the old selection.
		if(position == selected){
			holder.selectIcon.setVisibility(View.VISIBLE);
			holder.content.setTextColor(context.getResources().getColor(R.color.common_color_1c9599));
		} else {
			holder.selectIcon.setVisibility(View.GONE);
			holder.content.setTextColor(context.getResources().getColor(R.color.common_color_999999));
		}
		
		String content = items.get(position).getShopTypeName();
		holder.content.setText(content);
		return convertView;
	}

	class ViewHolder {
		RelativeLayout background;
		TextView content;
		ImageView selectIcon;
	}
}
