/*
 * Shows a list of posts in which each row carries a cover image, title, author name, creation
 * time, three counters, an essence badge and the author's avatar. The cover is loaded through
 * CommonUtils.displayImage with the ImageLoader singleton and the common_default_background
 * placeholder. The avatar is handled by a separate ImageLoadTask, which receives the avatar view
 * after its tag has been set to the post's avatar URL. Row views are recycled through a ViewHolder
 * in the tag, so every field is rewritten on each bind.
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
import com.qualanex.common.data.api.net.ImageLoadTask;
import com.qualanex.common.util.ScreenAdapter;

import java.util.List;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.qualanex.common.util.CommonUtils;

public class PostListAdapter extends BaseAdapter {
	
	private Context context;
	private List<ContentItem> items;
	/**
	 * Singleton fetched once in the constructor and reused for every cover load.
	 */
	private ImageLoader imageLoader;
	
	public PostListAdapter(Context context, List<ContentItem> items) {
		super();
		this.context = context;
		this.items = items;
		this.imageLoader = ImageLoader.getInstance();
	}

	public List<ContentItem> getItems() {
		return items;
	}

	/**
	 * Swaps the backing list; rows refresh only after notifyDataSetChanged.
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
		ViewHolder holder;
		
		// Only new rows are inflated, looked up and scaled; reused rows get their holder from the
		// view tag.
		if(convertView == null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_recommend_post_detail_about, null);
			holder.background = (RelativeLayout) convertView.findViewById(R.id.rl_recommend_post_data_background);
			holder.cover = (ImageView) convertView.findViewById(R.id.iv_recommend_post_data_cover);
			holder.title = (TextView) convertView.findViewById(R.id.iv_item_recommend_about_post_title);
			holder.avatar = (ImageView) convertView.findViewById(R.id.iv_item_recommend_about_user_head);
			holder.userName = (TextView) convertView.findViewById(R.id.iv_item_recommend_about_user_name);
			holder.time = (TextView) convertView.findViewById(R.id.iv_item_recommend_about_post_time);
			holder.addCount = (TextView)convertView.findViewById(R.id.tv_recommend_post_data_detail_add);
			holder.replyCount = (TextView)convertView.findViewById(R.id.tv_recommend_post_data_detail_reply);
			holder.viewCount = (TextView)convertView.findViewById(R.id.tv_recommend_post_data_detail_view);
			holder.essence = (ImageView) convertView.findViewById(R.id.iv_recommend_post_data_detail_about_essence);
			
			ScreenAdapter.adaptView(holder.background);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		//load cover
		CommonUtils.displayImage(items.get(position).getThumb(), holder.cover, imageLoader, R.drawable.common_default_background);
		
		// Texts are reassigned on every bind because a reused row may still show another post.
		holder.title.setText(items.get(position).getTitle());
		holder.userName.setText(items.get(position).getUsername());
		holder.time.setText(items.get(position).getCreateTime());
		// The counters are turned into strings first, because TextView.setText with an int treats
		// it as a string resource ID rather than as text.
		holder.addCount.setText(Integer.toString(items.get(position).getRecommendAdd()));
		holder.replyCount.setText(Integer.toString(items.get(position).getReplyCount()));
		holder.viewCount.setText(Integer.toString(items.get(position).getViewCount()));
		
		// A digest value of 1 or more shows the badge, and 0 or a negative value hides it.
		if(items.get(position).getDigest() > 0){
			holder.essence.setVisibility(View.VISIBLE);
		} else {
			holder.essence.setVisibility(View.GONE);
		}
		
		//avatar loading
		String avatarUrl = items.get(position).getUserFace();
		// The tag is replaced on every bind, so a reused avatar view carries the current row's
		// URL, and a new ImageLoadTask object is created for each bind rather than reused.
		holder.avatar.setTag(avatarUrl);
		new ImageLoadTask(context).execute(holder.avatar);
		
		return convertView;
	}

	class ViewHolder {
		RelativeLayout background;
		ImageView cover;
		TextView title;
		ImageView avatar;
		TextView userName;
		TextView time;
		TextView addCount;
		TextView replyCount;
		TextView viewCount;
		ImageView essence;
	}
}
