/*
 * Dialog cancel action that requests the contacts again by calling loadContacts on
 * ContactsActivity.
 */
package com.qualanex.base.activity;

import com.qualanex.base.activity.image.DialogHelper;

/**
 * 联系人刷新回调
 */
class ContactsRefreshCallback implements DialogHelper.CancelAction {
	final ContactsActivity activity;

	ContactsRefreshCallback(ContactsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel() {
		activity.loadContacts();
	}
}
