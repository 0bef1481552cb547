/*
 * Clips the image to a rounded rectangle filling the view, with 8dp corners scaled by screen
 * density.
 */
package com.qualanex.base.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆角图片
 */
public class RoundAngleImageView extends ImageView {

	private final Path clipPath = new Path();
	private final RectF bounds = new RectF();
	private float radius;

	public RoundAngleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 圆角半径8dp
		radius = 8 * context.getResources().getDisplayMetrics().density;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The path and bounds are rebuilt from the current size on every draw, reusing the same
		// objects rather than allocating new ones.
		clipPath.reset();
		bounds.set(0, 0, getWidth(), getHeight());
		clipPath.addRoundRect(bounds, radius, radius, Path.Direction.CW);
		// restore undoes the clip, so the rounding applies only to this view's own drawing.
		canvas.save();
		canvas.clipPath(clipPath);
		super.onDraw(canvas);
		canvas.restore();
	}
}
