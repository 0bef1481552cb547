/*
 * Handles adding a post to favourites. Status 1 sets mIsCollection and toasts a confirmation
 * string. Other statuses toast the server message, a wrong result type shows the generic error,
 * and the loading indicator is dismissed on every path.
 */
package com.qualanex.base.activity;

import com.qualanex.base.R;
import com.qualanex.common.response.FavoriteAddResponse;
import com.qualanex.common.data.api.net.JsonLoadTask.JsonCallback;
import com.qualanex.common.util.CommonUtils;
import com.qualanex.common.util.ToastUtils;

// 收藏
class PostDetailCollectCallback implements JsonCallback {

    final PostDetailActivity postDetailActivity;

    PostDetailCollectCallback(PostDetailActivity postDetailActivity) {
        this.postDetailActivity = postDetailActivity;
    }

    @Override
    public void onResult(Object object) {
        if (object != null && object instanceof FavoriteAddResponse) {
            FavoriteAddResponse collectResponse = (FavoriteAddResponse) object;
            int success = collectResponse.getStatus();
            if (success == 1) {
                // Set only on confirmed success. This mirrors PostDetailCancelCollectCallback,
                // which clears the same flag.
                postDetailActivity.mIsCollection = true;
                String strToast = postDetailActivity.getString(R.string.post_detail_004);
                ToastUtils.showToast(postDetailActivity.getApplicationContext(), strToast);
            } else {
                String errorMessage = collectResponse.getMessage();
                // Error toasts use the activity context, while the success toast uses the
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
