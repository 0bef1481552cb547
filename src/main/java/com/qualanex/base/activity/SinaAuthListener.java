/*
 * Mirrors an authorisation result in AuthorizeActivity. Success ticks sinaCheckBox and starts a
 * name fetch for SHARE_MEDIA.SINA, whose result SinaAuthCallback handles. Failure unticks the box
 * and restores defaultNameText.
 */
package com.qualanex.base.activity;

import com.qualanex.base.share.SocialShareHelper;

class SinaAuthListener implements SocialShareHelper.AuthCallback {
    final AuthorizeActivity activity;

    SinaAuthListener(AuthorizeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        this.activity.sinaCheckBox.setChecked(true);
        SocialShareHelper.fetchUserName(this.activity, com.umeng.socialize.bean.SHARE_MEDIA.SINA, new SinaAuthCallback(this));
    }

    @Override
    public void onFailure() {
        this.activity.sinaCheckBox.setChecked(false);
        this.activity.sinaNameText.setText(this.activity.defaultNameText);
    }
}
