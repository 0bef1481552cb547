/*
 * Abstract image view that masks its picture with a shape bitmap from a subclass. onDraw draws the
 * image into an offscreen layer, then paints the mask over it in DST_IN mode, so only pixels under
 * opaque mask pixels remain. The mask is built again only when the view size changes.
 */
package com.qualanex.base.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 用子类给出的形状位图遮罩图片：只保留形状不透明处的像素
 */
public abstract class ShapedImageView extends ImageView {

	private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	private Bitmap mask;

	public ShapedImageView(Context context) {
		super(context);
		init();
	}

	public ShapedImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ShapedImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		// DST_IN keeps the image pixels already in the layer, scaled by the mask's alpha, and
		// ignores the mask's colours.
		maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
	}

	/** 与View同大小的形状位图 */
	public abstract Bitmap createCircleBitmap();

	@Override
	protected void onDraw(Canvas canvas) {
		if (getWidth() == 0 || getHeight() == 0) {
			return;
		}
		// A null mask or a size mismatch, such as after a resize from 100x100 to 120x120, triggers
		// a new bitmap from the subclass.
		if (mask == null || mask.getWidth() != getWidth() || mask.getHeight() != getHeight()) {
			mask = createCircleBitmap();
		}
		// The layer isolates the image, so DST_IN cuts only it and not what the parent drew below.
		int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
		super.onDraw(canvas);
		canvas.drawBitmap(mask, 0, 0, maskPaint);
		canvas.restoreToCount(layer);
	}
}
