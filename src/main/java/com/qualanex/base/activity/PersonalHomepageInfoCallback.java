/*
 * Loads the profile for the personal homepage. The response is stored in personalInfo before its
 * status is checked. Status 1 then renders it through showHomepage, and other statuses toast its
 * message. A network error opens the settings prompt with cancelAction.
 */
package com.qualanex.base.activity;

import com.qualanex.base.activity.image.DialogHelper;
import com.qualanex.common.response.UserProfileResponse;
import com.qualanex.common.data.api.net.JsonLoadTask.JsonCallback;
import com.qualanex.common.util.CommonUtils;
import com.qualanex.common.util.ToastUtils;

// 个人资料初始化
class PersonalHomepageInfoCallback implements JsonCallback {

    final PersonalHomepageActivity personalHomepageActivity;

    PersonalHomepageInfoCallback(PersonalHomepageActivity personalHomepageActivity) {
        this.personalHomepageActivity = personalHomepageActivity;
    }

    @Override
    public void onResult(Object object) {
        if (object != null && object instanceof UserProfileResponse) {
            // Stored even when the status is not 1, so personalInfo can hold a failed response
            // that was never shown.
            personalHomepageActivity.personalInfo = (UserProfileResponse) object;
            if (personalHomepageActivity.personalInfo.getStatus() == 1) {
                personalHomepageActivity.showHomepage(personalHomepageActivity.personalInfo);
            } else {
                String errorMessage = personalHomepageActivity.personalInfo.getMessage();
                ToastUtils.showToast(personalHomepageActivity.getApplicationContext(), errorMessage);
            }
        } else {
            ToastUtils.showErrorToast(personalHomepageActivity.getApplicationContext());
        }

        CommonUtils.dismissLoading();
    }

    @Override
    public void onNetworkError() {
        // A network error prompts the user through the activity's dialog callback.
        DialogHelper.showSettingsPrompt(personalHomepageActivity, personalHomepageActivity.cancelAction);
        // Dismissed after the prompt is shown. The prompt is not waited on.
        CommonUtils.dismissLoading();
    }
}
