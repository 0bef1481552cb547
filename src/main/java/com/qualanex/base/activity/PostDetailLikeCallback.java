/*
 * Toggles the like on a post once the server accepts the request. If mIsLike is 0, success adds
 * one to the displayed count, shows the liked icon and sets mIsLike to 1. Otherwise it subtracts
 * one, restores the plain icon and sets mIsLike to 0. Failures toast, and a network error shows a
 * timeout toast.
 */
package com.qualanex.base.activity;

import com.qualanex.base.R;
import com.qualanex.common.response.LikeResponse;
import com.qualanex.common.data.api.net.JsonLoadTask.JsonCallback;
import com.qualanex.common.util.CommonUtils;
import com.qualanex.common.util.ToastUtils;

// 点赞
class PostDetailLikeCallback implements JsonCallback {

    final PostDetailActivity postDetailActivity;

    PostDetailLikeCallback(PostDetailActivity postDetailActivity) {
        this.postDetailActivity = postDetailActivity;
    }

    @Override
    public void onResult(Object object) {
        if (object != null && object instanceof LikeResponse) {
            LikeResponse likeResponse = (LikeResponse) object;
            int success = likeResponse.getStatus();
            if (success == 1) {
                // The branch follows the local flag, not anything in the response, so the flag
                // must match the state on the server.
                if (postDetailActivity.mIsLike == 0) {
                    // The count is parsed from the text view rather than kept as a number. For
                    // example, a view showing 12 becomes 13, and mCurAddNum keeps 13.
                    postDetailActivity.mCurAddNum = Integer.parseInt(postDetailActivity.mTvRecommendAdd.getText().toString()) + 1;
                    postDetailActivity.mIvAddAfter.setBackgroundResource(R.drawable.recommend_post_add_after);
                    postDetailActivity.mTvRecommendAdd.setText(Integer.toString(postDetailActivity.mCurAddNum));
                    postDetailActivity.mIsLike = 1;
                } else {
                    postDetailActivity.mIvAddAfter.setBackgroundResource(R.drawable.recommend_post_add);
                    // The same parse in reverse turns 13 back into 12, and the result is kept in a
                    // local rather than in mCurAddNum.
                    int mCurReduceNum = Integer.parseInt(postDetailActivity.mTvRecommendAdd.getText().toString()) - 1;
                    postDetailActivity.mTvRecommendAdd.setText(Integer.toString(mCurReduceNum));
                    postDetailActivity.mIsLike = 0;
                }
            } else {
                String errorMessage = likeResponse.getMessage();
                ToastUtils.showToast(postDetailActivity, errorMessage);
            }
        } else {
            ToastUtils.showErrorToast(postDetailActivity);
        }

        CommonUtils.dismissLoading();
    }

    @Override
    public void onNetworkError() {
        // A network error is shown as a timeout toast.
        CommonUtils.dismissLoading();
        ToastUtils.showTimeoutToast(postDetailActivity.getApplicationContext());
    }

}
