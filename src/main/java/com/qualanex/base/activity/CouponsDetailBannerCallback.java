/*
 * Bitmap listener for the coupon banner. It crops a loaded bitmap to fill logoView, and on a null
 * bitmap it centers the view and shows the default background drawable.
 */
package com.qualanex.base.activity;

import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.qualanex.base.R;
import com.qualanex.base.activity.image.BitmapCache;

/**
 * 优惠详情Banner回调
 */
class CouponsDetailBannerCallback implements BitmapCache.Listener {
	final CouponsDetailActivity activity;

	CouponsDetailBannerCallback(CouponsDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoaded(Bitmap bitmap) {
		if (bitmap != null) {
			activity.logoView.setScaleType(ScaleType.CENTER_CROP);
			activity.logoView.setImageBitmap(bitmap);
		} else {
			activity.logoView.setScaleType(ScaleType.CENTER);
			// The fallback sets the background, not the image drawable, so any bitmap set earlier
			// stays in place.
			activity.logoView.setBackgroundResource(R.drawable.common_default_background);
		}
	}

	/**
	 * Loads aimed at a given target view are ignored.
	 */
	@Override
	public void onLoadedInto(Bitmap bitmap, ImageView targetView) {
	}
}
