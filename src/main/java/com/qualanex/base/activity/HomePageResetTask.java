package com.qualanex.base.activity;

class HomePageResetTask implements Runnable {
	final HomeActivity activity;

	HomePageResetTask(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Resets the current tab's page to 0, then requests that page with 1 as the last argument.
		// Tab 0 uses the recommend loader, which rebuilds from page 0.
		switch (this.activity.currentTab) {
		case 0:
			activity.recommendPage = 0;
			this.activity.loadRecommend(this.activity.loadHandler, 1);
			break;
		case 1:
			activity.latestPage = 0;
			this.activity.loadIndexThreads(this.activity.pageHandler, 100, this.activity.latestPage, 1);
			break;
		case 2:
			activity.hotPage = 0;
			this.activity.loadIndexThreads(this.activity.pageHandler, 186, this.activity.hotPage, 1);
			break;
		case 3:
			activity.essencePage = 0;
			this.activity.loadIndexThreads(this.activity.pageHandler, 208, this.activity.essencePage, 1);
			break;
		case 4:
			activity.unusedPage = 0;
			this.activity.loadIndexThreads(this.activity.pageHandler, 210, this.activity.unusedPage, 1);
			break;
		default:
			break;
		}
	}
}
