/*
 * Lists page choices for a post, where each Integer is a zero-based page index shown as a
 * one-based label. The row whose position equals the stored selection gets a gray background, and
 * every other row gets a white one. The host sets and reads the selection through setSelected and
 * getSelected.
 */
package com.qualanex.base.activity.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualanex.base.R;
import com.qualanex.common.util.ScreenAdapter;

import java.util.List;

public class PageSelectAdapter extends BaseAdapter {
	
	private Context context;
	private List<Integer> pages;
	/**
	 * -1 means no page is chosen yet, since no position matches it.
	 */
	private int selected = -1;

	public PageSelectAdapter(Context context, List<Integer> pages) {
		super();
		this.context = context;
		this.pages = pages;
	}

	public int getSelected() {
		return selected;
	}
	
	public void setSelected(int selected) {
		this.selected = selected;
	}

	@Override
	public int getCount() {
		return pages.size();
	}

	@Override
	public Object getItem(int position) {
		return pages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		
		// New rows are inflated and scaled once and keep their holder in the tag for reuse.
		if(null == convertView){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_post_detail_select_page, null);
			holder.background = (RelativeLayout) convertView.findViewById(R.id.rl_item_post_detail_page_background);
			holder.pageText = (TextView) convertView.findViewById(R.id.tv_item_post_detail_page_number);
			ScreenAdapter.adaptView(holder.background);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}
		
		// Labels are one-based: index 0 is shown as 第1页 and index 4 as 第5页.
		int page = pages.get(position) + 1;
		holder.pageText.setText("第"+page+"页");
		
		// The comparison is with the row position, not the page number, and both colours are set
		// so that recycled rows do not keep a stale gray.
		if(selected == position){
			holder.background.setBackgroundColor(Color.GRAY);
		} else {
			holder.background.setBackgroundColor(Color.WHITE);
		}
		
		return convertView;
	}

	class ViewHolder {
		RelativeLayout background;
		TextView pageText;
	}
}
