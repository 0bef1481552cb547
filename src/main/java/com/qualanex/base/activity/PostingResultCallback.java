/*
 * Handles the result of a PostingActivity submission. A ThreadIdResponse with code 1 opens
 * PostDetailActivity for the returned tid and closes the posting screen. Another code toasts the
 * server message, and a null or other-typed result shows the generic error toast. The loading
 * indicator is dismissed on every path.
 */
package com.qualanex.base.activity;

import android.content.Intent;

import com.qualanex.common.data.api.net.PostRequestTask;
import com.qualanex.common.response.ThreadIdResponse;
import com.qualanex.common.util.CommonUtils;
import com.qualanex.common.util.ToastUtils;

class PostingResultCallback implements PostRequestTask.ResultCallback {
    final PostingActivity activity;

    PostingResultCallback(PostingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object data) {
        if (data != null && data instanceof ThreadIdResponse) {
            ThreadIdResponse response = (ThreadIdResponse) data;
            if (response.getCode() == 1) {
                // photoIndex goes back to 0 only on success; a failed post leaves it as it was.
                activity.photoIndex = 0;
                String tid = response.getTid();
                Intent intent = new Intent(activity.getApplicationContext(), PostDetailActivity.class);
                intent.putExtra("tid", tid);
                activity.baseStartActivity(intent);
                activity.finish();
            } else {
                String message = response.getMessage();
                ToastUtils.showToast(activity.getApplicationContext(), message);
            }
        } else {
            ToastUtils.showErrorToast(activity.getApplicationContext());
        }
        CommonUtils.dismissLoading();
    }
}
