/*
 * Runnable that calls m on the activity's feedbackAgent each time it runs.
 */
package com.qualanex.base.activity;

class FeedbackRefreshTask implements Runnable {
	final FeedbackActivity activity;

	FeedbackRefreshTask(FeedbackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.feedbackAgent.m();
	}
}
