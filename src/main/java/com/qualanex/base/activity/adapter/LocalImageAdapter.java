/*
 * Shows locally stored images named by the held strings, building each path from
 * AppConstants.IMAGE_DIR and decoding the file on every bind. Rows are recycled through a
 * LocalImageHolder kept in the view tag, so only the bitmap changes between positions.
 */
package com.qualanex.base.activity.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.qualanex.base.AppConstants;
import com.qualanex.base.R;
import com.qualanex.common.util.ScreenAdapter;

import java.util.ArrayList;

public class LocalImageAdapter extends BaseAdapter {

	private ArrayList<String> imageNames;
	private Context context;
	private LayoutInflater inflater;

	public LocalImageAdapter(ArrayList<String> imageNames, Context context) {
		this.imageNames = imageNames;
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
	}

	public int getCount() {
		return imageNames.size();
	}

	public Object getItem(int position) {
		return imageNames.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		LocalImageHolder holder = null;
		if (convertView == null) {
			holder = new LocalImageHolder();
			convertView = inflater.inflate(
					R.layout.item_shop_detail_comment_image, null);
			holder.layout = (LinearLayout) convertView
					.findViewById(R.id.ll_item_shop_detail_comment_image_background);
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.iv_item_shop_detail_comment_image);

			ScreenAdapter.adaptView(holder.layout);
			convertView.setTag(holder);
		} else {
			holder = (LocalImageHolder) convertView.getTag();
		}

		// images are stored as <name>.jpg and decoded at half size
		String path = AppConstants.IMAGE_DIR + imageNames.get(position)
				+ ".jpg";
		BitmapFactory.Options options = new BitmapFactory.Options();
		// A sample size of 2 keeps every second pixel in each direction, so a 1200x800 file
		// decodes to 600x400, about a quarter of the memory.
		options.inSampleSize = 2;
		// Decoding runs on the calling thread. If the file is missing or unreadable, the result is
		// null and the image view is cleared.
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		holder.imageView.setImageBitmap(bitmap);
		return convertView;
	}

	/**
	 * Replaces the name list; the view picks it up after notifyDataSetChanged.
	 */
	public void setPaths(ArrayList<String> imageNames) {
		this.imageNames = imageNames;
	}

	class LocalImageHolder {
		LinearLayout layout;
		ImageView imageView;
	}
}
