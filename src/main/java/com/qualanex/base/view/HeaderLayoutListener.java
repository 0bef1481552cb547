/*
 * Reads the height of XListView's header content once, after the first layout pass.
 */
package com.qualanex.base.view;

import android.view.ViewTreeObserver;

/**
 * 头部第一次布局后记下它内容的高度：下拉超过这个高度才刷新
 */
class HeaderLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    
    final XListView listView;
    
    HeaderLayoutListener(XListView listView) {
        this.listView = listView;
    }
    
    @Override
    public void onGlobalLayout() {
        listView.measuredHeight = listView.headerContent.getHeight();
        // Removed after the first call. Before layout getHeight returns 0, and a listener left in
        // place would read the height again on every pass.
        listView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }
}
