/*
 * Builds and shows custom two-button dialogs and a photo source picker. Each public show method
 * picks its strings and flags and passes them through the showDialog overloads into buildDialog.
 * buildDialog fills the dialog_two_button layout and wires LeftButtonListener to the confirm
 * action, RightButtonListener to the cancel action and CloseButtonListener to the close icon. The
 * btnClickOnly flag keeps the dialog open after confirm, hideBtnCancel hides the close icon and
 * hideLeft hides the confirm button.
 */
package com.qualanex.base.activity.image;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualanex.base.AppConstants;
import com.qualanex.base.R;
import com.qualanex.common.util.ScreenAdapter;

import java.io.File;

@SuppressLint("NewApi")
public class DialogHelper {
	

	/**
	 * Confirm opens the system settings, and because btnClickOnly is true the prompt stays up
	 * until cancel or the close icon is used.
	 */
	public static void showSettingsPrompt(Context context,
			CancelAction cancelAction) {
		showDialog(
				context,
				null,
				context.getString(R.string.dialog_message_013),
				context.getString(R.string.dialog_message_014),
				context.getString(R.string.dialog_message_015),
				new SettingsOpener(context), cancelAction, true);
	}

	/**
	 * Package-private so SettingsOpener can call it. Above API 10 the generic settings action is
	 * used; at API 10 or below the settings activity is named directly, so SDK_INT 10 takes the
	 * else branch.
	 */
	static void openSettings(Context context) {
		Intent intent = new Intent();
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {// 判断当前Android版本高于2.3.3
			intent.setAction(Settings.ACTION_SETTINGS);
		} else { // 2.3.3以下版本
			intent.setComponent(new ComponentName("com.android.settings",
					"com.android.settings.Settings"));
			intent.setAction("android.intent.action.VIEW");
		}
		context.startActivity(intent);
	}

	/**
	 * No confirm action is given, so the left button only dismisses.
	 */
	public static void showNoticeDialog(Context context,
			CancelAction cancelAction) {
		showDialog(context, null,
				context.getString(R.string.dialog_message_010),
				context.getString(R.string.dialog_message_011),
				context.getString(R.string.dialog_message_012), null,
				cancelAction);
	}

	/**
	 * Shows a title and hides the close icon, so the dialog closes only through its two buttons.
	 */
	public static void showConfirmDialog(Context context, String message,
			ConfirmAction confirmAction, CancelAction cancelAction) {
		showDialog(
				context,
				context.getString(R.string.dialog_message_007),
				message,
				context.getString(R.string.dialog_message_008),
				context.getString(R.string.dialog_message_009),
				confirmAction, cancelAction, false, true);
	}
	
	/**
	 * Calls buildDialog directly to set hideLeft, leaving only the cancel button; the confirm text
	 * is still set on the hidden button.
	 */
	public static void showTitledDialog(Context context, String message,
			CancelAction cancelAction) {
		buildDialog(
				context,
				context.getString(R.string.dialog_message_007),
				message,
				context.getString(R.string.dialog_message_008),
				context.getString(R.string.dialog_message_009),
				null, cancelAction, false, true,true);
	}

	public static void showActionDialog(Context context,
			ConfirmAction confirmAction, CancelAction cancelAction) {
		showDialog(context, null, context
				.getString(R.string.dialog_message_004), context
				.getString(R.string.dialog_message_005), context
				.getString(R.string.dialog_message_006), confirmAction, cancelAction);
	}
	
	public static void showPromptDialog(Context context,
			ConfirmAction confirmAction, CancelAction cancelAction) {
		showDialog(context, null, context
				.getString(R.string.dialog_message_001), context
				.getString(R.string.dialog_message_002), context
				.getString(R.string.dialog_message_003), confirmAction, cancelAction);
	}
	public interface ConfirmAction {

		void onConfirm();
	}

	public interface CancelAction {

		void onCancel();
	}

	/**
	 * Defaults btnClickOnly to false, so confirm dismisses the dialog.
	 */
	private static void showDialog(Context context, String title,
			String message, String confirm, String cancel,
			ConfirmAction confirmAction, CancelAction cancelAction) {
		showDialog(context, title, message, confirm, cancel, confirmAction,
				cancelAction, false);
	}

