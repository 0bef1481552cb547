package com.qualanex.base.activity;

import com.qualanex.base.activity.image.DialogHelper;

class HomeCategoryRefreshCallback implements DialogHelper.CancelAction {
	final HomeActivity activity;

	HomeCategoryRefreshCallback(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel() {
		// Retries the current tab at its current page, appending it when it is past the first,
		// using the same per-tab types as the paging tasks. Tab 0 is not handled.
		switch (activity.currentTab) {
		case HomeActivity.TAB_LATEST:
			activity.loadIndexThreads(activity.pageHandler, HomeActivity.TAB_LATEST_TYPE, activity.latestPage,
					activity.latestPage > 0 ? HomeActivity.MSG_LOAD_MORE : HomeActivity.MSG_REFRESH);
			break;
		case HomeActivity.TAB_HOT:
			activity.loadIndexThreads(activity.pageHandler, HomeActivity.TAB_HOT_TYPE, activity.hotPage,
					activity.hotPage > 0 ? HomeActivity.MSG_LOAD_MORE : HomeActivity.MSG_REFRESH);
			break;
		case HomeActivity.TAB_ESSENCE:
			activity.loadIndexThreads(activity.pageHandler, HomeActivity.TAB_ESSENCE_TYPE, activity.essencePage,
					activity.essencePage > 0 ? HomeActivity.MSG_LOAD_MORE : HomeActivity.MSG_REFRESH);
			break;
		case HomeActivity.TAB_UNUSED:
			activity.loadIndexThreads(activity.pageHandler, HomeActivity.TAB_UNUSED_TYPE, activity.unusedPage,
					activity.unusedPage > 0 ? HomeActivity.MSG_LOAD_MORE : HomeActivity.MSG_REFRESH);
			break;
		default:
			break;
		}
	}
}
