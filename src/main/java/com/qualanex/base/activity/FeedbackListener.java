/*
 * Listener whose b callback stops the reply refresh indicator and redraws the reply list. Its a
 * callback does nothing.
 */
package com.qualanex.base.activity;

import com.umeng.fb.e_2;
import com.umeng.fb.f.k;

import java.util.List;

class FeedbackListener implements e_2 {
	final FeedbackActivity activity;

	FeedbackListener(FeedbackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(List<k> replies) {
	}

	@Override
	public void b(List<k> replies) {
		activity.replyRefresh.setRefreshing(false);
		activity.replyAdapter.notifyDataSetChanged();
	}
}
