/*
 * Lists provinces for the user to choose from. resetLayout starts a getDistrict query with a fixed
 * upid of 0, then binds the list and passes item clicks to ChooseProvinceItemListener.
 * provinceListener handles the reply.
 */
package com.qualanex.base.activity;

import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.qualanex.base.BaseActivity;
import com.qualanex.base.R;
import com.qualanex.common.net.model.KeyValue;
import com.qualanex.common.data.api.net.JsonLoadTask;
import com.qualanex.common.util.CommonUtils;
import com.qualanex.common.util.ScreenAdapter;

import java.util.ArrayList;

public class ChooseProvinceActivity extends BaseActivity implements
		View.OnClickListener {

	ListView provinceList;
	ArrayList<KeyValue> provinces;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_province);

	}

	/**
	 * Request code 18, as in ChooseCityActivity's district load; it uses the thread pool from
	 * Honeycomb on.
	 */
	private void loadProvinces() {
		CommonUtils.showLoading(this);
		JsonLoadTask task = new JsonLoadTask(buildProvinceUrl(),
				18, this.provinceListener, this);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			task.execute();
		}
	}
	
	private String buildProvinceUrl() {
		StringBuffer sb = new StringBuffer("http://www.forum.example/plugin.php?id=android:user&func=getDistrict&version=1.2");
		sb.append("&upid=0");
		return sb.toString();
	}

	@Override
	protected void resetLayout() {
		// Starts before provinceList is looked up, so the request runs in the background while the
		// rest of the layout is set up.
		this.loadProvinces();
		ScreenAdapter.adaptViewTree((RelativeLayout) findViewById(R.id.rl_choose_province_background));

		setTitleOnlyBack(R.string.choose_address_01);
		this.mLlBack.setOnClickListener(this);

		this.provinceList = (ListView) findViewById(R.id.lv_choose_province_show_city);
		this.provinceList
				.setOnItemClickListener(new ChooseProvinceItemListener(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_common_title_back:
			closePage();
			break;
		default:
			break;
		}
	}

	private void closePage() {
		finish();
	}
	
	private JsonLoadTask.JsonCallback provinceListener = new ChooseProvinceCallback(this);
	
}
