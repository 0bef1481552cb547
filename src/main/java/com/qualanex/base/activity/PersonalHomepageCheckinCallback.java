/*
 * Handles the daily check-in response. On status 1 it makes the check-in layout unclickable, shows
 * the checked-in text in grey and toasts a success string. Other statuses toast the server message
 * and a wrong result type shows the generic error. Network errors show a timeout toast.
 */
package com.qualanex.base.activity;

import android.graphics.Color;

import com.qualanex.base.R;
import com.qualanex.common.response.CheckinResponse;
import com.qualanex.common.data.api.net.JsonLoadTask.JsonCallback;
import com.qualanex.common.util.CommonUtils;
import com.qualanex.common.util.ToastUtils;

// 每日签到
class PersonalHomepageCheckinCallback implements JsonCallback {

    final PersonalHomepageActivity personalHomepageActivity;

    PersonalHomepageCheckinCallback(PersonalHomepageActivity personalHomepageActivity) {
        this.personalHomepageActivity = personalHomepageActivity;
    }

    @Override
    public void onResult(Object object) {
        if (object != null && object instanceof CheckinResponse) {
            CheckinResponse checkinResponse = (CheckinResponse) object;
            // Only status 1 changes the check-in views. Every other value leaves the button
            // clickable so the user can try again.
            int success = checkinResponse.getStatus();
            // Looked up before the status check, although only the success branch uses it.
            String checkedInText = this.personalHomepageActivity.getResources().getString(R.string.personal_homepage1_004);
            if (success == 1) {
                // Checking in only goes one way here. The button is disabled and greyed, and
                // nothing in this class turns it back on.
                personalHomepageActivity.checkinLayout.setClickable(false);
                personalHomepageActivity.checkinView.setText(checkedInText);
                personalHomepageActivity.checkinView.setTextColor(Color.GRAY);
                String successText = personalHomepageActivity.getString(R.string.personal_homepage1_015);
                // The success toast and the server message toast both use the application context.
                ToastUtils.showToast(personalHomepageActivity.getApplicationContext(), successText);
            } else {
                String message = checkinResponse.getMessage();
                ToastUtils.showToast(personalHomepageActivity.getApplicationContext(), message);
            }
        } else {
            ToastUtils.showErrorToast(personalHomepageActivity.getApplicationContext());
        }

        // Dismissed whether the check-in worked or not.
        CommonUtils.dismissLoading();
    }

    @Override
    public void onNetworkError() {
        // A network error is shown as a timeout.
        CommonUtils.dismissLoading();
        ToastUtils.showTimeoutToast(personalHomepageActivity.getApplicationContext());
    }
}
