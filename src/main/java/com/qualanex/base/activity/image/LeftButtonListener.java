/*
 * Handles the confirm button of DialogHelper dialogs. It closes the dialog unless btnClickOnly is
 * set, then runs the confirm action if there is one.
 */
package com.qualanex.base.activity.image;

import android.app.AlertDialog;
import android.view.View;

class LeftButtonListener implements View.OnClickListener {
	private final boolean btnClickOnly;
	private final AlertDialog alertDialog;
	private final DialogHelper.ConfirmAction confirmAction;

	LeftButtonListener(boolean btnClickOnly, AlertDialog alertDialog,
			DialogHelper.ConfirmAction confirmAction) {
		this.btnClickOnly = btnClickOnly;
		this.alertDialog = alertDialog;
		this.confirmAction = confirmAction;
	}

	@Override
	public void onClick(View v) {
		// With btnClickOnly true, as in the settings prompt, the dialog stays open after
		// confirming.
		if (!btnClickOnly) {
			alertDialog.dismiss();
		}
		if (null != confirmAction) {
			confirmAction.onConfirm();
		}
	}
}
