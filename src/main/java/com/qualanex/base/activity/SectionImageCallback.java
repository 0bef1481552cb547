/*
 * Image-load listener for the board icon: a loaded bitmap is set on boardIcon, and the
 * ImageView-targeted variant does nothing.
 */
package com.qualanex.base.activity;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.qualanex.base.activity.image.BitmapCache;

class SectionImageCallback implements BitmapCache.Listener {
    final SectionActivity activity;

    SectionImageCallback(SectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoaded(Bitmap bitmap) {
        activity.boardIcon.setImageBitmap(bitmap);
    }

    @Override
    public void onLoadedInto(Bitmap bitmap, ImageView view) {
    }
}
