/*
 * Starts the activity chosen in DialogHelper's photo picker: which 0 opens the gallery and which 1
 * opens the camera, matching the order of its items array.
 */
package com.qualanex.base.activity.image;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

class PhotoPickerListener implements DialogInterface.OnClickListener {

	private final Activity activity;
	private final Uri photoUri;

	PhotoPickerListener(Activity activity, Uri photoUri) {
		this.activity = activity;
		this.photoUri = photoUri;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
		// 在相册中选取
		case 0:
			Intent picked = new Intent(Intent.ACTION_PICK);
			picked.setDataAndType(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			// Request code 2 marks a gallery pick in the caller's onActivityResult.
			activity.startActivityForResult(picked, 2);
			break;
		// 调用照相机
		case 1:
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
			// Request code 1 marks a camera shot; the image is written to photoUri, the file
			// DialogHelper cleared beforehand.
			activity.startActivityForResult(intent, 1);
			break;
		default:
			dialog.dismiss();
		}
	}
}
