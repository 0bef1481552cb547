/*
 * Binds ThreadItem posts to rows showing a title, date, view count, author, an essence icon and an
 * optional cover image. Row views are inflated once and cached in a holder stored as the row's
 * tag. Every field is rebound on each getView call, so a recycled row never keeps another post's
 * data. Cover images go through CommonUtils.displayImage with the ImageLoader instance and a
 * default background drawable.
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

public class HomeOtherPostAdapter extends BaseAdapter {
	/**
	 * getInstance returns the library's singleton, so every adapter holding this field shares one
	 * loader.
	 */
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private List<ThreadItem> items;
	private Context context;
	
	/**
	 * 构造函数
	 * @param context
	 * @param items
	 */
	public HomeOtherPostAdapter(Context context, List<ThreadItem> items) {
		this.items = items;
		this.context = context;
	}

	/**
	 * getter & setter
	 */
	public List<ThreadItem> getItems() {
		return items;
	}

	/**
	 * Replaces the list reference only; notify the adapter afterwards so getCount and the rows
	 * reflect the new list.
	 */
	public void setItems(List<ThreadItem> items) {
		this.items = items;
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
		HomeOtherPostViewHolder viewHolder = null;
		
		if (convertView == null) {
			viewHolder = new HomeOtherPostViewHolder();
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.item_home_other_post_detail, null);
			viewHolder.background = (RelativeLayout) convertView.findViewById(R.id.rl_item_home_other_post_detail_background);
			viewHolder.title = (TextView) convertView.findViewById(R.id.tv_item_home_other_post_detail_title);
			viewHolder.time = (TextView) convertView.findViewById(R.id.tv_item_home_other_post_detail_time);
			viewHolder.viewCount = (TextView) convertView.findViewById(R.id.tv_item_home_other_post_detail_view_count);
			viewHolder.username = (TextView) convertView.findViewById(R.id.tv_item_home_other_post_detail_username);
			viewHolder.cover = (ImageView) convertView.findViewById(R.id.iv_item_home_other_post_detail_cover);
			viewHolder.essenceIcon = (ImageView) convertView.findViewById(R.id.iv_item_home_other_post_detail_essence);
			
			// View adaption
			ScreenAdapter.adaptView(viewHolder.background);
			
			convertView.setTag(viewHolder);
		}
		else {
			viewHolder = (HomeOtherPostViewHolder) convertView.getTag();
		}
		
		// 赋值
		String title = items.get(position).getTitle();
		// Titles are parsed as HTML, so entities and tags in a title render instead of showing as
		// text.
		viewHolder.title.setText(Html.fromHtml(title));
		viewHolder.time.setText(items.get(position).getDateline());
		// views is an int and is converted explicitly, because setText(int) would treat it as a
		// string resource id.
		viewHolder.viewCount.setText(Integer.toString(items.get(position).getViews()));
		viewHolder.username.setText(items.get(position).getAuthor());
		// Any digest above zero shows the icon. Zero or less hides it, and that else also clears
		// an icon left on a recycled row.
		if (items.get(position).getDigest() > 0) {
			viewHolder.essenceIcon.setVisibility(View.VISIBLE);
		}
		else {
			viewHolder.essenceIcon.setVisibility(View.GONE);
		}
		
		String imageUrl = items.get(position).getThumb();
		// An empty thumb hides the cover entirely instead of showing the default drawable; the
		// VISIBLE branch restores it on a recycled row.
		if(CommonUtils.isEmpty(imageUrl)) {
			viewHolder.cover.setVisibility(View.GONE);
		}
		else {
			viewHolder.cover.setVisibility(View.VISIBLE);
			CommonUtils.displayImage(imageUrl, viewHolder.cover, imageLoader, R.drawable.common_default_background);
		}
		
		return convertView;
	}

	public class HomeOtherPostViewHolder{
		RelativeLayout background;
		TextView title;
		TextView time;
		TextView viewCount;
		TextView username;
		ImageView essenceIcon;
		ImageView cover;
	}
}