	/**
	 * Defaults hideBtnCancel to false, so the close icon shows.
	 */
	private static void showDialog(Context context, String title,
			String message, String confirm, String cancel,
			ConfirmAction confirmAction, CancelAction cancelAction,
			boolean btnClickOnly) {
		showDialog(context, title, message, confirm, cancel, confirmAction,
				cancelAction, btnClickOnly, false);
	}

	// hideBtnCancel is forwarded; the close icon is hidden when it is true
	private static void showDialog(Context context, String title,
			String message, String confirm, String cancel,
			ConfirmAction confirmAction, CancelAction cancelAction,
			boolean btnClickOnly, boolean hideBtnCancel) {
		buildDialog(context, title, message, confirm, cancel, confirmAction,
				cancelAction, btnClickOnly, hideBtnCancel, false);
	}

	private static void buildDialog(Context context, String title,
			String message, String confirm, String cancel,
			ConfirmAction confirmAction, CancelAction cancelAction,
			boolean btnClickOnly, boolean hideBtnCancel, final boolean hideLeft) {
		try {
			AlertDialog alertDialog = new AlertDialog.Builder(context).create();
			// The dialog is shown first; the window content set below then replaces its default
			// layout.
			alertDialog.show();
			// Not cancelable, so the back key and outside touches do not close it; only the
			// buttons and the close icon do.
			alertDialog.setCancelable(false);
			android.view.Window window = alertDialog.getWindow();
			window.setContentView(R.layout.dialog_two_button);

			RelativeLayout rl = (RelativeLayout) alertDialog
					.getWindow().findViewById(R.id.rl_dialog_two_button_background);
			ScreenAdapter.adaptViewTree(rl);
			TextView dialogInfo = (TextView) window.findViewById(R.id.tv_dialog_message);

			// The message is parsed as HTML, so tags in it are rendered; the title below is set as
			// plain text.
			dialogInfo.setText(Html.fromHtml(message));
			TextView dialogTitle = (TextView) window
					.findViewById(R.id.tv_dialog_title);
			// A null title hides the title view, as in the notice, action and prompt dialogs.
			if (null == title) {
				dialogTitle.setVisibility(View.GONE);
			} else {
				dialogTitle.setVisibility(View.VISIBLE);
				dialogTitle.setText(title);
			}
			Button btnLeft = (Button) window.findViewById(R.id.btn_dialog_left);
			btnLeft.setText(confirm);
			btnLeft.setOnClickListener(new LeftButtonListener(btnClickOnly, alertDialog,
					confirmAction));
			Button btnRight = (Button) window.findViewById(R.id.btn_dialog_right);
			btnRight.setText(cancel);
			btnRight.setOnClickListener(new RightButtonListener(alertDialog, cancelAction));
			// The right button is always visible; only the left one can be hidden.
			if (hideLeft) {
				btnLeft.setVisibility(View.GONE);
				btnRight.setVisibility(View.VISIBLE);
			} else {
				btnLeft.setVisibility(View.VISIBLE);
				btnRight.setVisibility(View.VISIBLE);
			}
			ImageView btnClose = (ImageView) window
					.findViewById(R.id.iv_dialog_cancel);
			if (hideBtnCancel) {
				btnClose.setVisibility(View.GONE);
			} else {
				btnClose.setVisibility(View.VISIBLE);
			}
			// The close icon only dismisses and never calls the cancel action.
			btnClose.setOnClickListener(new CloseButtonListener(alertDialog));
		} catch (Exception e) {
		}
	}

	/**
	 * Deletes any earlier file for this key in the image directory, so the camera writes a fresh
	 * file at the same path. Item 0 picks from the gallery and item 1 takes a photo.
	 */
	public static void showPhotoPicker(String title, String key,
			Activity activity, boolean needCut) {
		final CharSequence[] items = { "相册", "拍照" };
		File imgDir = new File(AppConstants.IMAGE_DIR);
		if (!imgDir.exists()) {
			imgDir.mkdirs();// 创建照片的存储目录
		}
		// For key "avatar" the target file is avatar.jpg in AppConstants.IMAGE_DIR.
		File file = new File(imgDir, key + ".jpg");
		if (file.exists()) {
			file.delete();
		}
		final Uri photoUri = Uri.fromFile(file);
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(title);
		builder.setItems(items, new PhotoPickerListener(activity, photoUri));
		builder.create().show();
	}
}
