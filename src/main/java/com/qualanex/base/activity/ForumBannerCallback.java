/*
 * Bitmap listener for the forum banner. It shows adImage cropped to fill when a bitmap arrives,
 * and it hides the view entirely when the bitmap is null.
 */
package com.qualanex.base.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.qualanex.base.activity.image.BitmapCache;

/**
 * 论坛广告图回调
 */
class ForumBannerCallback implements BitmapCache.Listener {
	final ForumActivity activity;

	ForumBannerCallback(ForumActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoaded(Bitmap bitmap) {
		if (bitmap != null) {
			activity.adImage.setVisibility(View.VISIBLE);
			activity.adImage.setImageBitmap(bitmap);
			activity.adImage.setScaleType(ScaleType.CENTER_CROP);
		} else {
			// GONE also removes the view's space from the layout, so the page closes up with no
			// banner.
			activity.adImage.setVisibility(View.GONE);
		}
	}

	/**
	 * Loads aimed at a given target view are ignored.
	 */
	@Override
	public void onLoadedInto(Bitmap bitmap, ImageView targetView) {
	}
}
