/*
 * Lists goods with a cover, a subject, content text and a price, reusing rows through a holder
 * tag. The cover goes through the shared image loader with a default background. Subject and
 * content are parsed as HTML, while the price is shown as received.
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
import com.qualanex.common.net.model.GoodsItem;
import com.qualanex.common.util.CommonUtils;
import com.qualanex.common.util.ScreenAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class ShopPriceAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private ArrayList<GoodsItem> items;

	public ShopPriceAdapter(ArrayList<GoodsItem> items, Context context) {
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

		ShopPriceHolder holder;
		if (convertView == null) {
			holder = new ShopPriceHolder();
			convertView = inflater.inflate(R.layout.item_shop_detail_price, null);
			holder.root = (LinearLayout) convertView.findViewById(R.id.ll_item_shop_detail_price_backgound);
			// This is applied once per inflated row, not on rebinds.
			ScreenAdapter.adaptView(holder.root);
			holder.image = (ImageView) convertView.findViewById(R.id.iv_item_shop_detail_price_img);
			holder.title = (TextView) convertView.findViewById(R.id.tv_item_shop_detail_price_title);
			holder.content = (TextView) convertView.findViewById(R.id.tv_item_shop_detail_price_content);
			holder.price = (TextView) convertView.findViewById(R.id.tv_item_shop_detail_price);
			convertView.setTag(holder);
		} else {
			holder = (ShopPriceHolder) convertView.getTag();
		}

		GoodsItem entity = items.get(position);
		CommonUtils.displayImage(entity.getCover(), holder.image, imageLoader, R.drawable.common_default_background);

		String title = entity.getSubject();
		// Empty or null subjects become an empty string, clearing whatever a recycled row showed
		// before.
		if (!CommonUtils.isEmpty(title)) {
			holder.title.setText(Html.fromHtml(title));
		} else {
			holder.title.setText("");
		}

		String content = entity.getContent();
		// Content follows the same rule and is rendered from HTML when present.
		if (!CommonUtils.isEmpty(content)) {
			holder.content.setText(Html.fromHtml(content));
		} else {
			holder.content.setText("");
		}

		// The price is set as plain text with no empty check, so any markup in it appears
		// literally.
		String price = entity.getPrice();
		holder.price.setText(price);

		return convertView;
	}

	/**
	 * Holder kept as the row's tag so rebinding skips the view lookups.
	 */
	class ShopPriceHolder {
		LinearLayout root;
		ImageView image;
		TextView title;
		TextView content;
		TextView price;
	}

	/**
	 * This only swaps the reference; notifyDataSetChanged must follow for the list to show the new
	 * goods.
	 */
	public void setItems(ArrayList<GoodsItem> items) {
		this.items = items;
	}
}
