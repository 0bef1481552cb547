/*
 * DialogHelper cancel action for ReplyPostActivity: cancelling the dialog simply closes the reply
 * screen.
 */
package com.qualanex.base.activity;

import com.qualanex.base.activity.image.DialogHelper;

class ReplyPostFinishCallback implements DialogHelper.CancelAction {
    final ReplyPostActivity activity;

    ReplyPostFinishCallback(ReplyPostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
        activity.finish();
    }
}
