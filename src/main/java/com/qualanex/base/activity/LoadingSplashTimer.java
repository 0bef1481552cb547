package com.qualanex.base.activity;

// 欢迎页面的计时器
class LoadingSplashTimer extends Thread {

    final LoadingActivity loadingActivity;

	LoadingSplashTimer(LoadingActivity loadingActivity) {
		this.loadingActivity = loadingActivity;
	}

	@Override
	public void run() {
		try {
			// An interrupt only cuts the wait short, and the check below still runs.
			sleep(LoadingActivity.SPLASH_DELAY_MS);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		// This check avoids opening home a second time when the ad has already navigated away.
		if(!loadingActivity.adNavigated) {
			loadingActivity.startHome();
		}
	}

}
