/*
 * Saves the post being written as a draft. It then moves each attached image file using the draft
 * id that the save returned, and closes the posting screen.
 */
package com.qualanex.base.activity;

import com.qualanex.base.activity.image.DialogHelper.ConfirmAction;
import com.qualanex.base.activity.image.ImageUtils;
import com.qualanex.common.net.model.PostItem;

import java.util.ArrayList;

// 保存到草稿箱
class PostingSaveCallback implements ConfirmAction {

	final PostingActivity postingActivity;

	PostingSaveCallback(PostingActivity postingActivity) {
		this.postingActivity = postingActivity;
	}

	@Override
	public void onConfirm() {
		// 更新数据库
		int draftId = postingActivity.mSQLitemanager.saveDraft(postingActivity.draftBox);

		// 移动图片文件
		ArrayList<PostItem> dispatchList = postingActivity.draftBox.getContents();
		for (int i = 0; i < dispatchList.size(); ++i) {
			String path = dispatchList.get(i).getImageName();
			// Items without an image name are skipped, so only entries that carry an image are
			// moved.
			if (path != null) {
				ImageUtils.moveImageFile(path, null, draftId + "");
			}
		}

		postingActivity.finish();
	}
}
