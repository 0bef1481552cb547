/*
 * When its popup is dismissed, resets shopTypeIcon to the icon_popup_gray_up drawable and
 * shopTypeText to the common_color_333333 colour.
 */
package com.qualanex.base.activity;

import android.widget.PopupWindow;

import com.qualanex.base.R;

class ShopListAreaDismissListener implements PopupWindow.OnDismissListener {
    final ShopListActivity activity;

    ShopListAreaDismissListener(ShopListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        this.activity.shopTypeIcon.setImageResource(R.drawable.icon_popup_gray_up);
        this.activity.shopTypeText.setTextColor(this.activity.getResources().getColor(R.color.common_color_333333));
    }
}
