/*
 * Shows a user profile passed in by the launching intent and, when it is the signed-in user's own,
 * lets them change the avatar, signature and location. loadPersonalData copies the profile into
 * fields, fills the views and starts an avatar bitmap load whose result goes to
 * PersonalDataAvatarCallback. Row clicks start the signature editor, the province picker or the
 * photo picker, and onActivityResult applies what they return. Signature and location results
 * update text; an image result is saved, processed and posted through PostRequestTask to
 * PersonalDataUpdateCallback. imageType and isAvatar, set by chooseAvatar, shape the file path and
 * upload address, so they must be set before an image result arrives.
 */
package com.qualanex.base.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualanex.base.AppConstants;
import com.qualanex.base.BaseActivity;
import com.qualanex.base.R;
import com.qualanex.base.activity.image.BitmapCache;
import com.qualanex.base.activity.image.DialogHelper;
import com.qualanex.base.activity.image.ImageUtils;
import com.qualanex.common.data.api.net.PostRequestTask;
import com.qualanex.common.response.UserProfileResponse;
import com.qualanex.common.util.CommonUtils;
import com.qualanex.common.util.ScreenAdapter;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Personal data page class
 *
 */

public class PersonalDataActivity extends BaseActivity implements
		View.OnClickListener {

	private RelativeLayout headRow, signatureRow, locationRow;
	private TextView userNameText, signatureText, locationText, levelText,
			integralText, prestigeText, belleText;
	private ImageView headArrow, signatureArrow, locationArrow;
	ImageView headImage;
	private UserProfileResponse personalInfo;
	/**
	 * profileUid holds the profile's user face value, used as the key for the avatar bitmap load,
	 * not a user id.
	 */
	private String currentUid, signature, provinceName, cityName, levelValue,
			integralPoints, prestigePoints, belleCount,profileUid;
	BitmapCache profileLoader;
	/**
	 * Appending a null String yields the text null, so before chooseAvatar runs the path built in
	 * onActivityResult ends in null.jpg.
	 */
	private String imageType = null;
	/**
	 * Set true by chooseAvatar and not reset in this class; it selects the processing mode and the
	 * a=avatar upload parameter.
	 */
	boolean isAvatar = false;
	BitmapCache.Listener profileCallback = new PersonalDataAvatarCallback(this);

	private PostRequestTask.ResultCallback uploadCallback = new PersonalDataUpdateCallback(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_data);
		loadPersonalData();
	}

	@Override
	protected void resetLayout() {
		ScreenAdapter
				.adaptViewTree((RelativeLayout) findViewById(R.id.rl_personal_data_background));
		setTitleOnlyBack(R.string.personal_data_009);

		userNameText = (TextView) findViewById(R.id.tv_personal_data_user_name_value);

		headImage = (ImageView) findViewById(R.id.iv_personal_data_head_value);
		headArrow = (ImageView) findViewById(R.id.iv_personal_data_head_right);
		signatureText = (TextView) findViewById(R.id.tv_personal_data_signature_value);
		signatureArrow = (ImageView) findViewById(R.id.iv_personal_data_signature_right);
		locationText = (TextView) findViewById(R.id.tv_personal_data_location_value);
		locationArrow = (ImageView) findViewById(R.id.iv_personal_data_location_right);
		levelText = (TextView) findViewById(R.id.tv_personal_data_current_level_value);
		integralText = (TextView) findViewById(R.id.tv_personal_data_integral_value);
		prestigeText = (TextView) findViewById(R.id.tv_personal_data_prestige_value);
		belleText = (TextView) findViewById(R.id.tv_personal_data_belle_value);

		headRow = (RelativeLayout) findViewById(R.id.rl_personal_data_head);
		signatureRow = (RelativeLayout) findViewById(R.id.rl_personal_data_signature);
		locationRow = (RelativeLayout) findViewById(R.id.rl_personal_data_location);

		// 点击返回键
		mLlBack.setOnClickListener(this);

		headRow.setOnClickListener(this);
		signatureRow.setOnClickListener(this);
		locationRow.setOnClickListener(this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent in step with the newest intent; only the location extras are
		// applied to the views.
		setIntent(intent);
		provinceName = intent.getStringExtra("pName");
		cityName = intent.getStringExtra("cName");
		locationText.setText(provinceName + "  " + cityName);
	}

	/**
	 * 初始化个人信息
	 */
	private void loadPersonalData() {
		profileLoader = new BitmapCache();
		currentUid = mIDataSPManager.getUid();
		Intent intent = getIntent();
		personalInfo = (UserProfileResponse) intent
				.getSerializableExtra("personalResponseInfo");
		// Without the profile extra no view is filled and the three rows keep their click
		// handling.
		if (personalInfo != null) {
			String puid = personalInfo.getUid();
			profileUid = personalInfo.getUserFace();
			provinceName = personalInfo.getProvince();
			cityName = personalInfo.getCity();
			levelValue = personalInfo.getGroupTitle();
			integralPoints = personalInfo.getCredits();
			prestigePoints = personalInfo.getExtCredits2();
			belleCount = personalInfo.getExtCredits3();
			showPersonalData();
			
			//判断是否为当前用户的资料
			if (!puid.equals(currentUid)) {
				headArrow.setVisibility(View.GONE);
				signatureArrow.setVisibility(View.GONE);
				locationArrow.setVisibility(View.GONE);
				headRow.setClickable(false);
				signatureRow.setClickable(false);
				locationRow.setClickable(false);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_personal_data_head:
			chooseAvatar(); // 上传头像
			break;
		case R.id.rl_personal_data_signature:
			// 启动个性签名更新界面
			openSignatureEditor();
			break;
		case R.id.rl_personal_data_location:
			// 启动地址省Activity
			openProvincePicker();
			break;
		case R.id.ll_common_title_back:
			closeActivity();
			break;
		default:
			break;
		}
	}

	private void openProvincePicker() {
		Intent intent = new Intent();
		intent.setClass(this, ChooseProvinceActivity.class);
		// Request code 11 is matched in onActivityResult, which reads the pName and cName extras
		// from the result.
		startActivityForResult(intent, 11);
	}

	private void openSignatureEditor() {
		Intent intent = new Intent();
		intent.putExtra("strSignature", signature);
		intent.setClass(this, UpdateSignatureActivity.class);
		// Request code 10 brings the edited text back in the same strSignature extra that carries
		// the current value out.
		startActivityForResult(intent, 10);
	}

	private void closeActivity() {
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The path is built for every result, for example IMAGE_DIR followed by head.jpg once
		// chooseAvatar has set imageType to head.
		StringBuilder filePath = new StringBuilder(String.valueOf(AppConstants.IMAGE_DIR))
				.append(imageType).append(".jpg");
		String fileString = filePath.toString();

		if (requestCode == 10 && resultCode == RESULT_OK) {
			signature = data.getStringExtra("strSignature");
			signatureText.setText(signature);
		} else if ((requestCode == 1 || requestCode == 2) && resultCode == RESULT_OK) {
			CommonUtils.showLoading(this);
			ImageUtils.saveImageFromIntent(requestCode, data, fileString, this);
			ImageUtils.processImage(fileString, isAvatar);
			File file = new File(fileString);
			Map<String, File> files = new HashMap<String, File>();
			// The server receives the image under the field name pic.
			files.put("pic", file);
			PostRequestTask task = new PostRequestTask(buildUploadUrl(isAvatar), null, uploadCallback, 20, files, this);
			
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
						new String[0]); // API 11 及以上
			} else {
				task.execute(new String[0]); // API 11 以下
			}
		} else if (requestCode == 11 && resultCode == RESULT_OK && data != null) {
			provinceName = data.getStringExtra("pName");
			cityName = data.getStringExtra("cName");
			// Location is shown as province, two spaces, city, the same format used in
			// showPersonalData and onNewIntent.
			locationText.setText(provinceName + "  " + cityName);
		}
	}

	private void showPersonalData() {
		userNameText.setText(personalInfo.getUsername());
		// The loaded bitmap is delivered to profileCallback rather than set on headImage here.
		profileLoader.loadBitmap(profileUid, profileCallback);
		signature = personalInfo.getSigHtml();
		signatureText.setText(signature);
		locationText.setText(provinceName + "  " + cityName);
		levelText.setText(levelValue);
		// Integral and prestige values get a unit suffix appended, while the belle count is shown
		// as is.
		integralText.setText(integralPoints + "分");
		prestigeText.setText(prestigePoints + "点");
		belleText.setText(belleCount);
	}

	private void chooseAvatar() {
		imageType = "head";
		isAvatar = true;
		// Both flags are set before the picker opens because onActivityResult reads them to build
		// the file path and upload address.
		DialogHelper.showPhotoPicker("选择头像图片", imageType, this, true);

	}

	private String buildUploadUrl(boolean isAvatar) {
		StringBuffer buffer = new StringBuffer();
		buffer.append("http://www.forum-app.example/plugin.php?id=android:user&func=uploadAvatar&version=1.2");
		buffer.append("&uid=");
		buffer.append(mEncryptDecrypt.encrypt(currentUid));
		buffer.append("&a=");
		// When isAvatar is false the a parameter is sent with an empty value.
		if (isAvatar) {
			buffer.append("avatar");
		}
		return buffer.toString();
	}

}
