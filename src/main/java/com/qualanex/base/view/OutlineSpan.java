/*
 * Replaces a text range with outlined text drawn in two passes on the shared Paint. The colours
 * and the stroke width start at 0, so the setters must be called before the span is drawn.
 */
package com.qualanex.base.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;

/**
 * 描边文字：先用描边色画轮廓，再用填充色画字
 */
public class OutlineSpan extends ReplacementSpan {

	private int strokeColor;
	private int fillColor;
	private int strokeWidth;

	public void setStrokeColor(int strokeColor) {
		this.strokeColor = strokeColor;
	}

	public void setFillColor(int fillColor) {
		this.fillColor = fillColor;
	}

	public void setStrokeWidth(int strokeWidth) {
		this.strokeWidth = strokeWidth;
	}

	@Override
	public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
		// Filling fm with the paint's own metrics keeps the line height the same as for plain
		// text.
		if (fm != null) {
			paint.getFontMetricsInt(fm);
		}
		// The width grows by strokeWidth to leave room for the outline. Example: text measuring
		// 50.2 px with stroke 4 gives ceil 51 + 4 = 55.
		return (int) Math.ceil(paint.measureText(text, start, end)) + strokeWidth;
	}

	@Override
	public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
			int bottom, Paint paint) {
		// Style, colour and stroke width are saved and put back at the end, because the same Paint
		// draws the rest of the text.
		Paint.Style style = paint.getStyle();
		int color = paint.getColor();
		float width = paint.getStrokeWidth();
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(strokeWidth);
		paint.setColor(strokeColor);
		canvas.drawText(text, start, end, x, y, paint);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(fillColor);
		canvas.drawText(text, start, end, x, y, paint);
		paint.setStyle(style);
		paint.setColor(color);
		paint.setStrokeWidth(width);
	}
}
