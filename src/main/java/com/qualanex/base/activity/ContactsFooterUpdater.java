/*
 * Runnable that finishes a footer pull on the contacts screen by comparing loadCount with the
 * attention adapter's row count to decide whether paging continues.
 */
package com.qualanex.base.activity;

/**
 * 联系人底部更新器
 */
class ContactsFooterUpdater implements Runnable {
	final ContactsActivity activity;

	ContactsFooterUpdater(ContactsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Unequal counts keep paging on by sending what 1 to delayHandler. Equal counts add
		// footerView and turn hasMore off.
		if (activity.loadCount != activity.attentionAdapter.getCount()) {
			activity.refreshView.hasMore = true;
			activity.delayHandler.sendEmptyMessage(1);
			activity.attentionAdapter.notifyDataSetChanged();
		} else {
			activity.refreshView.hasMore = false;
			activity.attentionListView.addFooterView(activity.footerView);
		}
		activity.refreshView.onFooterRefreshComplete();
	}
}
