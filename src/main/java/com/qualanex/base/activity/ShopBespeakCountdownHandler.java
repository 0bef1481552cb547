/*
 * Turns countdown ticks, whose seconds left arrive in msg.what, into the phone-code button's label
 * and enabled state; at zero or below it re-enables the button, cancels the activity's timer and
 * restores the default label.
 */
package com.qualanex.base.activity;

import android.os.Handler;
import android.os.Message;

import com.qualanex.base.R;

class ShopBespeakCountdownHandler extends Handler {

	final ShopBespeakActivity activity;

	ShopBespeakCountdownHandler(ShopBespeakActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		int count = msg.what;
		// Example: what 42 shows string 018, then 42, then string 019, with the button disabled.
		if (count > 0) {
			StringBuffer sb = new StringBuffer();
			sb.append(activity.getString(R.string.shop_bespeak_018)).append(count)
					.append(activity.getString(R.string.shop_bespeak_019));
			activity.phoneCodeButton.setText(sb.toString());
			activity.phoneCodeButton.setEnabled(false);
		} else {
			activity.phoneCodeButton.setEnabled(true);
			activity.timer.cancel();
			activity.phoneCodeButton.setText(R.string.shop_bespeak_010);
		}
	}
}
