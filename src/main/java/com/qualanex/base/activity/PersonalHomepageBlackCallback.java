package com.qualanex.base.activity;

import android.graphics.Color;

import com.qualanex.base.R;
import com.qualanex.common.response.ReservedResponseF;
import com.qualanex.common.data.api.net.JsonLoadTask.JsonCallback;
import com.qualanex.common.util.CommonUtils;
import com.qualanex.common.util.ToastUtils;

// 拉黑用户
class PersonalHomepageBlackCallback implements JsonCallback {

    final PersonalHomepageActivity personalHomepageActivity;

    PersonalHomepageBlackCallback(PersonalHomepageActivity personalHomepageActivity) {
        this.personalHomepageActivity = personalHomepageActivity;
    }

    @Override
    public void onResult(Object object) {
        if (object != null && object instanceof ReservedResponseF) {
            ReservedResponseF blackUserResponse = (ReservedResponseF) object;
            int success = blackUserResponse.getStatus();
            // This label is loaded whatever the status, but it is only used on success.
            String blackedText = this.personalHomepageActivity.getResources().getString(R.string.personal_homepage1_004);
            if (success == 1) {
                // Blocking only goes one way here. The button is disabled and greyed, and nothing
                // in this class turns it back on.
                personalHomepageActivity.checkinLayout.setClickable(false);
                personalHomepageActivity.checkinView.setText(blackedText);
                personalHomepageActivity.checkinView.setTextColor(Color.GRAY);
                String successText = personalHomepageActivity.getString(R.string.personal_homepage1_015);
                ToastUtils.showToast(personalHomepageActivity.getApplicationContext(), successText);
            } else {
                // On failure the button stays clickable, so the user can try again.
                String message = blackUserResponse.getMessage();
                ToastUtils.showToast(personalHomepageActivity.getApplicationContext(), message);
            }
        } else {
            ToastUtils.showErrorToast(personalHomepageActivity.getApplicationContext());
        }

        // Dismissed whether blocking worked or not.
        CommonUtils.dismissLoading();
    }

    @Override
    public void onNetworkError() {
        // A network error is shown as a timeout.
        CommonUtils.dismissLoading();
        ToastUtils.showTimeoutToast(personalHomepageActivity.getApplicationContext());
    }
}
