/*
 * Does the reverse of the hide callback and reads a CountResponse2 rather than a CountResponse.
 * Other statuses toast the server message, any other result type shows the generic error, and a
 * network error shows a timeout toast.
 */
package com.qualanex.base.activity;

import android.view.View;

import com.qualanex.common.response.CountResponse2;
import com.qualanex.common.data.api.net.JsonLoadTask.JsonCallback;
import com.qualanex.common.util.CommonUtils;
import com.qualanex.common.util.ToastUtils;

// 显示关注
class PersonalHomepageFollowShowCallback implements JsonCallback {

    final PersonalHomepageActivity personalHomepageActivity;

    PersonalHomepageFollowShowCallback(PersonalHomepageActivity personalHomepageActivity) {
        this.personalHomepageActivity = personalHomepageActivity;
    }

    @Override
    public void onResult(Object object) {
        // A CountResponse2 with status 1 puts the screen back into the not-followed state.
        if (object != null && object instanceof CountResponse2) {
            CountResponse2 countResponse = (CountResponse2) object;
            if (countResponse.getStatus() == 1) {
                // Update the four views as a set, the reverse of
                // PersonalHomepageFollowHideCallback. Changing only some of them would leave a
                // pair showing both layouts or neither.
                personalHomepageActivity.otherAttentionStatusLayout.setVisibility(View.VISIBLE);
                personalHomepageActivity.businessesAttentionStatusLayout.setVisibility(View.VISIBLE);
                personalHomepageActivity.otherAttentionCancelLayout.setVisibility(View.GONE);
                personalHomepageActivity.businessesAttentionCancelLayout.setVisibility(View.GONE);
            } else {
                String message = countResponse.getMessage();
                ToastUtils.showToast(personalHomepageActivity.getApplicationContext(), message);
            }
        } else {
            ToastUtils.showErrorToast(personalHomepageActivity.getApplicationContext());
        }

        // Always runs after the branch, including when the result has the wrong type.
        CommonUtils.dismissLoading();
    }

    @Override
    public void onNetworkError() {
        // A network error is reported as a timeout toast.
        CommonUtils.dismissLoading();
        ToastUtils.showTimeoutToast(personalHomepageActivity.getApplicationContext());
    }
}
