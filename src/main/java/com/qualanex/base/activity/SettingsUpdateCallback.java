/*
 * DialogHelper cancel action that starts UpdateVersionService with the app_name string and the
 * activity's dataManager. SettingsVersionCallback stores the UpgradeResponse in dataManager, so
 * this action depends on a version check having finished first.
 */
package com.qualanex.base.activity;

import android.content.Intent;

import com.qualanex.base.R;
import com.qualanex.base.activity.image.DialogHelper;
import com.qualanex.base.activity.receiver.UpdateVersionService;

class SettingsUpdateCallback implements DialogHelper.CancelAction {
    final SettingsActivity activity;

    SettingsUpdateCallback(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
        Intent intent = new Intent(activity, UpdateVersionService.class);
        intent.putExtra("appName", activity.getString(R.string.app_name));
        intent.putExtra("mUpdateResponseInfo", activity.dataManager);
        activity.startService(intent);
    }
}
