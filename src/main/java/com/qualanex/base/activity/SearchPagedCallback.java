/*
 * Loads one page of user results into SearchActivity. A FollowListResponse with code 1 records the
 * server total in userTotal, appends the users to users, rebinds userAdapter and advances
 * userPage. It follows the same steps as SearchItemsCallback but updates the user list's own
 * fields. An error code toasts the message, and a null or other-typed result shows the generic
 * error toast.
 */
package com.qualanex.base.activity;

import com.qualanex.common.net.model.FollowUser;
import com.qualanex.common.data.api.net.JsonLoadTask;
import com.qualanex.common.response.FollowListResponse;
import com.qualanex.common.util.CommonUtils;
import com.qualanex.common.util.ToastUtils;

import java.util.ArrayList;

class SearchPagedCallback implements JsonLoadTask.JsonCallback {
    final SearchActivity activity;

    SearchPagedCallback(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object data) {
        if (data != null && data instanceof FollowListResponse) {
            FollowListResponse response = (FollowListResponse) data;
            if (response.getCode() == 1) {
                activity.userTotal = response.getTotal();
                ArrayList<FollowUser> list = response.getUserList();
                // Appending keeps earlier pages, and userPage rises only on success, so a failed
                // page leaves it unchanged.
                activity.users.addAll(list);
                activity.userAdapter.setItems(activity.users);
                activity.userAdapter.notifyDataSetChanged();
                activity.userPage += 1;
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
