/*
 * Shows the about screen: a back-only title bar and a label made of a fixed prefix string followed
 * by the app's version name from CommonUtils.getVersionName. resetLayout wires the views, and
 * onClick closes the screen when the title bar's back area is tapped.
 */
package com.qualanex.base.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualanex.base.BaseActivity;
import com.qualanex.base.R;
import com.qualanex.common.util.CommonUtils;
import com.qualanex.common.util.ScreenAdapter;

/**
 * 关于我们画面
 */
public class AboutCompanyActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_company);
	}

	@Override
	protected void resetLayout() {
		ScreenAdapter.adaptViewTree((RelativeLayout) findViewById(R.id.rl_about_background));
		setTitleOnlyBack(R.string.about_company_001);
		mLlBack.setOnClickListener(this);

		String versionName = CommonUtils.getVersionName(this);
		TextView versionText = (TextView) findViewById(R.id.tv_about_app_version);
		// The prefix and the version are joined with no separator, so any space must be part of
		// the string resource.
		versionText.setText(getString(R.string.about_company_002) + versionName);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ll_common_title_back) {
			finish();
		}
	}
}
