/*
 * Receives the account name fetched after a successful authorisation. It saves the name through
 * mIDataSPManager and shows it in tencentNameText, reaching the activity through the
 * TencentAuthListener that created it.
 */
package com.qualanex.base.activity;

import com.qualanex.base.share.SocialShareHelper;

class TencentAuthCallback implements SocialShareHelper.NameCallback {
    final com.qualanex.base.activity.TencentAuthListener outer;

    TencentAuthCallback(com.qualanex.base.activity.TencentAuthListener outer) {
        this.outer = outer;
    }

    @Override
    public void onName(String name) {
        this.outer.activity.mIDataSPManager.saveTencentName(name);
        this.outer.activity.tencentNameText.setText(name);
    }
}
