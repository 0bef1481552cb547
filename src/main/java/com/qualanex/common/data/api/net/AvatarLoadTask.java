/*
 * Loads a bitmap into an ImageView off the UI thread. The view passed to execute is kept in target
 * while doInBackground resolves its tag through BitmapStore. onPostExecute then shows the result
 * and releases target.
 */
package com.qualanex.common.data.api.net;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.qualanex.base.R;
import com.qualanex.base.activity.image.BitmapStore;
import com.qualanex.common.data.HttpHelper;

public class AvatarLoadTask extends
		AsyncTask<Object, Object, Bitmap> {

	private ImageView target;

	public AvatarLoadTask(Context context) {
	}

	@Override
	public Bitmap doInBackground(
			Object... params) {
		return decodeBitmap(params);
	}

	public synchronized Bitmap decodeBitmap(
			Object... params) {
		Bitmap bitmap = null;
		// params[0] must be an ImageView, because the cast sits outside the try.
		target = (ImageView) params[0];
		if (target.getTag() != null) {
			try {
				String url = target.getTag()
						.toString();
				bitmap = BitmapStore
						.getBitmap(url);
				// Only a cache miss downloads, from BitmapStore.getCurrentKey() followed by the
				// tag, and the result is cached under the bare tag.
				if (bitmap == null) {
					bitmap = HttpHelper
							.downloadBitmap(BitmapStore
									.getCurrentKey()
									+ url);
					BitmapStore.putBitmap(url,
							bitmap);
				}
			} catch (Exception e) {
				return null;
			}
		}
		return bitmap;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		showBitmap(result);
	}

	protected void showBitmap(Bitmap bitmap) {
		// A null result (no tag, or any exception) shows common_default_head instead, and both
		// branches use CENTER_CROP.
		if (bitmap != null) {
			target.setImageBitmap(bitmap);
			target.setScaleType(ScaleType.CENTER_CROP);
			target = null;
		} else {
			target.setScaleType(ScaleType.CENTER_CROP);
			target.setImageResource(R.drawable.common_default_head);
			target = null;
		}
	}
}
