/*
 * Mirrors an authorisation result in AuthorizeActivity. Success ticks renrenCheckBox and starts a
 * name fetch for SHARE_MEDIA.RENREN, whose result RenrenAuthCallback handles. Failure unticks the
 * box and restores defaultNameText.
 */
package com.qualanex.base.activity;

import com.qualanex.base.share.SocialShareHelper;

class RenrenAuthListener implements SocialShareHelper.AuthCallback {
    final AuthorizeActivity activity;

    RenrenAuthListener(AuthorizeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        this.activity.renrenCheckBox.setChecked(true);
        SocialShareHelper.fetchUserName(this.activity, com.umeng.socialize.bean.SHARE_MEDIA.RENREN, new RenrenAuthCallback(this));
    }

    @Override
    public void onFailure() {
        this.activity.renrenCheckBox.setChecked(false);
        this.activity.renrenNameText.setText(this.activity.defaultNameText);
    }
}
