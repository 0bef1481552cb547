package com.qualanex.base.activity;

import com.qualanex.base.activity.image.DialogHelper;

class HomeCategoryRefreshCallback implements DialogHelper.CancelAction {
	final HomeActivity activity;

	HomeCategoryRefreshCallback(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel() {
		// Retries the current tab at its current page with 1 as the last argument, using the same
		// per-tab numbers as the paging tasks. Tab 0 is not handled.
		switch (activity.currentTab) {
		case 1:
			activity.loadIndexThreads(activity.pageHandler, 100, activity.latestPage, 1);
			break;
		case 2:
			activity.loadIndexThreads(activity.pageHandler, 186, activity.hotPage, 1);
			break;
		case 3:
			activity.loadIndexThreads(activity.pageHandler, 208, activity.essencePage, 1);
			break;
		case 4:
			activity.loadIndexThreads(activity.pageHandler, 210, activity.unusedPage, 1);
			break;
		default:
			break;
		}
	}
}
