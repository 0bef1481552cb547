/*
 * Handles the picture upload response on the personal data screen. On status 1 it loads the
 * returned picture URL through profileLoader into profileCallback, but only when isAvatar is set.
 * Other statuses and other result types show toasts. The loading indicator is dismissed on every
 * path.
 */
package com.qualanex.base.activity;

import com.qualanex.common.response.PicUrlResponse;
import com.qualanex.common.data.api.net.PostRequestTask.ResultCallback;
import com.qualanex.common.util.CommonUtils;
import com.qualanex.common.util.ToastUtils;

class PersonalDataUpdateCallback implements ResultCallback {

    final PersonalDataActivity personalDataActivity;

	PersonalDataUpdateCallback(PersonalDataActivity personalDataActivity) {
        this.personalDataActivity = personalDataActivity;
	}

	@Override
	public void onResult(Object result) {
		if (result != null && result instanceof PicUrlResponse) {
			PicUrlResponse updateResponse = (PicUrlResponse) result;
			int error = updateResponse.getStatus();
			// Despite the variable name, 1 is the value that takes the success branch.
			if (error == 1) {
                String picUrl = updateResponse.getPicUrl();
                // When isAvatar is false, a successful upload loads no image and shows no message.
                if(personalDataActivity.isAvatar) {
                    personalDataActivity.profileLoader.loadBitmap(picUrl, personalDataActivity.profileCallback);
                }
			} else {
				String errorMessage = updateResponse.getMessage();
                ToastUtils.showToast(personalDataActivity.getApplicationContext(), errorMessage);
	            }
        } else {
            ToastUtils.showErrorToast(personalDataActivity.getApplicationContext());
        }
		CommonUtils.dismissLoading();
    }
}
