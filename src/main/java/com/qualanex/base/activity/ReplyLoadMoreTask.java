/*
 * Ends a footer pull in ReplyActivity. If replyCount differs from the adapter count it sets
 * hasMore and posts code 1 to refreshHandler for the next page. When they match, e.g. 25 of 25, it
 * clears hasMore and adds footerView.
 */
package com.qualanex.base.activity;

class ReplyLoadMoreTask implements Runnable {
    final ReplyActivity activity;

    ReplyLoadMoreTask(ReplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.replyCount != activity.replyAdapter.getCount()) {
            activity.refreshView.hasMore = true;
            activity.refreshHandler.sendEmptyMessage(1);
            activity.replyAdapter.notifyDataSetChanged();
        } else {
            activity.refreshView.hasMore = false;
            activity.replyList.addFooterView(activity.footerView);
        }
        activity.refreshView.onFooterRefreshComplete();
    }
}
