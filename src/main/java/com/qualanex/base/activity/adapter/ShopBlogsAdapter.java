/*
 * Binds a list of BlogItem records to list rows, one row per item, showing title, content, view,
 * like and reply counts, a date and a cover image. When no recycled view is given, getView
 * inflates the row layout and caches its children in a BlogViewHolder set as the row's tag. It
 * then fills every field from the item at that position. Cover images go through a shared
 * ImageLoader instance by way of CommonUtils.displayImage, with a default background drawable.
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
import com.qualanex.common.net.model.BlogItem;
import com.qualanex.common.util.CommonUtils;
import com.qualanex.common.util.ScreenAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class ShopBlogsAdapter extends BaseAdapter {
	private ArrayList<BlogItem> blogs;
	private LayoutInflater inflater;
	private Context context;
	
	/**
	 * Singleton loader obtained when the adapter is created; the other adapters here call the same
	 * getInstance.
	 */
	private ImageLoader imageLoader = ImageLoader.getInstance();
	
	public ShopBlogsAdapter(ArrayList<BlogItem> blogs, Context context) {
		this.context = context;
		this.blogs = blogs;
		// Built once from the context and reused for every new row.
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
		BlogViewHolder holder;
		
		//initialize holder
		if (convertView == null) {
			holder = new BlogViewHolder();
			convertView = inflater.inflate(R.layout.item_shop_detail_blogs, null);
			
			holder.background = (LinearLayout) convertView.findViewById(R.id.ll_item_shop_detail_blogs_backgound);
			// Adapted right after inflation only, so recycled rows are not adapted a second time.
			ScreenAdapter.adaptView(holder.background);
			
			holder.title = (TextView) convertView.findViewById(R.id.tv_item_shop_detail_blogs_title);
			holder.content = (TextView) convertView.findViewById(R.id.tv_item_shop_detail_blogs_content);
			
			holder.views = (TextView) convertView.findViewById(R.id.tv_item_shop_detail_blogs_views);
			holder.likes = (TextView) convertView.findViewById(R.id.tv_item_shop_detail_blogs_likes);
			holder.replies = (TextView) convertView.findViewById(R.id.tv_item_shop_detail_blogs_replies);
			holder.date = (TextView) convertView.findViewById(R.id.tv_item_shop_detail_blogs_date);
			
			holder.image = (ImageView) convertView.findViewById(R.id.iv_item_shop_detail_blogs_image);
			
			convertView.setTag(holder);
		} else {
			holder = (BlogViewHolder) convertView.getTag();
		}
		
		BlogItem item = blogs.get(position);
		
		String title = item.getSubject();
		// Title and content are read as HTML. A null value clears the text view.
		if (title != null) {
			holder.title.setText(Html.fromHtml(title));
		} else {
			holder.title.setText("");
		}
		
		String content = item.getContent();
		if (content != null) {
			holder.content.setText(Html.fromHtml(content));
		} else {
			holder.content.setText("");
		}
		
		// The counts arrive as strings and are shown exactly as given, with no formatting.
		String views = item.getViews();
		holder.views.setText(views);
		
		String likes = item.getLikes();
		holder.likes.setText(likes);
		
		String replies = item.getPosts();
		holder.replies.setText(replies);
		
		String date = item.getDateline();
		holder.date.setText(date);
		
		String imageUrl = item.getCover();
		// The cover goes through the shared loader, with common_default_background as the fallback
		// drawable.
		CommonUtils.displayImage(imageUrl, holder.image, imageLoader, R.drawable.common_default_background);
		
		return convertView;
	}

	/**
	 * Swaps the list reference only; call notifyDataSetChanged afterwards so the list redraws.
	 */
	public void setBlogs(ArrayList<BlogItem> blogs) {
		this.blogs = blogs;
	}

	class BlogViewHolder {
		LinearLayout background;
		TextView title;
		TextView content;
		TextView views;
		TextView likes;
		TextView replies;
		TextView date;
		ImageView image;
	}
}
