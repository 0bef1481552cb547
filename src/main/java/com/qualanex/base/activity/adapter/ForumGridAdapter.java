/*
 * Fills the three-column grid that ForumExpandableAdapter uses for every group except a first
 * group that kept its items. Each cell shows a DetailInfo's content as its name and an icon whose
 * URL comes from endTime. A holder in the view's tag saves the lookups when cells are recycled.
 * Apart from the cell layout and its ids, it matches ForumCollectionGridAdapter.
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

/**
 * 论坛版块列表中gridview适配器
 *
 */
public class ForumGridAdapter extends BaseAdapter {

	private Context context;
	
	private LayoutInflater inflater;
	
	private ArrayList<DetailInfo> items;
	
	public ForumGridAdapter(Context context, ArrayList<DetailInfo> items){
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
		GridViewHolder holder;
		// Views are inflated and looked up only for a new cell.
		if(convertView == null){
			convertView = this.inflater.inflate(R.layout.item_forum_expandable_child_grid, null);
			holder = new GridViewHolder();
			holder.background = (RelativeLayout)convertView.findViewById(R.id.rl_forum_expandable_child_grid_background);
			holder.icon = (ImageView)convertView.findViewById(R.id.iv_forum_expandable_child_grid_icon);
			holder.name = (TextView)convertView.findViewById(R.id.tv_forum_expandable_child_grid_name);
			
			ScreenAdapter.adaptView(holder.background);
			
			convertView.setTag(holder);
		}else{
			holder = (GridViewHolder)convertView.getTag();
		}
		
		DetailInfo info = items.get(position);
		
		holder.name.setText(info.getContent());
		// 下载icon图
		String iconUrl = info.getEndTime();
		// ImageLoadTask receives only the ImageView, so the icon URL is attached as its tag first.
		holder.icon.setTag(iconUrl);
		new ImageLoadTask(this.context).execute(holder.icon);
		
		return convertView;
	}

	/**
	 * Holds the child views of one grid cell, stored in the cell's tag.
	 */
	class GridViewHolder{
		
		RelativeLayout background;
		ImageView icon;
		TextView name;
	}
}
