/*
 * Posts message 2 to ChatActivity's uiHandler, refreshes the chat adapter and closes the header
 * refresh, in that order.
 */
package com.qualanex.base.activity;

class ChatRefreshRunnable implements Runnable {
    final ChatActivity activity;

    ChatRefreshRunnable(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.uiHandler.sendEmptyMessage(2);
        this.activity.adapter.notifyDataSetChanged();
        this.activity.refreshView.onHeaderRefreshComplete();
    }
}
