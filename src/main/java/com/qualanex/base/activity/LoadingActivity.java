/*
 * Shows the launch screen and decides when and where to leave it. With a network, onCreate sets up
 * push handling and posts the encrypted user id and push device token in a background request
 * whose result goes to adDataCallback; without one it starts timerThread instead. loadAdInfo loads
 * the start image named in adRepository through adLoader, and a tap on that image can jump
 * straight to a section or a post. startHome opens HomeActivity unless onDestroy has already set
 * finished.
 */
package com.qualanex.base.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.qualanex.base.BaseActivity;
import com.qualanex.base.R;
import com.qualanex.base.activity.image.BitmapCache;
import com.qualanex.base.activity.image.DialogHelper;
import com.qualanex.base.activity.receiver.PushIntentService;
import com.qualanex.common.net.model.Summary;
import com.qualanex.common.data.api.net.PostRequestTask;
import com.qualanex.common.response.UpgradeResponse;
import com.qualanex.common.util.CommonUtils;
import com.qualanex.common.util.Logger;
import com.qualanex.common.util.NetworkUtils;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;

import java.util.HashMap;
import java.util.Map;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class LoadingActivity extends BaseActivity implements View.OnClickListener {

	static final int SPLASH_DELAY_MS = 3000;
	private PushAgent mPushAgent;
	ImageView imageView;
	ImageView adImageView;
	UpgradeResponse adRepository;
	private Summary adInfo;
	private BitmapCache adLoader;
	private String deviceToken = null;
	/**
	 * Set true when an ad tap leaves for another screen; mall and unrecognised actions leave it
	 * false.
	 */
	boolean adNavigated = false;
	/**
	 * Set by onDestroy so that startHome does nothing once this activity is gone.
	 */
	private boolean finished = false;

	/**
	 * 版本信息获取请求回调
	 */
	private PostRequestTask.ResultCallback adDataCallback = new LoadingDataHandler(
			LoadingActivity.this);
	
	private BitmapCache.Listener adImageCallback = new LoadingImageCallback(LoadingActivity.this);

	DialogHelper.CancelAction noAction = new LoadingUpdateCallback(LoadingActivity.this);

	/**
	 * 确认执行的回调接口
	 */
	DialogHelper.ConfirmAction retryAction = new LoadingRetryCallback(LoadingActivity.this);

	Thread timerThread = new LoadingSplashTimer(LoadingActivity.this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_loading);
		mPushAgent = PushAgent.getInstance(this);
		mPushAgent.enable();
		mPushAgent.onAppStart();

		// Reset on each creation so a new instance can still reach the home screen.
		finished = false;
		// 检测是否有可用网络
		if (NetworkUtils.isNetworkAvailable(this)) {

			mPushAgent.setPushIntentServiceClass(PushIntentService.class);

			/**
			 * 设备登录唯一标识（远程请求）
			 */
			Map<String, String> deviceParams = new HashMap<String, String>();
			String mUserId = mIDataSPManager.getUid();
			deviceParams.put("uid", mEncryptDecrypt.encrypt(mUserId));

			deviceToken = UmengRegistrar.getRegistrationId(this);
			// Only a non-empty registration id is saved to preferences; either way the value is
			// logged and sent.
			if (deviceToken == null || deviceToken.isEmpty()) {
				deviceToken = UmengRegistrar.getRegistrationId(this);
			} else {
				mIDataSPManager.setDeviceToken(deviceToken);
			}
			Logger.info(deviceToken);
			deviceParams.put("device_tokens", deviceToken);
			PostRequestTask versionTask = new PostRequestTask(
							"https://www.forum.example/plugin.php?id=android:index&func=update_version&version=1.2",
							deviceParams, adDataCallback,
							6, this);
			// 使用线程池执行多个异步任务
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				// From Honeycomb on, plain execute runs AsyncTasks one at a time, so the
				// thread-pool executor lets this request run alongside other tasks.
				versionTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			} else {
				versionTask.execute();
			}
		} else {
			/** 开始计时线程 **/
			timerThread.start();
		}
		
	}

	/** 加载应用启动图片 **/
	final void loadAdInfo() {
		// adRepository must already hold the response; the start entry's name is used as the image
		// URL, and the bitmap arrives through adImageCallback.
		adInfo = adRepository.getStart();
		String imageUrl = adInfo.getName();
		adLoader.loadBitmap(imageUrl, adImageCallback);
	}

	/** 跳转主页 **/
	final void startHome() {
		if (!finished) {
			// overridePendingTransition comes right after the start so the zoom replaces the
			// default transition, and finish takes the splash off the back stack.
			baseStartActivity(LoadingActivity.this, HomeActivity.class);
			// 缩放动画
			overridePendingTransition(R.anim.loading_zoom_in, R.anim.loading_zoom_out);
			finish();
		}
	}

	@Override
	protected void resetLayout() {
		imageView = (ImageView) findViewById(R.id.iv_loading_image);
		adImageView = (ImageView) findViewById(R.id.iv_loading_ad_image);

		// The plain launch image shows first, and the ad view stays hidden until it is made
		// visible.
		imageView.setVisibility(View.VISIBLE);
		adImageView.setVisibility(View.GONE);

		adLoader = new BitmapCache();
		adImageView.setOnClickListener(this);

	}

	/**
	 * 点击广告启动图，进行跳转
	 */
	@Override
	public void onClick(View v) {
		// The description picks the target: forum opens SectionActivity with the whole ad object,
		// and thread opens the post whose id is in status, with loadingFlag 1. Both of these
		// finish the splash.
		String action = adInfo.getDescription();
		if (CommonUtils.isEqual(action, "forum")) {
			adNavigated = true;
			Intent intent = new Intent();
			intent.setClass(this, SectionActivity.class);
			intent.putExtra("loadingAdInfo", adInfo);
			baseStartActivity(intent);
			finish();
		} else if (CommonUtils.isEqual(action, "mall")) {
			adNavigated = false;
		} else if (CommonUtils.isEqual(action, "thread")) {
			adNavigated = true;
			Intent intent = new Intent();
			intent.setClass(this, PostDetailActivity.class);
			intent.putExtra("tid", adInfo.getStatus());
			intent.putExtra("loadingFlag", 1);
			baseStartActivity(intent);
			finish();
		} else {
			adNavigated = false;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		finished = true;
	}

}
