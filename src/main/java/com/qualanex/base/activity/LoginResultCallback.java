/*
 * Handles the login response. On status 1 it saves the user id and name through mIDataSPManager
 * and closes the login screen. Any other status toasts the server message, and a null or
 * unexpected result shows the generic error toast.
 */
package com.qualanex.base.activity;

import com.qualanex.common.response.LoginResponse;
import com.qualanex.common.data.api.net.JsonLoadTask.JsonCallback;
import com.qualanex.common.util.CommonUtils;
import com.qualanex.common.util.ToastUtils;

// 响应回调
class LoginResultCallback implements JsonCallback {

	final LoginActivity loginActivity;

	LoginResultCallback(LoginActivity loginActivity) {
		this.loginActivity = loginActivity;
	}

	@Override
	public void onResult(Object object) {
		if (object != null && object instanceof LoginResponse) {
			LoginResponse loginResponse = (LoginResponse) object;
			int success = loginResponse.getStatus();
			// Only 1 counts as success. Any other value, including 0, takes the branch that shows
			// the server's message.
			if (success == 1) {
				String uid = loginResponse.getUid();
				String userName = loginResponse.getUsername();

				// 保存userId
				loginActivity.mIDataSPManager.setUid(uid);

				// 保存用户昵称
				loginActivity.mIDataSPManager.setUserName(userName);

				// 关闭Activity
				loginActivity.finish();
			} else {
				String errorMessage = loginResponse.getMessage();
				ToastUtils.showToast(loginActivity, errorMessage);
			}
		}
		else {
			ToastUtils.showErrorToast(loginActivity);
		}

		// Reached on every result path, so the loading indicator closes even after finish() has
		// been called.
		CommonUtils.dismissLoading();
	}
	
	@Override
	public void onNetworkError() {
		// On this screen, a network error is reported as a timeout.
		CommonUtils.dismissLoading();
		ToastUtils.showTimeoutToast(loginActivity.getApplicationContext());
	}
}
