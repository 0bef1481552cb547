package com.qualanex.base.activity;

/**
 * Load-more step for the follow list. It compares followingTotal with the adapter count to decide
 * whether more remains.
 */
class AttentionFooterUpdater implements Runnable {
    final AttentionActivity activity;

    AttentionFooterUpdater(AttentionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Unequal counts keep pull-to-load on and send message 1. Equal counts turn it off and add
        // the footer.
        if (activity.followingTotal != activity.followingAdapter.getCount()) {
            activity.refreshView.hasMore = true;
            activity.handler.sendEmptyMessage(1);
            activity.followingAdapter.notifyDataSetChanged();
        } else {
            activity.refreshView.hasMore = false;
            activity.listView.addFooterView(activity.footerView);
        }
        // Runs in both branches, so the load-more spinner always stops.
        activity.refreshView.onFooterRefreshComplete();
    }
}
