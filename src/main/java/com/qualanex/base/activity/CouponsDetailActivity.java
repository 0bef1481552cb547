/*
 * Shows one coupon's details and lets the user delete it. The coupon passed in the
 * "couponsListInfo" extra supplies the identifiers for a JSON detail request handled by
 * CouponsDetailLoadCallback. showCouponDetail then fills the text views and asks BitmapCache for
 * the title image and the logo, whose results go to their own listeners. The delete button opens
 * an action dialog with CouponsDetailDeleteTask as its listener, and buildDeleteUrl builds the
 * address for the delete request.
 */
package com.qualanex.base.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualanex.base.BaseActivity;
import com.qualanex.base.R;
import com.qualanex.base.activity.image.BitmapCache;
import com.qualanex.base.activity.image.BitmapCache.Listener;
import com.qualanex.base.activity.image.DialogHelper;
import com.qualanex.base.activity.image.DialogHelper.CancelAction;
import com.qualanex.common.net.model.PostInfo;
import com.qualanex.common.net.model.UserProfile;
import com.qualanex.common.data.api.net.JsonLoadTask;
import com.qualanex.common.data.api.net.JsonLoadTask.JsonCallback;
import com.qualanex.common.util.CommonUtils;
import com.qualanex.common.util.ScreenAdapter;

/**
 * 优惠劵详情
 */
public class CouponsDetailActivity extends BaseActivity implements OnClickListener{
	/**
	 * 标题
	 */
	private TextView titleText;
	/**
	 * 图片
	 */
	ImageView imageView;
	/**
	 * 优惠劵品牌，小图标
	 */
	ImageView logoView;
	/**
	 * Shows the validity time and the brand together as one combined line.
	 */
	private TextView dateText;
	/**
	 * 优惠劵详细使用描述
	 */
	private TextView directionsText;
	/**
	 * 优惠劵其他具体内容描述
	 */
	private TextView contentText;
	/**
	 * Opens the delete confirmation dialog.
	 */
	private Button deleteButton;


	/**
	 * 优惠劵信息
	 */
	private UserProfile coupon;

	/**
	 * 图片下载
	 */
	private BitmapCache imageLoader;

	/**
	 * Current user id from mIDataSPManager, added to the delete request when present.
	 */
	private String uid;

	/**
	 * 图片加载监听器
	 */
	private Listener titleImageListener = new CouponsDetailImageCallback(this),
			logoImageListener = new CouponsDetailBannerCallback(this);
	/**
	 * 回调函数
	 */
	private JsonCallback requestListener = new CouponsDetailLoadCallback(this);
	/**
	 * 对话框确认监听器
	 */
	CancelAction confirmListener = new CouponsDetailRefreshCallback(this);
	/**
	 * 删除优惠劵事件监听器
	 */
	private CancelAction deleteConfirmListener = new CouponsDetailDeleteTask(this);
	/**
	 * 删除优惠劵请求回调
	 */
	JsonCallback deleteRequestListener = new CouponsDetailDeleteCallback(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coupons_detail);

