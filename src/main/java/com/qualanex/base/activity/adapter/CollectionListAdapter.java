/*
 * Backs a list of CollectionItem rows, each showing a title, creation time, view count, username
 * and an optional cover thumbnail. getView reuses recycled rows through a CollectionHolder kept in
 * the view tag and rebinds every text field from the item at that position. It then stores the
 * thumbnail URL in the cover view's tag and starts an ImageLoadTask on that view. Item ids are
 * just positions.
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
import com.qualanex.common.data.api.net.ImageLoadTask;
import com.qualanex.common.net.model.CollectionItem;
import com.qualanex.common.util.CommonUtils;
import com.qualanex.common.util.ScreenAdapter;

import java.util.List;

public class CollectionListAdapter extends BaseAdapter {

	private List<CollectionItem> items;
	private Context context;

	public List<CollectionItem> getItems() {
		return items;
	}

	/**
	 * Replaces the list without notifying the attached view, so notifyDataSetChanged must follow
	 * for the rows to refresh.
	 */
	public void setItems(List<CollectionItem> items) {
		this.items = items;
	}

	public CollectionListAdapter(Context context, List<CollectionItem> items) {
		this.items = items;
		this.context = context;
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		CollectionHolder holder = null;

		if (convertView == null) {
			holder = new CollectionHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_list_collection, null);
			holder.background = (RelativeLayout) convertView
					.findViewById(R.id.rl_item_collection_post_detail_background);
			holder.title = (TextView) convertView
					.findViewById(R.id.tv_item_collection_post_detail_title);
			holder.time = (TextView) convertView
					.findViewById(R.id.tv_item_collection_post_detail_time);
			holder.viewCount = (TextView) convertView
					.findViewById(R.id.tv_item_collection_post_detail_view_count);
			holder.authorName = (TextView) convertView
					.findViewById(R.id.tv_item_collection_post_detail_fname);
			holder.cover = (ImageView) convertView
					.findViewById(R.id.iv_item_collection_post_detail_cover);

			ScreenAdapter.adaptView(holder.background);
			convertView.setTag(holder);
		} else {
			holder = (CollectionHolder) convertView.getTag();
		}

		String title = items.get(position).getTitle();
		holder.title.setText(title);
		String time = items.get(position).getCtime();
		holder.time.setText(time);
		int viewCount = items.get(position).getViewCount();
		// The count is an int, so it is turned into text first. Passing the int straight to
		// setText would be read as a string resource id.
		holder.viewCount.setText(Integer.toString(viewCount));
		String author = items.get(position).getUsername();
		holder.authorName.setText(author);
		String url = items.get(position).getThumb();

		// An empty thumb URL hides the cover with GONE, so the row collapses around it. A present
		// URL makes the cover visible and is recorded as its tag.
		if (CommonUtils.isEmpty(url)) {
			holder.cover.setVisibility(View.GONE);
		} else {
			holder.cover.setVisibility(View.VISIBLE);
			holder.cover.setTag(url);
		}
		new ImageLoadTask(context).execute(holder.cover);

		return convertView;
	}

	public class CollectionHolder {
		RelativeLayout background;
		TextView title;
		TextView time;
		TextView viewCount;
		TextView authorName;
		ImageView cover;
	}

}
