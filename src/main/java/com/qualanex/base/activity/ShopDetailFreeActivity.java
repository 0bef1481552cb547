/*
 * Shows the detail screen for one shop. onCreate sends a single server request with the shop id
 * from the intent. The reply goes to a callback object built with this activity. bindShopDetail,
 * showBlogs and showOthers each take that response type and fill the header views and the two
 * embedded lists, so they need the views and adapters that resetLayout creates. shopDetail stays
 * null until shop info has been bound, and the bespeak, comments, blog-list and other-shop-list
 * actions do nothing while it is null. Row taps open a blog entry or another shop by indexing the
 * lists those show methods last stored.
 */
package com.qualanex.base.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualanex.base.BaseActivity;
import com.qualanex.base.R;
import com.qualanex.base.activity.adapter.ShopBlogsAdapter;
import com.qualanex.base.activity.adapter.ShopOtherAdapter;
import com.qualanex.base.activity.image.DialogHelper;
import com.qualanex.base.view.RewriteListView;
import com.qualanex.common.net.model.BlogItem;
import com.qualanex.common.net.model.OtherShop;
import com.qualanex.common.net.model.ShopInfo;
import com.qualanex.common.data.api.net.JsonLoadTask;
import com.qualanex.common.response.ShopDetailResponse2;
import com.qualanex.common.util.CommonUtils;
import com.qualanex.common.util.ScreenAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 店铺详情－免费展示店铺
 */
