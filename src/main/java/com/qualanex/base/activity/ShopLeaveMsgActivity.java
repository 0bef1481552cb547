/*
 * Lets the user write a message for a shop entry and send it. resetLayout reads shopId and subid
 * from the intent and the stored uid. The title bar's OK button calls sendMessage. sendMessage
 * rejects blank input with a toast; otherwise it sends one request whose reply goes to a callback
 * object built with this activity.
 */
package com.qualanex.base.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.qualanex.base.BaseActivity;
import com.qualanex.base.R;
import com.qualanex.common.data.api.net.JsonLoadTask;
import com.qualanex.common.util.CommonUtils;
import com.qualanex.common.util.ScreenAdapter;
import com.qualanex.common.util.ToastUtils;

/**
 * 留言版块：发布留言
 */
public class ShopLeaveMsgActivity extends BaseActivity implements View.OnClickListener {
	private EditText messageInput;

	private String shopId;
	private String subid;
	private String uid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop_leave_msg);
	}

	@Override
	protected void resetLayout() {
		ScreenAdapter.adaptViewTree((RelativeLayout) findViewById(R.id.rl_shop_leave_msg_background));
		// 设置标题
		setTitleBackOK(R.string.shop_leave_msg_001);
		// 返回
		mLlBack.setOnClickListener(this);
		// 确定
		mLlOk.setOnClickListener(this);
		messageInput = (EditText) findViewById(R.id.et_shop_leave_msg);
		// 获取shopId
		shopId = getIntent().getStringExtra("shopId");
		// Both ids are passed on unchanged into the request's query string.
		subid = getIntent().getStringExtra("subid");
		uid = mIDataSPManager.getUid();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_common_title_back:
			finish();
			break;
		case R.id.ll_common_title_ok:
			// 发送消息
			sendMessage();
			break;
		}
	}

	/**
	 * 发送留言
	 */
	private void sendMessage() {
		// The text is trimmed first, so input made only of spaces counts as empty and shows the
		// toast instead of sending.
		String content = messageInput.getText().toString().trim();
		if(CommonUtils.isEmpty(content)){
			ToastUtils.showToast(this, getString(R.string.shop_leave_msg_003));
			return;
		}
		// The loading indicator is shown only once the input has passed the empty check.
		CommonUtils.showLoading(this);

		StringBuffer sBuffer = new StringBuffer();
		sBuffer.append("http://www.salonguide.example/plugin.php?id=android:business&func=addpost&version=1.2");

		sBuffer.append("&subid=");
		sBuffer.append(subid);

		sBuffer.append("&shopid=");
		sBuffer.append(shopId);

		sBuffer.append("&message=");
		// The message is URL-encoded because it goes into the query string; subid and shopId are
		// appended as they are.
		sBuffer.append(CommonUtils.urlEncode(content));

		// 加密用户名
		sBuffer.append("&uid=");
		// Uses the uid read once in resetLayout, encrypted before it is appended.
		sBuffer.append(mEncryptDecrypt.encrypt(uid));

		JsonLoadTask task = new JsonLoadTask(sBuffer.toString(), 54, resultListener, this);
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[] {});
		} else {
			task.execute(new String[] {});
		}
	}

	/**
	 * Created during field initialisation, so it already exists when sendMessage first runs.
	 */
	private JsonLoadTask.JsonCallback resultListener = new ShopLeaveMsgSubmitCallback(this);
}
