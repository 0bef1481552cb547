/*
 * Base for the app's screens. onCreate gives each activity a draft store, the account store, a
 * width scale and a cipher, and registers it with the application, which drops it again in
 * onDestroy. The setContentView overrides inflate the layout and then call the subclass's
 * resetLayout. The title-bar and bottom-menu helpers look up their views by shared ids on every
 * call, so they work only after setContentView has loaded a layout that contains those ids. Each
 * navigation helper sets intent flags and turns off the transition animation; the menu and search
 * listeners go through baseStartActivity.
 */
package com.qualanex.base;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualanex.base.activity.ForumActivity;
import com.qualanex.base.activity.HomeActivity;
import com.qualanex.base.activity.LoginActivity;
import com.qualanex.base.activity.PersonalHomepageActivity;
import com.qualanex.base.activity.ShopHomeActivity;
import com.qualanex.base.view.CircularImage;
import com.qualanex.common.data.manager.impl.AccountManager;
import com.qualanex.common.data.manager.interfaces.AccountStore;
import com.qualanex.common.db.DraftDao;
import com.qualanex.common.util.AesCipher;
import com.qualanex.common.util.ScreenAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Description 基础activity类
 */
public abstract class BaseActivity extends FragmentActivity {

	/**
	 * Filled by casting getApplication() in onCreate, so the app's manifest must name
	 * BaseApplication or a subclass, or that cast throws ClassCastException.
	 */
	protected BaseApplication mApplication = null;
	protected LinearLayout mLlBack;
	protected LinearLayout mLlSetting;
	protected LinearLayout mLlOk;
	protected LinearLayout mLlSearch;
	protected LinearLayout mLlPosting;
	protected TextView mTvTitle;
	protected ImageView mIvTitle;
	/**
	 * Stays 0 until onCreate has run.
	 */
	protected float mLayoutScale;// 屏幕适配密度比例
	protected AesCipher mEncryptDecrypt;

	private LinearLayout mLlHome;
	private LinearLayout mLlForum;
	private LinearLayout mLlStreet;
	private RelativeLayout mRlPersonalHomePage;
	private ImageView mIvHome;
	private ImageView mIvForum;
	private ImageView mIvStreet;
	/**
	 * This and mTvNewsCount are assigned only inside setMenu, so they stay null on screens that
	 * never call one of the setMenu variants.
	 */
	public CircularImage mIvPersonalHomePage;
	private TextView mTvHome;
	private TextView mTvForum;
	private TextView mTvStreet;
	private TextView mTvPersonalHomePage;
	public TextView mTvNewsCount;
	protected LinearLayout mLlCallPhone;
	/**
	 * Null until setShopBespeakView runs, like the other two shop footer fields.
	 */
	public Button mBtnBespeak;
	protected LinearLayout mLlComment;
	/**
	 * Both stores are created in onCreate, so subclasses and the menu listener may use them only
	 * after super.onCreate has returned.
	 */
	public AccountStore mIDataSPManager;
	public DraftDao mSQLitemanager;

	/**
	 * 此方法在子类的onCreate方法中调用
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 此处初始化
		mSQLitemanager = new DraftDao(this);
		mIDataSPManager = AccountManager.getInstance(this);
		mApplication = (BaseApplication) getApplication();
		// Puts this activity in the application's list so finishAllActivities can close it;
		// onDestroy takes it out again.
		mApplication.addActivity(this);
		// 初始化屏幕分辨率
		ScreenAdapter.init(this);
		// Read straight after ScreenAdapter.init has been given this activity.
		mLayoutScale = ScreenAdapter.getWidthScale();
		mEncryptDecrypt=new AesCipher();
	}

	/**
	 * Called from both setContentView overrides once the new content is in place, so
	 * implementations can find views there; it runs again every time one of those overloads is
	 * called. Plain setContentView(View) is not overridden and does not reach it.
	 */
	protected abstract void resetLayout();

