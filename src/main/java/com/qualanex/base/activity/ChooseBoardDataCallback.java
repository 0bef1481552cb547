/*
 * Fills ChooseBoardActivity's board list from a ForumListResponse. On success it stores the forums
 * in the activity's boards field and binds a fresh BoardAdapter. Failures only toast and leave the
 * old list on screen. Every path calls dismissLoading.
 */
package com.qualanex.base.activity;

import com.qualanex.base.activity.adapter.BoardAdapter;
import com.qualanex.base.activity.image.DialogHelper;
import com.qualanex.common.data.api.net.JsonLoadTask;
import com.qualanex.common.response.ForumListResponse;
import com.qualanex.common.util.CommonUtils;
import com.qualanex.common.util.ToastUtils;

import java.util.ArrayList;

class ChooseBoardDataCallback implements JsonLoadTask.JsonCallback {
    final ChooseBoardActivity activity;

    ChooseBoardDataCallback(ChooseBoardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object data) {
        if (data != null && (data instanceof ForumListResponse)) {
            ForumListResponse response = (ForumListResponse) data;
            if (response.getCode() == 1) {
                this.activity.boards = response.getForums();
                // A null forum list becomes an empty one, so BoardAdapter always gets a list and
                // boards is non-null after success.
                if (this.activity.boards == null) {
                    this.activity.boards = new ArrayList<>();
                }
                // A new adapter replaces the old one on each success, so the list shows exactly
                // this response's forums.
                this.activity.boardAdapter = new BoardAdapter(this.activity.getApplicationContext(), this.activity.boards);
                this.activity.boardList.setAdapter(this.activity.boardAdapter);
            } else {
                String message = response.getMessage();
                ToastUtils.showToast(this.activity.getApplicationContext(), message);
            }
        } else {
            ToastUtils.showErrorToast(this.activity.getApplicationContext());
        }
        CommonUtils.dismissLoading();
    }

    @Override
    public void onNetworkError() {
        // The network-error prompt receives typeItemCallback as its cancel action.
        DialogHelper.showSettingsPrompt(this.activity, this.activity.typeItemCallback);
        CommonUtils.dismissLoading();
    }
}
