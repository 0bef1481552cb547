/*
 * Fills a pop-up menu of BoardClass entries, with each row showing the entry's name and an
 * optional icon picked from its id code. The row at the selected position is drawn with
 * common_green text and all others with white text. Selection starts at 0, so the first row is
 * highlighted before any call to setSelected. Rows are reused through a ViewHolder kept in the
 * view tag.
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
import com.qualanex.common.net.model.BoardClass;
import com.qualanex.common.util.ScreenAdapter;

import java.util.ArrayList;

public class PopMenuAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<BoardClass> items;
	/**
	 * Defaults to 0 rather than -1, so the first row counts as selected from the start.
	 */
	private int selected = 0;
	
	public PopMenuAdapter(Context context, ArrayList<BoardClass> items) {
		this.context = context;
		this.items = items;
	}
	
	public int getSelected() {
		return selected;
	}

	/**
	 * Stores the position only; the menu repaints after notifyDataSetChanged.
	 */
	public void setSelected(int selected) {
		this.selected = selected;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// First-time rows are inflated, scaled by ScreenAdapter and tagged with their holder, and
		// reused rows fetch that holder.
		if(null == convertView){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_post_detail_pop, null);
			holder.background = (RelativeLayout) convertView.findViewById(R.id.rl_item_post_detail_pop_background);
			holder.name = (TextView) convertView.findViewById(R.id.tv_item_post_detail_pop_tab_name);
			holder.icon = (ImageView) convertView.findViewById(R.id.iv_item_post_detail_pop_tab_icon);
			
			ScreenAdapter.adaptView(holder.background);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		//handle icon
		holder.icon.setImageBitmap(null);
		
		
		String name = items.get(position).getName();
		holder.name.setText(name);
		// The id string serves as the code that chooses the icon below.
		String type = items.get(position).getId();
		
		// getId() must not be null, since equals is called on it. Codes "3", "4" and "5" each
		// show an icon, and any other code hides it.
		if(type.equals("3")){
			holder.icon.setVisibility(View.VISIBLE);
			String pickNames = items.get(position).getName();
			// For code "3", the icon depends on the entry's name: exactly "已收藏" gives
			// section_collection_icon, and any other name gives section_collectioned_icon; getName
			// must not return null here.
			if(pickNames.equals("已收藏")){
				holder.icon.setImageResource(R.drawable.section_collection_icon);
			} else {
				holder.icon.setImageResource(R.drawable.section_collectioned_icon);
			}
		} else if(type.equals("4")){
			holder.icon.setVisibility(View.VISIBLE);
			holder.icon.setImageResource(R.drawable.icon_post_detail_arrow_select_page);
		} else if(type.equals("5")){
			holder.icon.setVisibility(View.VISIBLE);
			holder.icon.setImageResource(R.drawable.icon_post_detail_report);
		} else {
			holder.icon.setVisibility(View.GONE);
		}
		
		// Both colours are applied so that a reused row loses the highlight when it is not the
		// chosen position.
		if(selected == position){
			holder.name.setTextColor(context.getResources().getColor(R.color.common_green));
		} else {
			holder.name.setTextColor(context.getResources().getColor(R.color.white));
		}
		
		return convertView;
	}
	
	class ViewHolder {
		RelativeLayout background;
		TextView name;
		ImageView icon;
	}

}
