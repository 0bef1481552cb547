/*
 * Completes a follow-board request from SectionActivity. A FavoriteAddResponse with code 1 swaps
 * the two layouts and shows the section_010 string. Another code toasts the server message and
 * leaves the layouts as they were, so the visible state changes only when the server confirms. A
 * null or other-typed result shows the generic error toast, and the loading indicator is dismissed
 * on every path.
 */
package com.qualanex.base.activity;

import android.view.View;

import com.qualanex.base.R;
import com.qualanex.common.data.api.net.JsonLoadTask;
import com.qualanex.common.response.FavoriteAddResponse;
import com.qualanex.common.util.CommonUtils;
import com.qualanex.common.util.ToastUtils;

/**
 * Handles the result of following the board. On success collectionLayout is hidden and collectionedLayout
 * shown, the reverse of SectionUnfollowCallback.
 */
class SectionFollowCallback implements JsonLoadTask.JsonCallback {
    final SectionActivity activity;
    SectionFollowCallback(SectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object data) {
        // Any response that is not a FavoriteAddResponse, such as a FavoriteDeleteResponse, falls
        // to the generic error toast.
        if (data != null && data instanceof FavoriteAddResponse) {
            FavoriteAddResponse response = (FavoriteAddResponse) data;
            if (response.getCode() == 1) {
                activity.collectionLayout.setVisibility(View.GONE);
                activity.collectionedLayout.setVisibility(View.VISIBLE);
                String successText = activity.getResources().getString(R.string.section_010);
                ToastUtils.showToast(activity.getApplicationContext(), successText);
            } else {
                String message = response.getMessage();
                ToastUtils.showToast(activity.getApplicationContext(), message);
            }
        } else {
            ToastUtils.showErrorToast(activity.getApplicationContext());
        }
        CommonUtils.dismissLoading();
    }

    @Override
    public void onNetworkError() {
        // A network error is reported as a timeout.
        CommonUtils.dismissLoading();
        ToastUtils.showTimeoutToast(activity.getApplicationContext());
    }
}
