/*
 * Shows the shop home screen: a list whose header holds a slideshow. The list is filled from one
 * server request sent in onCreate and answered through a callback object built with this activity.
 * resetLayout reads the stored user id that buildHomeUrl adds to the request, and builds the
 * adapter over the newsPosts list. onResume refreshes the unread-message badge and the user's
 * avatar each time the screen comes back to the front. saveAddresses stores a list of areas as a
 * JSON array of id and name pairs in a file named "address".
 */
package com.qualanex.base.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.qualanex.base.AppConstants;
import com.qualanex.base.BaseActivity;
import com.qualanex.base.R;
import com.qualanex.base.activity.adapter.ShopHomeAdapter;
import com.qualanex.base.activity.image.DialogHelper;
import com.qualanex.base.activity.image.FileUtil;
import com.qualanex.base.view.SlideShowView;
import com.qualanex.common.net.model.AreaItem;
import com.qualanex.common.net.model.CategoryItem;
import com.qualanex.common.net.model.SlideItem;
import com.qualanex.common.data.api.net.JsonLoadTask;
import com.qualanex.common.util.CommonUtils;
import com.qualanex.common.util.ScreenAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 店铺首页
 */
public class ShopHomeActivity extends BaseActivity implements SlideShowView.OnSlideClickListener {
	SlideShowView slideShow;

	private ListView bannerList;

	ArrayList<CategoryItem> newsPosts;
	private String uid;

	ShopHomeAdapter homeAdapter;
	
	/**
	 * Indexed by slide position in onSlideClick, so it must be filled before any slide can be
	 * tapped.
	 */
	ArrayList<SlideItem> threads;
	ArrayList<AreaItem> addresses;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 加载布局
		setContentView(R.layout.activity_shop_home);
		// 获取服务器数据
		loadHome();
	}

	/**
	 * 获取服务器数据
	 */
	final void loadHome() {
		CommonUtils.showLoading(this);

		// The URL is rebuilt on every call, so a retry through slideCallback picks up the current
		// uid field.
		JsonLoadTask task = new JsonLoadTask(buildHomeUrl(), 45, requestCallback, this);
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[] {});
		} else {
			task.execute(new String[] {});
		}
	}

	private String buildHomeUrl() {
		StringBuffer params = new StringBuffer();
		params.append("http://www.salonguide.example/plugin.php?id=android:business&func=newdirectory&version=1.2");
		// The uid parameter is added only for a non-empty id, and its value is encrypted first.
		if (!CommonUtils.isEmpty(uid)) {
			// 加密用户名
			params.append("&uid=");
			params.append(mEncryptDecrypt.encrypt(uid));
		}
		return params.toString();
	}

	// 首页数据返回
	private JsonLoadTask.JsonCallback requestCallback = new ShopHomeLoadCallback(this);

	/**
	 * Two areas, for example, become a two-element array, each element an object with "id" and
	 * "name". The whole array is rebuilt and written on every call, and exceptions are caught
	 * here, so callers never see a failure.
	 */
	void saveAddresses(ArrayList<AreaItem> addresses) {
		JSONArray array = new JSONArray();
		try {
			for (int i = 0; i < addresses.size(); i++) {
				AreaItem temp = addresses.get(i);
				JSONObject object = new JSONObject();
				object.put("id", temp.getId());
				object.put("name", temp.getName());
				array.put(object);
			}
			// 将地址的信息保存起来
			FileUtil.writeFile(this, "address", array.toString());
		} catch (Exception e) {

		}
	}

	@Override
	protected void resetLayout() {
		ScreenAdapter.adaptViewTree((RelativeLayout) findViewById(R.id.rl_shop_home_background));
		setTitleImageSearchPosting();
		setMenuOnlyStreet();
		bannerList = (ListView) findViewById(R.id.lv_shop_home_banner);
		// 添加头视图
		View listHeadView = getLayoutInflater().inflate(R.layout.layout_shop_home_header, null);
		slideShow = (SlideShowView) listHeadView.findViewById(R.id.ssv_shop_home_slideshow);
		slideShow.setOnVPItemClickListener(this);
		ScreenAdapter.adaptViewTree((LinearLayout) listHeadView.findViewById(R.id.ll_shop_home_header_background));

		bannerList.addHeaderView(listHeadView);

		// Read once here; buildHomeUrl and onResume both use this value.
		uid = mIDataSPManager.getUid();

		newsPosts = new ArrayList<CategoryItem>();
		homeAdapter = new ShopHomeAdapter(newsPosts, this);
		bannerList.setAdapter(homeAdapter);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// A count of zero or less hides the badge. Any larger count is shown as the text returned
		// by formatCount.
		if (AppConstants.unreadMessageCount <= 0) {
			mTvNewsCount.setVisibility(View.GONE);
		} else {
			mTvNewsCount.setVisibility(View.VISIBLE);
			String content = CommonUtils.formatCount(AppConstants.unreadMessageCount);
			mTvNewsCount.setText(content);
		}

		// The avatar is loaded only when a user id was found in resetLayout.
		if (!CommonUtils.isEmpty(uid)) {
			CommonUtils.displayImage(mIDataSPManager.getUserHead(), mIvPersonalHomePage, imageLoader, R.drawable.common_default_head);
		}
	}

	@Override
	public void onSlideClick(int position) {
		com.umeng.a.f.b(this, getString(R.string.umeng_analysis_011));
		// The tapped slide's tid picks the post that opens.
		String tid = threads.get(position).getTid();
		Intent intent = new Intent();
		intent.setClass(this, PostDetailActivity.class);
		intent.putExtra("tid", tid);
		baseStartActivity(intent);
	}

	/**
	 * Retry action that repeats the whole home request.
	 */
	DialogHelper.CancelAction slideCallback = new DialogHelper.CancelAction() {
		@Override
		public void onCancel() {
			loadHome();
		}
	};
}
