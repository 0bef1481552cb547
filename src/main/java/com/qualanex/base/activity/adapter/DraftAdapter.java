/*
 * Shows saved drafts as rows with a title and a formatted time, reusing inflated rows through a
 * holder kept in each row's tag. Drafts without a title get a placeholder string from resources.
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
import com.qualanex.common.net.model.DraftMessage;
import com.qualanex.common.util.CommonUtils;
import com.qualanex.common.util.ScreenAdapter;

import java.util.ArrayList;

public class DraftAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private ArrayList<DraftMessage> items;

	public DraftAdapter(Context context, ArrayList<DraftMessage> items) {
		this.context = context;
		this.items = items;
		this.inflater = LayoutInflater.from(context);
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
		DraftHolder holder;
		if (convertView == null) {
			holder = new DraftHolder();
			convertView = inflater.inflate(R.layout.item_list_draft, null);
			holder.background = (RelativeLayout) convertView.findViewById(R.id.rl_item_draft_background);
			holder.title = (TextView) convertView.findViewById(R.id.tv_item_draft_title);
			holder.time = (TextView) convertView.findViewById(R.id.tv_item_draft_time);

			ScreenAdapter.adaptView(holder.background);

			convertView.setTag(holder);
		} else {
			holder = (DraftHolder) convertView.getTag();
		}

		String title = items.get(position).getTitle();
		// Empty or null titles fall back to the placeholder, so a recycled row never keeps an
		// earlier draft's title.
		if (!CommonUtils.isEmpty(title)) {
			holder.title.setText(title);
		} else {
			String untitled = context.getString(R.string.draft_002);
			holder.title.setText(untitled);
		}

		// The date is stored as a numeric string, and Long.valueOf throws NumberFormatException if
		// it is non-empty but not a number.
		String time = items.get(position).getDate();
		if (!CommonUtils.isEmpty(time)) {
			time = CommonUtils.formatTimestamp(Long.valueOf(time));
		}
		// An empty or null date skips formatting and is set unchanged.
		holder.time.setText(time);

		return convertView;
	}

	class DraftHolder {
		RelativeLayout background;
		TextView title;
		TextView time;
	}

	public ArrayList<DraftMessage> getItems() {
		return items;
	}

	/**
	 * This only swaps the reference; the list view shows the new drafts after
	 * notifyDataSetChanged.
	 */
	public void setItems(ArrayList<DraftMessage> items) {
		this.items = items;
	}
}
