/*
 * Handles one page of favourites for CollectionActivity. On code 1 it records the server total,
 * appends the page's items to the activity's favorites list, refreshes favAdapter and advances
 * page. Other codes toast the server message, and a null or wrong-typed result toasts a generic
 * error. A network failure shows a settings prompt with the activity's itemListener, and loading
 * is dismissed either way.
 */
package com.qualanex.base.activity;

import com.qualanex.base.activity.image.DialogHelper;
import com.qualanex.common.net.model.CollectionItem;
import com.qualanex.common.data.api.net.JsonLoadTask;
import com.qualanex.common.response.ThreadListResponse3;
import com.qualanex.common.util.CommonUtils;
import com.qualanex.common.util.ToastUtils;

import java.util.ArrayList;

class CollectionCallback implements JsonLoadTask.JsonCallback{
	final CollectionActivity activity;

	CollectionCallback(CollectionActivity activity){
		this.activity=activity;
	}

	@Override
	public void onResult(Object result) {
		if (result != null && result instanceof ThreadListResponse3) {
            ThreadListResponse3 response = (ThreadListResponse3) result;
            if (response.getCode() == 1) {
            	this.activity.total = response.getTotal();
                ArrayList<CollectionItem> items = response.getThreads();
                this.activity.favorites.addAll(items);
                this.activity.favAdapter.setItems(this.activity.favorites);
                this.activity.favAdapter.notifyDataSetChanged();
                // page advances only after a successful page, so a failed request asks for the
                // same page again next time.
                activity.page++;
            } else {
                String errorCode = response.getMessage();
                ToastUtils.showToast(this.activity, errorCode);
            }
        } else {
        	ToastUtils.showErrorToast(this.activity);
        }
		CommonUtils.dismissLoading();
	}

	@Override
	public void onNetworkError() {
		DialogHelper.showSettingsPrompt(activity, activity.itemListener);
		CommonUtils.dismissLoading();
	}

}
