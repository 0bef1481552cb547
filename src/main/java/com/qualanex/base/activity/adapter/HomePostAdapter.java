/*
 * Renders a feed of ContentItem posts. Each row shows the title, creation time, forum name and
 * user name, a badge when the digest value is positive, and a cover thumbnail when one is given.
 * Covers are loaded through CommonUtils.displayImage using the ImageLoader singleton, with
 * common_default_background as the placeholder. Rows are recycled through a ViewHolder in the view
 * tag, and a LayoutInflater is fetched from the context whenever a new row is inflated.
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
import com.qualanex.common.net.model.ContentItem;
import com.qualanex.common.util.CommonUtils;
import com.qualanex.common.util.ScreenAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class HomePostAdapter extends BaseAdapter {
	
	private List<ContentItem> items;
	private Context context;
	/**
	 * Despite its name, this holds the ImageLoader singleton, which is handed to
	 * CommonUtils.displayImage for each cover.
	 */
	private ImageLoader imageOptions;
	
	public HomePostAdapter(Context context, List<ContentItem> items){
		this.imageOptions = ImageLoader.getInstance();
		this.items = items;
		this.context = context;
	}

	public List<ContentItem> getItems() {
		return items;
	}

	/**
	 * Replaces the backing list; call notifyDataSetChanged for the list view to show it.
	 */
	public void setItems(List<ContentItem> items) {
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
		ViewHolder holder = null;
		// Only new rows are inflated and scaled by ScreenAdapter; recycled rows reuse the holder
		// kept in the tag.
		if(null == convertView){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(this.context).inflate(R.layout.item_home_post_detail, null);
			holder.background = (RelativeLayout) convertView.findViewById(R.id.rl_item_home_post_detail_background);
			holder.title = (TextView) convertView.findViewById(R.id.tv_item_home_post_detail_title);
			holder.time = (TextView) convertView.findViewById(R.id.tv_item_home_post_detail_time);
			holder.forumName = (TextView) convertView.findViewById(R.id.tv_item_home_post_detail_fname);
			holder.userName = (TextView) convertView.findViewById(R.id.tv_item_home_post_detail_username);
			holder.cover = (ImageView) convertView.findViewById(R.id.iv_item_home_post_detail_cover);
			holder.essence = (ImageView) convertView.findViewById(R.id.iv_item_home_post_detail_essence);
			
			ScreenAdapter.adaptView(holder.background);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		
		// Every text field is set on each bind because the row may have been showing another post.
		holder.title.setText(items.get(position).getTitle());
		holder.time.setText(items.get(position).getCreateTime());
		holder.forumName.setText(items.get(position).getForumName());
		holder.userName.setText(items.get(position).getUsername());
		
		// The digest value decides the badge: 1 or more shows it, and 0 or any negative value
		// hides it.
		if(items.get(position).getDigest() > 0){
			holder.essence.setVisibility(View.VISIBLE);
		} else {
			holder.essence.setVisibility(View.GONE);
		}
		
		String cover = items.get(position).getThumb();
		// When CommonUtils.isEmpty reports no thumbnail, the cover is removed from the layout
		// instead of showing the placeholder; otherwise it is made visible again, because a
		// recycled row may have hidden it.
		if(CommonUtils.isEmpty(cover)){
			holder.cover.setVisibility(View.GONE);
		} else {
			holder.cover.setVisibility(View.VISIBLE);
			CommonUtils.displayImage(cover, holder.cover, imageOptions, R.drawable.common_default_background);
		}

		return convertView;
	}
	
	
	public class ViewHolder {
		RelativeLayout background;
		TextView title;
		TextView time;
		TextView forumName;
		TextView userName;
		ImageView essence;
		ImageView cover;
	}
}
