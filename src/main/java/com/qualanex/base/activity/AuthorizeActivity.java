/*
 * Shows and changes whether the SINA, TENCENT and RENREN accounts are bound for sharing. onCreate
 * asks SocialShareHelper.isBound about each platform and calls the matching auth listener's
 * onSuccess or onFailure, so the listeners that handle a fresh bind also draw the first state.
 * Ticking a check box binds that platform through SocialShareHelper.bind. Clearing it unbinds, and
 * the result goes to a callback for that platform.
 */
package com.qualanex.base.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualanex.base.BaseActivity;
import com.qualanex.base.R;
import com.qualanex.base.share.SocialShareHelper;
import com.qualanex.common.util.ScreenAdapter;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 分享绑定：绑定或解除新浪微博、腾讯微博、人人网账号
 */
public class AuthorizeActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * One check box and name label pair per platform, filled in resetLayout. They are
	 * package-private, so the listener classes in this package can reach them.
	 */
	CheckBox sinaCheckBox;
	TextView sinaNameText;
	CheckBox tencentCheckBox;
	TextView tencentNameText;
	CheckBox renrenCheckBox;
	TextView renrenNameText;
	// 未绑定时显示的文字
	String defaultNameText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings_share);

		showBinding(SHARE_MEDIA.SINA, new SinaAuthListener(this));
		showBinding(SHARE_MEDIA.TENCENT, new TencentAuthListener(this));
		showBinding(SHARE_MEDIA.RENREN, new RenrenAuthListener(this));
	}

	@Override
	protected void resetLayout() {
		ScreenAdapter.adaptViewTree((RelativeLayout) findViewById(R.id.rl_settings_share_background));
		setTitleOnlyBack(R.string.authorize_01);

		sinaCheckBox = (CheckBox) findViewById(R.id.cb_settings_share_sina);
		sinaNameText = (TextView) findViewById(R.id.tv_settings_share_sina_username);
		tencentCheckBox = (CheckBox) findViewById(R.id.cb_settings_share_tencent);
		tencentNameText = (TextView) findViewById(R.id.tv_settings_share_tencent_username);
		renrenCheckBox = (CheckBox) findViewById(R.id.cb_settings_share_renren);
		renrenNameText = (TextView) findViewById(R.id.tv_settings_share_renren_username);
		defaultNameText = getString(R.string.authorize_02);

		mLlBack.setOnClickListener(this);
		sinaCheckBox.setOnClickListener(this);
		tencentCheckBox.setOnClickListener(this);
		renrenCheckBox.setOnClickListener(this);
	}

	/**
	 * 已绑定的平台勾选并显示用户名，未绑定的显示默认文字
	 */
	private void showBinding(SHARE_MEDIA media, SocialShareHelper.AuthCallback listener) {
		// Called only from onCreate, so the bound state is read once each time the screen is
		// created.
		if (SocialShareHelper.isBound(this, media)) {
			listener.onSuccess();
		} else {
			listener.onFailure();
		}
	}

	/**
	 * 勾选即绑定，取消勾选即解除绑定
	 */
	@Override
	public void onClick(View v) {
		// A check box toggles before onClick runs, so isChecked already holds the new state.
		// Checked means the user just ticked it and a bind starts. Unchecked means an unbind
		// starts.
		switch (v.getId()) {
		case R.id.cb_settings_share_sina:
			if (sinaCheckBox.isChecked()) {
				SocialShareHelper.bind(this, SHARE_MEDIA.SINA, new SinaAuthListener(this));
			} else {
				SocialShareHelper.unbind(this, SHARE_MEDIA.SINA, new AuthorizeCallback(this));
			}
			break;
		case R.id.cb_settings_share_tencent:
			if (tencentCheckBox.isChecked()) {
				SocialShareHelper.bind(this, SHARE_MEDIA.TENCENT, new TencentAuthListener(this));
			} else {
				SocialShareHelper.unbind(this, SHARE_MEDIA.TENCENT, new TencentUnbindListener(this));
			}
			break;
		case R.id.cb_settings_share_renren:
			if (renrenCheckBox.isChecked()) {
				SocialShareHelper.bind(this, SHARE_MEDIA.RENREN, new RenrenAuthListener(this));
			} else {
				SocialShareHelper.unbind(this, SHARE_MEDIA.RENREN, new RenrenUnbindListener(this));
			}
			break;
		case R.id.ll_common_title_back:
			finish();
			break;
		default:
			break;
		}
	}
}
