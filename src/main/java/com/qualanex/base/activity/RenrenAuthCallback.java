/*
 * Receives the account name fetched after a successful authorisation. It saves the name through
 * mIDataSPManager and shows it in renrenNameText, reaching the activity through the
 * RenrenAuthListener that created it.
 */
package com.qualanex.base.activity;

import com.qualanex.base.share.SocialShareHelper;

class RenrenAuthCallback implements SocialShareHelper.NameCallback {
    final com.qualanex.base.activity.RenrenAuthListener outer;

    RenrenAuthCallback(com.qualanex.base.activity.RenrenAuthListener outer) {
        this.outer = outer;
    }

    @Override
    public void onName(String name) {
        this.outer.activity.mIDataSPManager.saveRenrenName(name);
        this.outer.activity.renrenNameText.setText(name);
    }
}
