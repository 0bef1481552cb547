/*
 * Cancel action that reloads shops through shopHandler. It passes 2 when shopPage is above 0 and 1
 * otherwise.
 */
package com.qualanex.base.activity;

import com.qualanex.base.activity.image.DialogHelper;

class ShopListRetryListener implements DialogHelper.CancelAction {
    final ShopListActivity activity;

    ShopListRetryListener(ShopListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
        this.activity.loadShops(this.activity.shopHandler, this.activity.shopPage > 0 ? 2 : 1);
    }
}
