/*
 * Confirm action for DialogHelper's settings prompt; it opens the system settings screen with the
 * stored context.
 */
package com.qualanex.base.activity.image;

import android.content.Context;

class SettingsOpener implements DialogHelper.ConfirmAction {
	private final Context context;

	SettingsOpener(Context context) {
		this.context = context;
	}

	@Override
	public void onConfirm() {
		DialogHelper.openSettings(context);
	}
}
