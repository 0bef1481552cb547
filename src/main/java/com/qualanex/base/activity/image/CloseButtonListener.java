/*
 * Dismisses the dialog when its close icon is clicked, without running any confirm or cancel
 * action.
 */
package com.qualanex.base.activity.image;

import android.app.AlertDialog;
import android.view.View;

class CloseButtonListener implements View.OnClickListener {
	private final AlertDialog alertDialog;

	CloseButtonListener(AlertDialog alertDialog) {
		this.alertDialog = alertDialog;
	}

	@Override
	public void onClick(View v) {
		alertDialog.dismiss();
	}
}
