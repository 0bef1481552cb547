/*
 * Puts a loaded bitmap into both headImage and mIvPersonalHomePage so the two views show the same
 * picture. A null bitmap leaves both unchanged, and onLoadedInto does nothing.
 */
package com.qualanex.base.activity;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.qualanex.base.activity.image.BitmapCache.Listener;

// 背景加载
class PersonalHomepageBackgroundCallback implements Listener {

    final PersonalHomepageActivity personalHomepageActivity;

    PersonalHomepageBackgroundCallback(PersonalHomepageActivity personalHomepageActivity) {
        this.personalHomepageActivity = personalHomepageActivity;
    }

    @Override
    public void onLoaded(Bitmap image) {
        if(image != null) {
            personalHomepageActivity.headImage.setImageBitmap(image);
            personalHomepageActivity.mIvPersonalHomePage.setImageBitmap(image);
        }
    }

    @Override
    public void onLoadedInto(Bitmap image, ImageView imageView) {}
}
