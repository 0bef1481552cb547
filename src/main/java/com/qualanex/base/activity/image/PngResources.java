/*
 * Builds the page-indicator dot drawable in code from two filled oval ShapeDrawables.
 */
package com.qualanex.base.activity.image;

import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.OvalShape;

/**
 * 代码生成的图片资源
 */
public class PngResources {

	/**
	 * 翻页圆点的背景：可用（其他页）为浅灰圆点，不可用（当前页）为绿色圆点
	 */
	public static StateListDrawable createStateDrawable() {
		StateListDrawable drawable = new StateListDrawable();
		// StateListDrawable uses the first matching entry, so the empty state set, which matches
		// anything, must stay last. An enabled view gets the first dot and any other view the
		// second.
		drawable.addState(new int[] { android.R.attr.state_enabled }, createDot(0xFFCCCCCC));
		drawable.addState(new int[] {}, createDot(0xFF009499));
		return drawable;
	}

	private static ShapeDrawable createDot(int color) {
		ShapeDrawable dot = new ShapeDrawable(new OvalShape());
		dot.getPaint().setColor(color);
		return dot;
	}
}
