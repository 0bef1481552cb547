/*
 * Fills ChooseBoardActivity's board-type list from a ThreadTypeResponse that JsonLoadTask
 * delivers. onResult writes the activity's types, typeAdapter and typeList adapter directly, and
 * it shows emptyView on every path except a successful, non-empty result. Each onResult and
 * onNetworkError path ends with CommonUtils.dismissLoading.
 */
package com.qualanex.base.activity;

import android.view.View;

import com.qualanex.base.activity.adapter.ChooseTypeAdapter;
import com.qualanex.base.activity.image.DialogHelper;
import com.qualanex.common.data.api.net.JsonLoadTask;
import com.qualanex.common.response.ThreadTypeResponse;
import com.qualanex.common.util.CommonUtils;
import com.qualanex.common.util.ToastUtils;

class BoardListCallback implements JsonLoadTask.JsonCallback {
    final ChooseBoardActivity activity;

    BoardListCallback(ChooseBoardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object data) {
        // A null or wrongly typed payload is handled like a server error: a generic error toast
        // plus the empty view.
        if (data != null && (data instanceof ThreadTypeResponse)) {
            ThreadTypeResponse response = (ThreadTypeResponse) data;
            // Code 1 is the only success value checked. Any other code toasts the server's
            // message.
            if (response.getCode() == 1) {
                this.activity.types = response.getThreadTypes();
                // A null list and a zero-size list both leave the previous adapter in place and
                // only show the empty view.
                if (this.activity.types != null && this.activity.types.size() != 0) {
                    this.activity.emptyView.setVisibility(View.GONE);
                    this.activity.typeAdapter = new ChooseTypeAdapter(this.activity.getApplicationContext(), this.activity.types);
                    this.activity.typeList.setAdapter(this.activity.typeAdapter);
                } else {
                    this.activity.emptyView.setVisibility(View.VISIBLE);
                }
            } else {
                String message = response.getMessage();
                ToastUtils.showToast(this.activity.getApplicationContext(), message);
                this.activity.emptyView.setVisibility(View.VISIBLE);
            }
        } else {
            ToastUtils.showErrorToast(this.activity.getApplicationContext());
            this.activity.emptyView.setVisibility(View.VISIBLE);
        }
        CommonUtils.dismissLoading();
    }

    @Override
    public void onNetworkError() {
        // On a network failure, the settings prompt gets the activity's boardItemCallback as its
        // cancel action, so that callback decides what is reloaded.
        DialogHelper.showSettingsPrompt(this.activity.getApplicationContext(), this.activity.boardItemCallback);
        CommonUtils.dismissLoading();
    }
}
