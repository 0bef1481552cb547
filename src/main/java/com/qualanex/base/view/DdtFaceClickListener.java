/*
 * Forwards a click on its view to the ChooseTypeListener's onThirdTypeClick. The FaceGridView
 * argument is not kept.
 */
package com.qualanex.base.view;

import android.view.View;

/**
 * 第三组表情
 */
class DdtFaceClickListener implements View.OnClickListener {

	private final FaceGridView.ChooseTypeListener listener;

	DdtFaceClickListener(FaceGridView faceGridView, FaceGridView.ChooseTypeListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		listener.onThirdTypeClick();
	}
}
