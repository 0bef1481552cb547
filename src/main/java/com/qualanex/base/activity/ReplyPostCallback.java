/*
 * Completes a reply submission from ReplyPostActivity. A PostLocationResponse with code 1 resets
 * photoIndex and opens PostDetailActivity with the thread id, the replied-to pid and the
 * server-given page, then closes the reply screen. Error codes toast the server message, and other
 * results show the generic error toast. The loading indicator is dismissed on every path.
 */
package com.qualanex.base.activity;

import android.content.Intent;

import com.qualanex.common.data.api.net.PostRequestTask;
import com.qualanex.common.response.PostLocationResponse;
import com.qualanex.common.util.CommonUtils;
import com.qualanex.common.util.ToastUtils;

class ReplyPostCallback implements PostRequestTask.ResultCallback {
    final ReplyPostActivity activity;

    ReplyPostCallback(ReplyPostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object data) {
        if (data != null && data instanceof PostLocationResponse) {
            PostLocationResponse response = (PostLocationResponse) data;
            if (response.getCode() == 1) {
                activity.photoIndex = 0;
                String tid = response.getTid();
                String replierPage = response.getPage();
                Intent intent = new Intent(activity.getApplicationContext(), PostDetailActivity.class);
                intent.putExtra("tid", tid);
                // The pid comes from the activity, not the response; the server supplies only tid
                // and page.
                intent.putExtra("postDetailReplyPid", activity.replyPid);
                intent.putExtra("postReplyPage", replierPage);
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
