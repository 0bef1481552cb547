/*
 * Lets the user edit a signature. resetLayout binds the views and fills the text box from the
 * strSignature extra. Tapping OK sends the box's text, with the encrypted uid, in one JSON request
 * handled by UpdateSignatureCallback, while back closes the screen without saving. The text sent
 * is also kept in the package-visible signature field.
 */
package com.qualanex.base.activity;

import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.qualanex.base.BaseActivity;
import com.qualanex.base.R;
import com.qualanex.common.data.api.net.JsonLoadTask;
import com.qualanex.common.util.CommonUtils;
import com.qualanex.common.util.ScreenAdapter;

public class UpdateSignatureActivity extends BaseActivity implements View.OnClickListener {
	private EditText signatureInput;
	private String uid;
	String signature;
	private JsonLoadTask.JsonCallback saveCallback = new UpdateSignatureCallback(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_signature);
		// uid comes from mIDataSPManager and is used only when OK is tapped, by buildSaveUrl.
		uid = mIDataSPManager.getUid();

	}

	private void loadSignature() {
		// A missing extra gives null, which setText shows as an empty box.
		signature = this.getIntent().getStringExtra("strSignature");
		signatureInput.setText(signature);
	}

	@Override
	protected void resetLayout() {
		// 适屏
		ScreenAdapter.adaptViewTree((RelativeLayout) (findViewById(R.id.rl_update_signature_background)));
		setTitleBackOK(R.string.update_signature_001);

		signatureInput = (EditText) findViewById(R.id.et_update_signature_content);
		// Called only after signatureInput is found, because it writes into that view.
		loadSignature();
		this.mLlOk.setOnClickListener(this);
		this.mLlBack.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_common_title_back:
			this.finish();
			break;
		case R.id.ll_common_title_ok:
			saveSignature();
			break;

		}
	}
	
	private void saveSignature() {
		CommonUtils.showLoading(this);
		JsonLoadTask task = new JsonLoadTask(this.buildSaveUrl().toString(),
				17, saveCallback, this);
		// From Honeycomb on, the pool executor keeps the save from waiting behind other
		// AsyncTasks.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			task.execute();
		}
	}
	
	private String buildSaveUrl() {
		StringBuffer sb = new StringBuffer();
		sb.append("http://www.styleforum.example/plugin.php?id=android:user&func=editSightml&version=1.2")
				.append("&uid=")
				.append(mEncryptDecrypt.encrypt(uid))
				.append("&sightml=");
		// The text is read at send time and stored in signature. It is then URL-encoded so spaces,
		// & and = stay inside the sightml value.
		signature = signatureInput.getText().toString();
		sb.append(CommonUtils.urlEncode(signature));
		return sb.toString();
	}
}
