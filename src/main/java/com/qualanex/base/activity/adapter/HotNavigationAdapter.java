/*
 * Shows navigation tiles built from ForumGroup2 items, each one an image, and opens a screen
 * chosen by the item's type when a tile is tapped. getView binds the image and attaches a
 * NavigationClickListener that holds the row's position. On a click, openNavigation first reports
 * an event id picked by position, then builds an intent whose target and extras depend on the type
 * string. The items list is read again at click time, so the position must still be valid in the
 * current list when the tap happens.
 */
package com.qualanex.base.activity.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.qualanex.base.R;
import com.qualanex.base.activity.FunctionActivity;
import com.qualanex.base.activity.PostDetailActivity;
import com.qualanex.base.activity.SectionActivity;
import com.qualanex.base.activity.ShopListActivity;
import com.qualanex.common.net.model.ForumGroup2;
import com.qualanex.common.util.CommonUtils;
import com.qualanex.common.util.ScreenAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Hot page navigation 
 */
public class HotNavigationAdapter extends BaseAdapter {
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private ArrayList<ForumGroup2> items;
	private Context context;
	
	/**
	 * 构造函数
	 * @param context
	 * @param items
	 */
	public HotNavigationAdapter(Context context, ArrayList<ForumGroup2> items) {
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
		HotNavigationViewHolder viewHolder = null;

		if (convertView == null) {
			viewHolder = new HotNavigationViewHolder();
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.item_home_hot_navigation, null);
			viewHolder.container = (LinearLayout) convertView.findViewById(R.id.ll_home_hot_navigation_background);
			viewHolder.image = (ImageView) convertView.findViewById(R.id.iv_home_hot_navigation_image);
			
			// View adaption
			ScreenAdapter.adaptView(viewHolder.container);

			convertView.setTag(viewHolder);
		} 
		else {
			viewHolder = (HotNavigationViewHolder) convertView.getTag();
		}
		
		String imageUrl = items.get(position).getImage();
		CommonUtils.displayImage(imageUrl, viewHolder.image, imageLoader, R.drawable.common_default_background);
		
		// click listener
		convertView.setOnClickListener(new NavigationClickListener(position));
		
		return convertView;
	}
	
	/**
	 * Only swaps the reference; tiles and click targets follow the new list once rows are bound
	 * again.
	 */
	public void setItems(ArrayList<ForumGroup2> items) {
		this.items = items;
	}
	
	/**
	 * The types "activity", "forum", "mall" and "thread" each start one screen. Any other type
	 * starts nothing, though its event has already been reported by then.
	 */
	private void openNavigation(int position) {
		ForumGroup2 item = items.get(position);
		String type = item.getType();
		trackNavigationEvent(position);
		Intent intent = new Intent();
		// With CLEAR_TOP and SINGLE_TOP, if the target activity is already in the task, the
		// activities above it are finished and that existing instance receives the intent instead
		// of a new one being created.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		if (CommonUtils.isEqual("activity", type)) {
			// 打开 function 页面
			intent.setClass(context, FunctionActivity.class);
			context.startActivity(intent);
		}
		else if (CommonUtils.isEqual("forum", type)) {
			// 打开板块内容页面
			intent.putExtra("hotNavigationInfo", item);
			intent.setClass(context, SectionActivity.class);
			context.startActivity(intent);
		}
		else if (CommonUtils.isEqual("mall", type)) {
			// 打开商城页面
			intent.putExtra("hotNavigationInfo", item);
			intent.setClass(context, ShopListActivity.class);
			context.startActivity(intent);
		}
		else if (CommonUtils.isEqual("thread", type)) {
			// 打开帖子详情页面
			String postId = item.getId();
			intent.putExtra("tid", postId);
			intent.setClass(context, PostDetailActivity.class);
			context.startActivity(intent);
		}
	}
	
	/**
	 * 友盟事件统计
	 * @param position
	 */
	private void trackNavigationEvent(int position) {
		// Positions 0 to 7 each map to a fixed string resource; for example, position 4 gives
		// umeng_analysis_003. Any other position keeps this default, which is the same id as
		// position 0.
		String eventId = context.getString(R.string.umeng_analysis_002);
		switch (position) {
		case 0: eventId = context.getString(R.string.umeng_analysis_002); break;
		case 1: eventId = context.getString(R.string.umeng_analysis_004); break;
		case 2: eventId = context.getString(R.string.umeng_analysis_005); break;
		case 3: eventId = context.getString(R.string.umeng_analysis_006); break;
		case 4: eventId = context.getString(R.string.umeng_analysis_003); break;
		case 5: eventId = context.getString(R.string.umeng_analysis_007); break;
		case 6: eventId = context.getString(R.string.umeng_analysis_008); break;
		case 7: eventId = context.getString(R.string.umeng_analysis_009); break;
		}
		
		// The chosen event id is passed to this call together with the context.
		com.umeng.a.f.b(context, eventId);
	}
	
	class NavigationClickListener implements View.OnClickListener {
		private int position;
		
		public NavigationClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			openNavigation(position);
		}
		
	}
	
	public class HotNavigationViewHolder{
		LinearLayout container;
		ImageView image;
	}
}
