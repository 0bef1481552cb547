/*
 * Handles the paged thread list for FunctionActivity. Page 0 replaces the items and later pages
 * append to them; on success the server total and page counter are updated. A network failure
 * opens the settings prompt with a retry action that calls loadData(true). Loading is dismissed on
 * every path.
 */
package com.qualanex.base.activity;

import com.qualanex.base.activity.image.DialogHelper;
import com.qualanex.common.data.api.net.JsonLoadTask;
import com.qualanex.common.response.ThreadSummaryListResponse;
import com.qualanex.common.util.CommonUtils;
import com.qualanex.common.util.ToastUtils;

/**
 * 功能加载回调
 */
class FunctionLoadCallback implements JsonLoadTask.JsonCallback {
	final FunctionActivity activity;
	/**
	 * Retry action handed to the settings prompt. It is built once in the constructor from this
	 * callback.
	 */
	private DialogHelper.CancelAction footerCallback;

	FunctionLoadCallback(FunctionActivity activity) {
		this.activity = activity;
		// One retry action is created per callback and reused for every settings prompt.
		footerCallback = new FunctionRetryCallback(this);
	}

	@Override
	public void onNetworkError() {
		DialogHelper.showSettingsPrompt(activity, footerCallback);
		CommonUtils.dismissLoading();
	}

	@Override
	public void onResult(Object response) {
		if (response != null) {
			ThreadSummaryListResponse res = (ThreadSummaryListResponse) response;
			if (res.getCode() == 1) {
				// Example: on page 0 with 10 threads and a total of 35, items holds 10, totalCount
				// becomes 35 and page becomes 1, so FunctionFooterUpdater sees 35 against 10 and
				// keeps paging.
				if (activity.page == 0) {
					activity.items = res.getThreads();
					activity.adapter.setItems(activity.items);
				} else {
					activity.items.addAll(res.getThreads());
					activity.adapter.setItems(activity.items);
				}
				// totalCount takes the server total, and FunctionFooterUpdater compares it with the
				// adapter count.
				activity.totalCount = res.getTotal();
				activity.page++;
				activity.adapter.notifyDataSetChanged();
			} else {
				ToastUtils.showToast(activity, res.getMessage());
			}
		} else {
			ToastUtils.showErrorToast(activity);
		}
		CommonUtils.dismissLoading();
	}
}
