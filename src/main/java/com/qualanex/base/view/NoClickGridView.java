/*
 * Grid that takes no touches at all and measures to the full height of its content.
 */
package com.qualanex.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

public class NoClickGridView extends GridView {

	public NoClickGridView(Context context) {
		super(context);
	}

	public NoClickGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NoClickGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Returning true takes every gesture away from the items, and onTouchEvent then declines it,
	 * so neither the items nor the grid handle it.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		/* 消除整个对GridView的事件处理，居然不是拦截所有子元素对触屏事件的处理，而是拦截所有对触屏的处理 */
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		/* 消除对触屏事件的处理 */
		return false;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// An AT_MOST spec with a very large size lets the grid take the height of all its rows,
		// and the shift keeps that size within the spec's size bits.
		super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(
				Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST));
	}
}