	@Override
	protected void onPause() {
		// Each subclass inherits this pause/resume pair of calls; an override must call super to
		// keep them.
		super.onPause();
		// 应用统计
		com.umeng.a.f.a(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 应用统计
		com.umeng.a.f.b(this);
	}

	/**
	 * 此方法在子类的setContentView方法调用
	 */
	@Override
	public void setContentView(int layoutResID) {
		// super comes first so that the views exist when resetLayout looks them up.
		super.setContentView(layoutResID);
		resetLayout();
	}

	/**
	 * 此方法在子类的setContentView方法调用
	 */
	@Override
	public void setContentView(View view, android.view.ViewGroup.LayoutParams params) {
		super.setContentView(view, params);
		resetLayout();
	}

	/*******************************************************************************
	 * Description 跳转到另一个Activity
	 ******************************************************************************/
	public void baseStartNewActivity(Context packageContext, Class<?> cls) {
		// Wraps the class in an explicit Intent and hands it to the Intent overload.
		baseStartNewActivity(new Intent(packageContext, cls));
	}

	/*******************************************************************************
	 * Description 跳转到另一个Activity
	 ******************************************************************************/
	public void baseStartNewActivity(Intent intent) {
		// setFlags replaces whatever flags the caller already put on the intent, and NEW_TASK is
		// the only one left.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// overridePendingTransition takes effect only when it is called right after startActivity,
		// so these two lines must stay together.
		startActivity(intent);
		// 设置activity跳转动画，无动画
		overridePendingTransition(R.anim.no_animation, R.anim.no_animation);
	}

	/*******************************************************************************
	 * Description 跳转到已经存在的Activity
	 ******************************************************************************/
	public void baseStartActivity(Context packageContext, Class<?> cls) {
		// Wraps the class in an explicit Intent and hands it to the Intent overload.
		baseStartActivity(new Intent(packageContext, cls));
	}

	/*******************************************************************************
	 * Description 跳转到另一个Activity
	 ******************************************************************************/
	public void baseStartActivity(Intent intent) {
		// If the target is already in the task, the activities above it are finished and the
		// existing instance gets onNewIntent instead of being created again; any flags set by the
		// caller are lost.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
		// 设置activity跳转动画，无动画
		overridePendingTransition(R.anim.no_animation, R.anim.no_animation);
	}

	/*******************************************************************************
	 * Description 跳转到另一个Activity后返回数据
	 ******************************************************************************/
	public void baseStartActivityForResult(Intent intent, int requestCode) {
		// Same flag rule as baseStartActivity; the result comes back to this activity's
		// onActivityResult under requestCode.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivityForResult(intent, requestCode);
		// 设置activity跳转动画，无动画
		overridePendingTransition(R.anim.no_animation, R.anim.no_animation);
	}

	/**
	 * setTitle(仅有返回标题)
	 */
	protected void setTitleOnlyBack(int text) {
		// Each wrapper below fixes the five flags, in the order back, setting, ok, search,
		// posting, and passes the title on.
		setTitle(text, true, false, false, false, false);
	}

	/**
	 * setTitle(仅有返回标题)
	 */
	protected void setTitleOnlyBack(String text) {
		// A non-null text wins over the resource, so title 0 is only a placeholder here; a null
		// text would show the image title instead.
		setTitle(text, 0, true, false, false, false, false);
	}

	/**
	 * setTitle(返回、OK)
	 */
	protected void setTitleBackOK(int text) {
		setTitle(text, true, false, true, false, false);
	}

	/**
	 * setTitle(仅有设置标题)
	 */
	protected void setTitleOnlySetting(int text) {
		setTitle(text, false, true, false, false, false);
	}

	/**
	 * setTitle(返回标题和设置)
	 */
	protected void setTitleBackSetting(int text) {
		setTitle(text, true, true, false, false, false);
	}

	/**
	 * setTitle(仅有搜索)
	 */
	protected void setTitleOnlySearch(int text) {
		setTitle(text, false, false, false, true, false);
	}

	/**
	 * setTitle(返回和发帖)
	 */
	protected void setTitleBackPosting(int text) {
		setTitle(text, true, false, false, false, true);
	}

	/**
	 * setTitleImageSearchPosting(图像标题，搜索和发帖)
	 */
	protected void setTitleImageSearchPosting() {
		// Title 0 with null text picks the image title, so the text view is hidden.
		setTitle(0, false, false, false, true, true);
	}

	/**
	 * setTitle(有标题)
	 */
	protected void setTitleNoBtn(int text) {
		setTitle(text, false, false, false, false, false);
	}

	/**
	 * setMenu(选中首页)
	 */
	protected void setMenuOnlyHome() {
		// Each variant below sets exactly one tab as selected.
		setMenu(true, false, false, false);
	}

	/**
	 * setMenu(选中论坛)
	 */
	protected void setMenuOnlyForum() {
		setMenu(false, true, false, false);
	}

	/**
	 * setMenu(选中街区)
	 */
	protected void setMenuOnlyStreet() {
		setMenu(false, false, true, false);
	}

	/**
	 * setMenu(选中个人中心)
	 */
	protected void setMenuOnlyPersonalHomePage() {
		setMenu(false, false, false, true);
	}

	/**
	 * setting for title
	 */
	public void setTitle(int title, boolean back, boolean setting, boolean ok, boolean search, boolean posting) {
		// A null text means the resource id alone decides what the title shows.
		setTitle(null, title, back, setting, ok, search, posting);
	}

	/**
	 * setting for title; text takes precedence over the title resource
	 */
	public void setTitle(String text, int title, boolean back, boolean setting, boolean ok, boolean search,
			boolean posting) {
		// Views are looked up afresh on every call; if the layout lacks one of these ids,
		// findViewById returns null and the setVisibility calls below throw.
		mLlBack = (LinearLayout) findViewById(R.id.ll_common_title_back);
		mLlSetting = (LinearLayout) findViewById(R.id.ll_common_title_setting);
		mLlOk = (LinearLayout) findViewById(R.id.ll_common_title_ok);
		mLlSearch = (LinearLayout) findViewById(R.id.ll_common_title_search);
		mLlPosting = (LinearLayout) findViewById(R.id.ll_common_title_posting);
		mTvTitle = (TextView) findViewById(R.id.tv_common_title_text);
		mIvTitle = (ImageView) findViewById(R.id.iv_common_title_image);

		// Example: (null, 0) shows the image and hides the text; (null, R.string.x) shows that
		// string; ("Shop", R.string.x) shows "Shop".
		if (title == 0 && text == null) {
			mIvTitle.setVisibility(View.VISIBLE);
			mTvTitle.setVisibility(View.GONE);
		} else {
			mIvTitle.setVisibility(View.GONE);
			mTvTitle.setVisibility(View.VISIBLE);
			if (text == null) {
				// The int overload of setText treats title as a string resource id, so it must be
				// a real one.
				mTvTitle.setText(title);
			} else {
				mTvTitle.setText(text);
			}
		}

		if (back) {
			mLlBack.setVisibility(View.VISIBLE);
		} else {
			mLlBack.setVisibility(View.GONE);
		}

		if (setting) {
			mLlSetting.setVisibility(View.VISIBLE);
		} else {
			mLlSetting.setVisibility(View.GONE);
		}

		if (ok) {
			mLlOk.setVisibility(View.VISIBLE);
		} else {
			mLlOk.setVisibility(View.GONE);
		}

		if (search) {
			mLlSearch.setVisibility(View.VISIBLE);
		} else {
			mLlSearch.setVisibility(View.GONE);
		}

		if (posting) {
			mLlPosting.setVisibility(View.VISIBLE);
		} else {
			mLlPosting.setVisibility(View.GONE);
		}

		// Attached whatever the search flag is; while the container is GONE it gets no clicks.
		mLlSearch.setOnClickListener(new SearchClickListener(this));
	}

	/**
	 * setting for four menu tab
	 */
	private void setMenu(boolean home, boolean forum, boolean street, boolean personal) {
		// Like setTitle, this needs the shared bottom-menu ids in the current layout or the calls
		// below throw on null.
		mIvHome = (ImageView) findViewById(R.id.iv_common_menu_home);
		mIvForum = (ImageView) findViewById(R.id.iv_common_menu_forum);
		mIvStreet = (ImageView) findViewById(R.id.iv_common_menu_street);
		mIvPersonalHomePage = (CircularImage) findViewById(R.id.iv_common_menu_personal_home_page);
		mTvNewsCount = (TextView) findViewById(R.id.tv_common_menu_message_count);
		mLlHome = (LinearLayout) findViewById(R.id.ll_common_menu_home);
		mLlForum = (LinearLayout) findViewById(R.id.ll_common_menu_forum);
		mLlStreet = (LinearLayout) findViewById(R.id.ll_common_menu_street);
		mRlPersonalHomePage = (RelativeLayout) findViewById(R.id.rl_common_menu_personal_home_page);
		mTvHome = (TextView) findViewById(R.id.tv_common_menu_home_text);
		mTvForum = (TextView) findViewById(R.id.tv_common_menu_forum_text);
		mTvStreet = (TextView) findViewById(R.id.tv_common_menu_street_text);
		mTvPersonalHomePage = (TextView) findViewById(R.id.tv_common_menu_personal_home_page_text);

		// Each icon and its container get their own listener, and all of them dispatch by view id
		// in MenuClickListener.
		mIvHome.setOnClickListener(new MenuClickListener());
		mIvForum.setOnClickListener(new MenuClickListener());
		mIvStreet.setOnClickListener(new MenuClickListener());
		mIvPersonalHomePage.setOnClickListener(new MenuClickListener());
		mLlHome.setOnClickListener(new MenuClickListener());
		mLlForum.setOnClickListener(new MenuClickListener());
		mLlStreet.setOnClickListener(new MenuClickListener());
		mRlPersonalHomePage.setOnClickListener(new MenuClickListener());

		// Only the first true flag counts, checked in the order home, forum, street, personal: the
		// chosen tab gets its _f drawable and green text, and the others get _n drawables and gray
		// text. If all are false, the images and colors stay as the layout set them.
		if (home) {
			mIvHome.setImageResource(R.drawable.navigation_home_background_f);
			mIvForum.setImageResource(R.drawable.navigation_forum_background_n);
			mIvStreet.setImageResource(R.drawable.navigation_street_background_n);
			mIvPersonalHomePage.setImageResource(R.drawable.navigation_mine_background_n);
			mTvHome.setTextColor(getResources().getColor(R.color.common_menu_bottom_green));
			mTvForum.setTextColor(getResources().getColor(R.color.common_menu_bottom_gray));
			mTvStreet.setTextColor(getResources().getColor(R.color.common_menu_bottom_gray));
			mTvPersonalHomePage.setTextColor(getResources().getColor(R.color.common_menu_bottom_gray));
		} else if (forum) {
			mIvHome.setImageResource(R.drawable.navigation_home_background_n);
			mIvForum.setImageResource(R.drawable.navigation_forum_background_f);
			mIvStreet.setImageResource(R.drawable.navigation_street_background_n);
			mIvPersonalHomePage.setImageResource(R.drawable.navigation_mine_background_n);
			mTvHome.setTextColor(getResources().getColor(R.color.common_menu_bottom_gray));
			mTvForum.setTextColor(getResources().getColor(R.color.common_menu_bottom_green));
			mTvStreet.setTextColor(getResources().getColor(R.color.common_menu_bottom_gray));
			mTvPersonalHomePage.setTextColor(getResources().getColor(R.color.common_menu_bottom_gray));
		} else if (street) {
			mIvHome.setImageResource(R.drawable.navigation_home_background_n);
			mIvForum.setImageResource(R.drawable.navigation_forum_background_n);
			mIvStreet.setImageResource(R.drawable.navigation_street_background_f);
			mIvPersonalHomePage.setImageResource(R.drawable.navigation_mine_background_n);
			mTvHome.setTextColor(getResources().getColor(R.color.common_menu_bottom_gray));
			mTvForum.setTextColor(getResources().getColor(R.color.common_menu_bottom_gray));
			mTvStreet.setTextColor(getResources().getColor(R.color.common_menu_bottom_green));
			mTvPersonalHomePage.setTextColor(getResources().getColor(R.color.common_menu_bottom_gray));
		} else if (personal) {
			// This branch leaves the personal-page image as it is and only turns its label green.
			mIvHome.setImageResource(R.drawable.navigation_home_background_n);
			mIvForum.setImageResource(R.drawable.navigation_forum_background_n);
			mIvStreet.setImageResource(R.drawable.navigation_street_background_n);
			mTvHome.setTextColor(getResources().getColor(R.color.common_menu_bottom_gray));
			mTvForum.setTextColor(getResources().getColor(R.color.common_menu_bottom_gray));
			mTvStreet.setTextColor(getResources().getColor(R.color.common_menu_bottom_gray));
			mTvPersonalHomePage.setTextColor(getResources().getColor(R.color.common_menu_bottom_green));
		}
	}

	/**
	 * Inner class, so it reads the enclosing activity's account store and navigates with its
	 * baseStartActivity.
	 */
	public class MenuClickListener implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			// Read on each click, so a login made since the menu was built is picked up; ids not
			// listed below do nothing.
			String uid = mIDataSPManager.getUid();
			switch (view.getId()) {
			case R.id.ll_common_menu_home:
			case R.id.iv_common_menu_home:
				// Because baseStartActivity clears the top, tapping a tab whose screen is already
				// open brings that instance forward instead of stacking a new one.
				baseStartActivity(getApplicationContext(), HomeActivity.class);
				break;
			case R.id.ll_common_menu_forum:
			case R.id.iv_common_menu_forum:
				baseStartActivity(getApplicationContext(), ForumActivity.class);
				break;
			case R.id.ll_common_menu_street:
			case R.id.iv_common_menu_street:
				baseStartActivity(getApplicationContext(), ShopHomeActivity.class);
				break;
			case R.id.rl_common_menu_personal_home_page:
			case R.id.iv_common_menu_personal_home_page:
				// A null uid is treated as logged out and sends the user to login instead.
				if (uid == null) {
					baseStartActivity(getApplicationContext(), LoginActivity.class);
				} else {
					Intent intent = new Intent(getApplicationContext(), PersonalHomepageActivity.class);
					// The personal page gets the uid under EXTRA_UID.
					intent.putExtra(IntentKeys.EXTRA_UID, uid);
					baseStartActivity(intent);
				}
				break;
			}
		}
	}

	/**
	 * setting for shop bespeak view
	 * */
	protected void setShopBespeakView() {
		// Only looks up the three footer views and attaches no listeners; the layout must contain
		// these shop footer ids.
		mLlCallPhone = (LinearLayout) findViewById(R.id.ll_shop_detail_footer_call_phone);
		mBtnBespeak = (Button) findViewById(R.id.btn_shop_detail_bespeak);
		mLlComment = (LinearLayout) findViewById(R.id.ll_shop_detail_footer_comments);
	}

	/***************************************************************************
	 * Description 在activity中添加dialog
	 ***************************************************************************/
	protected Dialog dialogWithButton(int id) {
		// Defaults to a dialog that the user can dismiss.
		return dialogWithButton(id, true);
	}

	/***************************************************************************
	 * Description 在activity中添加dialog
	 ***************************************************************************/
	protected Dialog dialogWithButton(int id, boolean cancelable) {
		Dialog dialog = new Dialog(this);
		// 去掉标题
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Comes after requestWindowFeature, because a window feature must be requested before any
		// content is set on the dialog.
		dialog.setContentView(id);
		// 设置点击其他区域dialog是否可以消失
		dialog.setCancelable(cancelable);
		// When cancelable is false, the back key cannot dismiss it either, so the caller must
		// dismiss it.
		return dialog;
	}

	/***************************************************************************
	 * Description activity销毁执行的方法
	 * 
	 ***************************************************************************/
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Balances addActivity in onCreate.
		mApplication.removeActivity(this);
		// The ImageLoader instance is shared by the whole app, so this also empties the memory
		// cache for screens that are still alive; they reload from the disk cache or the network.
		ImageLoader.getInstance().clearMemoryCache();
	}

	/**
	 * Carries no data: implementers learn only that the event happened.
	 */
	public interface ActionCallback {
		public void onAction();
	}

	public interface ResultCallback {
		public void onResult();
	}
	
	
}
