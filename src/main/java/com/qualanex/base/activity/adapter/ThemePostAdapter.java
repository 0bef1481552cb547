/*
 * Lists theme posts; each row shows a title, creation time, view count, author name and an
 * optional cover image. Rows are inflated once and cached in a ThemePostViewHolder on the view's
 * tag. On each bind the fields come from the ThemePost at that position. The cover is handed to an
 * ImageLoadTask through the image view's tag.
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
import com.qualanex.common.net.model.ThemePost;
import com.qualanex.common.data.api.net.ImageLoadTask;
import com.qualanex.common.util.CommonUtils;
import com.qualanex.common.util.ScreenAdapter;

import java.util.List;

public class ThemePostAdapter extends BaseAdapter {
	private List<ThemePost> items;
	private Context context;
 
	/**
	 * The list is exposed and replaced as is. After setItems the caller must call
	 * notifyDataSetChanged.
	 */
	public List<ThemePost> getItems() {
		return items;
	}

	public void setItems(List<ThemePost> items) {
		this.items = items;
	}

	public ThemePostAdapter(Context context,List<ThemePost> items) {
 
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
		 
		ThemePostViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ThemePostViewHolder();
			// No inflater is kept in a field; one is taken from the context for each new row.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_list_theme, null);
			viewHolder.background = (RelativeLayout) convertView.findViewById(R.id.rl_item_theme_post_detail_background);
			viewHolder.title = (TextView) convertView.findViewById(R.id.tv_item_theme_post_detail_title);
			viewHolder.time = (TextView) convertView.findViewById(R.id.tv_item_theme_post_detail_time);
			viewHolder.viewCount = (TextView) convertView.findViewById(R.id.tv_item_theme_post_detail_view_count);
			viewHolder.author = (TextView) convertView.findViewById(R.id.tv_item_theme_post_detail_fname);
			viewHolder.cover = (ImageView) convertView.findViewById(R.id.iv_item_theme_post_detail_cover);
			ScreenAdapter.adaptView(viewHolder.background);
			convertView.setTag(viewHolder);
		} else {

			viewHolder = (ThemePostViewHolder) convertView.getTag();
		}
		String title = items.get(position).getTitle();
		
		viewHolder.title.setText(title);
		String time = items.get(position).getCtime();
		viewHolder.time.setText(time);
		int viewCount = items.get(position).getViewCount();
		// The count is turned into a string first, because TextView.setText(int) would treat a
		// bare int as a string resource id.
		viewHolder.viewCount.setText(Integer.toString(viewCount));
		String author = items.get(position).getUsername();
		viewHolder.author.setText(author);
		String url = items.get(position).getThumb();
		// An empty thumbnail URL hides the cover. A non-empty one shows it and stores the URL in
		// its tag for the load task.
		if(CommonUtils.isEmpty(url)){
			viewHolder.cover.setVisibility(View.GONE);
		}else{
			
			viewHolder.cover.setVisibility(View.VISIBLE);
			viewHolder.cover.setTag(url);
		}
		ImageLoadTask task= new ImageLoadTask(context);
		task.execute(viewHolder.cover);
		
		return convertView;
	}

	public class ThemePostViewHolder {

		RelativeLayout background;
		TextView title;
		TextView time;
		TextView viewCount;
		TextView author;
		ImageView cover;
	}

}
