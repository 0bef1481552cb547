/*
 * Replaces a RatingBar's progress drawable with star images from three resources and sizes the bar
 * for five stars. Both apply methods measure the bar's natural height and build one rounded,
 * horizontally tiled shader layer per image. They leave the background layer unclipped, wrap the
 * other two in left-anchored ClipDrawables and tag the layers with the ids RatingBar looks up.
 * applyScaledStyle multiplies sizes and corner radius by scale, while applyStyle keeps the
 * measured height. scaleBitmap resizes each image to star size.
 */
package com.qualanex.base.activity.image;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Matrix;
import android.graphics.Shader;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;

public class RatingBarStyler {

	/**
	 * styles needs at least three ids. The bar's current drawable must be a LayerDrawable with at
	 * most three layers, since layersToAdd holds three, and the bar must already have layout
	 * params.
	 */
	public static void applyScaledStyle(RatingBar ratingBar, Resources res, int[] styles, float scale) {
		// UNSPECIFIED specs give the bar's own preferred height, which becomes the star size.
		ratingBar.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		int height = ratingBar.getMeasuredHeight();
		LayerDrawable stars = (LayerDrawable) ratingBar.getProgressDrawable();
		int layers = stars.getNumberOfLayers();

		Bitmap starEmpty = BitmapFactory.decodeResource(res, styles[0]);
		Bitmap starFilled = BitmapFactory.decodeResource(res, styles[1]);
		Bitmap starBg = BitmapFactory.decodeResource(res, styles[2]);

		// Layer i gets layerIds[i], so styles[0] draws the background, styles[1] the secondary
		// progress and styles[2] the progress.
		int[] layerIds = { android.R.id.background, android.R.id.secondaryProgress, android.R.id.progress };

		// For scale 1.5 the corner radius is 10 * 1.5 + 0.5 = 15.5 pixels.
		float r = (float) (10f * scale + 0.5);
		final float[] roundedCorners = new float[] { r, r, r, r, r, r, r, r };
		Drawable[] layersToAdd = new Drawable[layerIds.length];

		for (int i = 0; i < layers; i++) {
			ShapeDrawable drawable = new ShapeDrawable(new RoundRectShape(roundedCorners, null, null));
			// 这里对星星图像大小便设定
			final BitmapShader bitmapShader = new BitmapShader(scaleBitmap(i == 0 ? starEmpty : (i == 1 ? starFilled
					: starBg), (int) (height * scale + 0.5), (int) (height * scale + 0.5)), Shader.TileMode.REPEAT,
					Shader.TileMode.CLAMP);
			// Each star image is scaled to a square of (int)(height * scale + 0.5) pixels, so
			// height 20 and scale 1.5 give 30. REPEAT tiles it across the width and CLAMP
			// stretches the edge row vertically.
			drawable.getPaint().setShader(bitmapShader);
			// The clip reveals the layer from the left in proportion to the drawable's level,
			// which the bar sets from its progress.
			ClipDrawable clipDrawable = new ClipDrawable(drawable, Gravity.LEFT, ClipDrawable.HORIZONTAL);

			// The background layer is added unclipped, so the full row of empty stars always
			// shows.
			if (i == 0) {
				layersToAdd[i] = drawable;
			} else {
				layersToAdd[i] = clipDrawable;
			}

		}

		LayerDrawable layerDrawable = new LayerDrawable(layersToAdd);
		// The ids let the bar find the progress and secondary progress layers to set their levels.
		for (int i = 0; i < layerIds.length; i++) {
			layerDrawable.setId(i, layerIds[i]);
		}

		ratingBar.setProgressDrawable(layerDrawable);
		ViewGroup.LayoutParams params = ratingBar.getLayoutParams();
		// Width fits five stars: height 20 and scale 1.5 give (int)150.5 = 150 by (int)30.5 = 30
		// pixels.
		params.width = (int) (height * 5 * scale + 0.5);
		params.height = (int) (height * scale + 0.5);

	}

	public static void applyStyle(RatingBar ratingBar, Resources res, int[] styles) {
		ratingBar.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		int height = ratingBar.getMeasuredHeight();
		LayerDrawable stars = (LayerDrawable) ratingBar.getProgressDrawable();
		int layers = stars.getNumberOfLayers();

		Bitmap starEmpty = BitmapFactory.decodeResource(res, styles[0]);
		Bitmap starFilled = BitmapFactory.decodeResource(res, styles[1]);
		Bitmap starBg = BitmapFactory.decodeResource(res, styles[2]);

		int[] layerIds = { android.R.id.background, android.R.id.secondaryProgress, android.R.id.progress };

		// The radius here is a fixed 5 pixels and is not scaled.
		final float[] roundedCorners = new float[] { 5, 5, 5, 5, 5, 5, 5, 5 };
		Drawable[] layersToAdd = new Drawable[layerIds.length];

		for (int i = 0; i < layers; i++) {
			ShapeDrawable drawable = new ShapeDrawable(new RoundRectShape(roundedCorners, null, null));
			
			// 这里对星星图像大小便设定
			final BitmapShader bitmapShader = new BitmapShader(scaleBitmap(i == 0 ? starEmpty : (i == 1 ? starFilled
					: starBg), height , height ), Shader.TileMode.REPEAT,
					Shader.TileMode.CLAMP);
			drawable.getPaint().setShader(bitmapShader);
			ClipDrawable clipDrawable = new ClipDrawable(drawable, Gravity.LEFT, ClipDrawable.HORIZONTAL);

			if (i == 0) {
				layersToAdd[i] = drawable;
			} else {
				layersToAdd[i] = clipDrawable;
			}

		}

		LayerDrawable layerDrawable = new LayerDrawable(layersToAdd);
		for (int i = 0; i < layerIds.length; i++) {
			layerDrawable.setId(i, layerIds[i]);
		}

		ratingBar.setProgressDrawable(layerDrawable);
		ViewGroup.LayoutParams params = ratingBar.getLayoutParams();
		// Height 20 gives a bar of 100 by 20 pixels.
		params.width = height * 5;
		params.height = height;

	}

	/**
	 * Scales by newWidth / width and newHeight / height with filtering; a 48 by 48 image resized
	 * to 30 by 30 uses 0.625 on both axes.
	 */
	static Bitmap scaleBitmap(Bitmap bm, int newWidth, int newHeight) {
		int width = bm.getWidth();
		int height = bm.getHeight();
		Matrix matrix = new Matrix();
		matrix.postScale((float) newWidth / width, (float) newHeight / height);
		return Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
	}
}
