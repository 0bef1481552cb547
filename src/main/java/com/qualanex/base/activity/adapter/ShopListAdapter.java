/*
 * Binds the shop list, one row per ShopItem, through a ShopViewHolder cached on the row view. Each
 * bind fills the name, the evaluation text and the avatar. It shows the state label only for a
 * positive state and hides the price together with its caption when the price is empty. When the
 * shop has news items, it fills a grid through a nested ImageAdapter showing each item's image.
 */
package com.qualanex.base.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualanex.base.R;
import com.qualanex.base.view.NoClickGridView;
import com.qualanex.common.net.model.NewsItem2;
import com.qualanex.common.net.model.ShopItem;
import com.qualanex.common.util.CommonUtils;
import com.qualanex.common.util.ScreenAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class ShopListAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<ShopItem> items;
	private LayoutInflater inflater;
	/**
	 * One loader instance serves both the row avatars and the images in every nested grid.
	 */
	private ImageLoader imageLoader = ImageLoader.getInstance();

	public ShopListAdapter(ArrayList<ShopItem> items, Context context) {
		this.context = context;
		this.items = items;
		inflater = LayoutInflater.from(this.context);
	}

	/**
	 * Swaps the list without notifying. The caller must call notifyDataSetChanged for the list to
	 * redraw.
	 */
	public void setItems(ArrayList<ShopItem> items) {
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
		ShopViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ShopViewHolder();
			convertView = inflater.inflate(R.layout.item_shop_list_shops, null);
			viewHolder.image = (ImageView) convertView
					.findViewById(R.id.iv_item_shop_list_shops_img);
			viewHolder.title = (TextView) convertView
					.findViewById(R.id.tv_item_shop_list_shops_title);
			viewHolder.state = (TextView) convertView
					.findViewById(R.id.tv_item_shop_list_shops_state);
			viewHolder.praise = (TextView) convertView
					.findViewById(R.id.tv_item_shop_list_shops_praise);
			viewHolder.price = (TextView) convertView
					.findViewById(R.id.tv_item_shop_list_shops_price);
			viewHolder.priceTitle = (TextView) convertView
					.findViewById(R.id.tv_item_shop_list_shops_price_title);
			viewHolder.imageGrid = (NoClickGridView) convertView
					.findViewById(R.id.rgv_item_shop_list_shops_image);
			viewHolder.background = (RelativeLayout) convertView.findViewById(R.id.rl_item_shop_list_shops_background);
			// Screen adaptation runs only on newly inflated rows. A recycled row keeps its adapted
			// sizes and reuses the holder from the tag.
			ScreenAdapter.adaptView(viewHolder.background);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ShopViewHolder) convertView.getTag();
		}

		ShopItem item = items.get(position);
		String title = item.getShopName();
		// With a null title the text view is cleared.
		if (title != null) {
			viewHolder.title.setText(title);
		} else {
			viewHolder.title.setText("");
		}
		String praise = item.getEvaluates();
		viewHolder.praise.setText(praise);
		int state = item.getState();
		// A state of 0 or below hides the label. For example, state 0 gives GONE and state 1 gives
		// VISIBLE.
		if (state > 0) {
			viewHolder.state.setVisibility(View.VISIBLE);
		} else {
			
			viewHolder.state.setVisibility(View.GONE);
		}
		String price = item.getPriceBw();
		// The price and its caption switch visibility together, so an empty price leaves no
		// caption behind. setText runs only when the price is shown.
		if (CommonUtils.isEmpty(price)) {
			viewHolder.price.setVisibility(View.GONE);
			viewHolder.priceTitle.setVisibility(View.GONE);
		} else {
			viewHolder.price.setVisibility(View.VISIBLE);
			viewHolder.price.setText(price);
			viewHolder.priceTitle.setVisibility(View.VISIBLE);
		}
		
		String imgUrl = item.getAvatar();
		// The avatar is requested on every bind, so a recycled row asks for its new shop's image.
		CommonUtils.displayImage(imgUrl, viewHolder.image, imageLoader,
				R.drawable.common_default_background);

		ArrayList<NewsItem2> list = item.getNewsList();
		// A null list and an empty list both hide the grid. Otherwise a new ImageAdapter is built
		// on each bind for this shop's list.
		if (list != null && list.size() > 0) {
			viewHolder.imageGrid.setVisibility(View.VISIBLE);
			ImageAdapter adapter = new ImageAdapter(list);
			viewHolder.imageGrid.setAdapter(adapter);
		} else {
			viewHolder.imageGrid.setVisibility(View.GONE);
		}

		return convertView;
	}

	class ShopViewHolder {
		ImageView image;
		TextView title;
		TextView state;
		TextView praise;
		TextView price;
		TextView priceTitle;
		NoClickGridView imageGrid;
		RelativeLayout background;
	}

	/**
	 * Fills the news grid with one image per NewsItem2, using the outer adapter's inflater and
	 * image loader.
	 */
	class ImageAdapter extends BaseAdapter {
		private ArrayList<NewsItem2> items;

		public ImageAdapter(ArrayList<NewsItem2> items) {
			super();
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
			ImageViewHolder viewHolder;
			if (convertView == null) {
				viewHolder = new ImageViewHolder();
				convertView = inflater.inflate(R.layout.item_shop_list_image,
						null);
				viewHolder.background = (LinearLayout) convertView
						.findViewById(R.id.ll_item_shop_list_image_background);
				viewHolder.image = (ImageView) convertView
						.findViewById(R.id.iv_item_shop_list_image);
				// Cells are adapted to the screen once, when first inflated.
				ScreenAdapter.adaptView(viewHolder.background);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ImageViewHolder) convertView.getTag();
			}
			NewsItem2 item = items.get(position);
			String url = item.getImg();
			CommonUtils.displayImage(url, viewHolder.image, imageLoader,
					R.drawable.common_default_background);
			return convertView;
		}
	}

	class ImageViewHolder {
		ImageView image;
		LinearLayout background;
	}
}
