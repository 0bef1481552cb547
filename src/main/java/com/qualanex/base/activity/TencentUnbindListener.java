/*
 * Applies an unbind result in AuthorizeActivity. Success unticks tencentCheckBox, restores
 * defaultNameText and saves a null name. Failure ticks the box again.
 */
package com.qualanex.base.activity;

import com.qualanex.base.share.SocialShareHelper;

class TencentUnbindListener implements SocialShareHelper.ResultCallback {
    final AuthorizeActivity activity;

    TencentUnbindListener(AuthorizeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        this.activity.tencentCheckBox.setChecked(false);
        this.activity.tencentNameText.setText(this.activity.defaultNameText);
        this.activity.mIDataSPManager.saveTencentName(null);
    }

    @Override
    public void onFailure() {
        this.activity.tencentCheckBox.setChecked(true);
    }
}
