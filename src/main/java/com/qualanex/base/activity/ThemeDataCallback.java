/*
 * Appends one page of search results to ThemeActivity. On code 1 it records the total, adds the
 * threads to the activity's list, refreshes the adapter and increments page. ThemeLoadRunnable
 * later compares that totalCount with the adapter count to decide whether to load more. Failures
 * only toast.
 */
package com.qualanex.base.activity;

import com.qualanex.base.activity.image.DialogHelper;
import com.qualanex.common.net.model.ThemePost;
import com.qualanex.common.data.api.net.JsonLoadTask;
import com.qualanex.common.response.ThreadSearchResponse;
import com.qualanex.common.util.CommonUtils;
import com.qualanex.common.util.ToastUtils;

import java.util.ArrayList;

class ThemeDataCallback implements JsonLoadTask.JsonCallback {
    final ThemeActivity activity;

    ThemeDataCallback(ThemeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object data) {
        if (data != null && (data instanceof ThreadSearchResponse)) {
            ThreadSearchResponse response = (ThreadSearchResponse) data;
            if (response.getCode() == 1) {
                this.activity.totalCount = response.getTotal();
                ArrayList<ThemePost> threads = response.getThreads();
                // Results are appended, never replaced, so each successful call grows the list by
                // one page.
                this.activity.threads.addAll(threads);
                this.activity.adapter.setItems(this.activity.threads);
                this.activity.adapter.notifyDataSetChanged();
                // page advances only on success and only after the items are added, so it counts
                // pages actually shown.
                this.activity.page++;
            } else {
                String message = response.getMessage();
                ToastUtils.showToast(this.activity, message);
            }
        } else {
            ToastUtils.showErrorToast(this.activity);
        }
        CommonUtils.dismissLoading();
    }

    @Override
    public void onNetworkError() {
        DialogHelper.showSettingsPrompt(this.activity, this.activity.refreshCallback);
        CommonUtils.dismissLoading();
    }
}
