/*
 * Receives the upgrade check result on the loading screen and stores it on the activity. Status 1
 * then loads the ad, while any other status, a null result or another result type goes straight to
 * the home screen.
 */
package com.qualanex.base.activity;

import com.qualanex.common.response.UpgradeResponse;
import com.qualanex.common.data.api.net.PostRequestTask;

// 响应回调
class LoadingDataHandler implements PostRequestTask.ResultCallback {

    final LoadingActivity loadingActivity;

	LoadingDataHandler(LoadingActivity loadingActivity) {
		this.loadingActivity = loadingActivity;
	}

	@Override
	public void onResult(Object object) {
		if (object != null && object instanceof UpgradeResponse) {
			// Stored before branching because the image callback later reads the version,
			// description and update type from this same field.
			loadingActivity.adRepository = (UpgradeResponse)object;

            if(loadingActivity.adRepository.getStatus() == 1) {
                loadingActivity.loadAdInfo();
            } else {
                loadingActivity.startHome();
            }
		} else {
            loadingActivity.startHome();
        }
	}
}
