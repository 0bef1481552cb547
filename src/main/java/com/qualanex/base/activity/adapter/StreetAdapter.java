/*
 * Shows street banners in a list, one image per ForumItem2. Rows are inflated once and cached
 * through a StreetViewHolder in the view's tag. Each bind puts the banner URL on the image view's
 * tag and starts a new ImageLoadTask on that view.
 */
package com.qualanex.base.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.qualanex.base.R;
import com.qualanex.common.net.model.ForumItem2;
import com.qualanex.common.data.api.net.ImageLoadTask;
import com.qualanex.common.util.ScreenAdapter;

import java.util.List;

public class StreetAdapter extends BaseAdapter{
	
	private List<ForumItem2> items ;
	private Context context;
	private LayoutInflater inflater;

	/**
	 * getItems and setItems expose the backing list as is. After setItems the caller must call
	 * notifyDataSetChanged.
	 */
	public List<ForumItem2> getItems() {
		return items;
	}

	public void setItems(List<ForumItem2> items) {
		this.items = items;
	}

	public StreetAdapter(Context context,List<ForumItem2> items) {

		this.context = context;
		this.items = items;
		inflater = LayoutInflater.from(this.context);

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
		
		StreetViewHolder viewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_list_street, null);
			viewHolder = new StreetViewHolder();
			viewHolder.background = (LinearLayout)convertView.findViewById(R.id.ll_item_list_street_background);
			viewHolder.banner = (ImageView)convertView.findViewById(R.id.iv_item_street_banner);
			ScreenAdapter.adaptView(viewHolder.background);
			convertView.setTag(viewHolder);
		} else {

			 viewHolder = (StreetViewHolder) convertView.getTag();
		}
		String url = items.get(position).getBanner();
		// The URL reaches the task only through the view's tag, so the tag is set before execute.
		// A recycled view is retagged with its new URL on every bind.
		viewHolder.banner.setTag(url);
		new ImageLoadTask(context).execute(viewHolder.banner);
		
		return convertView;
	}
	
	class StreetViewHolder{
		
		LinearLayout background;
		ImageView banner;
	}

}
