/*
 * Handles the reply to a following-list request for AttentionActivity. A reply with code 1 stores
 * the total and passes the list to AttentionActivity.showFollowing. Any other code toasts the
 * server message, and a null or wrong-typed result shows a generic error toast. A network failure
 * opens a settings prompt instead, and the loading indicator is dismissed on every path.
 */
package com.qualanex.base.activity;

import com.qualanex.base.activity.image.DialogHelper;
import com.qualanex.common.data.api.net.JsonLoadTask;
import com.qualanex.common.response.UserListResponse;
import com.qualanex.common.util.CommonUtils;
import com.qualanex.common.util.ToastUtils;

class AttentionCallback implements JsonLoadTask.JsonCallback{
	final AttentionActivity activity;

	AttentionCallback(AttentionActivity activity){
		this.activity=activity;
	}

	@Override
	public void onResult(Object result) {
		if (result != null && result instanceof UserListResponse) {
            UserListResponse response = (UserListResponse) result;
            if (response.getCode() == 1) {
            	activity.followingTotal=response.getTotal();
                AttentionActivity.showFollowing(activity,response);
            } else {
                String errorCode = response.getMessage();
                ToastUtils.showToast(activity, errorCode);
            }
        } else {
        	ToastUtils.showErrorToast(activity);
        }
		CommonUtils.dismissLoading();
	}

	@Override
	public void onNetworkError() {
		DialogHelper.showSettingsPrompt(activity, activity.itemListener);
		CommonUtils.dismissLoading();
	}

}
