/*
 * Turns a list of LeaveMessage objects into list rows, each showing the poster's avatar, user
 * name, posting time and message body. getView inflates a row layout only when the list offers no
 * recycled view. It caches the child views in a ViewHolder kept on the row's tag, then fills every
 * field from the message at that position, so a reused row is fully overwritten. The adapter reads
 * the list it was given by reference, and setMessages can swap it.
 */
package com.qualanex.base.activity.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualanex.base.R;
import com.qualanex.common.net.model.LeaveMessage;
import com.qualanex.common.util.CommonUtils;
import com.qualanex.common.util.ScreenAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class BusinessLeaveMessageAdapter extends BaseAdapter{
	private Context context;
	/**
	 * Held by reference rather than copied, so getCount and getView always reflect the list's
	 * current contents.
	 */
	private ArrayList<LeaveMessage> messages;
	private LayoutInflater inflater;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	
	public BusinessLeaveMessageAdapter(ArrayList<LeaveMessage> messages,Context context){
		this.context =context;
		this.messages = messages;
		this.inflater = LayoutInflater.from(this.context);
	}
	
	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public Object getItem(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so a row's id changes whenever items are inserted or
		// removed ahead of it.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A null convertView means there is nothing to recycle. The findViewById lookups and
		// ScreenAdapter.adaptView therefore run once per inflated row, never on reuse.
		if(convertView==null){
			viewHolder = new ViewHolder();
			convertView = this.inflater.inflate(R.layout.item_business_detail_leave_msg, null);
			viewHolder.layout = (LinearLayout) convertView.findViewById(R.id.ll_item_business_detail_leave_msg_backgound);
			ScreenAdapter.adaptView(viewHolder.layout);
			viewHolder.image = (ImageView) convertView.findViewById(R.id.iv_item_business_detail_leave_msg_img);
			viewHolder.title = (TextView) convertView.findViewById(R.id.tv_item_business_detail_leave_msg_title);
			viewHolder.date = (TextView) convertView.findViewById(R.id.tv_item_business_detail_leave_msg_date);
			viewHolder.content = (TextView) convertView.findViewById(R.id.tv_item_business_detail_leave_msg_content);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		LeaveMessage message = this.messages.get(position);
		CommonUtils.displayImage(message.getAvatar(), viewHolder.image, imageLoader, R.drawable.common_default_background);
		
		String title = message.getUsername();
		// The user name and body may contain HTML markup, which Html.fromHtml renders as styled
		// text. The else branch clears the field so a recycled row does not keep the previous
		// message's text.
		if(!CommonUtils.isEmpty(title)){
			viewHolder.title.setText(Html.fromHtml(title));
		}else{
			viewHolder.title.setText("");
		}
		
		String content = message.getMessage();
		if(!CommonUtils.isEmpty(content)){
			viewHolder.content.setText(Html.fromHtml(content));
		}else{
			viewHolder.content.setText("");
		}
		
		String date = message.getPostTime();
		viewHolder.date.setText(date);
		
		return convertView;
	}
	
	class ViewHolder{
		LinearLayout layout;
		ImageView image;
		TextView title;
		TextView date;
		TextView content;
	}
	
	/**
	 * Only the reference is replaced; the caller must then call notifyDataSetChanged for the list
	 * to redraw with the new data.
	 */
	public void setMessages(ArrayList<LeaveMessage> messages){
		this.messages = messages;
	}

}
