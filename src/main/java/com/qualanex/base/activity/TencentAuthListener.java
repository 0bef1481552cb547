/*
 * Mirrors an authorisation result in AuthorizeActivity. Success ticks tencentCheckBox and starts a
 * name fetch for SHARE_MEDIA.TENCENT, whose result TencentAuthCallback handles. Failure unticks
 * the box and restores defaultNameText.
 */
package com.qualanex.base.activity;

import com.qualanex.base.share.SocialShareHelper;

class TencentAuthListener implements SocialShareHelper.AuthCallback {
    final AuthorizeActivity activity;

    TencentAuthListener(AuthorizeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        this.activity.tencentCheckBox.setChecked(true);
        SocialShareHelper.fetchUserName(this.activity, com.umeng.socialize.bean.SHARE_MEDIA.TENCENT, new TencentAuthCallback(this));
    }

    @Override
    public void onFailure() {
        this.activity.tencentCheckBox.setChecked(false);
        this.activity.tencentNameText.setText(this.activity.defaultNameText);
    }
}
