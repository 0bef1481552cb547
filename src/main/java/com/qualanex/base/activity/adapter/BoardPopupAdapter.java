/*
 * Backs a popup list of boards. Each row is inflated from item_board_popup once and cached through
 * a TitleViewHolder stored in the view's tag. Each bind shows only the board's name. Count and
 * positions are read directly from the list passed to the constructor.
 */
package com.qualanex.base.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualanex.base.R;
import com.qualanex.common.net.model.BoardClass;
import com.qualanex.common.util.ScreenAdapter;

import java.util.ArrayList;

public class BoardPopupAdapter extends BaseAdapter {

	private  Context context;
	private ArrayList<BoardClass> items;
	private LayoutInflater inflater;
	
	
	public BoardPopupAdapter(Context context ,ArrayList<BoardClass> items){
		
		this.context = context;
		this.items = items;
		inflater = LayoutInflater.from(this.context);
		
	}
	
		
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TitleViewHolder holder;
		if (convertView == null) {
			// Rows are inflated without a parent and adapted to the screen only here, once per new
			// row. Recycled rows skip both steps and reuse the holder from the tag.
			convertView = inflater.inflate(R.layout.item_board_popup, null);
			holder = new TitleViewHolder();
			holder.background = (RelativeLayout)convertView.findViewById(R.id.rl_board_popup_background);
			holder.title= (TextView)convertView.findViewById(R.id.tv_board_popup_title_name);
			ScreenAdapter.adaptView(holder.background);
			convertView.setTag(holder);
		} else {

			holder = (TitleViewHolder) convertView.getTag();
		}
		// The name is the only field shown. The background view is looked up just so it can be
		// adapted to the screen.
		String name = items.get(position).getName();
		
		holder.title.setText(name);
		
		return convertView;
	}
	
	
	class TitleViewHolder {
		
		RelativeLayout background;
		TextView title;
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

}
