/*
 * Receives the province list for ChooseProvinceActivity, stores it in the activity's provinces
 * field and binds a fresh adapter over it to provinceList. Error codes toast the server message, a
 * null or wrong-typed result toasts a generic error, and a network failure toasts a timeout.
 */
package com.qualanex.base.activity;

import com.qualanex.base.activity.adapter.ChooseAddressAdapter;
import com.qualanex.common.data.api.net.JsonLoadTask;
import com.qualanex.common.response.NameIdListResponse;
import com.qualanex.common.util.CommonUtils;
import com.qualanex.common.util.ToastUtils;

class ChooseProvinceCallback implements JsonLoadTask.JsonCallback{
	final ChooseProvinceActivity activity;
	ChooseProvinceCallback(ChooseProvinceActivity activity){
		this.activity=activity;
	}
	@Override
	public void onResult(Object result) {
		if(result != null && result instanceof NameIdListResponse){
			NameIdListResponse  response = (NameIdListResponse ) result;
			if(response.getCode() == 1){
				// Stored on the activity before the adapter is built, because the adapter and
				// ChooseProvinceItemListener both read this same list.
				activity.provinces = response.getItems();
				ChooseAddressAdapter provinceAdapter = new ChooseAddressAdapter(activity,activity.provinces);
				activity.provinceList.setAdapter(provinceAdapter);
			}
			else {
				String errorCode = response.getMessage();	
				ToastUtils.showToast(activity.getApplicationContext(), errorCode);
			}				
		}else {
			//数据加载失败
			ToastUtils.showErrorToast(activity.getApplicationContext());
		}
		// Runs after every branch, so the loading indicator also closes when the reply carries an
		// error code.
		CommonUtils.dismissLoading();
	}
	
	@Override
	public void onNetworkError() {
		ToastUtils.showTimeoutToast(activity.getApplicationContext());
		CommonUtils.dismissLoading();
		
	}

}
