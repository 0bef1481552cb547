/*
 * Vertically scrolling text switcher that slides each new line of text in from below and the old
 * one out upward. The constructor reads a text size from the animation_styles attributes,
 * registers the view as its own factory and installs both animations. makeView then builds the
 * switcher's single-line, end-ellipsized TextViews from that size and a screen width scale. The
 * two use methods choose which of the loaded animations is the in animation.
 */
package com.qualanex.base.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.qualanex.base.R;
import com.qualanex.common.util.ScreenAdapter;

/**
 * 文字上下滚动切换控件
 */
public class AutoTextView extends TextSwitcher implements ViewSwitcher.ViewFactory {

	private Context context;
	protected float density;
	private float textSize;
	
	private Animation inAnimation;
	private Animation outAnimation;

	public AutoTextView(Context context) {
		this(context, null);
	}

	public AutoTextView(Context context, AttributeSet attrs) {
		super(context, attrs);

		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.animation_styles);
		// Reads index 0 of the styleable and falls back to 10 when the attribute is missing.
		textSize = array.getDimension(0, 10);
		array.recycle();

		// This must be set before initAnimations, because setFactory calls makeView at once and
		// makeView builds its TextViews with this context.
		this.context = context;
		initAnimations(context);
	}

	// init animations
	private void initAnimations(Context context) {
		this.setFactory(this);
		inAnimation = loadAnimation(context, R.anim.text_in_from_down);
		outAnimation = loadAnimation(context, R.anim.text_out_to_up);
		this.setInAnimation(inAnimation);
		this.setOutAnimation(outAnimation);
	}

	private Animation loadAnimation(Context context, int id) {
		Animation inAnimation = AnimationUtils.loadAnimation(context, id);
		// Without fill-after, the child does not keep the animation's final transform once it
		// ends.
		inAnimation.setFillAfter(false);
		inAnimation.setInterpolator(new AccelerateInterpolator());
		return inAnimation;
	}

	@Override
	public View makeView() {
		density = ScreenAdapter.getWidthScale();
		TextView textView = new TextView(context);
		textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		textView.setTextSize(textSize);
		textView.setSingleLine();
		// Height and padding scale with the width factor and round to the nearest pixel. For
		// example, a factor of 0.5 gives a height of 100*0.5+0.5, which is 50, and a padding of 5.
		int height = (int) (100 * density + 0.5);
		textView.setHeight(height);
		textView.setEllipsize(TextUtils.TruncateAt.END);
		int padding = (int) (10 * density + 0.5);
		textView.setPadding(padding, padding, padding, padding);
		return textView;
	}
	
	public void useInAnimation() {
		Animation animation = getInAnimation();
		if (animation != inAnimation) {
			setInAnimation(inAnimation);
		}
	}
	
	public void useOutAnimation() {
		Animation animation = getInAnimation();
		if (animation != outAnimation) {
			setInAnimation(outAnimation);
		}
	}
}
