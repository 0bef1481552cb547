/*
 * Draws an ImageSpan's drawable centred on the middle of the text line instead of sitting on the
 * baseline.
 */
package com.qualanex.base.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * 与文字垂直居中对齐的图片
 */
public class DrawableCenterSpan extends ImageSpan {

	public DrawableCenterSpan(Drawable drawable) {
		super(drawable);
	}

	@Override
	public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
			int bottom, Paint paint) {
		Drawable drawable = getDrawable();
		// Example: baseline y 100, ascent -30, descent 10, image height 20 give transY = 100 +
		// (-30 + 10 - 20) / 2 = 80. The image then spans 80 to 100, around the text middle at 90.
		Paint.FontMetricsInt fm = paint.getFontMetricsInt();
		// 图片中线对齐文字中线（基线y加上ascent与descent的平均值）
		int transY = y + (fm.ascent + fm.descent - drawable.getBounds().height()) / 2;
		canvas.save();
		canvas.translate(x, transY);
		drawable.draw(canvas);
		canvas.restore();
	}
}
