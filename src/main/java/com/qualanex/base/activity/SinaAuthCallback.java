/*
 * Receives the account name fetched after a successful authorisation. It saves the name through
 * mIDataSPManager and shows it in sinaNameText, reaching the activity through the SinaAuthListener
 * that created it.
 */
package com.qualanex.base.activity;

import com.qualanex.base.share.SocialShareHelper;

class SinaAuthCallback implements SocialShareHelper.NameCallback {
    final com.qualanex.base.activity.SinaAuthListener outer;

    SinaAuthCallback(com.qualanex.base.activity.SinaAuthListener outer) {
        this.outer = outer;
    }

    @Override
    public void onName(String name) {
        this.outer.activity.mIDataSPManager.saveSinaName(name);
        this.outer.activity.sinaNameText.setText(name);
    }
}
