/*
 * Supplies a list with one title row per ForumGroup, showing its name, and highlights at most one
 * selected row. getView inflates a row once and keeps its views in a holder stored as the row's
 * tag. On every call, including for recycled rows, it rebinds the name and background. The
 * selected index lives in the adapter and is read only at bind time, so a change made with
 * setSelectedPosition shows once the rows are bound again.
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
import com.qualanex.common.net.model.ForumGroup;
import com.qualanex.common.util.ScreenAdapter;

import java.util.ArrayList;

public class ForumBoardTitleAdapter extends BaseAdapter {
	private ArrayList<ForumGroup> boards;
	private Context context;
	/**
	 * -1 matches no position, so no row is highlighted until a position is set.
	 */
	private int selectedPosition = -1;
	
	/**
	 * 构造函数<br>
	 * @param context
	 * @param boards
	 */
	public ForumBoardTitleAdapter(Context context, ArrayList<ForumGroup> boards) {
		this.boards = boards;
		this.context = context;
	}

	@Override
	public int getCount() {
		return boards.size();
	}

	@Override
	public Object getItem(int position) {
		return boards.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids equal positions, so an id follows the row's place, not the ForumGroup, when the list
		// is replaced or reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ForumBoardTitleViewHolder viewHolder = null;
		
		if (convertView == null) {
			viewHolder = new ForumBoardTitleViewHolder();
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.item_forum_board_title,
					null);
			viewHolder.background = (RelativeLayout) convertView
					.findViewById(R.id.rl_forum_board_title_background);
			viewHolder.title = (TextView) convertView
					.findViewById(R.id.tv_forum_board_title_name);

			// View adaption
			ScreenAdapter.adaptView(viewHolder.background);
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ForumBoardTitleViewHolder) convertView.getTag();
		}
		
		// 赋值
		String forumName = boards.get(position).getName();
		viewHolder.title.setText(forumName);
		
		// set selected background
		if (position == selectedPosition) {
			convertView.setBackgroundColor(0xffffffff);
		}
		else {
			convertView.setBackgroundColor(0x00000000);
		}
		
		return convertView;
	}
	
	// =========================
	// getters && setters
	// =========================

	public ArrayList<ForumGroup> getBoards() {
		return boards;
	}

	/**
	 * Only swaps the reference; rows show the new list once the adapter is notified and they are
	 * bound again.
	 */
	public void setBoards(ArrayList<ForumGroup> boards) {
		this.boards = boards;
	}
	
	public void setSelectedPosition(int position) {
		selectedPosition = position;
	}
	
	public class ForumBoardTitleViewHolder{
		TextView title;
		RelativeLayout background;
	}
}
