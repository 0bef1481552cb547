/*
 * Relays every click on its view to the chooser listener's onSecondTypeClick, holding no other
 * state.
 */
package com.qualanex.base.view;

import android.view.View;

/**
 * 第二组表情
 */
class GttzFaceClickListener implements View.OnClickListener {

	private final FaceGridView.ChooseTypeListener listener;

	GttzFaceClickListener(FaceGridView faceGridView, FaceGridView.ChooseTypeListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		// A null listener passed in throws NullPointerException here, on the first click.
		listener.onSecondTypeClick();
	}
}