public class ShopDetailFreeActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	private ImageView shopImage;
	private TextView shopTitle;
	private TextView industryText;
	private TextView addressText;
	private TextView phoneText;
	private LinearLayout profileBg;
	private RelativeLayout profileTitleBg;
	private TextView profileText;
	private RelativeLayout blogsTitleBg;
	private LinearLayout blogsBg;
	private RewriteListView blogsList;
	private RelativeLayout otherTitleBg;
	private LinearLayout otherBg;
	private RewriteListView otherList;
	private ShopOtherAdapter otherAdapter;
	/**
	 * Read from the launching intent's "shopId" extra in loadShopDetail. It is passed on by id to
	 * the profile, bespeak and comments screens and to the phone request.
	 */
	private String shopId;
	/**
	 * Stored user id, re-read in loadShopDetail, startBespeak and openComments. A null or empty
	 * value means no one is logged in, and callPhone uses whatever value was read last.
	 */
	private String uid;
	/**
	 * Kept from the last bound shop info so startBespeak can forward it; whether it is empty also
	 * picks the bespeak button's label.
	 */
	private String shopAbout;

	/**
	 * Null until a response carrying shop info is bound. Most navigation methods check it so that
	 * taps made before loading finishes are ignored.
	 */
	ShopInfo shopDetail;

	/**
	 * Replaced by the response list in showBlogs. openBlogDetail indexes it by row position, so it
	 * has to hold the same items the adapter shows.
	 */
	private ArrayList<BlogItem> blogs;
	private ArrayList<OtherShop> others;
	private ShopBlogsAdapter blogsAdapter;

	private ImageLoader imageLoader = ImageLoader.getInstance();

	// 店铺详情数据返回
	private JsonLoadTask.JsonCallback requestCallback = new ShopDetailFreeLoadCallback(this);

	// 重新加载店铺详情
	DialogHelper.CancelAction reloadCallback = new DialogHelper.CancelAction() {
		@Override
		public void onCancel() {
			// Repeats the whole request, which re-reads shopId from the intent and uid from
			// storage.
			loadShopDetail();
		}
	};

	// 拨打电话请求返回
	private JsonLoadTask.JsonCallback callCallback = new ShopDetailFreePhoneCallback(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop_detail_free);
		loadShopDetail();
	}

	/**
	 * 获取店铺详细信息
	 */
	final void loadShopDetail() {
		// Re-read on every call, so a retry uses the same intent extra and the current login
		// state.
		shopId = getIntent().getStringExtra("shopId");
		uid = mIDataSPManager.getUid();

		CommonUtils.showLoading(this);
		StringBuffer params = new StringBuffer();
		params.append("http://www.salonguide.example/plugin.php?id=android:business&func=shopview&version=1.2");
		params.append("&shopid=");
		params.append(shopId);
		// The uid parameter is added only when a user id is stored, and its value is encrypted
		// before it goes into the query string.
		if (uid != null) {
			params.append("&uid=");
			params.append(mEncryptDecrypt.encrypt(uid));
		}

		// Results arrive later through requestCallback rather than as a return value.
		JsonLoadTask task = new JsonLoadTask(params.toString(), 48, requestCallback, this);
		// From Honeycomb on, plain execute() runs AsyncTasks one at a time on a shared serial
		// executor, so the thread pool executor is used to avoid queuing behind other tasks.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[] {});
		} else {
			task.execute(new String[] {});
		}
	}

	/**
	 * Shows the other-shops section only when the response has at least one entry and hands that
	 * list to the adapter. A null or empty list hides the whole section and leaves the adapter's
	 * items untouched.
	 */
	void showOthers(ShopDetailResponse2 resp2) {
		others = resp2.getOthers();
		if (others != null && others.size() > 0) {
			otherBg.setVisibility(View.VISIBLE);
			otherAdapter.setItems(others);
			otherAdapter.notifyDataSetChanged();
		} else {
			otherBg.setVisibility(View.GONE);
		}
	}

	/**
	 * Same pattern for blogs: a non-empty list is given to the adapter and shown, while null or
	 * empty hides the section.
	 */
	void showBlogs(ShopDetailResponse2 resp2) {
		blogs = resp2.getBlogs();
		if (blogs != null && blogs.size() > 0) {
			blogsBg.setVisibility(View.VISIBLE);
			blogsAdapter.setBlogs(blogs);
			blogsAdapter.notifyDataSetChanged();
		} else {
			blogsBg.setVisibility(View.GONE);
		}
	}

	/**
	 * 绑定店铺信息
	 */
	final void bindShopDetail(ShopDetailResponse2 resp2) {
		// When the response has no shop info, no view changes, but shopDetail becomes null, so the
		// guarded actions stop working again.
		shopDetail = resp2.getShopInfo();
		if (shopDetail != null) {
			CommonUtils.displayImage(shopDetail.getAvatar(), shopImage, imageLoader, R.drawable.common_default_background);
			String title = shopDetail.getShopName();
			// The name and address may carry HTML markup and are rendered with Html.fromHtml. The
			// screen title gets the raw name string.
			if (title != null) {
				shopTitle.setText(Html.fromHtml(title));
				mTvTitle.setText(title);
			}

			String address = shopDetail.getAds();
			if (address != null) {
				addressText.setText(Html.fromHtml(address));
			}

			String phone = shopDetail.getTel();
			// Phone and shop type are set as plain text with no HTML parsing.
			phoneText.setText(phone);

			String industry = shopDetail.getShopType();
			industryText.setText(industry);

			String profile = shopDetail.getDesc();
			// An empty description hides the whole profile block instead of showing an empty box.
			if (CommonUtils.isEmpty(profile)) {
				profileBg.setVisibility(View.GONE);
			} else {
				profileBg.setVisibility(View.VISIBLE);
				profileText.setText(Html.fromHtml(profile));
			}

			shopAbout = shopDetail.getAbout();
			String strBespeak = "";
			// Only the emptiness of the about text picks the label: empty gives
			// common_shop_detail_004, and any other text gives common_shop_detail_003.
			if(CommonUtils.isEmpty(shopAbout)){
				strBespeak = getString(R.string.common_shop_detail_004);
			}else{
				strBespeak = getString(R.string.common_shop_detail_003);
			}
			mBtnBespeak.setText(strBespeak);
		}
	}

	@Override
	protected void resetLayout() {
		// Binds every view, wires the click listeners and builds both adapters over fresh empty
		// lists. The show and bind methods write into these fields later.
		ScreenAdapter.adaptViewTree((RelativeLayout) findViewById(R.id.rl_shop_detail_free_background));
		// 设置标题
		setTitleOnlyBack(R.string.shop_detail_001);
		// 返回
		mLlBack.setOnClickListener(this);

		shopImage = (ImageView) findViewById(R.id.iv_shop_detail_free_img);
		shopTitle = (TextView) findViewById(R.id.tv_shop_detail_free_title);
		industryText = (TextView) findViewById(R.id.tv_shop_detail_free_industry);
		addressText = (TextView) findViewById(R.id.tv_shop_detail_free_address);
		phoneText = (TextView) findViewById(R.id.tv_shop_detail_free_phone);
		profileBg = (LinearLayout) findViewById(R.id.ll_shop_detail_free_profile_bg);
		// “个人简介”标题
		profileTitleBg = (RelativeLayout) findViewById(R.id.rl_shop_detail_free_profile_title_bg);
		profileTitleBg.setOnClickListener(this);
		profileText = (TextView) findViewById(R.id.tv_shop_detail_free_profile);

		// “最新情报”标题
		blogsTitleBg = (RelativeLayout) findViewById(R.id.rl_shop_detail_free_blogs_title_bg);
		blogsTitleBg.setOnClickListener(this);
		blogsBg = (LinearLayout) findViewById(R.id.ll_shop_detail_free_blogs_bg);
		blogsList = (RewriteListView) findViewById(R.id.rlv_shop_detail_free_blogs);
		// The adapter starts on this empty list. showBlogs later hands it the response list
		// through setBlogs.
		blogs = new ArrayList<BlogItem>();
		blogsAdapter = new ShopBlogsAdapter(blogs, this);
		blogsList.setAdapter(blogsAdapter);
		blogsList.setOnItemClickListener(this);

		// “查看其他店铺”标题
		otherTitleBg = (RelativeLayout) findViewById(R.id.rl_shop_detail_free_other_title_bg);
		otherTitleBg.setOnClickListener(this);
		otherBg = (LinearLayout) findViewById(R.id.ll_shop_detail_free_other_bg);
		otherList = (RewriteListView) findViewById(R.id.rlv_shop_detail_free_other);
		others = new ArrayList<OtherShop>();
		otherAdapter = new ShopOtherAdapter(others, this);
		otherList.setAdapter(otherAdapter);
		otherList.setOnItemClickListener(this);

		// 将右下角的按钮设置为预约按钮
		setShopBespeakView();
		// BottomLayout上的拨打电话
		mLlCallPhone.setOnClickListener(this);
		// 点击预约
		mBtnBespeak.setOnClickListener(this);
		// BottomLayout上的评论
		mLlComment.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Dispatches by view id. The back, call, bespeak and comment views are BaseActivity fields
		// given this listener in resetLayout.
		switch (v.getId()) {
		// <个人简介>
		case R.id.rl_shop_detail_free_profile_title_bg:
			// 进入店铺简介页
			openProfile();
			break;
		// <最新情报>
		case R.id.rl_shop_detail_free_blogs_title_bg:
			// 打开情报列表页
			openBlogList();
			break;
		// <查看其他店铺>
		case R.id.rl_shop_detail_free_other_title_bg:
			// 打开店铺列表页
			openOtherList();
			break;
		// 标题上的返回
		case R.id.ll_common_title_back:
			finish();
			break;
		// 拨打电话
		case R.id.ll_shop_detail_footer_call_phone:
			callPhone();
			break;
		// 预约
		case R.id.btn_shop_detail_bespeak:
			startBespeak();
			break;
		case R.id.ll_shop_detail_footer_comments :
			//打开评论列表页面
			openComments();
			break;

		}
	}
	
	/**
	 * 发起预约
	 */
	private void startBespeak(){
		// Does nothing before shop info is loaded. Login is checked again at tap time, so a
		// logged-in user goes to the booking screen with about text, name and id, and anyone else
		// goes to the login screen.
		if(shopDetail != null){
			// 判断用户是否登录
			uid = mIDataSPManager.getUid();
			if (!CommonUtils.isEmpty(uid)) {
				// 获取店铺名字
				String shopname = shopDetail.getShopName();
				Intent intent = new Intent(this, ShopBespeakActivity.class);
				// 传递店铺介绍
				intent.putExtra("shopAbout", shopAbout);
				intent.putExtra("shopname", shopname);
				intent.putExtra("shopId", shopId);
				baseStartActivity(intent);
			} else {
				// 打开登录页面
				baseStartActivity(getApplicationContext(), LoginActivity.class);
			}
		}
	}

	/**
	 * 拨打电话
	 */
	private void callPhone() {
		// Sends the shop id and the encrypted uid to the server. What follows is handled by
		// callCallback when the reply arrives.
		CommonUtils.showLoading(this);
		StringBuffer params = new StringBuffer();
		params.append("http://www.salonguide.example/plugin.php?id=android:business&func=called&version=1.2");

		params.append("&shopid=");
		params.append(shopId);

		if (uid != null) {
			// 加密用户名
			params.append("&uid=");
			params.append(mEncryptDecrypt.encrypt(uid));
		}

		JsonLoadTask task = new JsonLoadTask(params.toString(), 60, callCallback, this);
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[] {});
		} else {
			task.execute(new String[] {});
		}
	}

	/**
	 * 打开评论列表页
	 */
	private void openComments(){
		// Same guard and login check as startBespeak; the comments screen gets the shop's name,
		// logo and id.
		if(shopDetail != null){
			// 判断用户是否登录
			uid = mIDataSPManager.getUid();
			if (!CommonUtils.isEmpty(uid)) {
				// 获取店铺名字
				String shopname = shopDetail.getShopName();
				// 商铺logo
				String shoplogo = shopDetail.getAvatar();
				Intent intent = new Intent(this, ShopCommentActivity.class);
				intent.putExtra("shopname", shopname);
				intent.putExtra("shoplogo", shoplogo);
				intent.putExtra("shopId", shopId);
				baseStartActivity(intent);
			} else {
				// 打开登录页面
				baseStartActivity(getApplicationContext(), LoginActivity.class);
			}
		}
	}

	/**
	 * 打开其他店铺列表
	 */
	private void openOtherList() {
		// Passes the whole ShopInfo object as an extra and opens the screen through
		// baseStartNewActivity rather than baseStartActivity.
		if (shopDetail != null) {
			Intent intent = new Intent(this, ShopListActivity.class);
			intent.putExtra("shopDetail", shopDetail);
			baseStartNewActivity(intent);
		}
	}

	/**
	 * 打开情报列表
	 */
	private void openBlogList() {
		if (shopDetail != null) {
			Intent intent = new Intent(this, ShopBusinessActivity.class);
			// 告诉浏览情报界面
			intent.putExtra("businessIndex", 0);
			intent.putExtra("shopDetail", shopDetail);
			baseStartActivity(intent);
		}
	}

	/**
	 * 打开店铺简介
	 */
	private void openProfile() {
		// This action does not wait for shop info; it only forwards shopId.
		Intent intent = new Intent();
		intent.setClass(this, ShopProfileActivity.class);
		intent.putExtra("shopId", shopId);
		baseStartActivity(intent);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Tells the two lists apart by the parent's id. The position goes straight into blogs or
		// others because no header views are added to either list here.
		switch (parent.getId()) {
		case R.id.rlv_shop_detail_free_blogs:
			openBlogDetail(position);
			break;
		case R.id.rlv_shop_detail_free_other:
			openOtherShop(position);
			break;
		}
	}

	/**
	 * 打开其他店铺
	 */
	private void openOtherShop(int position) {
		// Opens the full detail screen for the tapped shop, passing only its id.
		String id = others.get(position).getShopId();
		Intent intent = new Intent(this, ShopDetailActivity.class);
		intent.putExtra("shopId", id);
		this.baseStartActivity(intent);
	}


	/**
	 * 打开情报详情
	 */
	private void openBlogDetail(int position) {
		//subid
		String id = blogs.get(position).getSubId();
		// The entry is identified only by its sub id, taken from the row at this position.
		Intent intent = new Intent(this, ShopBusinessDetailActivity.class);
		intent.putExtra("subid", id);
		baseStartActivity(intent);
	}
}
