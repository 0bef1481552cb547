package com.qualanex.base.activity;

import com.qualanex.base.activity.image.DialogHelper;

class HomeCategoryRefreshCallback implements DialogHelper.CancelAction {
	final HomeActivity activity;

	HomeCategoryRefreshCallback(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel() {
		// Retries the current tab at its current page with MSG_REFRESH, using the same per-tab
		// types as the paging tasks. Tab 0 is not handled.
		switch (activity.currentTab) {
		case HomeActivity.TAB_LATEST:
			activity.loadIndexThreads(activity.pageHandler, HomeActivity.TAB_LATEST_TYPE, activity.latestPage, HomeActivity.MSG_REFRESH);
			break;
		case HomeActivity.TAB_HOT:
			activity.loadIndexThreads(activity.pageHandler, HomeActivity.TAB_HOT_TYPE, activity.hotPage, HomeActivity.MSG_REFRESH);
			break;
		case HomeActivity.TAB_ESSENCE:
			activity.loadIndexThreads(activity.pageHandler, HomeActivity.TAB_ESSENCE_TYPE, activity.essencePage, HomeActivity.MSG_REFRESH);
			break;
		case HomeActivity.TAB_UNUSED:
			activity.loadIndexThreads(activity.pageHandler, HomeActivity.TAB_UNUSED_TYPE, activity.unusedPage, HomeActivity.MSG_REFRESH);
			break;
		default:
			break;
		}
	}
}
