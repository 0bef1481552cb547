/*
 * Shows the cities of one province and sends the user's choice to the server. resetLayout reads
 * the province id and name from the intent, starts the getDistrict query for that province, and
 * then binds the list to CityItemClickListener. loadCities posts the editDistrict update with the
 * encrypted uid, the province and the chosen city id, and cityListener handles the reply.
 */
package com.qualanex.base.activity;

import android.content.Intent;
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

public class ChooseCityActivity extends BaseActivity implements View.OnClickListener {

	ListView cityList;
	ArrayList<KeyValue> cities;
	String selectedName;

	private String provinceId;
	String provinceName;

	String uid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_city);

	}

	/**
	 * Request code 19; it runs on the thread pool from Honeycomb on and on the default executor
	 * before that.
	 */
	final void loadCities(String cityId) {
		CommonUtils.showLoading(this);

		JsonLoadTask task = new JsonLoadTask(buildCityUrl(cityId),
				19, this.cityListener, this);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			task.execute();
		}
	}

	/**
	 * Must run before loadDistricts, because buildDistrictUrl reads provinceId.
	 */
	private void readIntentExtras() {
		Intent it = this.getIntent();
		provinceId = it.getStringExtra("pid");
		provinceName = it.getStringExtra("pName");
	}

	/**
	 * For example, provinceId 5 and cityId 51 yield ...&uid=<encrypted uid>&pid=5&cid=51.
	 */
	private String buildCityUrl(String cityId) {
		StringBuffer sb = new StringBuffer("http://www.forum.example/plugin.php?id=android:user&func=editDistrict&version=1.2");
		sb.append("&uid=");
		
		sb.append(mEncryptDecrypt.encrypt(uid));

		sb.append("&pid=");
		sb.append(this.provinceId);

		sb.append("&cid=");
		sb.append(cityId);

		return sb.toString();
	}

	@Override
	protected void resetLayout() {
		this.readIntentExtras();
		// The request starts before the list is looked up below, and its result goes to
		// districtListener.
		this.loadDistricts();
		ScreenAdapter.adaptViewTree((RelativeLayout) findViewById(R.id.rl_choose_city_background));

		setTitleOnlyBack(R.string.choose_address_01);
		this.mLlBack.setOnClickListener(this);

		this.cityList = (ListView) findViewById(R.id.lv_choose_city_show_city);
		this.cityList.setOnItemClickListener(new CityItemClickListener(this));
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

	private JsonLoadTask.JsonCallback cityListener = new CitySaveCallback(this);
	
	/**
	 * Request code 18 with districtListener, the same code ChooseProvinceActivity uses for its own
	 * getDistrict query.
	 */
	private void loadDistricts() {
		CommonUtils.showLoading(this);
		JsonLoadTask task = new JsonLoadTask(buildDistrictUrl(),
				18, this.districtListener, this);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			task.execute();
		}
	}
	
	/**
	 * Same getDistrict endpoint as ChooseProvinceActivity, but with the province id as upid
	 * instead of 0.
	 */
	private String buildDistrictUrl() {
		StringBuffer sb = new StringBuffer("http://www.forum.example/plugin.php?id=android:user&func=getDistrict&version=1.2");
		sb.append("&upid=");
		sb.append(provinceId);
		return sb.toString();
	}
	
	private JsonLoadTask.JsonCallback districtListener = new CityDataCallback(this);
	
}
