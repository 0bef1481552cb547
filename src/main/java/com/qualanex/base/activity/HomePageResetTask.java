/*
 * Runnable that restarts the current tab from page 0 and requests it with MSG_REFRESH. The
 * recommend tab goes through loadRecommend on loadHandler, and each category tab goes through
 * loadIndexThreads on pageHandler with its own type constant.
 */
package com.qualanex.base.activity;

class HomePageResetTask implements Runnable {
	final HomeActivity activity;

	HomePageResetTask(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Resets the current tab's page to 0, then requests that page with MSG_REFRESH.
		// Tab 0 uses the recommend loader, which rebuilds from page 0.
		switch (this.activity.currentTab) {
		case HomeActivity.TAB_RECOMMEND:
			activity.recommendPage = 0;
			this.activity.loadRecommend(this.activity.loadHandler, HomeActivity.MSG_REFRESH);
			break;
		case HomeActivity.TAB_LATEST:
			// The counter is reset before the call, so the request always carries page 0 and
			// mergeThreadList receives MSG_REFRESH.
			activity.latestPage = 0;
			this.activity.loadIndexThreads(this.activity.pageHandler, HomeActivity.TAB_LATEST_TYPE, this.activity.latestPage, HomeActivity.MSG_REFRESH);
			break;
		case HomeActivity.TAB_HOT:
			activity.hotPage = 0;
			this.activity.loadIndexThreads(this.activity.pageHandler, HomeActivity.TAB_HOT_TYPE, this.activity.hotPage, HomeActivity.MSG_REFRESH);
			break;
		case HomeActivity.TAB_ESSENCE:
			activity.essencePage = 0;
			this.activity.loadIndexThreads(this.activity.pageHandler, HomeActivity.TAB_ESSENCE_TYPE, this.activity.essencePage, HomeActivity.MSG_REFRESH);
			break;
		case HomeActivity.TAB_UNUSED:
			activity.unusedPage = 0;
			this.activity.loadIndexThreads(this.activity.pageHandler, HomeActivity.TAB_UNUSED_TYPE, this.activity.unusedPage, HomeActivity.MSG_REFRESH);
			break;
		// An unknown tab is left untouched and nothing is requested.
		default:
			break;
		}
	}
}
