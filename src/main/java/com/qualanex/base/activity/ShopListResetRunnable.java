/*
 * Sets worksPage to 0, then requests works with mode 1, so ShopListHandler2 replaces the list
 * instead of appending.
 */
package com.qualanex.base.activity;

class ShopListResetRunnable implements Runnable {
    final ShopListActivity activity;

    ShopListResetRunnable(ShopListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.worksPage = 0;
        this.activity.loadWorks(this.activity.worksHandler, 1);
    }
}
