/*
 * Lists a shop's works as rows with a cover image and an HTML-parsed subject, reusing rows through
 * a holder tag. Covers load through the shared image loader with a default background.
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
import com.qualanex.common.net.model.NewsItem;
import com.qualanex.common.util.CommonUtils;
import com.qualanex.common.util.ScreenAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class ShopWorksAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private ArrayList<NewsItem> items;

	public ShopWorksAdapter(ArrayList<NewsItem> items, Context context) {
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

		ShopWorksHolder holder;
		if (convertView == null) {
			holder = new ShopWorksHolder();
			convertView = inflater.inflate(R.layout.item_shop_detail_works, null);
			holder.root = (LinearLayout) convertView.findViewById(R.id.ll_item_shop_detail_works_backgound);
			// This runs once per inflated row, not on every rebind.
			ScreenAdapter.adaptView(holder.root);
			holder.image = (ImageView) convertView.findViewById(R.id.iv_item_shop_detail_works_image);
			holder.title = (TextView) convertView.findViewById(R.id.tv_item_shop_detail_works_title);
			convertView.setTag(holder);
		} else {
			holder = (ShopWorksHolder) convertView.getTag();
		}

		NewsItem entity = items.get(position);

		// 图片
		CommonUtils.displayImage(entity.getCover(), holder.image, imageLoader, R.drawable.common_default_background);

		// 标题
		String title = entity.getSubject();
		// Unlike the other shop lists, this checks only for null, so an empty subject still goes
		// through Html.fromHtml and yields empty text.
		if (title != null) {
			holder.title.setText(Html.fromHtml(title));
		} else {
			// Clearing to an empty string keeps a recycled row from showing the previous work's
			// subject.
			holder.title.setText("");
		}

		return convertView;
	}

	/**
	 * Holder kept as the row's tag; root is only used when the row is first inflated.
	 */
	class ShopWorksHolder {
		LinearLayout root;
		ImageView image;
		TextView title;
	}

	/**
	 * This replaces the reference only; follow it with notifyDataSetChanged to redraw.
	 */
	public void setItems(ArrayList<NewsItem> items) {
		this.items = items;
	}
}
