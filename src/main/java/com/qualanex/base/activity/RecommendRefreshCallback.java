/*
 * DialogHelper cancel action for RecommendActivity: cancelling calls fetchRecommend, so the
 * recommend data is requested again.
 */
package com.qualanex.base.activity;

import com.qualanex.base.activity.image.DialogHelper;

class RecommendRefreshCallback implements DialogHelper.CancelAction {
    final RecommendActivity activity;

    RecommendRefreshCallback(RecommendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
        activity.fetchRecommend();
    }
}
