/*
 * Shows forum categories as expandable groups, each with exactly one child row that holds a grid
 * of all the group's DetailInfo items. The constructor drops empty groups and records whether the
 * first group survived. getChildView uses that flag to give the first group a four-column
 * ForumCollectionGridAdapter, while the others get a three-column ForumGridAdapter. Tapping a grid
 * item opens SectionActivity with that item.
 */
package com.qualanex.base.activity.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualanex.base.R;
import com.qualanex.base.activity.SectionActivity;
import com.qualanex.base.view.RewriteGridView;
import com.qualanex.common.net.model.DetailInfo;
import com.qualanex.common.net.model.ForumGroup;
import com.qualanex.common.util.ScreenAdapter;

import java.util.ArrayList;

/**
 * 论坛分类界面列表扩展适配器
 *
 */
public class ForumExpandableAdapter extends BaseExpandableListAdapter {

	private Context context;
	
	private ArrayList<ForumGroup> groups;
	
	private LayoutInflater inflater;
	
	// 首组（收藏）有无数据
	private boolean firstGroupHasItems = true;
	
	public ForumExpandableAdapter(Context context, ArrayList<ForumGroup> groups){
		this.context = context;
		// The list is kept by reference, so the removals below also change the caller's list.
		this.groups = groups;
		// 去掉无元素组
		for (int i = 0; i < this.groups.size(); i++) {
			if (this.groups.get(i).getChildren().size() == 0) {
				if (i == 0) {	//如果去掉的为首组，则收藏组无数据
					// Also cleared when an empty group has shifted down into index 0 and is
					// removed there.
					this.firstGroupHasItems = false;
				}
				this.groups.remove(i);
				// Stepping back keeps the group that slid into the removed index from being
				// skipped. With child counts [3,0,0,2] both empty groups go and the flag stays
				// true, while [0,0,2] clears the flag on each pass at index 0.
				i--;
			}
			
		}
		inflater = LayoutInflater.from(this.context);
	}
	@Override
	public int getGroupCount() {
		return this.groups.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Every group reports one child: a single row whose grid lays out all of that group's
		// items.
		return 1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return this.groups.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return this.groups.get(groupPosition).getChildren().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupViewHolder holder;
		if(convertView == null){
			holder = new GroupViewHolder();
			convertView = this.inflater.inflate(R.layout.item_forum_expandable_group, null);
			holder.background = (RelativeLayout)convertView.findViewById(R.id.rl_forum_expandable_group_background);
			holder.title = (TextView)convertView.findViewById(R.id.tv_forum_expandable_group_title);
			holder.space = (TextView)convertView.findViewById(R.id.tv_forum_expandable_group_space);
			holder.count = (TextView)convertView.findViewById(R.id.tv_forum_expandable_group_count);
			holder.arrow = (ImageView)convertView.findViewById(R.id.iv_forum_expandable_group_move);
			
			ScreenAdapter.adaptView(holder.background);
			
			convertView.setTag(holder);
		}else{
			holder = (GroupViewHolder)convertView.getTag();
		}
		
		// The spacer above the title is hidden only for the top group.
		if(groupPosition == 0){
			holder.space.setVisibility(View.GONE);
		}else{
			holder.space.setVisibility(View.VISIBLE);
		}
		
		ForumGroup info = this.groups.get(groupPosition);
		holder.title.setText(info.getName());
		// An expanded group shows the close arrow, and a collapsed one shows the open arrow.
		if (isExpanded) {
			holder.arrow.setBackgroundResource(R.drawable.expandable_icon_close);
		}else {
			holder.arrow.setBackgroundResource(R.drawable.expandable_icon_open);
		}
		
		
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ChildViewHolder holder;
		if(convertView == null){
			holder = new ChildViewHolder();
			convertView = this.inflater.inflate(R.layout.item_forum_expandable_child, null);
			holder.background = (RelativeLayout)convertView.findViewById(R.id.rl_forum_expandable_child_background);
			holder.gridView = (RewriteGridView)convertView.findViewById(R.id.gv_forum_expandable_child);
			
			ScreenAdapter.adaptView(holder.background);
			
			convertView.setTag(holder);
		}else{
			holder = (ChildViewHolder)convertView.getTag();
		}
		
		// The four-column collection grid is used only when the original first group kept its
		// items. If that group was removed, the group now at index 0 takes the three-column
		// branch.
		ArrayList<DetailInfo> items = this.groups.get(groupPosition).getChildren();
		
		// 如果首组（收藏）有数据
		if (this.firstGroupHasItems && groupPosition == 0) {
			// 四列gridview
			holder.gridView.setNumColumns(4);
			// A new grid adapter is made on each bind, so a recycled child row always shows the
			// current group's items.
			ForumCollectionGridAdapter collectionAdapter = new ForumCollectionGridAdapter(this.context, items);
			holder.gridView.setAdapter(collectionAdapter);	
		}else {
			// 三列gridview
			holder.gridView.setNumColumns(3);
			ForumGridAdapter gridAdapter = new ForumGridAdapter(this.context, items);
			holder.gridView.setAdapter(gridAdapter);
		}
		
		// The listener holds the same item list as the grid's adapter, so a grid position maps to
		// the tapped DetailInfo.
		holder.gridView.setOnItemClickListener(new ChildItemClickListener(items));
		
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Child rows themselves are not selectable; taps are handled per grid cell by
		// ChildItemClickListener.
		return false;
	}
	
	class GroupViewHolder{
		
		RelativeLayout background;
		TextView space;
		TextView title;
		TextView count;
		ImageView arrow;
	}
	
	class ChildViewHolder{
		
		RelativeLayout background;
		RewriteGridView gridView;
	}
	
	class ChildItemClickListener implements AdapterView.OnItemClickListener{

		private ArrayList<DetailInfo> items;
		
		public ChildItemClickListener(ArrayList<DetailInfo> items){
			this.items = items;
		}
		
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			DetailInfo info = this.items.get(position);
			// 启动栏目页
			Intent intent = new Intent();
			intent.putExtra("forumChildDataId", info);
			intent.setClass(ForumExpandableAdapter.this.context, SectionActivity.class);
			// NEW_TASK is required when context is not an Activity. SINGLE_TOP with CLEAR_TOP
			// reuses an existing SectionActivity in the task and closes anything above it instead
			// of stacking a new one.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			ForumExpandableAdapter.this.context.startActivity(intent);
		}
		
	}
}
