/*
 * Turns message 1 into a call to loadFavorites on the given CollectionActivity; any other what
 * value is ignored.
 */
package com.qualanex.base.activity;

import android.os.Handler;
import android.os.Message;

class CollectionHandler extends Handler{
	final CollectionActivity activity;

	CollectionHandler(CollectionActivity activity){
		this.activity=activity;
	}

	@Override
	public void handleMessage(final Message msg) {
		super.handleMessage(msg);
		if (msg.what == 1) {
			this.activity.loadFavorites();
		}
	}
}
