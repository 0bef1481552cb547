package com.qualanex.base.activity;

/**
 * Runnable that calls finishFooterRefresh, for posting to a handler or view.
 */
class SectionRefreshTask implements Runnable {
    final SectionActivity activity;

    SectionRefreshTask(SectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.finishFooterRefresh();
    }
}
