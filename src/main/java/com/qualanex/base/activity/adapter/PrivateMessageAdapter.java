/*
 * Binds PrivateMessage items to rows showing a user name, the message text, date, a red marker for
 * unread ones and an avatar. Views are found once per inflated row and cached in the row's tag.
 * All fields are rebound on every getView call. The avatar comes from a new AvatarLoadTask on each
 * bind, which is given the ImageView after its tag has been set to the avatar URL.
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
import com.qualanex.common.net.model.PrivateMessage;
import com.qualanex.common.data.api.net.AvatarLoadTask;
import com.qualanex.common.util.ScreenAdapter;

import java.util.List;

public class PrivateMessageAdapter extends BaseAdapter {
	private List<PrivateMessage> items;
	private Context context;
	
	/**
	 * 构造函数
	 * @param context
	 * @param items
	 */
	public PrivateMessageAdapter(Context context, List<PrivateMessage> items) {
		this.items = items;
		this.context = context;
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
		PrivateMessageViewHolder viewHolder = null;
		
		if (convertView == null) {
			viewHolder = new PrivateMessageViewHolder();
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.item_list_message_private, null);
			viewHolder.background = (RelativeLayout) convertView.findViewById(R.id.rl_item_message_private_detail_background);
			viewHolder.detail = (RelativeLayout) convertView.findViewById(R.id.rl_item_list_message_private_detail);
			viewHolder.userName = (TextView) convertView.findViewById(R.id.tv_item_message_private_detail_user_name);
			viewHolder.avatar = (ImageView) convertView.findViewById(R.id.iv_item_message_private_detail_user_head);
			viewHolder.content = (TextView) convertView.findViewById(R.id.tv_item_message_private_detail_content);
			viewHolder.time = (TextView) convertView.findViewById(R.id.tv_item_message_private_detail_time);
			viewHolder.redIcon = (ImageView) convertView.findViewById(R.id.iv_item_message_private_red_icon);
			
			// View adaption
			ScreenAdapter.adaptView(viewHolder.background);
			
			convertView.setTag(viewHolder);
		}
		else {
			viewHolder = (PrivateMessageViewHolder) convertView.getTag();
		}
		
		// 赋值
		viewHolder.userName.setText(items.get(position).getMsgToUname());
		viewHolder.content.setText(items.get(position).getMessage());
		viewHolder.time.setText(items.get(position).getDateline());
		
		// 判断是否显示红点
		if (items.get(position).getIsNew() == 1) {
			viewHolder.redIcon.setVisibility(View.VISIBLE);
		}
		else {
			viewHolder.redIcon.setVisibility(View.GONE);
		}
		
		// 获取头像链接
		String url = items.get(position).getRealAvatar();
		viewHolder.avatar.setTag(url);
		
		// A new task is created on each bind, including when a recycled row is rebound while
		// scrolling.
		AvatarLoadTask task = new AvatarLoadTask(context);
		task.execute(viewHolder.avatar);
		
		return convertView;
	}

	public class PrivateMessageViewHolder{
		RelativeLayout background;
		RelativeLayout detail;
		TextView userName;
		ImageView avatar;
		TextView content;
		TextView time;
		ImageView redIcon;
	}
}
