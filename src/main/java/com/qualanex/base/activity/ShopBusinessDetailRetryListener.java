/*
 * Cancel action for the settings prompt that reloads ShopBusinessDetailActivity's content by
 * calling its loadBlog again.
 */
package com.qualanex.base.activity;

import com.qualanex.base.activity.image.DialogHelper;

class ShopBusinessDetailRetryListener implements DialogHelper.CancelAction {

	final ShopBusinessDetailActivity activity;

	ShopBusinessDetailRetryListener(ShopBusinessDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel() {
		activity.loadBlog();
	}
}
