/*
 * Shows a chat conversation as two kinds of rows: messages sent by the current user and messages
 * from the other party. Each kind uses its own layout. getItemViewType and getView apply the same
 * sender test against userId, so the list only hands back a recycled row of the matching kind.
 * Each row shows the text, send time and avatar. The avatar is loaded by an AvatarLoadTask, and
 * tapping it opens PersonalHomepageActivity for the sender. Rows themselves are disabled, so the
 * avatar is the only tappable element.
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
import com.qualanex.base.activity.PersonalHomepageActivity;
import com.qualanex.common.data.api.net.AvatarLoadTask;
import com.qualanex.common.net.model.ChatMessage;
import com.qualanex.common.util.ScreenAdapter;

import java.util.List;

public class ChatMessageAdapter extends BaseAdapter{
	private Context context;
	private List<ChatMessage> messages;
	private LayoutInflater inflater;
    private String userId;
    /**
     * Type codes returned by getItemViewType. They must stay within 0 to getViewTypeCount()-1,
     * which gives 0 for own messages and 1 for the other side.
     */
    private int viewTypeSelf = 0;
    private int viewTypeOther = 1;
	
	public ChatMessageAdapter(Context context,List<ChatMessage> messages,String userId){
		this.context =context;
		this.messages=messages;
		this.userId = userId;
		this.inflater = LayoutInflater.from(this.context);
	}
	
	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public List<ChatMessage> getMessages() {
		return messages;
	}

	public void setMessages(List<ChatMessage> messages) {
		this.messages = messages;
	}
	
	/**
	 * Returning false for every position makes whole rows non-selectable and non-clickable, which
	 * leaves the avatar listener as the only interaction.
	 */
	@Override
	public boolean isEnabled(int position) {
		return false;
	}

	@Override
	public int getCount() {
		return this.messages.size();
	}

	@Override
	public Object getItem(int position) {
		return this.messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public int getViewTypeCount() {
		// Two types, so the list keeps separate recycle pools for left and right layouts.
		return 2;
	}
	
	@Override
	public int getItemViewType(int position) {
		// Compares the message's sender id with userId. For example, with userId "42", a message
		// whose fromUid is "42" gets type 0 (own), and any other sender gets type 1. A null userId
		// puts every message under type 1. The sender id itself is dereferenced, so it must not be
		// null.
		return this.messages.get(position).getFromUid().equals(this.userId) ? this.viewTypeSelf : this.viewTypeOther; 
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// The layout is chosen only when inflating, so a reused row keeps its original side. This
		// is correct only because getItemViewType sorts rows by the same sender test.
		if(convertView==null){
			viewHolder = new ViewHolder();
			//根据当前聊天记录的发送者是自己还是对方，使用不同的布局
			if(this.messages.get(position).getFromUid().equals(this.userId)){
				convertView = this.inflater.inflate(R.layout.item_chat_msg_text_right, null);
			}else{
				convertView = this.inflater.inflate(R.layout.item_chat_msg_text_left, null);
			}
			viewHolder.layout = (RelativeLayout) convertView.findViewById(R.id.rl_item_chat_msg_text_background);
			viewHolder.content = (TextView) convertView.findViewById(R.id.tv_chat_item_content);
			viewHolder.time = (TextView) convertView.findViewById(R.id.tv_chat_item_send_time);
			viewHolder.head = (ImageView) convertView.findViewById(R.id.iv_chat_item_user_head);
			ScreenAdapter.adaptView(viewHolder.layout);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		//聊天内容
		viewHolder.content.setText(this.messages.get(position).getMessage());
		
		//发送时间
		viewHolder.time.setText(this.messages.get(position).getDateText());
		
		//头像
		String headUrl = this.messages.get(position).getFromAvatar();
		// AvatarLoadTask receives only the ImageView, so the avatar URL is attached to the view's
		// tag before the task runs.
		viewHolder.head.setTag(headUrl);
		new AvatarLoadTask(this.context).execute(viewHolder.head);
		// A new listener is set on every bind, so a recycled avatar always refers to its current
		// position rather than an earlier one.
		viewHolder.head.setOnClickListener(new ItemClickListener(position));
		
		return convertView;
	}
	
	class ViewHolder{
		RelativeLayout layout;
		TextView content;
		TextView time;
		ImageView head;
	}
	
	/**
	 * Stores only the position and looks up the message when clicked, so it reads whatever list
	 * the adapter holds at that moment.
	 */
	class ItemClickListener implements View.OnClickListener{
		private int position;
		
		public ItemClickListener(int position){
			this.position = position;
		}

		@Override
		public void onClick(View view) {
			String uid = messages.get(position).getFromUid();
			Intent intent = new Intent();
			intent.setClass(context, PersonalHomepageActivity.class);
			intent.putExtra("uid", uid);
			// Starts the profile screen with the sender's uid in the "uid" extra.
			context.startActivity(intent);
		}
		
	}

}
