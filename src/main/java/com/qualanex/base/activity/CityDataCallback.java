/*
 * Shows one level of ChooseCityActivity's city picker from a NameIdListResponse. On success it
 * replaces the activity's cities list, reads the user id into uid and binds a new
 * ChooseAddressAdapter to cityList. CityItemClickListener later indexes into that same cities
 * field. Other outcomes toast and keep the current list.
 */
package com.qualanex.base.activity;

import com.qualanex.base.activity.adapter.ChooseAddressAdapter;
import com.qualanex.common.data.api.net.JsonLoadTask;
import com.qualanex.common.response.NameIdListResponse;
import com.qualanex.common.util.CommonUtils;
import com.qualanex.common.util.ToastUtils;

class CityDataCallback implements JsonLoadTask.JsonCallback {
    final ChooseCityActivity activity;

    CityDataCallback(ChooseCityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object data) {
        if (data != null && (data instanceof NameIdListResponse)) {
            NameIdListResponse response = (NameIdListResponse) data;
            if (response.getCode() == 1) {
                // cities is assigned before the adapter is built from it, so the field and the
                // displayed rows hold the same entries that click positions refer to.
                this.activity.cities = response.getItems();
                this.activity.uid = this.activity.mIDataSPManager.getUid();
                ChooseAddressAdapter adapter = new ChooseAddressAdapter(this.activity, this.activity.cities);
                this.activity.cityList.setAdapter(adapter);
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
