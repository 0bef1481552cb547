/*
 * Sets a loaded avatar bitmap into headImage on the personal data screen. A null result leaves the
 * current image in place, and onLoadedInto does nothing.
 */
package com.qualanex.base.activity;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.qualanex.base.activity.image.BitmapCache.Listener;

// 头像加载
class PersonalDataAvatarCallback implements Listener {

	final PersonalDataActivity personalDataActivity;

	PersonalDataAvatarCallback(PersonalDataActivity personalDataActivity) {
		this.personalDataActivity = personalDataActivity;
	}

	@Override
	public void onLoaded(Bitmap image) {
		if(image != null) {
			personalDataActivity.headImage.setImageBitmap(image);
		}
	}

	@Override
	public void onLoadedInto(Bitmap image, ImageView imageView) {}
}
