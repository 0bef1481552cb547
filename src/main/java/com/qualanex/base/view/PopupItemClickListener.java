/*
 * Turns a row tap in the popup's list into a dismiss of the window, followed by a callback
 * carrying the tapped row's position.
 */
package com.qualanex.base.view;

import android.view.View;
import android.widget.AdapterView;

/**
 * popup条目单击事件
 * 
 */
class PopupItemClickListener implements AdapterView.OnItemClickListener {
    
    final PopupListWindow popupWindow;
    
    /**
     * 构造方法
     * 
     * @param popupListWindow
     */
    PopupItemClickListener(PopupListWindow popupListWindow) {
        popupWindow = popupListWindow;
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Dismissing first means the callback runs with the popup already closed.
        popupWindow.dismiss();
        if (popupWindow.itemSelectListener != null) {
            popupWindow.itemSelectListener.onItemSelected(position);
        }
    }
}
