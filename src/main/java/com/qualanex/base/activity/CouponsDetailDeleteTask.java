/*
 * Dialog cancel action that starts the coupon delete request against the URL built by the detail
 * activity.
 */
package com.qualanex.base.activity;

import com.qualanex.base.activity.image.DialogHelper;
import com.qualanex.common.data.api.net.JsonLoadTask;
import com.qualanex.common.util.CommonUtils;

class CouponsDetailDeleteTask implements DialogHelper.CancelAction {
	final CouponsDetailActivity activity;

	CouponsDetailDeleteTask(CouponsDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel() {
		// Loading is shown before execute so that it covers the whole request. The listener passed
		// as deleteRequestListener receives the response.
		CommonUtils.showLoading(activity);
		JsonLoadTask task = new JsonLoadTask(activity.buildDeleteUrl(), 44, activity.deleteRequestListener,
				activity);
		task.execute();
	}
}
