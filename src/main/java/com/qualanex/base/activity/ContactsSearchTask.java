/*
 * Runnable that filters the recent and attention contact lists by the search box text and then
 * refreshes both adapters.
 */
package com.qualanex.base.activity;

/**
 * 联系人查询任务
 */
class ContactsSearchTask implements Runnable {
	final ContactsActivity activity;

	ContactsSearchTask(ContactsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		final String searchKey = activity.searchInput.getText().toString();
		// recentAdapter is created by ContactsLoadCallback on success, and while it is null the
		// search does nothing.
		if (activity.recentAdapter == null) {
			return;
		}
		activity.filterRecentContacts(activity.recentContacts, searchKey);
		activity.filterAttentionContacts(activity.attentionContacts, searchKey);
		activity.recentAdapter.notifyDataSetChanged();
		activity.attentionAdapter.notifyDataSetChanged();
	}
}
