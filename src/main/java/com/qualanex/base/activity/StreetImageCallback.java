/*
 * Avatar load listener for StreetActivity. onLoaded puts a non-null bitmap into
 * mIvPersonalHomePage, and a null one leaves the current image as it is. onLoadedInto does
 * nothing.
 */
package com.qualanex.base.activity;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.qualanex.base.activity.image.BitmapCache;

class StreetImageCallback implements BitmapCache.Listener {
    final StreetActivity activity;

    StreetImageCallback(StreetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoaded(Bitmap bitmap) {
        if (bitmap != null) {
            this.activity.mIvPersonalHomePage.setImageBitmap(bitmap);
        }
    }

    @Override
    public void onLoadedInto(Bitmap bitmap, final ImageView imageView) {
    }
}
