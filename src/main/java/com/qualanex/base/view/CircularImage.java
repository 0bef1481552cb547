/*
 * Circular variant of ShapedImageView: createCircleBitmap paints an anti-aliased black oval into a
 * new ARGB bitmap, filling the view's current width and height, so a non-square view yields an
 * ellipse.
 */
package com.qualanex.base.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

public class CircularImage extends ShapedImageView {

	public CircularImage(Context context) {
		super(context);
	}

	public CircularImage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CircularImage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public Bitmap createCircleBitmap() {
		// The view must already be laid out, because Bitmap.createBitmap throws when the width or
		// height is zero.
		Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.BLACK);
		float width = getWidth();
		float height = getHeight();
		canvas.drawOval(new RectF(0, 0, width, height), paint);
		return bitmap;
	}

}
