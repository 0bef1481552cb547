/*
 * Grid that measures every row at full height, so a scrolling parent shows all items while item
 * clicks still work.
 */
package com.qualanex.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

/**
 * 在滚动页面里显示全部行的网格，与NoClickGridView不同，它保留条目点击
 */
public class RewriteGridView extends GridView {

	public RewriteGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Integer.MAX_VALUE >> 2 fits in the size bits of a MeasureSpec, and AT_MOST lets the grid
		// take as much height as its rows need.
		super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(
				Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST));
	}
}
