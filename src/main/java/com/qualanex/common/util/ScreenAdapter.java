/*
 * Rescales views designed for a 1080-pixel-wide 16:9 layout to the real screen. init must run
 * first: it stores the screen size, the width and height ratios and a font ratio against density 2
 * in static fields that every scale method reads; before init these are zero, so each scaled size
 * comes out 0. adaptLayout walks a view tree depth first, and adaptView rewrites size, margins,
 * padding, text size and grid spacing in place. Each pass scales the current values, so adapting a
 * view twice scales it twice.
 */
package com.qualanex.common.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 屏幕适配
 */
@SuppressLint("NewApi")
public class ScreenAdapter {
	private static final float WIDTH = 1080;
	/**
	 * The design height is 1080 × 16 / 9 = 1920 pixels.
	 */
	private static final float HEIGHT = WIDTH * 16 / 9;
	private static final float BASE_DENSITY = 2;

	private static int SCREEN_WIDTH;
	private static int SCREEN_HEIGHT;
	/**
	 * Screen width divided by 1080, for example about 0.667 on a screen 720 pixels wide; adaptView
	 * also uses it for heights, margins and padding.
	 */
	private static float RATIO;
	private static float H_RATIO;
	/**
	 * 2 divided by the device density, for example about 0.667 on a density-3 screen.
	 */
	private static float FONT_RATIO;

