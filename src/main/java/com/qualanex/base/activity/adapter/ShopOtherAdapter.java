/*
 * Lists other shops with a cover image, a shop name and a news subject, reusing rows through a
 * holder tag. Images go through the shared image loader with a default background, and the two
 * texts are parsed as HTML.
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
import com.qualanex.common.net.model.OtherShop;
import com.qualanex.common.util.CommonUtils;
import com.qualanex.common.util.ScreenAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class ShopOtherAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	/**
	 * The loader is the library's singleton, shared with every other caller of getInstance.
	 */
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private ArrayList<OtherShop> items;

	public ShopOtherAdapter(ArrayList<OtherShop> items, Context context) {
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

		ShopOtherHolder holder;
		if (convertView == null) {
			holder = new ShopOtherHolder();
			convertView = inflater.inflate(R.layout.item_shop_detail_other, null);
			holder.root = (LinearLayout) convertView.findViewById(R.id.ll_item_shop_detail_other_backgound);
			// This is applied once, when the row is inflated; recycled rows are not adapted again.
			ScreenAdapter.adaptView(holder.root);
			holder.image = (ImageView) convertView.findViewById(R.id.iv_item_shop_detail_other_img);
			holder.title = (TextView) convertView.findViewById(R.id.tv_item_shop_detail_other_title);
			holder.content = (TextView) convertView.findViewById(R.id.tv_item_shop_detail_other_content);
			convertView.setTag(holder);
		} else {
			holder = (ShopOtherHolder) convertView.getTag();
		}

		OtherShop entity = items.get(position);
		CommonUtils.displayImage(entity.getCover(), holder.image, imageLoader, R.drawable.common_default_background);

		String title = entity.getShopName();
		// An empty or null name clears the field with an empty string; otherwise a recycled row
		// would still show the previous shop's name.
		if (!CommonUtils.isEmpty(title)) {
			// Html.fromHtml turns markup in the name into styled text, so tags are not shown
			// literally.
			holder.title.setText(Html.fromHtml(title));
		} else {
			holder.title.setText("");
		}

		String content = entity.getNewsSubject();
		// The subject follows the same rule: it is rendered as HTML when present and cleared
		// otherwise.
		if (!CommonUtils.isEmpty(content)) {
			holder.content.setText(Html.fromHtml(content));
		} else {
			holder.content.setText("");
		}

		return convertView;
	}

	class ShopOtherHolder {
		LinearLayout root;
		ImageView image;
		TextView title;
		TextView content;
	}

	/**
	 * This replaces the list reference only; call notifyDataSetChanged afterwards to redraw.
	 */
	public void setItems(ArrayList<OtherShop> items) {
		this.items = items;
	}
}
