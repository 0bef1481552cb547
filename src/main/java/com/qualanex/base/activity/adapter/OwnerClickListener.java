/*
 * Click handler for ShopCommentAdapter's popup view; any click dismisses the current popup through
 * PopupHelper.
 */
package com.qualanex.base.activity.adapter;

import android.view.View;

import com.qualanex.base.activity.image.PopupHelper;

class OwnerClickListener implements View.OnClickListener {
	final ShopCommentAdapter owner;

	OwnerClickListener(ShopCommentAdapter owner) {
		this.owner = owner;
	}

	public void onClick(View view) {
		PopupHelper.dismissPopup();
	}
}
