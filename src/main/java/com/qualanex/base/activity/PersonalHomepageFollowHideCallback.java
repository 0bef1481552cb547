/*
 * Handles the follow response on the personal homepage. On status 1 it hides the two status
 * layouts and shows the two cancel layouts, one pair for ordinary users and one for businesses.
 * Other statuses toast the server message and a wrong result type shows the generic error. Loading
 * is dismissed after every result and every network error.
 */
package com.qualanex.base.activity;

import android.view.View;

import com.qualanex.common.response.CountResponse;
import com.qualanex.common.data.api.net.JsonLoadTask.JsonCallback;
import com.qualanex.common.util.CommonUtils;
import com.qualanex.common.util.ToastUtils;

// 隐藏关注
class PersonalHomepageFollowHideCallback implements JsonCallback {

    final PersonalHomepageActivity personalHomepageActivity;

    PersonalHomepageFollowHideCallback(PersonalHomepageActivity personalHomepageActivity) {
        this.personalHomepageActivity = personalHomepageActivity;
    }

    @Override
    public void onResult(Object object) {
        if (object != null && object instanceof CountResponse) {
            CountResponse countResponse = (CountResponse) object;
            if (countResponse.getStatus() == 1) {
                // All four views change together, so each pair shows exactly one of its status or
                // cancel layouts. PersonalHomepageFollowShowCallback sets them back the other way.
                personalHomepageActivity.otherAttentionStatusLayout.setVisibility(View.GONE);
                personalHomepageActivity.businessesAttentionStatusLayout.setVisibility(View.GONE);
                personalHomepageActivity.otherAttentionCancelLayout.setVisibility(View.VISIBLE);
                personalHomepageActivity.businessesAttentionCancelLayout.setVisibility(View.VISIBLE);
            } else {
                String message = countResponse.getMessage();
                ToastUtils.showToast(personalHomepageActivity.getApplicationContext(), message);
            }
        } else {
            ToastUtils.showErrorToast(personalHomepageActivity.getApplicationContext());
        }

        CommonUtils.dismissLoading();
    }

    @Override
    public void onNetworkError() {
        CommonUtils.dismissLoading();
        ToastUtils.showTimeoutToast(personalHomepageActivity.getApplicationContext());
    }
}
