/*
 * Bitmap listener for the coupon picture. It crops a loaded bitmap to fill imageView, and on a
 * null bitmap it centers the view and shows the default background drawable.
 */
package com.qualanex.base.activity;

import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.qualanex.base.R;
import com.qualanex.base.activity.image.BitmapCache;

/**
 * 优惠详情图片回调
 */
class CouponsDetailImageCallback implements BitmapCache.Listener {
	final CouponsDetailActivity activity;

	CouponsDetailImageCallback(CouponsDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoaded(Bitmap bitmap) {
		if (bitmap != null) {
			activity.imageView.setScaleType(ScaleType.CENTER_CROP);
			activity.imageView.setImageBitmap(bitmap);
		} else {
			activity.imageView.setScaleType(ScaleType.CENTER);
			// Only the background is set, so an image drawable set earlier is not cleared.
			activity.imageView.setBackgroundResource(R.drawable.common_default_background);
		}
	}

	/**
	 * Loads aimed at a given target view are ignored.
	 */
	@Override
	public void onLoadedInto(Bitmap bitmap, ImageView targetView) {
	}
}
