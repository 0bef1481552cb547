/*
 * WebView subclass whose only member passes context and XML attributes to the platform
 * constructor.
 */
package com.qualanex.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class RewriteWebView extends WebView {

	public RewriteWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
