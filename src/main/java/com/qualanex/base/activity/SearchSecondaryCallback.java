/*
 * Loads one page of post results into SearchActivity. A MessageListResponse with code 1 records
 * the server total in postTotal, appends the thread list to posts, rebinds postAdapter and
 * advances postPage. It follows the same steps as the two user-list callbacks but reads
 * getThreadList instead of getUserList. An error code toasts the message, and other results show
 * the generic error toast.
 */
package com.qualanex.base.activity;

import com.qualanex.common.net.model.PostItem3;
import com.qualanex.common.data.api.net.JsonLoadTask;
import com.qualanex.common.response.MessageListResponse;
import com.qualanex.common.util.CommonUtils;
import com.qualanex.common.util.ToastUtils;

import java.util.ArrayList;

class SearchSecondaryCallback implements JsonLoadTask.JsonCallback {
    final SearchActivity activity;

    SearchSecondaryCallback(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object data) {
        if (data != null && data instanceof MessageListResponse) {
            MessageListResponse response = (MessageListResponse) data;
            if (response.getCode() == 1) {
                activity.postTotal = response.getTotal();
                ArrayList<PostItem3> list = response.getThreadList();
                // Appending keeps earlier pages, and postPage rises only on success, so a failed
                // page leaves it unchanged.
                activity.posts.addAll(list);
                activity.postAdapter.setItems(activity.posts);
                activity.postAdapter.notifyDataSetChanged();
                activity.postPage += 1;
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
