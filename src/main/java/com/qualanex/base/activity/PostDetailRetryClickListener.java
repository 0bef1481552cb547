/*
 * Dialog button listener that ignores the dialog and which button was pressed, and asks for the
 * post detail again through requestDetailTask.
 */
package com.qualanex.base.activity;

import android.content.DialogInterface;

// 重新请求帖子详情
class PostDetailRetryClickListener implements DialogInterface.OnClickListener {

    final PostDetailActivity postDetailActivity;

    PostDetailRetryClickListener(PostDetailActivity postDetailActivity) {
        this.postDetailActivity = postDetailActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        postDetailActivity.requestDetailTask();
    }

}
