/*
 * Forwards a click on its view to the DelEditListener's onDelEdit. The FaceGridView argument is
 * not kept.
 */
package com.qualanex.base.view;

import android.view.View;

/**
 * 表情面板的删除键
 */
class DelEditClickListener implements View.OnClickListener {

	private final FaceGridView.DelEditListener listener;

	DelEditClickListener(FaceGridView faceGridView, FaceGridView.DelEditListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		listener.onDelEdit();
	}
}
