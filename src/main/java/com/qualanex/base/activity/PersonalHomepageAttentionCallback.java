/*
 * Handles a picture upload response on the personal homepage. On status 1 the returned URL is
 * loaded through bitmapCache, and isAvatar picks the listener that receives it. A failing status
 * toasts the server message and a wrong result type shows the generic error. The loading indicator
 * is dismissed afterwards in every case.
 */
package com.qualanex.base.activity;

import com.qualanex.common.response.PicUrlResponse;
import com.qualanex.common.data.api.net.PostRequestTask.ResultCallback;
import com.qualanex.common.util.CommonUtils;
import com.qualanex.common.util.ToastUtils;

// 按返回的图片地址加载图片
class PersonalHomepageAttentionCallback implements ResultCallback {

    final PersonalHomepageActivity personalHomepageActivity;

    PersonalHomepageAttentionCallback(PersonalHomepageActivity personalHomepageActivity) {
        this.personalHomepageActivity = personalHomepageActivity;
    }

    @Override
    public void onResult(Object result) {
        if (result != null && result instanceof PicUrlResponse) {
            PicUrlResponse updateResponse = (PicUrlResponse) result;
            int error = updateResponse.getStatus();
            // Despite the variable name, 1 is the success value here.
            if (error == 1) {
                String picUrl = updateResponse.getPicUrl();
                // The same loader is used either way. isAvatar only decides which listener gets
                // the image.
                if(personalHomepageActivity.isAvatar) {
                    // true pairs with backgroundCallback and false pairs with avatarCallback. Keep
                    // this pairing in mind when changing either listener.
                    personalHomepageActivity.bitmapCache.loadBitmap(picUrl, personalHomepageActivity.backgroundCallback);
                } else {
                    personalHomepageActivity.bitmapCache.loadBitmap(picUrl, personalHomepageActivity.avatarCallback);
                }
            } else {
                String message = updateResponse.getMessage();
                ToastUtils.showToast(personalHomepageActivity.getApplicationContext(), message);
            }
        } else {
            ToastUtils.showErrorToast(personalHomepageActivity.getApplicationContext());
        }

        CommonUtils.dismissLoading();
    }
}
