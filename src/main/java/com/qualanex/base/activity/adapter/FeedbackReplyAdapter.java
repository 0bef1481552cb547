/*
 * Adapts the reply list of a Conversation to list rows, each showing the element's content and its
 * createdAt time formatted by CommonUtils.formatTimestamp. getCount, getItem and getView read
 * conversation.getReplyList() on every call, so the rows follow whatever that list holds when the
 * list view asks.
 */
package com.qualanex.base.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qualanex.base.R;
import com.qualanex.common.util.CommonUtils;
import com.umeng.fb.f.k;
import com.umeng.fb.model.Conversation;

/**
 * 意见反馈的回复列表：列出会话中的回复（内容与日期）
 */
public class FeedbackReplyAdapter extends BaseAdapter {

	private Context context;
	private Conversation conversation;

	public FeedbackReplyAdapter(Context context, Conversation conversation) {
		this.context = context;
		this.conversation = conversation;
	}

	public int getCount() {
		return conversation.getReplyList().size();
	}

	public Object getItem(int position) {
		return conversation.getReplyList().get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Rows are reused. A new row is inflated and its two text views are cached in a ReplyHolder
	 * tag only when convertView is null; otherwise the holder is read back from the tag.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		ReplyHolder holder = null;
		if (convertView == null) {
			holder = new ReplyHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_custom_fb_user_reply, null);
			holder.content = (TextView) convertView.findViewById(R.id.fb_reply_content);
			holder.date = (TextView) convertView.findViewById(R.id.fb_reply_date);
			convertView.setTag(holder);
		} else {
			holder = (ReplyHolder) convertView.getTag();
		}
		k reply = conversation.getReplyList().get(position);
		holder.content.setText(reply.content);
		holder.date.setText(CommonUtils.formatTimestamp(reply.createdAt));
		return convertView;
	}

	class ReplyHolder {
		TextView content;
		TextView date;
	}
}
