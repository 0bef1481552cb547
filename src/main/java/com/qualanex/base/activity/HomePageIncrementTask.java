/*
 * Runnable that advances the current tab to its next page and requests it with MSG_LOAD_MORE. The
 * recommend tab goes through loadRecommend on loadHandler, and each category tab goes through
 * loadIndexThreads on pageHandler with its own type constant and page counter.
 */
package com.qualanex.base.activity;

class HomePageIncrementTask implements Runnable {
	final HomeActivity activity;

	HomePageIncrementTask(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// The tab's page counter is bumped before the request, which passes MSG_LOAD_MORE. Tab 0 uses the
		// recommend loader, and tabs 1 to 4 use the category loader.
		switch (this.activity.currentTab) {
		case HomeActivity.TAB_RECOMMEND:
			activity.recommendPage++;
			this.activity.loadRecommend(this.activity.loadHandler, HomeActivity.MSG_LOAD_MORE);
			break;
		case HomeActivity.TAB_LATEST:
			// Example: a latestPage of 2 becomes 3 and page 3 is requested. If the request fails,
			// the handler passes MSG_LOAD_MORE to stepBackFailedPage.
			activity.latestPage++;
			this.activity.loadIndexThreads(this.activity.pageHandler, HomeActivity.TAB_LATEST_TYPE, this.activity.latestPage, HomeActivity.MSG_LOAD_MORE);
			break;
		case HomeActivity.TAB_HOT:
			activity.hotPage++;
			this.activity.loadIndexThreads(this.activity.pageHandler, HomeActivity.TAB_HOT_TYPE, this.activity.hotPage, HomeActivity.MSG_LOAD_MORE);
			break;
		case HomeActivity.TAB_ESSENCE:
			activity.essencePage++;
			this.activity.loadIndexThreads(this.activity.pageHandler, HomeActivity.TAB_ESSENCE_TYPE, this.activity.essencePage, HomeActivity.MSG_LOAD_MORE);
			break;
		case HomeActivity.TAB_UNUSED:
			activity.unusedPage++;
			this.activity.loadIndexThreads(this.activity.pageHandler, HomeActivity.TAB_UNUSED_TYPE, this.activity.unusedPage, HomeActivity.MSG_LOAD_MORE);
			break;
		// An unknown tab changes no counter and sends no request.
		default:
			break;
		}
	}
}
