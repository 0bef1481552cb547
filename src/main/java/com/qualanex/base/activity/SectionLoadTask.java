package com.qualanex.base.activity;

/**
 * Runnable that calls finishHeaderRefresh, for posting to a handler or view.
 */
class SectionLoadTask implements Runnable {
    final SectionActivity activity;

    SectionLoadTask(SectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.finishHeaderRefresh();
    }
}
