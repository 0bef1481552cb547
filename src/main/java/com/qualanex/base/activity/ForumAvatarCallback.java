/*
 * Bitmap listener that sets a loaded avatar on mIvPersonalHomePage. A null bitmap leaves the view
 * unchanged, and targeted loads are ignored.
 */
package com.qualanex.base.activity;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.qualanex.base.activity.image.BitmapCache;

/**
 * 论坛头像回调
 */
class ForumAvatarCallback implements BitmapCache.Listener {
	final ForumActivity activity;

	ForumAvatarCallback(ForumActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoaded(Bitmap bitmap) {
		if (bitmap != null) {
			activity.mIvPersonalHomePage.setImageBitmap(bitmap);
		}
	}

	@Override
	public void onLoadedInto(Bitmap bitmap, ImageView targetView) {
	}
}
