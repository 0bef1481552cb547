/*
 * When its popup is dismissed, resets forumIcon to the icon_popup_gray_up drawable and forumText
 * to common_color_333333. It also sets forumBackground back to white.
 */
package com.qualanex.base.activity;

import android.widget.PopupWindow;

import com.qualanex.base.R;

class ShopListFilterDismissListener implements PopupWindow.OnDismissListener {
    final ShopListActivity activity;

    ShopListFilterDismissListener(ShopListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        this.activity.forumIcon.setImageResource(R.drawable.icon_popup_gray_up);
        this.activity.forumText.setTextColor(this.activity.getResources().getColor(R.color.common_color_333333));
        this.activity.forumBackground.setBackgroundResource(R.color.white);
    }
}
