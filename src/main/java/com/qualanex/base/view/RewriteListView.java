/*
 * List that lays out all its rows at full height inside a scrolling parent, which does the
 * scrolling instead.
 */
package com.qualanex.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * 在滚动页面（ScrollView、PullToRefreshView）里显示全部行、自身不滚动的列表
 */
public class RewriteListView extends ListView {

	public RewriteListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The shift by 2 keeps the huge height within the MeasureSpec size bits, and AT_MOST with
		// it lets every row be measured.
		super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(
				Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST));
	}
}
