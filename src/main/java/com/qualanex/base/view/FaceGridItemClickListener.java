/*
 * Passes a tap on the face grid to itemClickListener as an index into the whole face list.
 */
package com.qualanex.base.view;

import android.view.View;
import android.widget.AdapterView;

/**
 * 当前页上的格子换算成整个表情列表里的下标：页码 × 每页个数 + 格子位置
 */
class FaceGridItemClickListener implements AdapterView.OnItemClickListener {

	final FaceGridView faceGridView;

	FaceGridItemClickListener(FaceGridView faceGridView) {
		this.faceGridView = faceGridView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Example: page curDot 2, 20 items per page and cell 3 give 2 × 20 + 3 = 43.
		faceGridView.itemClickListener.onFaceItemClick(faceGridView.curDot * faceGridView.itemsPerPage + position);
	}
}
