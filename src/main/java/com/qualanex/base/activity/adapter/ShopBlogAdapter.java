/*
 * Binds ActivityItem2 entries as blog rows showing subject, content, view, like and reply counts,
 * date and an image. A row's child views are found once at inflation and cached in a ViewHolder on
 * its tag. Each getView then overwrites all seven fields from the item at that position, so
 * nothing from a recycled row carries over. setBlogs replaces the list reference only.
 */
package com.qualanex.base.activity.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualanex.base.R;
import com.qualanex.common.net.model.ActivityItem2;
import com.qualanex.common.util.CommonUtils;
import com.qualanex.common.util.ScreenAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class ShopBlogAdapter extends BaseAdapter{
	private Context context;
	private ArrayList<ActivityItem2> blogs;
	private LayoutInflater inflater;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	
	public ShopBlogAdapter(ArrayList<ActivityItem2> blogs,Context context){
		this.context =context;
		this.blogs = blogs;
		this.inflater = LayoutInflater.from(this.context);
	}
	
	@Override
	public int getCount() {
		return blogs.size();
	}

	@Override
	public Object getItem(int position) {
		return blogs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// Runs only when the list has no view to recycle; ScreenAdapter.adaptView is applied once
		// to the fresh row's root layout.
		if(convertView==null){
			viewHolder = new ViewHolder();
			convertView = this.inflater.inflate(R.layout.item_shop_detail_blogs, null);
			viewHolder.layout = (LinearLayout) convertView.findViewById(R.id.ll_item_shop_detail_blogs_backgound);
			ScreenAdapter.adaptView(viewHolder.layout);
			viewHolder.title = (TextView) convertView.findViewById(R.id.tv_item_shop_detail_blogs_title);
			viewHolder.content = (TextView) convertView.findViewById(R.id.tv_item_shop_detail_blogs_content);
			viewHolder.views = (TextView) convertView.findViewById(R.id.tv_item_shop_detail_blogs_views);
			viewHolder.likes = (TextView) convertView.findViewById(R.id.tv_item_shop_detail_blogs_likes);
			viewHolder.replies = (TextView) convertView.findViewById(R.id.tv_item_shop_detail_blogs_replies);
			viewHolder.date = (TextView) convertView.findViewById(R.id.tv_item_shop_detail_blogs_date);
			viewHolder.image = (ImageView) convertView.findViewById(R.id.iv_item_shop_detail_blogs_image);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		ActivityItem2 blog = this.blogs.get(position);
		
		String title = blog.getSubject();
		// Subject and content may hold HTML and are rendered with Html.fromHtml. Only null is
		// checked, so an empty string is still parsed and comes out blank.
		if(title!=null){
			viewHolder.title.setText(Html.fromHtml(title));
		}else{
			viewHolder.title.setText("");
		}
		
		String content = blog.getContent();
		if(content!=null){
			viewHolder.content.setText(Html.fromHtml(content));
		}else{
			viewHolder.content.setText("");
		}
		
		// The counts arrive as strings and are shown exactly as received, with no number
		// formatting.
		String views = blog.getViews();
		viewHolder.views.setText(views);
		
		String likes = blog.getLikes();
		viewHolder.likes.setText(likes);
		
		String replies = blog.getPosts();
		viewHolder.replies.setText(replies);
		
		String date = blog.getDateLine();
		viewHolder.date.setText(date);
		
		// Passes the shared ImageLoader and the default background drawable to
		// CommonUtils.displayImage to use as the fallback image.
		CommonUtils.displayImage(blog.getImg(), viewHolder.image, imageLoader, R.drawable.common_default_background);
		
		return convertView;
	}
	
	class ViewHolder{
		LinearLayout layout;
		TextView title;
		TextView content;
		TextView views;
		TextView likes;
		TextView replies;
		TextView date;
		ImageView image;
	}
	
	/**
	 * The list does not refresh by itself; call notifyDataSetChanged afterwards.
	 */
	public void setBlogs(ArrayList<ActivityItem2> blogs){
		this.blogs = blogs;
	}

}
