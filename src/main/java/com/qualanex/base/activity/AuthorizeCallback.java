/*
 * Reacts to the outcome of a SocialShareHelper action for AuthorizeActivity: success unchecks the
 * Sina box, restores the default name text and clears the stored Sina token, while failure leaves
 * the box checked.
 */
package com.qualanex.base.activity;

import com.qualanex.base.share.SocialShareHelper;

class AuthorizeCallback implements SocialShareHelper.ResultCallback {

	final AuthorizeActivity activity;

	AuthorizeCallback(AuthorizeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess() {
		activity.sinaCheckBox.setChecked(false);
		activity.sinaNameText.setText(activity.defaultNameText);
		activity.mIDataSPManager.setSinaToken(null);
	}

	@Override
	public void onFailure() {
		activity.sinaCheckBox.setChecked(true);
	}
}
