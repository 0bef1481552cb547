/*
 * Lists the user's coupons and opens a detail screen for the one tapped. onCreate first fills the
 * count line and chooses the empty view or the list view from the "couponsCount" intent extra.
 * loadCoupons then shows a loading indicator and sends a JSON request handled by
 * CouponsLoadCallback, and onCouponsLoaded takes a parsed response and redraws the list and count.
 * When the detail screen finishes with RESULT_OK, the list is loaded again.
 */
package com.qualanex.base.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.qualanex.base.BaseActivity;
import com.qualanex.base.R;
import com.qualanex.base.activity.adapter.CouponsAdapter;
import com.qualanex.base.activity.image.DialogHelper.CancelAction;
import com.qualanex.base.view.RewriteListView;
import com.qualanex.common.net.model.UserProfile;
import com.qualanex.common.data.api.net.JsonLoadTask;
import com.qualanex.common.data.api.net.JsonLoadTask.JsonCallback;
import com.qualanex.common.response.CouponListResponse;
import com.qualanex.common.util.CommonUtils;
import com.qualanex.common.util.ScreenAdapter;

import java.util.ArrayList;

/**
 * 优惠劵列表
 */
public class CouponsActivity extends BaseActivity implements OnClickListener,
OnItemClickListener {
	/**
	 * Request code that ties the detail screen's result to a reload in onActivityResult.
	 */
	private static final int REQUEST_DETAIL = 1001;
	/**
	 * 没有优惠卷时显示的背景
	 */
	private LinearLayout noCouponsLayout;
	/**
	 * 优惠劵列表
	 */
	private RewriteListView couponsList;
	/**
	 * 优惠劵数量
	 */
	private TextView countText;
	/**
	 * 滚动条
	 */
	private ScrollView couponsScroll;

	/**
	 * 优惠劵列表
	 */
	private ArrayList<UserProfile> coupons;
	/**
	 * 当前用户ID
	 */
	private String uid;
	/**
	 * 异步实时返回请求
	 */
	private JsonCallback requestListener = new CouponsLoadCallback(this);

	/**
	 * 优惠劵列表适配器
	 */
	private CouponsAdapter adapter;
	/**
	 * 对话框确认监听器
	 */
	CancelAction confirmListener = new CouponsRefreshCallback(this);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coupons);

		initCouponCount();
		loadCoupons();
	}

	/**
	 * 加载优惠劵列表
	 */
	final void loadCoupons(){
		// Same executor choice as the other loaders: the thread pool from Honeycomb on, plain
		// execute before that.
		CommonUtils.showLoading(this);
		String url = buildCouponsUrl();
		JsonLoadTask task = new JsonLoadTask(url, 42, requestListener,this);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{});
		} else {
			task.execute(new String[]{});
		}
	}

	/**
	 * The uid parameter is added only when a user id was read; without one the request carries no
	 * uid at all.
	 */
	private String buildCouponsUrl() {
		StringBuffer couponsURL = new StringBuffer();
		couponsURL.append("http://www.forum.example/plugin.php?id=android:user&func=mycoupons&version=1.2");
		if(uid != null){
			couponsURL.append("&uid=");
			couponsURL.append(mEncryptDecrypt.encrypt(uid));
		}
		return couponsURL.toString();
	}

	/**
	 * An empty or missing coupon list shows the empty background and hides the scroll view.
	 * Otherwise the adapter gets the new list, and the count line reads string coupons_005, the
	 * number of coupons, then string coupons_006; for three coupons the number part is 3. This
	 * count comes from the loaded list and replaces the intent-supplied count written by
	 * initCouponCount.
	 */
	final void onCouponsLoaded(CouponListResponse response) {
		coupons = response.getCoupons();
		if(coupons == null || coupons.size() == 0){
			noCouponsLayout.setVisibility(View.VISIBLE);
			couponsScroll.setVisibility(View.GONE);
		}else{
			noCouponsLayout.setVisibility(View.GONE);
			couponsScroll.setVisibility(View.VISIBLE);
			adapter.setCoupons(coupons);
			adapter.notifyDataSetChanged();
			StringBuffer sb = new StringBuffer();
			sb.append(getString(R.string.coupons_005));
			sb.append(coupons.size());
			sb.append(getString(R.string.coupons_006));
			countText.setText(sb.toString());
		}
	}

	/**
	 * Uses views assigned in resetLayout, so it works only after resetLayout has run. The uid
	 * stored here is what buildCouponsUrl checks, so this must run before loadCoupons. A missing
	 * extra counts as 0 and shows the empty background.
	 */
	private void initCouponCount(){
		uid = mIDataSPManager.getUid();
		Intent intent = getIntent();
		int couponsCount = intent.getIntExtra("couponsCount", 0);
		if(couponsCount == 0){
			noCouponsLayout.setVisibility(View.VISIBLE);
			couponsScroll.setVisibility(View.GONE);
		}else{
			noCouponsLayout.setVisibility(View.GONE);
			couponsScroll.setVisibility(View.VISIBLE);
		}
		StringBuffer sb = new StringBuffer();
		sb.append(getString(R.string.coupons_005));
		sb.append(couponsCount);
		sb.append(getString(R.string.coupons_006));
		countText.setText(sb.toString());
	}

	@Override
	protected void resetLayout() {
		ScreenAdapter.adaptViewTree((RelativeLayout)findViewById(R.id.rl_coupons_background));

		setTitleOnlyBack(R.string.coupons_001);


		noCouponsLayout = (LinearLayout) findViewById(R.id.ll_coupons_none_bg);
		couponsList = (RewriteListView) findViewById(R.id.lv_coupons_list);
		countText = (TextView) findViewById(R.id.tv_coupons_list_count);
		couponsScroll = (ScrollView) findViewById(R.id.sv_coupons_list_bg);

		mLlBack.setOnClickListener(this);
		// Starts with an empty list so the adapter exists before any data arrives.
		coupons = new ArrayList<UserProfile>();
		adapter = new CouponsAdapter(this, coupons);
		couponsList.setAdapter(adapter);
		couponsList.setOnItemClickListener(this);
	}

	/**
	 * Only the back area registers this listener, so every click finishes the activity.
	 */
	@Override
	public void onClick(View view) {
		finish();
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View arg1, int position,long arg3) {
		// The position indexes the coupons field, which onCouponsLoaded replaces with each
		// response.
		UserProfile couponListInfo = coupons.get(position);
		Intent intent = new Intent(this, CouponsDetailActivity.class);
		intent.putExtra("couponsListInfo", couponListInfo);
		baseStartActivityForResult(intent, REQUEST_DETAIL);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK return from the screen started with REQUEST_DETAIL triggers a fresh
		// loadCoupons; any other result leaves the list as it is.
		if (resultCode == RESULT_OK) {
			switch(requestCode){
			case REQUEST_DETAIL:
				loadCoupons();
			}
		}
	}
}
