/*
 * Cancels ChatActivity's timer if one exists and nulls the field so the null check holds on a
 * later run. It then posts message 1, refreshes the adapter and closes the footer refresh.
 */
package com.qualanex.base.activity;

class ChatTimerRunnable implements Runnable {
    final ChatActivity activity;

    ChatTimerRunnable(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (this.activity.timer != null) {
            this.activity.timer.cancel();
            this.activity.timer = null;
        }
        this.activity.uiHandler.sendEmptyMessage(1);
        this.activity.adapter.notifyDataSetChanged();
        this.activity.refreshView.onFooterRefreshComplete();
    }
}
