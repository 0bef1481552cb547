/*
 * Runs after the splash ad image loads or fails. It shows either the ad view or the default view,
 * then compares the installed version name with the version in the stored upgrade response. A
 * match starts the splash timer thread. A mismatch shows an upgrade dialog built from the response
 * description, and the update type decides which dialog.
 */
package com.qualanex.base.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.qualanex.base.activity.image.DialogHelper;
import com.qualanex.base.activity.image.BitmapCache.Listener;
import com.qualanex.common.util.CommonUtils;

class LoadingImageCallback implements Listener {

    final LoadingActivity loadingActivity;

	LoadingImageCallback(LoadingActivity loadingActivity) {
		this.loadingActivity = loadingActivity;
	}

	@Override
	public void onLoadedInto(Bitmap image, ImageView imageView) {}

	@Override
	public void onLoaded(Bitmap image) {
		// A null bitmap means the ad could not be loaded, so the default image stays visible and
		// the ad view is hidden.
		if(image != null) {
            loadingActivity.imageView.setVisibility(View.GONE);
            loadingActivity.adImageView.setVisibility(View.VISIBLE);
            loadingActivity.adImageView.setImageBitmap(image);
        } else {
            loadingActivity.imageView.setVisibility(View.VISIBLE);
            loadingActivity.adImageView.setVisibility(View.GONE);
        }
	
		// 广告不能正常加载时，也需要处理升级提示
        String strVersionName = CommonUtils.getVersionName(loadingActivity.getApplicationContext());
        // adRepository must already be set by the upgrade-check callback before this runs.
        // Equality here is the only thing that decides between the timer and the upgrade dialog.
        if(strVersionName.equals(loadingActivity.adRepository.getVersion())) {
            loadingActivity.timerThread.start();
        } else {
            String adMessages = loadingActivity.adRepository.getDescription();

            // Update type 1 shows a dialog with only noAction. Any other type offers two
            // choices, each with its own action.
            if (loadingActivity.adRepository.getUpdate() == 1) {
                DialogHelper.showTitledDialog(loadingActivity, adMessages, loadingActivity.noAction);
            } else {
                DialogHelper.showConfirmDialog(loadingActivity, adMessages,
                        loadingActivity.retryAction, loadingActivity.noAction);
            }
        }
	}
}
