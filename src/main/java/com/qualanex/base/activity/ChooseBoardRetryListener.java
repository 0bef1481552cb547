/*
 * Cancel action for a DialogHelper prompt. When the prompt is cancelled, it reruns
 * ChooseBoardActivity.loadBoards.
 */
package com.qualanex.base.activity;

import com.qualanex.base.activity.image.DialogHelper;

class ChooseBoardRetryListener implements DialogHelper.CancelAction {
    final ChooseBoardActivity activity;

    ChooseBoardRetryListener(ChooseBoardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
        this.activity.loadBoards();
    }
}
