package com.qualanex.base.activity;

class HomePageIncrementTask implements Runnable {
	final HomeActivity activity;

	HomePageIncrementTask(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// The tab's page counter is bumped before the request, which passes 2. Tab 0 uses the
		// recommend loader, and tabs 1 to 4 use the category loader.
		switch (this.activity.currentTab) {
		case 0:
			activity.recommendPage++;
			this.activity.loadRecommend(this.activity.loadHandler, 2);
			break;
		case 1:
			activity.latestPage++;
			this.activity.loadIndexThreads(this.activity.pageHandler, 100, this.activity.latestPage, 2);
			break;
		case 2:
			activity.hotPage++;
			this.activity.loadIndexThreads(this.activity.pageHandler, 186, this.activity.hotPage, 2);
			break;
		case 3:
			activity.essencePage++;
			this.activity.loadIndexThreads(this.activity.pageHandler, 208, this.activity.essencePage, 2);
			break;
		case 4:
			activity.unusedPage++;
			this.activity.loadIndexThreads(this.activity.pageHandler, 210, this.activity.unusedPage, 2);
			break;
		default:
			break;
		}
	}
}
