/*
 * Handles responses for the four category tabs of HomeActivity. A message whose what is MSG_FAILED
 * opens the settings prompt with navCallback. Any other what is both the merge mode for
 * mergeThreadList and the value passed to stepBackFailedPage on failure. On success it merges the
 * new threads into the current tab's list, binds that tab's adapter to the shared postListView,
 * stores the tab total and calls updateLoadState.
 */
package com.qualanex.base.activity;

import android.os.Handler;
import android.os.Message;

import com.qualanex.base.activity.image.DialogHelper;
import com.qualanex.common.net.model.ThreadItem;
import com.qualanex.common.response.ThreadSummaryListResponse;
import com.qualanex.common.util.CommonUtils;
import com.qualanex.common.util.ToastUtils;

import java.util.ArrayList;

class HomeCategoryHandler extends Handler {
	final HomeActivity activity;

	HomeCategoryHandler(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		int what = msg.what;
		// MSG_FAILED means the request failed. Any other value is passed to mergeThreadList unchanged.
		if (what == HomeActivity.MSG_FAILED) {
			DialogHelper.showSettingsPrompt(activity, activity.navCallback);
			CommonUtils.dismissLoading();
		} else {
			Object response = msg.obj;
			// A null or wrongly typed obj is treated like a failed response: error toast, both
			// refresh animations ended, page stepped back.
			if (response != null && response instanceof ThreadSummaryListResponse) {
				ThreadSummaryListResponse res = (ThreadSummaryListResponse) response;
				if (res.getCode() == 1) {
					ArrayList<ThreadItem> threads = res.getThreads();
					// A missing thread list becomes an empty one, so mergeThreadList always
					// receives a list.
					if (threads == null) {
						threads = new ArrayList<ThreadItem>();
					}
					// Only the current tab is updated, because one postListView shows whichever
					// adapter the tab owns. TAB_RECOMMEND and unknown tabs reach default and
					// change nothing.
					switch (activity.currentTab) {
					case HomeActivity.TAB_LATEST:
						activity.latestThreads = activity.mergeThreadList(what, threads, activity.latestThreads);
						activity.latestAdapter.setItems(activity.latestThreads);
						activity.postListView.setAdapter(activity.latestAdapter);
						activity.latestTotal = res.getTotal();
						activity.updateLoadState(activity.latestTotal, activity.latestThreads);
						break;
					case HomeActivity.TAB_HOT:
						activity.hotThreads = activity.mergeThreadList(what, threads, activity.hotThreads);
						activity.hotAdapter.setItems(activity.hotThreads);
						activity.postListView.setAdapter(activity.hotAdapter);
						activity.hotTotal = res.getTotal();
						activity.updateLoadState(activity.hotTotal, activity.hotThreads);
						break;
					case HomeActivity.TAB_ESSENCE:
						activity.essenceThreads = activity.mergeThreadList(what, threads, activity.essenceThreads);
						activity.essenceAdapter.setItems(activity.essenceThreads);
						activity.postListView.setAdapter(activity.essenceAdapter);
						activity.essenceTotal = res.getTotal();
						activity.updateLoadState(activity.essenceTotal, activity.essenceThreads);
						break;
					case HomeActivity.TAB_UNUSED:
						activity.unusedThreads = activity.mergeThreadList(what, threads, activity.unusedThreads);
						activity.unusedAdapter.setItems(activity.unusedThreads);
						activity.postListView.setAdapter(activity.unusedAdapter);
						activity.unusedTotal = res.getTotal();
						activity.updateLoadState(activity.unusedTotal, activity.unusedThreads);
						break;
					default:
						break;
					}
				} else {
					// On a server error code the refresh animations are ended, because nothing
					// else would stop them, and the page counter bumped for this request is
					// stepped back.
					ToastUtils.showToast(activity, res.getMessage());
					activity.refreshView.onFooterRefreshComplete();
					activity.refreshView.onHeaderRefreshComplete();
					activity.stepBackFailedPage(what);
				}
			} else {
				ToastUtils.showErrorToast(activity);
				activity.refreshView.onFooterRefreshComplete();
				activity.refreshView.onHeaderRefreshComplete();
				activity.stepBackFailedPage(what);
			}
			// Loading is dismissed for every message except a failed request.
			CommonUtils.dismissLoading();
		}
	}
}