		// readIntentData must come first, because buildDetailUrl reads the coupon it stores.
		readIntentData();
		loadCouponDetail();
	}

	/**
	 * 从Intent获取数据
	 */
	private void readIntentData(){
		// Cast to UserProfile. If the key is absent the extra is null, and both URL builders then
		// fall back to null identifiers.
		coupon = (UserProfile) getIntent().getSerializableExtra("couponsListInfo");
		imageLoader = new BitmapCache();
		uid = mIDataSPManager.getUid();
	}

	@Override
	protected void resetLayout() {
		ScreenAdapter.adaptViewTree((RelativeLayout)findViewById(R.id.rl_coupons_detail_background));

		setTitleOnlyBack(R.string.coupons_detail_001);

		imageView = (ImageView) findViewById(R.id.iv_coupons_detail_image);
		titleText = (TextView) findViewById(R.id.tv_coupons_detail_title);
		dateText = (TextView) findViewById(R.id.tv_coupons_detail_date);
		directionsText = (TextView) findViewById(R.id.tv_coupons_detail_directions);
		contentText = (TextView) findViewById(R.id.tv_coupons_detail_content);
		logoView = (ImageView) findViewById(R.id.iv_coupons_detail_logo);
		deleteButton = (Button) findViewById(R.id.btn_coupons_detail_delete);

		mLlBack.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
	}

	/**
	 * Shows loading, then runs the detail request on the thread pool from Honeycomb on, or with
	 * execute on older versions.
	 */
	final void loadCouponDetail(){
		CommonUtils.showLoading(this);
		String url = buildDetailUrl();
		JsonLoadTask task = new JsonLoadTask(url, 43, requestListener, this);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{});
		} else {
			task.execute(new String[]{});
		}
	}

	/**
	 * The coupon's getRealName value is sent as privilege_id and its getAvatar value as cid. With
	 * no coupon both stay null, and StringBuffer.append writes the text "null" into the request.
	 */
	private String buildDetailUrl() {
		String privilege_id = null;
		String cid = null;
		if(coupon != null){
			privilege_id = coupon.getRealName();
			cid = coupon.getAvatar();
		}
		StringBuffer couponsURL = new StringBuffer();
		couponsURL.append("http://www.forum.example/plugin.php?id=android:user&func=couponsdetail&version=1.2");
		couponsURL.append("&privilege_id=");
		couponsURL.append(privilege_id);
		couponsURL.append("&cid=");
		couponsURL.append(cid);
		return couponsURL.toString();
	}

	/**
	 * Maps the response fields onto the screen. getId is the title, and getRemark and getCategory
	 * form the date line as coupons_003, time, coupons_004, brand. getSummary and getUrl are
	 * rendered as HTML, while getTitle and getAuthor are image addresses loaded through
	 * imageLoader. A null response leaves every view unchanged.
	 */
	final void showCouponDetail(PostInfo bulletinInfo) {
		if(bulletinInfo != null){
			String title = bulletinInfo.getId();
			titleText.setText(title);

			String time = bulletinInfo.getRemark();
			String brand = bulletinInfo.getCategory();
			StringBuffer sb = new StringBuffer();
			sb.append(getString(R.string.coupons_003));
			sb.append(time);
			sb.append(getString(R.string.coupons_004));
			sb.append(brand);
			dateText.setText(sb.toString());

			String directions = bulletinInfo.getSummary();
			directionsText.setText(Html.fromHtml(directions));

			String content = bulletinInfo.getUrl();
			contentText.setText(Html.fromHtml(content));

			String titleUrl = bulletinInfo.getTitle();
			imageLoader.loadBitmap(titleUrl, titleImageListener);

			String bannerUrl = bulletinInfo.getAuthor();
			imageLoader.loadBitmap(bannerUrl, logoImageListener);
		}
	}

	@Override
	public void onClick(View view) {
		int viewId = view.getId();
		switch (viewId) {
		case R.id.btn_coupons_detail_delete:
			showDeleteDialog();
			break;
		case R.id.ll_common_title_back:
			goBack();
			break;
		}
	}

	/**
	 * Shows DialogHelper's action dialog with deleteConfirmListener as the listener for its
	 * action.
	 */
	private void showDeleteDialog(){
		final Context context = this;

		DialogHelper.showActionDialog(context,
				null, deleteConfirmListener);
	}

	/**
	 * Uses the same cid as the detail request. The uid is encrypted and added only when present,
	 * while cid is always appended, as "null" when no coupon was passed.
	 */
	final String buildDeleteUrl(){
		String cid = null;
		if(coupon != null){
			cid = coupon.getAvatar();
		}
		StringBuffer deleteURL = new StringBuffer();
		deleteURL.append("http://www.forum.example/plugin.php?id=android:user&func=delete_coupons&version=1.2");
		if(uid != null){
			deleteURL.append("&uid=");
			deleteURL.append(mEncryptDecrypt.encrypt(uid));
		}
		deleteURL.append("&cid=");
		deleteURL.append(cid);
		return deleteURL.toString();
	}

	private void goBack(){
		finish();
	}
}
