/*
 * Applies the home-screen response to StreetActivity: the forum list, the slides, the unread-count
 * badge and the user's avatar. On code 1 it stores the forums and calls showSlides only while
 * touching is false, then sets touching to true. After one successful response, later ones
 * therefore skip showSlides unless touching is cleared elsewhere. The news count is also copied
 * into AppConstants.unreadMessageCount. The avatar URL is saved and handed to imageLoader together
 * with imageCallback.
 */
package com.qualanex.base.activity;

import android.view.View;

import com.qualanex.base.AppConstants;
import com.qualanex.base.activity.image.DialogHelper;
import com.qualanex.common.data.api.net.JsonLoadTask;
import com.qualanex.common.response.HomeResponse2;
import com.qualanex.common.util.CommonUtils;
import com.qualanex.common.util.ToastUtils;

import java.util.ArrayList;

class StreetDataCallback implements JsonLoadTask.JsonCallback {
    final StreetActivity activity;

    StreetDataCallback(StreetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object data) {
        if (data != null && (data instanceof HomeResponse2)) {
            HomeResponse2 response = (HomeResponse2) data;
            if (response.getCode() == 1) {
                // The fresh list assigned here is replaced by the response's forums on the next
                // line.
                this.activity.streetItems = new ArrayList<>();
                this.activity.streetItems = response.getForums();
                if (!this.activity.touching) {
                    this.activity.showSlides(response);
                }
                this.activity.setStreetItems(this.activity.streetItems);
                this.activity.touching = true;
                int newsCount = response.getNews();
                AppConstants.unreadMessageCount = newsCount;
                // A zero or negative count hides the badge. A positive count shows it as formatted
                // by CommonUtils.formatCount.
                if (newsCount <= 0) {
                    this.activity.mTvNewsCount.setVisibility(View.GONE);
                } else {
                    this.activity.mTvNewsCount.setVisibility(View.VISIBLE);
                    String formattedText = CommonUtils.formatCount(newsCount);
                    this.activity.mTvNewsCount.setText(formattedText);
                }
                String avatar = response.getAvatar();
                this.activity.mIDataSPManager.setUserHead(avatar);
                this.activity.imageLoader.loadBitmap(avatar, this.activity.imageCallback);
            } else {
                String message = response.getMessage();
                ToastUtils.showToast(this.activity, message);
            }
        } else {
            ToastUtils.showErrorToast(this.activity);
        }
        CommonUtils.dismissLoading();
    }

    @Override
    public void onNetworkError() {
        // On a network failure, the settings prompt gets refreshCallback as its cancel action.
        DialogHelper.showSettingsPrompt(this.activity, this.activity.refreshCallback);
        CommonUtils.dismissLoading();
    }
}
