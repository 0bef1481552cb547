/*
 * Binds ThreadItem entries to rows showing a title, an event time line, a status label and an
 * optional thumbnail. The item's event status picks the time line and the label. The remaining
 * time is formatted by CommonUtils from the event string and rendered as HTML. Rows are inflated
 * once and their views cached in a holder tag. Each bind overwrites every field and starts a new
 * ImageLoadTask on the row's image view.
 */
package com.qualanex.base.activity.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualanex.base.R;
import com.qualanex.common.net.model.ThreadItem;
import com.qualanex.common.data.api.net.ImageLoadTask;
import com.qualanex.common.util.CommonUtils;
import com.qualanex.common.util.ScreenAdapter;

import java.util.List;

public class FunctionListAdapter extends BaseAdapter {
	private List<ThreadItem> items;
	private Context context;
	
	/**
	 * 构造函数
	 * @param context
	 * @param items
	 */
	public FunctionListAdapter(Context context, List<ThreadItem> items) {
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
		FunctionListViewHolder viewHolder = null;
		
		if (convertView == null) {
			viewHolder = new FunctionListViewHolder();
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.item_function_list, null);
			viewHolder.background = (RelativeLayout) convertView.findViewById(R.id.rl_function_list_background);
			viewHolder.title = (TextView) convertView.findViewById(R.id.tv_function_list_title);
			viewHolder.time = (TextView) convertView.findViewById(R.id.tv_function_list_time);
			viewHolder.image = (ImageView) convertView.findViewById(R.id.iv_function_list_image);
			viewHolder.status = (TextView) convertView.findViewById(R.id.tv_function_status);
			
			// View adaption
			ScreenAdapter.adaptView(viewHolder.background);
			
			convertView.setTag(viewHolder);
		}
		else {
			viewHolder = (FunctionListViewHolder) convertView.getTag();
		}
		
		// 赋值
		viewHolder.title.setText(items.get(position).getTitle());
		// This plain event string is only a starting value; every status branch below replaces the
		// time text.
		viewHolder.time.setText(items.get(position).getEventStr());
		
		// 活动状态
		int status = items.get(position).getEventStatus();
		// Status 2 shows the function_007 label and the formatted time alone, in grey. Status 1
		// shows function_006, with function_002 followed by the time, also grey. Any other value,
		// e.g. 0, shows function_006 with only the function_004 text in the ff7733 color, and the
		// formatted time goes unused.
		String statusText = "";
		String time = CommonUtils.formatRemainingTime(items.get(position).getEventStr());
		if (status == 2) {
			statusText = context.getString(R.string.function_007);
			// fromHtml renders any markup in the formatted time instead of showing the tags as
			// text.
			viewHolder.time.setText(Html.fromHtml(time));
			viewHolder.time.setTextColor(context.getResources().getColor(R.color.common_color_999999));
			
		}
		else if (status == 1) {
			statusText = context.getString(R.string.function_006);
			String timeText = context.getString(R.string.function_002);
			viewHolder.time.setText(Html.fromHtml(timeText + time));
			viewHolder.time.setTextColor(context.getResources().getColor(R.color.common_color_999999));
		}
		else {
			statusText = context.getString(R.string.function_006);
			String timeText = context.getString(R.string.function_004);
			viewHolder.time.setText(Html.fromHtml(timeText));
			viewHolder.time.setTextColor(context.getResources().getColor(R.color.common_color_ff7733));
		}
		viewHolder.status.setText(statusText);
		
		// set function image
		String imageUrl = items.get(position).getThumb();
		// Visibility is set in both branches because a recycled row may come from an item that had
		// a thumbnail. When there is one, its URL is stored as the image view's tag, and that view
		// is what the task below receives.
		if(CommonUtils.isEmpty(imageUrl)) {
			viewHolder.image.setVisibility(View.GONE);
		}
		else {
			viewHolder.image.setVisibility(View.VISIBLE);
			viewHolder.image.setTag(imageUrl);
		}
		
		// A new task is created on each bind, including when a recycled row is rebound while
		// scrolling, and it is handed the row's image view.
		ImageLoadTask task = new ImageLoadTask(context);
		task.execute(viewHolder.image);
		
		return convertView;
	}
	
	// =============
	// getter && setter
	// =============
	public List<ThreadItem> getItems() {
		return items;
	}

	/**
	 * Only replaces the reference; getCount and the rows reflect the new list after the adapter is
	 * notified.
	 */
	public void setItems(List<ThreadItem> items) {
		this.items = items;
	}

	public class FunctionListViewHolder{
		RelativeLayout background;
		TextView title;
		TextView time;
		ImageView image;
		TextView status;
	}
}
