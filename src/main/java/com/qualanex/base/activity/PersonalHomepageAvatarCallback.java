package com.qualanex.base.activity;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.qualanex.base.activity.image.BitmapCache.Listener;

// 头像加载
class PersonalHomepageAvatarCallback implements Listener {

    final PersonalHomepageActivity personalHomepageActivity;

    PersonalHomepageAvatarCallback(PersonalHomepageActivity personalHomepageActivity) {
        this.personalHomepageActivity = personalHomepageActivity;
    }

    @Override
    public void onLoaded(Bitmap image) {
        // There is no null check here, so a failed load replaces the background with an empty image.
        personalHomepageActivity.headBgImage.setImageBitmap(image);
    }

    @Override
    public void onLoadedInto(Bitmap image, ImageView imageView) {}
}
