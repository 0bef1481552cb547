/*
 * Shows a list of CommentItem records as rows with an avatar, an HTML-rendered name and message, a
 * date, a star rating and an optional grid of attached images. Rows follow the view-holder
 * pattern: a new row is inflated and its children cached in a CommentViewHolder set as the tag,
 * while a recycled row reads its holder back. For each bound comment that has images, a fresh
 * CommentImagesAdapter wraps that comment's image list and is set on the row's NoClickGridView.
 * That inner adapter uses the outer inflater and ImageLoader to build each thumbnail cell. Without
 * images the grid is hidden.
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
import android.widget.RatingBar;
import android.widget.TextView;

import com.qualanex.base.R;
import com.qualanex.base.activity.image.RatingBarStyler;
import com.qualanex.base.view.NoClickGridView;
import com.qualanex.common.net.model.CommentImage;
import com.qualanex.common.net.model.CommentItem;
import com.qualanex.common.util.CommonUtils;
import com.qualanex.common.util.ScreenAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class ShopCommentsAdapter extends BaseAdapter {
	
	/**
	 * Three star drawables in the order empty, half, full, handed to RatingBarStyler for each new
	 * row's rating bar.
	 */
	private int[] starDrawables = { R.drawable.star_selected_empty, R.drawable.star_selected_half, R.drawable.star_selected_full };
	private ArrayList<CommentItem> comments;
	private LayoutInflater inflater;
	private Context context;

	private ImageLoader imageLoader = ImageLoader.getInstance();
	
	public ShopCommentsAdapter(ArrayList<CommentItem> comments, Context context) {
		this.context = context;
		this.comments = comments;
		this.inflater = LayoutInflater.from(this.context);
	}
	
	@Override
	public int getCount() {
			return comments.size();
	}

	@Override
	public Object getItem(int position) {
		return comments.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CommentViewHolder holder;
				//initialize holder
				if (convertView == null) {
					holder = new CommentViewHolder();
					convertView = inflater.inflate(R.layout.item_shop_detail_comment, null);
					
					holder.background = (LinearLayout) convertView.findViewById(R.id.ll_item_shop_detail_comment_backgound);
					ScreenAdapter.adaptView(holder.background);
					
					holder.header = (ImageView) convertView.findViewById(R.id.iv_item_shop_detail_comment_header);
					
					holder.username = (TextView) convertView.findViewById(R.id.tv_item_shop_detail_comment_username);
					holder.date = (TextView) convertView.findViewById(R.id.tv_item_shop_detail_comment_date);
					
					holder.content = (TextView) convertView.findViewById(R.id.tv_item_shop_detail_comment_content);
					holder.rating = (RatingBar) convertView.findViewById(R.id.rb_item_shop_detail_comment_star);
					// Styling is applied once when the row is inflated; recycled rows keep the
					// style they already have.
					RatingBarStyler.applyStyle(holder.rating, context.getResources(), starDrawables);
					
					holder.images = (NoClickGridView) convertView.findViewById(R.id.rgv_item_shop_detail_comment_image);
					
					convertView.setTag(holder);
				} else {
					holder = (CommentViewHolder) convertView.getTag();
				}
				
				CommentItem item = comments.get(position);
				
				String username = item.getUsername();
				// The name is rendered as HTML only when it is non-empty. Otherwise the view is
				// cleared.
				if (!CommonUtils.isEmpty(username)) {
					holder.username.setText(Html.fromHtml(username));
				} else {
					holder.username.setText("");
				}
				
				String avatar = item.getAvatar();
				// The avatar falls back to common_default_head, unlike the other images in this
				// adapter.
				CommonUtils.displayImage(avatar, holder.header, imageLoader, R.drawable.common_default_head);

				String content = item.getMessage();
				if (!CommonUtils.isEmpty(content)) {
					holder.content.setText(Html.fromHtml(content));
				} else {
					holder.content.setText("");
				}
				
				String date = item.getDateline();
				holder.date.setText(date);
				
				// The star value is passed straight through as the float rating.
				float rating = item.getStar();
				holder.rating.setRating(rating);
				
				ArrayList<CommentImage> commentImages = item.getImages();
				// A null list and an empty list both hide the grid. Visibility is set in each
				// branch because a recycled row may still show the previous comment's grid.
				if (commentImages != null && commentImages.size() > 0) {
					holder.images.setVisibility(View.VISIBLE);
					// A new adapter is built on every bind, so the grid always lists this
					// comment's images.
					CommentImagesAdapter imagesAdapter = new CommentImagesAdapter(commentImages);
					holder.images.setAdapter(imagesAdapter);
				} else {
					holder.images.setVisibility(View.GONE);
				}
		return convertView;
	}

	/**
	 * Replaces the list reference only; notifyDataSetChanged is needed for the list to redraw.
	 */
	public void setComments(ArrayList<CommentItem> comments) {
		this.comments = comments;
	}

	class CommentViewHolder {
		LinearLayout background;
		ImageView header;
		TextView username;
		TextView date;
		TextView content;
		RatingBar rating;
		NoClickGridView images;
	}
	
	/**
	 * Declared as an inner, non-static class so it can use the outer inflater and image loader. It
	 * keeps the image list passed in and builds one cell per image.
	 */
	class CommentImagesAdapter extends BaseAdapter {
		private ArrayList<CommentImage> images;
		
		public CommentImagesAdapter(ArrayList<CommentImage> images) {
			this.images = images;
		}
		
		@Override
		public int getCount() {
			return images.size();
		}

		@Override
		public Object getItem(int position) {
			return images.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			CommentImageViewHolder holder;
			
			if (convertView == null) {
				holder = new CommentImageViewHolder();
				convertView = inflater.inflate(R.layout.item_shop_detail_comment_image, null);
				holder.background = (LinearLayout) convertView.findViewById(R.id.ll_item_shop_detail_comment_image_background);
				holder.image = (ImageView) convertView.findViewById(R.id.iv_item_shop_detail_comment_image);
				
				// Cell adaptation happens once per inflated cell.
				ScreenAdapter.adaptView(holder.background);
				
				convertView.setTag(holder);
			} else {
				holder = (CommentImageViewHolder) convertView.getTag();
			}
			
			String url = images.get(position).getImg();
			// Each cell loads its URL through the shared loader, with common_default_background as
			// the fallback.
			CommonUtils.displayImage(url, holder.image, imageLoader, R.drawable.common_default_background);
			
			return convertView;
		}
	}
	
	/**
	 * Caches a cell's views; background is used only for the one-time screen adaptation.
	 */
	class CommentImageViewHolder {
		LinearLayout background;
		ImageView image;
	}
}
