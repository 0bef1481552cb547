/*
 * Cancel action for a DialogHelper prompt. When the prompt is cancelled, it reruns
 * StreetActivity.loadData.
 */
package com.qualanex.base.activity;

import com.qualanex.base.activity.image.DialogHelper;

class StreetRetryListener implements DialogHelper.CancelAction {
    final StreetActivity activity;

    StreetRetryListener(StreetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
        this.activity.loadData();
    }
}
