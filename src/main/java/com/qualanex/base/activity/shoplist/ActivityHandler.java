/*
 * Applies the outcome of each ShopActivityFragment list request on the handler's thread. Type 0
 * opens the settings prompt; otherwise an ActivityListResponse either replaces (type 1) or extends
 * (type 2) the fragment's item list and updates the views. It reads and writes the fragment's
 * package-private fields directly, including items, page and the refresh view, so both classes
 * share that state. Every path ends by dismissing the loading indicator that loadPage showed.
 */
package com.qualanex.base.activity.shoplist;

import android.os.Handler;
import android.os.Message;

import com.qualanex.base.activity.image.DialogHelper;
import com.qualanex.common.net.model.ActivityItem2;
import com.qualanex.common.response.ActivityListResponse;
import com.qualanex.common.util.CommonUtils;
import com.qualanex.common.util.ToastUtils;

import java.util.ArrayList;

class ActivityHandler extends Handler {
    final ShopActivityFragment fragment;

    ActivityHandler(ShopActivityFragment fragment) {
        
        // The no-argument Handler constructor binds to the looper of the thread that constructs
        // it, and handleMessage then runs on that thread.
        super();
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        int msgType = msg.what;
        if (msgType == 0) {
            // page is not changed here, so the retry callback requests the same page that failed.
            DialogHelper.showSettingsPrompt(this.fragment.getActivity(), this.fragment.retryCallback);
            CommonUtils.dismissLoading();
            return;
        }
        Object obj = msg.obj;
        // Any other result object, including null, falls to the generic error toast below.
        if (obj != null && obj instanceof ActivityListResponse) {
            ActivityListResponse response = (ActivityListResponse)obj;
            if (response.getCode() == 1) {
                ArrayList<ActivityItem2> activities = response.getActivities();
                if (activities == null) {
                    // A null list is treated as an empty page, so the size checks and addAll below
                    // still work.
                    activities = new ArrayList<ActivityItem2>();
                }
                if (msgType == 1) {
                    // A refresh replaces the list object itself, so setFunctions below must hand
                    // the adapter the new reference.
                    this.fragment.items = activities;
                } else {
                    this.fragment.items.addAll(activities);
                }
                if (this.fragment.items.size() == 0) {
                    // 0 and 8 are View.VISIBLE and View.GONE, so the empty-text view takes the
                    // list's place when nothing is loaded.
                    this.fragment.noDataView.setVisibility(0);
                    this.fragment.refreshView.setVisibility(8);
                } else {
                    this.fragment.noDataView.setVisibility(8);
                    this.fragment.refreshView.setVisibility(0);
                }
                this.fragment.adapter.setFunctions(this.fragment.items);
                this.fragment.adapter.notifyDataSetChanged();
                // more pages remain while fewer items than the total are loaded
                if (response.getCount() != this.fragment.items.size()) {
                    this.fragment.refreshView.hasMore = true;
                } else {
                    // Example: count 25 with 25 items loaded ends paging here, while 20 of 25
                    // keeps hasMore true and allows another footer pull.
                    this.fragment.refreshView.hasMore = false;
                    this.fragment.refreshView.showNoMoreData();
                }
                this.fragment.refreshView.onHeaderRefreshComplete();
                this.fragment.refreshView.onFooterRefreshComplete();
            } else {
                String message = response.getMessage();
                ToastUtils.showToast(this.fragment.getActivity(), message);
                this.fragment.refreshView.onHeaderRefreshComplete();
                this.fragment.refreshView.onFooterRefreshComplete();
                if (msgType == 2) {
                    // Undoes the increment made before a load-more request, so the next footer
                    // pull asks for the same page again; e.g. page 3 fails and returns to 2.
                    this.fragment.page--;
                }
            }
        } else {
            ToastUtils.showErrorToast(this.fragment.getActivity());
            this.fragment.refreshView.onHeaderRefreshComplete();
            this.fragment.refreshView.onFooterRefreshComplete();
            if (msgType == 2) {
                this.fragment.page--;
            }
        }
        CommonUtils.dismissLoading();
    }
}
