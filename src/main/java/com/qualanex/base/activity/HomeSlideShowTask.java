/*
 * Runnable that rotates the hot recommendations and posts itself again on scrollHandler after
 * SLIDE_INTERVAL_MS, so it repeats until it is removed.
 */
package com.qualanex.base.activity;

class HomeSlideShowTask implements Runnable {
	final HomeActivity activity;

	HomeSlideShowTask(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.rotateHotRecommend(activity.rotationIndex);
		activity.scrollHandler.postDelayed(this, HomeActivity.SLIDE_INTERVAL_MS);
	}
}
