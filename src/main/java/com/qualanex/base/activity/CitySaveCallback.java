/*
 * Reacts to the reply when the chosen city is saved. On code 1 it opens PersonalDataActivity
 * through baseStartActivity, passing provinceName as "pName" and selectedName as "cName". Other
 * codes toast the server message and stay on the picker. dismissLoading runs on every path.
 */
package com.qualanex.base.activity;

import android.content.Intent;

import com.qualanex.common.data.api.net.JsonLoadTask;
import com.qualanex.common.response.CitySaveResponse;
import com.qualanex.common.util.CommonUtils;
import com.qualanex.common.util.ToastUtils;

class CitySaveCallback implements JsonLoadTask.JsonCallback {
    final ChooseCityActivity activity;

    CitySaveCallback(ChooseCityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object data) {
        if (data != null && (data instanceof CitySaveResponse)) {
            CitySaveResponse response = (CitySaveResponse) data;
            if (response.getCode() == 1) {
                Intent intent = new Intent();
                intent.setClass(this.activity, PersonalDataActivity.class);
                intent.putExtra("pName", this.activity.provinceName);
                // selectedName holds whatever CityItemClickListener stored on the last click, so
                // the name passed on comes from that click.
                intent.putExtra("cName", this.activity.selectedName);
                this.activity.baseStartActivity(intent);
            } else {
                String message = response.getMessage();
                ToastUtils.showToast(this.activity.getApplicationContext(), message);
            }
        } else {
            ToastUtils.showErrorToast(this.activity.getApplicationContext());
        }
        CommonUtils.dismissLoading();
    }

    @Override
    public void onNetworkError() {
        ToastUtils.showTimeoutToast(this.activity.getApplicationContext());
        CommonUtils.dismissLoading();
    }
}
