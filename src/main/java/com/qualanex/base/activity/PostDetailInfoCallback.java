/*
 * Receives a page of post detail and keeps it in mPostDetailInfo. On status 1, refreshData redraws
 * the screen from it. Other statuses toast the server message, a wrong result type shows the
 * generic error, and network errors show a timeout toast.
 */
package com.qualanex.base.activity;

import com.qualanex.common.response.ThreadDetailResponse;
import com.qualanex.common.data.api.net.JsonLoadTask.JsonCallback;
import com.qualanex.common.util.CommonUtils;
import com.qualanex.common.util.ToastUtils;

// 帖子详情初始化
class PostDetailInfoCallback implements JsonCallback {

    final PostDetailActivity postDetailActivity;

    PostDetailInfoCallback(PostDetailActivity postDetailActivity) {
        this.postDetailActivity = postDetailActivity;
    }

    @Override
    public void onResult(Object object) {
        if (object != null && object instanceof ThreadDetailResponse) {
            // Assigned before the status check, so a failed response replaces the previous page's
            // data in mPostDetailInfo even though the screen is not redrawn.
            postDetailActivity.mPostDetailInfo = (ThreadDetailResponse) object;
            if (postDetailActivity.mPostDetailInfo.getStatus() == 1) {
                postDetailActivity.refreshData(postDetailActivity.mPostDetailInfo);
            } else {
                String errorMessage = postDetailActivity.mPostDetailInfo.getMessage();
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
