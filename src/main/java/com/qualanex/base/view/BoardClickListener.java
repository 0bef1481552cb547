/*
 * Forwards a click on its view to the ChooseTypeListener's onBoardClick. The FaceGridView argument
 * is not kept.
 */
package com.qualanex.base.view;

import android.view.View;

/**
 * 收起表情面板
 */
class BoardClickListener implements View.OnClickListener {

	private final FaceGridView.ChooseTypeListener listener;

	BoardClickListener(FaceGridView faceGridView, FaceGridView.ChooseTypeListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		listener.onBoardClick();
	}
}
