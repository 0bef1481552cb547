/*
 * Binds ThreadItem posts to ranked rows showing a 1-based rank, an HTML-rendered title, date, view
 * count, author, an essence icon and an optional cover. Views are found once per inflated row and
 * kept as its tag. Every field is rebound on each getView call. Covers go through
 * CommonUtils.displayImage with the ImageLoader singleton and a default background drawable.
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
import com.qualanex.common.util.CommonUtils;
import com.qualanex.common.util.ScreenAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class HotPostDetailAdapter extends BaseAdapter {
	/**
	 * getInstance returns the library's singleton, so this loader is the same one the other list
	 * adapters use.
	 */
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private List<ThreadItem> items;
	private Context context;
	
	/**
	 * 构造函数
	 * @param context
	 * @param items
	 */
	public HotPostDetailAdapter(Context context, List<ThreadItem> items) {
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
		HotPostDetailViewHolder viewHolder = null;
		
		if (convertView == null) {
			viewHolder = new HotPostDetailViewHolder();
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.item_hot_post_detail, null);
			viewHolder.background = (RelativeLayout) convertView.findViewById(R.id.rl_item_hot_post_detail_background);
			viewHolder.number = (TextView) convertView.findViewById(R.id.tv_item_hot_post_detail_number);
			viewHolder.title = (TextView) convertView.findViewById(R.id.tv_item_hot_post_detail_title);
			viewHolder.time = (TextView) convertView.findViewById(R.id.tv_item_hot_post_detail_time);
			viewHolder.viewCount = (TextView) convertView.findViewById(R.id.tv_item_hot_post_detail_view_count);
			viewHolder.username = (TextView) convertView.findViewById(R.id.tv_item_hot_post_detail_username);
			viewHolder.cover = (ImageView) convertView.findViewById(R.id.iv_item_post_detail_cover);
			viewHolder.essenceIcon = (ImageView) convertView.findViewById(R.id.iv_item_post_detail_essence);
			
			// View adaption
			ScreenAdapter.adaptView(viewHolder.background);
			
			convertView.setTag(viewHolder);
		}
		else {
			viewHolder = (HotPostDetailViewHolder) convertView.getTag();
		}
		
		// 赋值
		viewHolder.number.setText(Integer.toString(position + 1));
		String title = items.get(position).getTitle();
		// Parsed as HTML so markup and entities in the title render rather than appearing as text.
		viewHolder.title.setText(Html.fromHtml(title));
		viewHolder.time.setText(items.get(position).getDateline());
		// The int view count is converted explicitly for the same reason as the rank: setText(int)
		// expects a resource id.
		viewHolder.viewCount.setText(Integer.toString(items.get(position).getViews()));
		viewHolder.username.setText(items.get(position).getAuthor());
		// A digest above zero shows the icon; the else hides it again on a recycled row whose
		// previous post had one.
		if (items.get(position).getDigest() > 0) {
			viewHolder.essenceIcon.setVisibility(View.VISIBLE);
		}
		else {
			viewHolder.essenceIcon.setVisibility(View.GONE);
		}
		
		String imageUrl = items.get(position).getThumb();
		// An empty thumb hides the cover. Otherwise the cover is made visible again before
		// loading, since a recycled row may have had it hidden.
		if(CommonUtils.isEmpty(imageUrl)) {
			viewHolder.cover.setVisibility(View.GONE);
		}
		else {
			viewHolder.cover.setVisibility(View.VISIBLE);
			CommonUtils.displayImage(imageUrl, viewHolder.cover, imageLoader, R.drawable.common_default_background);
		}
		
		return convertView;
	}
	
	// =============
	// getter && setter
	// =============
	public List<ThreadItem> getItems() {
		return items;
	}

	/**
	 * Only replaces the reference; the rows and the ranks follow the new list after the adapter is
	 * notified.
	 */
	public void setItems(List<ThreadItem> items) {
		this.items = items;
	}

	public class HotPostDetailViewHolder{
		RelativeLayout background;
		TextView number;
		TextView title;
		TextView time;
		TextView viewCount;
		TextView username;
		ImageView essenceIcon;
		ImageView cover;
	}
}
