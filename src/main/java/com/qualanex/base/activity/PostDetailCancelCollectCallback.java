/*
 * Handles removing a post from favourites. Status 1 clears mIsCollection and toasts a confirmation
 * string. Other statuses toast the server message, a wrong result type shows the generic error,
 * and the loading indicator is dismissed afterwards.
 */
package com.qualanex.base.activity;

import com.qualanex.base.R;
import com.qualanex.common.response.FavoriteDeleteResponse;
import com.qualanex.common.data.api.net.JsonLoadTask.JsonCallback;
import com.qualanex.common.util.CommonUtils;
import com.qualanex.common.util.ToastUtils;

// 取消收藏
class PostDetailCancelCollectCallback implements JsonCallback {

    final PostDetailActivity postDetailActivity;
    PostDetailCancelCollectCallback(PostDetailActivity postDetailActivity) {
        this.postDetailActivity = postDetailActivity;
    }

    @Override
    public void onResult(Object object) {
        if (object != null && object instanceof FavoriteDeleteResponse) {
            FavoriteDeleteResponse cancelCollectResponse = (FavoriteDeleteResponse) object;
            int success = cancelCollectResponse.getStatus();
            if (success == 1) {
                // Cleared only after the server confirms, so a failed request leaves the flag as
                // it was. PostDetailCollectCallback is the matching callback that sets it.
                postDetailActivity.mIsCollection = false;
                String strToast = postDetailActivity.getString(R.string.post_detail_005);
                ToastUtils.showToast(postDetailActivity.getApplicationContext(), strToast);
            } else {
                String errorMessage = cancelCollectResponse.getMessage();
                // Error toasts use the activity, while the success toast above uses the
                // application context.
                ToastUtils.showToast(postDetailActivity, errorMessage);
            }
        } else {
            ToastUtils.showErrorToast(postDetailActivity);
        }

        CommonUtils.dismissLoading();
    }

    @Override
    public void onNetworkError() {
        // A network error is reported as a timeout.
        CommonUtils.dismissLoading();
        ToastUtils.showTimeoutToast(postDetailActivity.getApplicationContext());
    }

}
