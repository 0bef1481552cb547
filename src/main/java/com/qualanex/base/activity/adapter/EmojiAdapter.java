/*
 * Fills a grid with emoji images. Each image is looked up by the item's label through
 * FacePackageLoader and set as a bitmap on a recycled cell.
 */
package com.qualanex.base.activity.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.qualanex.base.R;
import com.qualanex.base.activity.image.FacePackageLoader;
import com.qualanex.common.net.model.LinkItem;
import com.qualanex.common.util.ScreenAdapter;

import java.util.ArrayList;

public class EmojiAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<LinkItem> items;

	public EmojiAdapter(Context context, ArrayList<LinkItem> items) {
		this.context = context;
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
		// The id is the item's hashCode, so two items with equal hash codes share an id.
		return items.get(position).hashCode();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		EmojiHolder holder;
		if (convertView == null) {
			holder = new EmojiHolder();
			convertView = LayoutInflater.from(this.context).inflate(R.layout.item_face_emoji_gridview, null);
			holder.image = (ImageView) convertView.findViewById(R.id.iv_face_emoji_gridview_image);
			holder.background = (LinearLayout) convertView.findViewById(R.id.ll_face_emoji_gridview_background);
			// This runs once per inflated cell, not on each rebind.
			ScreenAdapter.adaptView(holder.background);

			convertView.setTag(holder);
		} else {
			holder = (EmojiHolder) convertView.getTag();
		}

		String fileName = items.get(position).getLabel();
		// The bitmap is fetched on every bind in the calling thread, since loadFaceImage returns
		// it directly rather than through a callback.
		Bitmap image = FacePackageLoader.loadFaceImage(this.context, fileName);
		holder.image.setImageBitmap(image);

		return convertView;
	}

	/**
	 * Public holder kept as the cell's tag, whose fields are read back on rebind.
	 */
	public class EmojiHolder {
		public ImageView image;
		public LinearLayout background;
	}
}
