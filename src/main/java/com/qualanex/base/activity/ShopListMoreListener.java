/*
 * Cancel action that reloads works through worksHandler. It asks for mode 2 (append) when
 * worksPage is above 0 and mode 1 (replace) otherwise.
 */
package com.qualanex.base.activity;

import com.qualanex.base.activity.image.DialogHelper;

class ShopListMoreListener implements DialogHelper.CancelAction {
    final ShopListActivity activity;

    ShopListMoreListener(ShopListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
        this.activity.loadWorks(this.activity.worksHandler, this.activity.worksPage > 0 ? 2 : 1);
    }
}
