/*
 * Handles the cancel button of DialogHelper dialogs by dismissing first, then running the cancel
 * action if one was given; unlike the close icon, it runs that action.
 */
package com.qualanex.base.activity.image;

import android.app.AlertDialog;
import android.view.View;

class RightButtonListener implements View.OnClickListener {
	private final AlertDialog alertDialog;
	private final DialogHelper.CancelAction cancelAction;

	RightButtonListener(AlertDialog alertDialog, DialogHelper.CancelAction cancelAction) {
		this.alertDialog = alertDialog;
		this.cancelAction = cancelAction;
	}

	@Override
	public void onClick(View v) {
		alertDialog.dismiss();
		if (null != cancelAction) {
			cancelAction.onCancel();
		}
	}
}
