/*
 * Handles the version-check response in SettingsActivity. Any UpgradeResponse is stored in
 * dataManager before its code is checked, so SettingsUpdateCallback can later pass it to the
 * update service. An error code toasts the server message, a null or other-typed result shows the
 * generic error toast, and the loading indicator is dismissed on every path.
 */
package com.qualanex.base.activity;

import com.qualanex.base.R;
import com.qualanex.base.activity.image.DialogHelper;
import com.qualanex.common.data.api.net.PostRequestTask;
import com.qualanex.common.response.UpgradeResponse;
import com.qualanex.common.util.CommonUtils;
import com.qualanex.common.util.ToastUtils;

class SettingsVersionCallback implements PostRequestTask.ResultCallback {
    final SettingsActivity activity;

    SettingsVersionCallback(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object data) {
        if (data != null && data instanceof UpgradeResponse) {
            activity.dataManager = (UpgradeResponse) data;
            if (activity.dataManager.getCode() == 1) {
                String version =CommonUtils.getVersionName(activity.getApplicationContext());
                // Exact string comparison: any difference, e.g. 1.2 installed and 1.3 on the
                // server, opens the confirm dialog with the description and profileListener. An
                // equal string shows the settings_012 toast.
                if (!version.equals(activity.dataManager.getVersion())) {
                    String description = activity.dataManager.getDescription();
                    DialogHelper.showConfirmDialog(activity, description, null, activity.profileListener);
                } else {
                    String message = activity.getString(R.string.settings_012);
                    ToastUtils.showToast(activity, message);
                }
            } else {
                String message = activity.dataManager.getMessage();
                ToastUtils.showToast(activity, message);
            }
        } else {
            ToastUtils.showErrorToast(activity);
        }
        CommonUtils.dismissLoading();
    }
}
