/*
 * When its popup is dismissed, resets addressIcon to the icon_popup_gray_up drawable and
 * addressText to the common_color_333333 colour.
 */
package com.qualanex.base.activity;

import android.widget.PopupWindow;

import com.qualanex.base.R;

class ShopListCategoryDismissListener implements PopupWindow.OnDismissListener {
    final ShopListActivity activity;

    ShopListCategoryDismissListener(ShopListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        this.activity.addressIcon.setImageResource(R.drawable.icon_popup_gray_up);
        this.activity.addressText.setTextColor(this.activity.getResources().getColor(R.color.common_color_333333));
    }
}
