/*
 * Lists the pieces of content for a post being composed. Each PostItem may carry text, an image
 * name or both, and the matching view is hidden when its part is absent. Images are read from .jpg
 * files under AppConstants.IMAGE_DIR and decoded in getView. Each row's clear button removes its
 * item from the list and refreshes the adapter, and because the list is the one passed in or
 * returned by getItems, holders of that list see the removal too.
 */
package com.qualanex.base.activity.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualanex.base.AppConstants;
import com.qualanex.base.R;
import com.qualanex.base.activity.image.ImageUtils;
import com.qualanex.common.net.model.PostItem;
import com.qualanex.common.util.ScreenAdapter;

import java.io.File;
import java.util.List;

public class ContentListAdapter extends BaseAdapter {
	
	private Context context;
	private List<PostItem> items;
	private LayoutInflater inflater; 

	public ContentListAdapter(Context context, List<PostItem> items) {
		super();
		this.context = context;
		this.items = items;
		this.inflater = LayoutInflater.from(context);
	}

	/**
	 * Returns the adapter's own list rather than a copy, so changes made through it show up at the
	 * next refresh.
	 */
	public List<PostItem> getItems() {
		return items;
	}

	/**
	 * Swaps the backing list; rows change only after notifyDataSetChanged.
	 */
	public void setItems(List<PostItem> items) {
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
		ViewHolder holder;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_posting_content, null);
			holder.background = (RelativeLayout) convertView.findViewById(R.id.rl_posting_content_background);
			holder.content = (TextView) convertView.findViewById(R.id.tv_posting_content_content);
			holder.image = (ImageView) convertView.findViewById(R.id.iv_posting_content_image);
			holder.clear = (ImageView) convertView.findViewById(R.id.iv_posting_content_clear);
			
			ScreenAdapter.adaptView(holder.background);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		String content = items.get(position).getText();
		// Only null text hides the text view; an empty string still leaves a visible, empty view.
		if(content == null){
			holder.content.setVisibility(View.GONE);
		} else {
			holder.content.setVisibility(View.VISIBLE);
			holder.content.setText(content);
		}
		
		String imageName = items.get(position).getImageName();
		if(imageName == null){
			holder.image.setVisibility(View.GONE);
		} else {
			holder.image.setVisibility(View.VISIBLE);
			// No separator is inserted, so IMAGE_DIR must end with one: the name "a1" gives
			// IMAGE_DIR + "a1.jpg".
			String path = AppConstants.IMAGE_DIR + imageName + ".jpg";
			File imageFile = new File(path);
			if(imageFile.exists()){
				Bitmap image = ImageUtils.decodeBitmap(path);
				holder.image.setImageBitmap(image);
			} else {
				// The bitmap is cleared before hiding so that a recycled row does not keep another
				// item's image.
				holder.image.setImageBitmap(null);
				holder.image.setVisibility(View.GONE);
			}
		}
		
		// A new listener is attached on each bind so that the captured position matches the item
		// currently in this row.
		holder.clear.setOnClickListener(new DeleteClickListener(position));
		
		return convertView;
	}
	
	class DeleteClickListener implements View.OnClickListener {
		
		private int position;
		
		public DeleteClickListener(int position) {
			super();
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// Removing shifts every later item down by one, and notifyDataSetChanged rebinds the
			// visible rows so their listeners pick up the new positions; for example, removing
			// position 1 of three items moves the old position 2 to position 1.
			items.remove(position);
			notifyDataSetChanged();
		}
	}

	class ViewHolder {
		RelativeLayout background;
		TextView content;
		ImageView image;
		ImageView clear;
	}
	
}
