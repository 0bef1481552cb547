/*
 * DialogHelper cancel action for ReplyActivity: cancelling reruns loadReplies so the reply list is
 * requested again.
 */
package com.qualanex.base.activity;

import com.qualanex.base.activity.image.DialogHelper;

class ReplyRefreshCallback implements DialogHelper.CancelAction {
    final ReplyActivity activity;

    ReplyRefreshCallback(ReplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
        activity.loadReplies();
    }
}
