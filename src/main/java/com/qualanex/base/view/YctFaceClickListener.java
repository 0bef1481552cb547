/*
 * Forwards every click on its view to the stored chooser's onFirstTypeClick callback, whichever
 * view was clicked.
 */
package com.qualanex.base.view;

import android.view.View;

/**
 * 第一组表情
 */
class YctFaceClickListener implements View.OnClickListener {

	private final FaceGridView.ChooseTypeListener listener;

	YctFaceClickListener(FaceGridView faceGridView, FaceGridView.ChooseTypeListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		listener.onFirstTypeClick();
	}
}
