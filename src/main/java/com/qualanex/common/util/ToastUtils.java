/*
 * Shows long toasts centred on the screen; the timeout and generic error helpers load their text
 * from string resources and pass it to showToast.
 */
package com.qualanex.common.util;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import com.qualanex.base.R;

public class ToastUtils {

	/**
	 * 网络超时
	 */
	public static void showTimeoutToast(Context context) {
		showToast(context, context.getString(R.string.common_error_timeout));
	}

	/**
	 * 错误提示
	 */
	public static void showErrorToast(Context context) {
		showToast(context, context.getString(R.string.common_error_message));
	}

	/**
	 * 自定义提示语
	 */
	public static void showToast(Context context, String text) {
		Toast toast = Toast.makeText(context, text, Toast.LENGTH_LONG);
		// CENTER gravity with zero offsets puts the toast in the middle of the screen instead of
		// its default position near the bottom.
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
}
