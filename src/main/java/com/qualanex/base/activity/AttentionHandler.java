/*
 * Handler that reloads the attention activity's following list when a message with what equal to 1
 * arrives; it ignores every other message code.
 */
package com.qualanex.base.activity;

import android.os.Handler;
import android.os.Message;

// 响应回调
class AttentionHandler extends Handler {

    final AttentionActivity attentionActivity;

	AttentionHandler(AttentionActivity attentionActivity) {
		this.attentionActivity = attentionActivity;
	}
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if(msg.what==1) {
			attentionActivity.loadFollowing();
		}
	}
}
