/*
 * Loads a page of replies into ReplyActivity. On a PostListResponse with code 1 it stores the
 * server total in replyCount, appends the page to replyItems, rebinds replyAdapter and advances
 * pageNumber. ReplyLoadMoreTask later compares replyCount with the adapter count to decide whether
 * more pages remain. Error codes toast the message, other results show the generic error, and a
 * network error opens the settings prompt with itemCallback.
 */
package com.qualanex.base.activity;

import com.qualanex.base.activity.image.DialogHelper;
import com.qualanex.common.net.model.ReplyItem2;
import com.qualanex.common.data.api.net.JsonLoadTask;
import com.qualanex.common.response.PostListResponse;
import com.qualanex.common.util.CommonUtils;
import com.qualanex.common.util.ToastUtils;

import java.util.ArrayList;

class ReplyDataCallback implements JsonLoadTask.JsonCallback {
    final ReplyActivity activity;

    ReplyDataCallback(ReplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object data) {
        if (data != null && data instanceof PostListResponse) {
            PostListResponse response = (PostListResponse) data;
            if (response.getCode() == 1) {
                activity.replyCount = response.getTotal();
                ArrayList<ReplyItem2> list = response.getPostList();
                // Items are appended, not replaced, so replyItems holds every page loaded so far.
                activity.replyItems.addAll(list);
                activity.replyAdapter.setItems(activity.replyItems);
                activity.replyAdapter.notifyDataSetChanged();
                // pageNumber rises only on success, so a failed page leaves it unchanged.
                activity.pageNumber += 1;
            } else {
                String message = response.getMessage();
                ToastUtils.showToast(activity, message);
            }
        } else {
            ToastUtils.showErrorToast(activity);
        }
        CommonUtils.dismissLoading();
    }

    @Override
    public void onNetworkError() {
        DialogHelper.showSettingsPrompt(activity, activity.itemCallback);
        CommonUtils.dismissLoading();
    }
}
