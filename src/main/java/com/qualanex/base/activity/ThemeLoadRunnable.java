/*
 * Runs after a footer pull. While the adapter count differs from totalCount, it posts message 1 so
 * ThemeRefreshHandler loads another page. Once the counts match, it clears hasMore and adds
 * footerView. For example, a total of 30 with 20 shown loads more; with 30 shown it adds the
 * footer.
 */
package com.qualanex.base.activity;

class ThemeLoadRunnable implements Runnable {
    final ThemeActivity activity;

    ThemeLoadRunnable(ThemeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (this.activity.totalCount != this.activity.adapter.getCount()) {
            this.activity.refreshView.hasMore = true;
            this.activity.handler.sendEmptyMessage(1);
            this.activity.adapter.notifyDataSetChanged();
        } else {
            this.activity.refreshView.hasMore = false;
            this.activity.listView.addFooterView(this.activity.footerView);
        }
        this.activity.refreshView.onFooterRefreshComplete();
    }
}
