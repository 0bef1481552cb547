/*
 * When its popup is dismissed, resets sortIcon to the icon_popup_gray_up drawable and sortText to
 * the common_color_333333 colour.
 */
package com.qualanex.base.activity;

import android.widget.PopupWindow;

import com.qualanex.base.R;

class ShopListSortDismissListener implements PopupWindow.OnDismissListener {
    final ShopListActivity activity;

    ShopListSortDismissListener(ShopListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        this.activity.sortIcon.setImageResource(R.drawable.icon_popup_gray_up);
        this.activity.sortText.setTextColor(this.activity.getResources().getColor(R.color.common_color_333333));
    }
}
