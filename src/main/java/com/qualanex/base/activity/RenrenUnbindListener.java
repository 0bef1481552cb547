/*
 * Applies an unbind result in AuthorizeActivity. Success unticks renrenCheckBox, restores
 * defaultNameText and saves a null name. Failure ticks the box again.
 */
package com.qualanex.base.activity;

import com.qualanex.base.share.SocialShareHelper;

class RenrenUnbindListener implements SocialShareHelper.ResultCallback {
    final AuthorizeActivity activity;

    RenrenUnbindListener(AuthorizeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        this.activity.renrenCheckBox.setChecked(false);
        this.activity.renrenNameText.setText(this.activity.defaultNameText);
        this.activity.mIDataSPManager.saveRenrenName(null);
    }

    @Override
    public void onFailure() {
        this.activity.renrenCheckBox.setChecked(true);
    }
}
