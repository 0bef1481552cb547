/*
 * Main-thread Handler that applies a page of shop results to ShopListActivity's works list. The
 * message's what gives the outcome: 0 means the request failed, 1 replaces the list, and any other
 * value appends a page. After a success, hasMore is recomputed by comparing the server count with
 * the items now held. Every path except what 0 closes both the header and footer refreshes. A
 * failed append (what 2) steps worksPage back by one.
 */
package com.qualanex.base.activity;

import android.os.Handler;
import android.os.Message;

import com.qualanex.base.activity.image.DialogHelper;
import com.qualanex.common.net.model.ShopDetailItem;
import com.qualanex.common.response.ShopDetailResponse3;
import com.qualanex.common.util.CommonUtils;
import com.qualanex.common.util.ToastUtils;

import java.util.ArrayList;

class ShopListHandler2 extends Handler {
    final ShopListActivity activity;

    ShopListHandler2(ShopListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        int what = msg.what;
        // 0 signals a failed request; 1 replaces the list, other values append to it
        if (what == 0) {
            // On a failed request, the settings prompt is shown with worksRefreshListener as its
            // cancel action. The method returns before any list or refresh state is touched.
            DialogHelper.showSettingsPrompt(this.activity, this.activity.worksRefreshListener);
            CommonUtils.dismissLoading();
            return;
        }
        // msg.obj must be a ShopDetailResponse3. Anything else gets the generic error toast.
        if (msg.obj != null && (msg.obj instanceof ShopDetailResponse3)) {
            ShopDetailResponse3 response = (ShopDetailResponse3) msg.obj;
            if (response.getCode() == 1) {
                ArrayList<ShopDetailItem> works = response.getShops();
                // A null shop list counts as an empty page, so replace and append both work on a
                // real list.
                if (works == null) {
                    works = new ArrayList<>();
                }
                if (what == 1) {
                    this.activity.works = works;
                    // This value is overwritten just below by the count check.
                    this.activity.worksRefreshView.hasMore = true;
                } else {
                    this.activity.works.addAll(works);
                }
                this.activity.worksAdapter.setItems(this.activity.works);
                this.activity.worksAdapter.notifyDataSetChanged();
                // For example, a count of 45 with 40 items held keeps hasMore true. Once 45 are
                // held, hasMore becomes false and showNoMoreData runs.
                if (response.getCount() != this.activity.works.size()) {
                    this.activity.worksRefreshView.hasMore = true;
                } else {
                    this.activity.worksRefreshView.hasMore = false;
                    this.activity.worksRefreshView.showNoMoreData();
                }
                this.activity.worksRefreshView.onHeaderRefreshComplete();
                this.activity.worksRefreshView.onFooterRefreshComplete();
            } else {
                String message = response.getMessage();
                ToastUtils.showToast(this.activity, message);
                this.activity.worksRefreshView.onHeaderRefreshComplete();
                this.activity.worksRefreshView.onFooterRefreshComplete();
                // Only what 2 rolls the page back. A failed what-1 request leaves worksPage as it
                // was.
                if (what == 2) {
                    this.activity.worksPage--;
                }
            }
        } else {
            ToastUtils.showErrorToast(this.activity);
            this.activity.worksRefreshView.onHeaderRefreshComplete();
            this.activity.worksRefreshView.onFooterRefreshComplete();
            if (what == 2) {
                this.activity.worksPage--;
            }
        }
        CommonUtils.dismissLoading();
    }
}
