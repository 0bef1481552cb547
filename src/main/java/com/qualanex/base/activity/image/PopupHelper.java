/*
 * Shows a full-width, content-height PopupWindow, either at the bottom of the anchor's window or
 * at the anchor's screen position. It keeps the last popup in a static field so dismissPopup can
 * close it from anywhere.
 */
package com.qualanex.base.activity.image;

import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public class PopupHelper {

	/**
	 * Only the most recently shown popup is held here; an earlier one can no longer be reached by
	 * dismissPopup.
	 */
	private static PopupWindow popup;

	public static void showPopup(View contentView, View anchor,
			final PopupWindow.OnDismissListener onDismissListener) {
		showPopup(contentView, anchor, false, onDismissListener);
	}

	public static void showPopup(View contentView, View anchor,
			boolean showOnBottom, final PopupWindow.OnDismissListener onDismissListener) {
		popup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置窗口可获得焦点
		popup.setFocusable(true);
		// 设置窗口外可点击
		popup.setOutsideTouchable(true);
		// 更新窗口状态
		popup.update();
		// 设置背景图片
		popup.setBackgroundDrawable(new BitmapDrawable());
		if (showOnBottom) {
			// Gravity.BOTTOM with zero offsets pins the popup to the bottom edge of the anchor's
			// window.
			popup.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
		} else {
			int[] location = new int[2];
			// 获取控件在屏幕中的坐标
			anchor.getLocationOnScreen(location);
			popup.showAsDropDown(anchor);
			// 设置显示位置
			popup.showAtLocation(anchor, Gravity.NO_GRAVITY, location[0],
					location[1]);
		}
		if (onDismissListener != null) {
			popup.setOnDismissListener(onDismissListener);
		}
	}

	public static void dismissPopup() {
		// Does nothing when no popup was shown or it is already closed.
		if (popup != null && popup.isShowing()) {
			popup.dismiss();
		}
	}
}
