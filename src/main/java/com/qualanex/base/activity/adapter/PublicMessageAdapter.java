/*
 * Binds PublicMessage items to rows showing the author, the message text, date, a red marker for
 * new ones and an avatar. Views are found once per inflated row, cached in the row's tag, and
 * every field is rebound on each getView call. The avatar URL is stored as the ImageView's tag,
 * and then a new AvatarLoadTask is handed that view.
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
import com.qualanex.common.net.model.PublicMessage;
import com.qualanex.common.data.api.net.AvatarLoadTask;
import com.qualanex.common.util.ScreenAdapter;

import java.util.List;

public class PublicMessageAdapter extends BaseAdapter {
	private List<PublicMessage> items;
	private Context context;
	
	/**
	 * 构造函数
	 * @param context
	 * @param items
	 */
	public PublicMessageAdapter(Context context, List<PublicMessage> items) {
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
		PublicMessageViewHolder viewHolder = null;
		
		if (convertView == null) {
			viewHolder = new PublicMessageViewHolder();
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.item_list_message_public, null);
			viewHolder.background = (RelativeLayout) convertView.findViewById(R.id.rl_item_message_public_detail_background);
			viewHolder.userName = (TextView) convertView.findViewById(R.id.tv_item_message_public_detail_user_name);
			viewHolder.avatar = (ImageView) convertView.findViewById(R.id.iv_item_message_public_detail_user_head);
			viewHolder.content = (TextView) convertView.findViewById(R.id.tv_item_message_public_detail_content);
			viewHolder.time = (TextView) convertView.findViewById(R.id.tv_item_message_public_detail_time);
			viewHolder.redIcon = (ImageView) convertView.findViewById(R.id.iv_item_message_public_red_icon);
			
			// View adaption
			ScreenAdapter.adaptView(viewHolder.background);
			
			convertView.setTag(viewHolder);
		}
		else {
			viewHolder = (PublicMessageViewHolder) convertView.getTag();
		}
		
		// 赋值
		viewHolder.userName.setText(items.get(position).getAuthor());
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
		
		// A new task is created on every bind, each one given only the image view.
		AvatarLoadTask task = new AvatarLoadTask(context);
		task.execute(viewHolder.avatar);
		
		return convertView;
	}

	public class PublicMessageViewHolder{
		RelativeLayout background;
		TextView userName;
		ImageView avatar;
		TextView content;
		TextView time;
		ImageView redIcon;
	}
}
