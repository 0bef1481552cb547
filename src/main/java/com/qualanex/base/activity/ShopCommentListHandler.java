package com.qualanex.base.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.qualanex.base.R;
import com.qualanex.base.activity.image.DialogHelper;
import com.qualanex.common.util.CommonUtils;
import com.qualanex.common.util.ToastUtils;
import com.qualanex.common.net.model.Comment;
import com.qualanex.common.response.CommentListResponse;

import java.util.ArrayList;

/**
 * Receives comment-list results for ShopCommentListActivity, the mode in msg.what and the response
 * in msg.obj. What 0 opens the settings prompt with photoPickListener; other values with a
 * CommentListResponse of code 1 update activity.comments, the adapter, the empty-state views and
 * whether pull-to-load-more is allowed. The first successful load also labels the booking button
 * once.
 */
class ShopCommentListHandler extends Handler {

	final ShopCommentListActivity activity;

	ShopCommentListHandler(ShopCommentListActivity activity) {
		this.activity = activity;
	}

	public void handleMessage(Message msg) {
		// what: 0 = load failed, 1 = replace the list, otherwise append to it
		int what = msg.what;
		if (what == 0) {
			DialogHelper.showSettingsPrompt(activity, activity.photoPickListener);
			CommonUtils.dismissLoading();
		} else {
			Object data = msg.obj;
			if (data != null && data instanceof CommentListResponse) {
				CommentListResponse listResponse = (CommentListResponse) data;
				if (listResponse.getCode() == 1) {
					// firstLoad is cleared at once, so later pages never relabel the button; an
					// empty about text picks string 004, otherwise 003.
					if (activity.firstLoad) {
						activity.firstLoad = false;
						String buttonText = "";
						if (CommonUtils.isEmpty(listResponse.getAbout())) {
							buttonText = activity.getString(R.string.common_shop_detail_004);
						} else {
							buttonText = activity.getString(R.string.common_shop_detail_003);
						}
						activity.mBtnBespeak.setText(buttonText);
					}
					ArrayList<Comment> replies = listResponse.getComments();
					// A null list counts as empty, so the replace or append below never gets null.
					if (replies == null) {
						replies = new ArrayList<Comment>();
					}
					if (what == 1) {
						activity.comments = replies;
					} else {
						// Append mode needs activity.comments to be non-null already.
						activity.comments.addAll(replies);
					}
					if (activity.comments.size() == 0) {
						activity.noDataText.setVisibility(View.VISIBLE);
						activity.listView.setVisibility(View.GONE);
					} else {
						activity.noDataText.setVisibility(View.GONE);
						activity.listView.setVisibility(View.VISIBLE);
					}
					activity.commentAdapter.setComments(activity.comments);
					activity.commentAdapter.notifyDataSetChanged();
					// Example: count 25 with 20 comments held keeps load-more on; 25 of 25 turns
					// it off.
					if (listResponse.getCount() != activity.comments.size()) {
						activity.listView.setPullLoadEnable(true);
					} else {
						activity.listView.setPullLoadEnable(false);
					}
					activity.finishRefresh();
				} else {
					String msg2 = listResponse.getMessage();
					ToastUtils.showToast(activity, msg2);
				}
			} else {
				ToastUtils.showErrorToast(activity);
			}
			CommonUtils.dismissLoading();
		}
	}
}
