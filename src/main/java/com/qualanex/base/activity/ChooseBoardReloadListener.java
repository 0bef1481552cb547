/*
 * Cancel action for a DialogHelper prompt. When the prompt is cancelled, it reruns
 * ChooseBoardActivity.loadClasses.
 */
package com.qualanex.base.activity;

import com.qualanex.base.activity.image.DialogHelper;

class ChooseBoardReloadListener implements DialogHelper.CancelAction {
    final ChooseBoardActivity activity;

    ChooseBoardReloadListener(ChooseBoardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
        this.activity.loadClasses();
    }
}