	public static void init(Context context) {
		if (context == null) {
			return;
		}

		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		Point size = new Point();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			display.getSize(size);
		} else {
			size.x = display.getWidth();
			size.y = display.getHeight();
		}
		SCREEN_WIDTH = size.x;
		SCREEN_HEIGHT = size.y;
		RATIO = SCREEN_WIDTH / WIDTH;
		H_RATIO = SCREEN_HEIGHT / HEIGHT;
		FONT_RATIO = BASE_DENSITY / context.getResources().getDisplayMetrics().density;
	}

	public static float getWidthScale() {
		return RATIO;
	}

	@SuppressLint("NewApi")
	public static void getDisplaySize(final Display display, final Point out) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			display.getSize(out);
		} else {
			out.x = display.getWidth();
			out.y = display.getHeight();
		}
	}

	public static int scaleWidth(float f) {
		// Rounds half up for positive sizes: with RATIO 0.667, 30 becomes (int)(20.01 + 0.5) = 20.
		return (int) (RATIO * f + 0.5f);
	}

	public static int scaleHeight(float f) {
		return (int) (H_RATIO * f + 0.5f);
	}

	public static void scaleButtonTextSize(Button button, float f) {
		setScaledTextSize(button, f);
	}

	public static void setScaledTextSize(TextView tv, float size) {
		// The size is taken as design pixels and set in raw pixels, scaled by width and by
		// FONT_RATIO; for example, 48 at RATIO 1 and density 3 gives 48 × 0.667 = 32 px.
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, size * RATIO * FONT_RATIO);
	}
	
	public static void setScaledTextSizeByHeight(TextView tv, float size) {
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, size * H_RATIO * FONT_RATIO);
	}

	public static int getScreenWidth() {
		return SCREEN_WIDTH;
	}

	public static int getScreenHeight() {
		return SCREEN_HEIGHT;
	}
	/**
	 * Unlike adaptLayout, leaves vg itself unchanged and adapts only its children and their
	 * descendants.
	 */
	public static void adaptViewTree(ViewGroup vg) {
		int count = vg.getChildCount();
		View child;
		ViewGroup childVg;
		for (int i = 0; i < count; i++) {
			child = vg.getChildAt(i);
			if (child instanceof ViewGroup) {
				childVg = (ViewGroup) child;
				adaptLayout(childVg);
			} else {
				adaptView(child);
			}
		}
	}

	/**
	 * Adapts the group itself before its children, depth first; a group with no children still
	 * gets its own size scaled.
	 */
	public static void adaptLayout(ViewGroup vg) {
		if (vg == null) {
			return;
		}

		adaptView(vg);

		int count = vg.getChildCount();
		if (count == 0) {
			return;
		}
		View child;
		ViewGroup childVg;
		for (int i = 0; i < count; i++) {
			child = vg.getChildAt(i);
			if (child instanceof ViewGroup) {
				childVg = (ViewGroup) child;
				adaptLayout(childVg);
			} else {
				adaptView(child);
			}
		}
	}

	@SuppressLint("NewApi")
	public static void adaptView(View v) {
		// A view whose getLayoutParams returns null throws a NullPointerException here, so the
		// view must already have layout params.
		ViewGroup.LayoutParams params = v.getLayoutParams();
		int height = params.height;
		if (height != ViewGroup.LayoutParams.MATCH_PARENT
				&& height != ViewGroup.LayoutParams.WRAP_CONTENT) {
			// Heights are also scaled by the width ratio to keep proportions; MATCH_PARENT and
			// WRAP_CONTENT are negative flags and are left as they are.
			params.height = ScreenAdapter.scaleWidth(height);
		}

		int width = params.width;
		if (width != ViewGroup.LayoutParams.MATCH_PARENT
				&& width != ViewGroup.LayoutParams.WRAP_CONTENT) {
			params.width = ScreenAdapter.scaleWidth(width);
		}

		// Margins, padding, text size and grid spacing are adjusted only for params from these
		// three layouts; other params get only the size scaling above.
		if (params instanceof RelativeLayout.LayoutParams
				|| params instanceof LinearLayout.LayoutParams
				|| params instanceof FrameLayout.LayoutParams) {
			if (params instanceof RelativeLayout.LayoutParams) { // 调整RelativeLayout布局
				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) v
						.getLayoutParams();
				// A margin of -1 is skipped, and every other value, 0 included, goes through
				// scaleWidth; the other two branches below follow the same rule.
				int margin = lp.leftMargin;
				if (margin != -1) {
					lp.leftMargin = ScreenAdapter.scaleWidth(margin);
				}
				margin = lp.rightMargin;
				if (margin != -1) {
					lp.rightMargin = ScreenAdapter.scaleWidth(margin);
				}
				margin = lp.topMargin;
				if (margin != -1) {
					lp.topMargin = ScreenAdapter.scaleWidth(margin);
				}
				margin = lp.bottomMargin;
				if (margin != -1) {
					lp.bottomMargin = ScreenAdapter.scaleWidth(margin);
				}
			} else if (params instanceof LinearLayout.LayoutParams) { // 调整LinearLayout布局
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) v
						.getLayoutParams();
				int margin = lp.leftMargin;
				if (margin != -1) {
					lp.leftMargin = ScreenAdapter.scaleWidth(margin);
				}
				margin = lp.rightMargin;
				if (margin != -1) {
					lp.rightMargin = ScreenAdapter.scaleWidth(margin);
				}
				margin = lp.topMargin;
				if (margin != -1) {
					lp.topMargin = ScreenAdapter.scaleWidth(margin);
				}
				margin = lp.bottomMargin;
				if (margin != -1) {
					lp.bottomMargin = ScreenAdapter.scaleWidth(margin);
				}
			} else if (params instanceof FrameLayout.LayoutParams) { // 调整FrameLayout布局
				FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) v
						.getLayoutParams();
				int margin = lp.leftMargin;
				if (margin != -1) {
					lp.leftMargin = ScreenAdapter.scaleWidth(margin);
				}
				margin = lp.rightMargin;
				if (margin != -1) {
					lp.rightMargin = ScreenAdapter.scaleWidth(margin);
				}
				margin = lp.topMargin;
				if (margin != -1) {
					lp.topMargin = ScreenAdapter.scaleWidth(margin);
				}
				margin = lp.bottomMargin;
				if (margin != -1) {
					lp.bottomMargin = ScreenAdapter.scaleWidth(margin);
				}
			}

			int padding = v.getPaddingLeft();
			if (padding != -1) {
				padding = ScreenAdapter.scaleWidth(padding);
			}
			int padding2 = v.getPaddingRight();
			if (padding2 != -1) {
				padding2 = ScreenAdapter.scaleWidth(padding2);
			}
			int padding3 = v.getPaddingTop();
			if (padding3 != -1) {
				padding3 = ScreenAdapter.scaleWidth(padding3);
			}
			int padding4 = v.getPaddingBottom();
			if (padding4 != -1) {
				padding4 = ScreenAdapter.scaleWidth(padding4);
			}
			// setPadding takes left, top, right, bottom, which is why the four scaled values are
			// passed in this order.
			v.setPadding(padding, padding3, padding2, padding4); // 调整padding距离

			if (v instanceof EditText || v instanceof TextView) { // 调整TextView或EditText
																	// ，文字大小
				TextView tv = (TextView) v;
				// getTextSize returns pixels, and that value is passed to setScaledTextSize as if
				// it were a design size.
				float size = tv.getTextSize();
				ScreenAdapter.setScaledTextSize(tv, size);
			}

			// Below API 17 a grid keeps its spacing unchanged.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
				if (v instanceof GridView) {
					GridView tv = (GridView) v;
					int horizontalSpacing = tv.getHorizontalSpacing();
					int verticalSpacing = tv.getVerticalSpacing();
					tv.setHorizontalSpacing(ScreenAdapter
							.scaleWidth(horizontalSpacing));
					tv.setVerticalSpacing(ScreenAdapter
							.scaleWidth(verticalSpacing));
				}
			}
		}
	}
}
