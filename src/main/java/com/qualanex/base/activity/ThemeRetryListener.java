/*
 * Cancel action for a DialogHelper prompt. When the prompt is cancelled, it reruns
 * ThemeActivity.loadData.
 */
package com.qualanex.base.activity;

import com.qualanex.base.activity.image.DialogHelper;

class ThemeRetryListener implements DialogHelper.CancelAction {
    final ThemeActivity activity;

    ThemeRetryListener(ThemeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
        this.activity.loadData();
    }
}
