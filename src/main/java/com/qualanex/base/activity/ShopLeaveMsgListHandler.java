/*
 * Receives message-board page results for ShopLeaveMsgListActivity, the mode in msg.what and a
 * ForumMessagesResponse in msg.obj. What 1, sent by the refresh task after page is reset to 0,
 * replaces the list; what 2, sent by the next-page task after page++, appends. Every branch ends
 * both header and footer refresh, and a null result or non-1 code on an append steps page back by
 * one.
 */
package com.qualanex.base.activity;

import android.os.Handler;
import android.os.Message;

import com.qualanex.base.activity.image.DialogHelper;
import com.qualanex.common.util.CommonUtils;
import com.qualanex.common.util.ToastUtils;
import com.qualanex.common.net.model.LeaveMessage;
import com.qualanex.common.response.ForumMessagesResponse;

import java.util.ArrayList;

class ShopLeaveMsgListHandler extends Handler {

	final ShopLeaveMsgListActivity activity;

	ShopLeaveMsgListHandler(ShopLeaveMsgListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// what: 0 = load failed, 1 = replace the list, otherwise append to it
		int what = msg.what;
		if (what == 0) {
			// Page is left as it is on this path.
			DialogHelper.showSettingsPrompt(activity, activity.reloadCallback);
			activity.refreshView.onHeaderRefreshComplete();
			activity.refreshView.onFooterRefreshComplete();
			CommonUtils.dismissLoading();
		} else {
			Object object = msg.obj;
			if (object == null && !(object instanceof ForumMessagesResponse)) {
				ToastUtils.showErrorToast(activity);
				activity.refreshView.onHeaderRefreshComplete();
				activity.refreshView.onFooterRefreshComplete();
				// Example: page 3 that fails goes back to 2, so the next pull-up asks for page 3
				// again.
				if (what == 2) {
					activity.page--;
				}
			} else {
				ForumMessagesResponse response = (ForumMessagesResponse) object;
				if (response.getCode() == 1) {
					ArrayList<LeaveMessage> messages = response.getMessages();
					if (messages == null) {
						messages = new ArrayList<LeaveMessage>();
					}
					if (what == 1) {
						activity.messages = messages;
						activity.refreshView.hasMore = true;
					} else {
						activity.messages.addAll(messages);
					}
					activity.messageAdapter.setMessages(activity.messages);
					activity.messageAdapter.notifyDataSetChanged();
					// Example: count 12 with 12 messages held clears hasMore and shows the
					// no-more-data footer; 10 of 12 keeps paging on.
					if (response.getCount() != activity.messages.size()) {
						activity.refreshView.hasMore = true;
					} else {
						activity.refreshView.hasMore = false;
						activity.refreshView.showNoMoreData();
					}
					activity.refreshView.onHeaderRefreshComplete();
					activity.refreshView.onFooterRefreshComplete();
				} else {
					String msg2 = response.getMessage();
					ToastUtils.showToast(activity, msg2);
					activity.refreshView.onHeaderRefreshComplete();
					activity.refreshView.onFooterRefreshComplete();
					if (what == 2) {
						activity.page--;
					}
				}
			}
			CommonUtils.dismissLoading();
		}
	}
}
