/*
 * Feeds an expandable list with two levels: each BoardClass2 is a group row showing its name, and
 * each entry in that board's getChildren() list is a child row showing its own name. Group and
 * child rows are inflated once, scaled by ScreenAdapter and recycled through holders stored in the
 * view tags. The arrow on a group row follows the expanded state that the list passes into
 * getGroupView.
 */
package com.qualanex.base.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualanex.base.R;
import com.qualanex.common.net.model.BoardClass2;
import com.qualanex.common.net.model.BoardInfo;
import com.qualanex.common.util.ScreenAdapter;

import java.util.ArrayList;

public class BoardAdapter extends BaseExpandableListAdapter {

	private Context context;
	/**
	 * Neither this list nor any board's children list may be null, because counts and lookups
	 * dereference them directly.
	 */
	private ArrayList<BoardClass2> boards;
	private LayoutInflater inflater;
	
	public BoardAdapter(Context context, ArrayList<BoardClass2> boards) {
		super();
		this.context = context;
		this.boards = boards;
		
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getGroupCount() {
		return boards.size();
	}
	
	@Override
	public int getChildrenCount(int groupPosition) {
		// Each group's count comes from its own children list, so groups can differ in size, and a
		// group with an empty list expands to no rows.
		return boards.get(groupPosition).getChildren().size();
	}
	
	@Override
	public Object getGroup(int groupPosition) {
		return boards.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return boards.get(groupPosition).getChildren().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// IDs are plain positions; hasStableIds returns false, so the list does not rely on them
		// to track rows across data changes.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// The child ID is only the child position, so children in different groups share IDs; for
		// example, the first child of every group has ID 0.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		GroupHolder holder;
		if(convertView == null){
			holder = new GroupHolder();
			convertView = this.inflater.inflate(R.layout.item_board_expandable_group, null);
			holder.background = (RelativeLayout) convertView.findViewById(R.id.rl_board_expandable_group_background);
			holder.title = (TextView) convertView.findViewById(R.id.tv_board_expandable_group_title);
			holder.moveIcon = (ImageView) convertView.findViewById(R.id.iv_board_expandable_group_move);
			ScreenAdapter.adaptView(holder.background);
			convertView.setTag(holder);
		} else {
			holder = (GroupHolder) convertView.getTag();
		}
		
		BoardClass2 board = boards.get(groupPosition);
		holder.title.setText(board.getName());
		
		// An expanded group shows the close drawable and a collapsed one shows the open drawable;
		// both branches set it because a recycled group view may come from a group in the other
		// state.
		if(isExpanded){
			holder.moveIcon.setBackgroundResource(R.drawable.expandable_icon_close);
		} else {
			holder.moveIcon.setBackgroundResource(R.drawable.expandable_icon_open);
		}
		
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		ChildHolder holder;
		if(convertView == null){
			holder = new ChildHolder();
			convertView = this.inflater.inflate(R.layout.item_board_expandable_child, null);
			holder.background = (RelativeLayout) convertView.findViewById(R.id.rl_board_expandable_child_background);
			holder.name = (TextView) convertView.findViewById(R.id.tv_board_expandable_child_name);
			ScreenAdapter.adaptView(holder.background);
			convertView.setTag(holder);
		} else {
			holder = (ChildHolder) convertView.getTag();
		}
		
		// The name is looked up through the group and then the child index, the same path getChild
		// uses.
		String name = boards.get(groupPosition).getChildren().get(childPosition).getName();
		holder.name.setText(name);
		
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Returning true for every child lets the list deliver click and selection events for
		// child rows.
		return true;
	}

	class GroupHolder {
		RelativeLayout background;
		TextView title;
		ImageView moveIcon;
	}
	
	class ChildHolder {
		RelativeLayout background;
		TextView name;
	}
}
