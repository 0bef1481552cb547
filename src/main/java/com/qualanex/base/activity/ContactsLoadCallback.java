/*
 * Fills the two lists of ContactsActivity from a contacts response. Class users replace
 * recentContacts and get a fresh ContactDetailAdapter, while friend users are appended to
 * attentionContacts. Every outcome (success, server error code, bad response or network failure)
 * ends by dismissing the loading indicator.
 */
package com.qualanex.base.activity;

import com.qualanex.base.activity.adapter.ContactDetailAdapter;
import com.qualanex.base.activity.image.DialogHelper;
import com.qualanex.common.data.api.net.JsonLoadTask;
import com.qualanex.common.response.UserListResponse2;
import com.qualanex.common.util.CommonUtils;
import com.qualanex.common.util.ToastUtils;

/**
 * 联系人加载回调
 */
class ContactsLoadCallback implements JsonLoadTask.JsonCallback {
	final ContactsActivity activity;

	ContactsLoadCallback(ContactsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(Object response) {
		// A null response, or one of another type, falls through to the generic error toast.
		if (response != null && response instanceof UserListResponse2) {
			UserListResponse2 res = (UserListResponse2) response;
			if (res.getCode() == 1) {
				// loadCount holds the number of class users, and ContactsFooterUpdater compares it
				// with the attention adapter's count.
				activity.loadCount = res.getClassUsers().size();
				activity.recentContacts = res.getClassUsers();
				activity.recentAdapter = new ContactDetailAdapter(activity,
						activity.recentContacts);
				activity.recentListView.setAdapter(activity.recentAdapter);
				activity.recentAdapter.notifyDataSetChanged();
				activity.attentionContacts.addAll(res.getFriendUsers());
				activity.attentionAdapter.setContacts(activity.attentionContacts);
				activity.attentionAdapter.notifyDataSetChanged();
				// The page counter advances only when the server returns code 1.
				activity.page++;
			} else {
				ToastUtils.showToast(activity, res.getMessage());
			}
		} else {
			ToastUtils.showErrorToast(activity);
		}
		CommonUtils.dismissLoading();
	}

	@Override
	public void onNetworkError() {
		DialogHelper.showSettingsPrompt(activity, activity.confirmListener);
		CommonUtils.dismissLoading();
	}
}
