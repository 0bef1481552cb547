/*
 * Turns a tap on an XListView's footer into a call to that list's startLoadMore.
 */
package com.qualanex.base.view;

import android.view.View;

/**
 * 点击XListView的尾部加载更多
 */
class FooterClickListener implements View.OnClickListener {
    
    final XListView listView;
    
    FooterClickListener(XListView listView) {
        this.listView = listView;
    }
    
    @Override
    public void onClick(View v) {
        listView.startLoadMore();
    }
}
