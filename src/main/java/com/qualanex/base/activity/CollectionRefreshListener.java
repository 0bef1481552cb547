/*
 * Retries the favourites load by calling CollectionActivity.loadFavorites when the dialog it is
 * registered with reports a cancel.
 */
package com.qualanex.base.activity;

import com.qualanex.base.activity.image.DialogHelper;

class CollectionRefreshListener implements DialogHelper.CancelAction {
	final CollectionActivity activity;
	CollectionRefreshListener(CollectionActivity activity){
		this.activity=activity;
	}
	@Override
	public void onCancel() {
		this.activity.loadFavorites();
	}

}
