/*
 * Lists NoteItem notifications with author, note content, date and a red marker for new ones, and
 * opens a screen when a row's detail area is tapped. Each bind attaches a NoteClickListener that
 * holds the row's position. On a click, the listener reads the item's from-id type and opens
 * either the post behind the note or the fans screen for the userId given to the constructor. The
 * items list is read at click time, so the position must still exist then.
 */
package com.qualanex.base.activity.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualanex.base.R;
import com.qualanex.base.activity.FansActivity;
import com.qualanex.base.activity.PostDetailActivity;
import com.qualanex.common.net.model.NoteItem;
import com.qualanex.common.net.model.NotePostInfo;
import com.qualanex.common.util.ScreenAdapter;

import java.util.List;

public class NoteAdapter extends BaseAdapter {
	private List<NoteItem> items;
	private Context context;
	/**
	 * Sent as the "uid" extra when a "following" note is tapped; it comes from the constructor,
	 * not from the note.
	 */
	private String userId;
	
	/**
	 * 构造函数
	 * @param context
	 * @param items
	 * @param userId
	 */
	public NoteAdapter(Context context, List<NoteItem> items, String userId) {
		this.items = items;
		this.context = context;
		this.userId = userId;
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
		NoteViewHolder viewHolder = null;
		
		if (convertView == null) {
			viewHolder = new NoteViewHolder();
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.item_list_note, null);
			viewHolder.background = (RelativeLayout) convertView.findViewById(R.id.rl_item_list_note_background);
			viewHolder.detail = (RelativeLayout) convertView.findViewById(R.id.rl_item_list_note_detail);
			viewHolder.postTitle = (TextView) convertView.findViewById(R.id.tv_item_list_note_post_title);
			viewHolder.message = (TextView) convertView.findViewById(R.id.tv_item_list_note_message);
			viewHolder.postTime = (TextView) convertView.findViewById(R.id.tv_item_list_note_post_time);
			viewHolder.redIcon = (ImageView) convertView.findViewById(R.id.iv_item_note_red_icon);
			
			// View adaption
			ScreenAdapter.adaptView(viewHolder.background);
			
			convertView.setTag(viewHolder);
		}
		else {
			viewHolder = (NoteViewHolder) convertView.getTag();
		}
		
		// 判断是否显示红点
		if (items.get(position).getIsNew() == 1) {
			viewHolder.redIcon.setVisibility(View.VISIBLE);
		}
		else {
			viewHolder.redIcon.setVisibility(View.GONE);
		}
		
		// The listener goes on the detail layout, not the whole row, and is replaced on each bind
		// so a recycled row opens its current item.
		viewHolder.detail.setOnClickListener(new NoteClickListener(position));
		
		// The author is shown in the view named for the post title.
		viewHolder.postTitle.setText(items.get(position).getAuthor());
		// getNote() must return an object here, since its content is read directly; the click
		// handler reads it again.
		viewHolder.message.setText(items.get(position).getNote().getContent());
		viewHolder.postTime.setText(items.get(position).getDateline());
		
		return convertView;
	}

	class NoteClickListener implements View.OnClickListener {
		private int position;
		
		public NoteClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			String type = items.get(position).getFromIdType();
			// "at", "post" and "quote" all open the post detail screen with the note's tid, pid
			// and page under the keys "tid", "postDetailReplyPid" and "postReplyPage". Types other
			// than these and "following" do nothing.
			if (type.equals("at") || type.equals("post") || type.equals("quote")) {
				// 打开帖子详情
				NotePostInfo notePostInfo = items.get(position).getNote();
				String tid = notePostInfo.getTid();
				String pid = notePostInfo.getPid();
				String page = notePostInfo.getPage();
				
				// open post detail page
				Intent intent = new Intent();
				intent.setClass(context, PostDetailActivity.class);
				intent.putExtra("tid", tid);
				intent.putExtra("postDetailReplyPid", pid);
				intent.putExtra("postReplyPage", page);
				context.startActivity(intent);
			}
			else if (type.equals("following")) {
				// open fan activity
				Intent intent = new Intent();
				intent.setClass(context, FansActivity.class);
				intent.putExtra("uid", userId);
				context.startActivity(intent);
			}
		}
	}
	
	public class NoteViewHolder{
		RelativeLayout background;
		RelativeLayout detail;
		TextView postTitle;
		TextView message;
		TextView postTime;
		ImageView redIcon;
	}
}
