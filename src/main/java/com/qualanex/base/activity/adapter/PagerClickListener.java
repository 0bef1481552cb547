/*
 * Click handler given to every page image of CommentImagePagerAdapter; tapping an image dismisses
 * the popup through PopupHelper.
 */
package com.qualanex.base.activity.adapter;

import android.view.View;
import android.view.View.OnClickListener;

import com.qualanex.base.activity.image.PopupHelper;

class PagerClickListener implements OnClickListener {
	final CommentImagePagerAdapter owner;

	PagerClickListener(CommentImagePagerAdapter owner) {
		this.owner = owner;
	}

	public void onClick(View view) {
		PopupHelper.dismissPopup();
	}
}
