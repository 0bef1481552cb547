/*
 * DialogHelper cancel action for SectionActivity: cancelling calls loadBoardInfo, so the board
 * info is requested again.
 */
package com.qualanex.base.activity;

import com.qualanex.base.activity.image.DialogHelper;

class SectionReloadCallback implements DialogHelper.CancelAction {
    final SectionActivity activity;

    SectionReloadCallback(SectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
        activity.loadBoardInfo();
    }
}
