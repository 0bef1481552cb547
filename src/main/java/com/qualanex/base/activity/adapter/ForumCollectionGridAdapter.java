/*
 * Grid adapter that ForumExpandableAdapter uses for its first group when that group kept its
 * items. Each cell shows a DetailInfo's content as its name and loads an icon whose URL comes from
 * endTime. Cells are recycled through a holder kept in the view tag.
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
import com.qualanex.common.data.api.net.ImageLoadTask;
import com.qualanex.common.net.model.DetailInfo;
import com.qualanex.common.util.ScreenAdapter;

import java.util.ArrayList;

public class ForumCollectionGridAdapter extends BaseAdapter {

	private Context context;
	
	private LayoutInflater inflater;
	
	private ArrayList<DetailInfo> items;
	
	public ForumCollectionGridAdapter(Context context, ArrayList<DetailInfo> items){
		this.context = context;
		this.items = items;
		inflater = LayoutInflater.from(this.context);
	}
	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public Object getItem(int position) {
		return this.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CollectionViewHolder holder;
		// Inflation and view lookup happen only for new cells; recycled cells reuse the stored
		// holder.
		if(convertView == null){
			convertView = this.inflater.inflate(R.layout.item_forum_expandable_child_grid_collection, null);
			holder = new CollectionViewHolder();
			holder.background = (RelativeLayout)convertView.findViewById(R.id.rl_forum_expandable_child_grid_collection_background);
			holder.icon = (ImageView)convertView.findViewById(R.id.iv_forum_expandable_child_grid_collection_icon);
			holder.name = (TextView)convertView.findViewById(R.id.tv_forum_expandable_child_grid_collection_name);
			
			ScreenAdapter.adaptView(holder.background);
			
			convertView.setTag(holder);
		}else{
			holder = (CollectionViewHolder)convertView.getTag();
		}
		
		DetailInfo info = items.get(position);
		
		holder.name.setText(info.getContent());
		// 下载icon图
		String iconUrl = info.getEndTime();
		// The URL is attached as the view's tag, since ImageLoadTask is given only the view.
		holder.icon.setTag(iconUrl);
		new ImageLoadTask(this.context).execute(holder.icon);
		
		return convertView;
	}

	/**
	 * Holds a cell's child views so they are found once per inflated cell.
	 */
	class CollectionViewHolder{
		
		RelativeLayout background;
		ImageView icon;
		TextView name;
	}
}
