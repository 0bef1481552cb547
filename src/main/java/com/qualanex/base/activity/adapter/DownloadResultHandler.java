/*
 * Receives the outcome of an image download for a ShopCommentAdapter, hiding the loading indicator
 * and toasting the String carried in msg.obj.
 */
package com.qualanex.base.activity.adapter;

import android.os.Handler;
import android.os.Message;

import com.qualanex.common.util.CommonUtils;
import com.qualanex.common.util.ToastUtils;

class DownloadResultHandler extends Handler {
	final ShopCommentAdapter owner;

	DownloadResultHandler(ShopCommentAdapter owner) {
		super();
		this.owner = owner;
	}

	public void handleMessage(Message msg) {
		CommonUtils.dismissLoading();
		String info = (String) msg.obj;
		ToastUtils.showToast(this.owner.activity, info);
	}
}
