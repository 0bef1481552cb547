/*
 * Forwards every click on its view to the stored chooser's onFourthTypeClick callback, whichever
 * view was clicked.
 */
package com.qualanex.base.view;

import android.view.View;

/**
 * 第四组表情
 */
class YtmFaceClickListener implements View.OnClickListener {

	private final FaceGridView.ChooseTypeListener listener;

	YtmFaceClickListener(FaceGridView faceGridView, FaceGridView.ChooseTypeListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		listener.onFourthTypeClick();
	}
}
