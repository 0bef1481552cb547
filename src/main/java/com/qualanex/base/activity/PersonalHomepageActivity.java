/*
 * Shows a forum user's profile page and lets the viewer act on it. The layout is bound first, then
 * loadHomepage asks the server for the profile, and showHomepage fills every counter, label and
 * image from the UserProfileResponse. The page takes one of four looks, picked by the user type
 * and by whether the shown user is the logged-in one: own personal page, own shop page, another
 * person's page, or another shop's page. Every tap goes through one onClick switch, which opens
 * another screen or sends a follow, unfollow, check-in or image-upload request. Each request runs
 * as an AsyncTask and reports back through a callback object built with this activity.
 */
package com.qualanex.base.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualanex.base.AppConstants;
import com.qualanex.base.BaseActivity;
import com.qualanex.base.R;
import com.qualanex.base.activity.image.BitmapCache;
import com.qualanex.base.activity.image.DialogHelper;
import com.qualanex.base.activity.image.ImageUtils;
import com.qualanex.common.data.api.net.JsonLoadTask;
import com.qualanex.common.data.api.net.PostRequestTask;
import com.qualanex.common.response.UserProfileResponse;
import com.qualanex.common.util.CommonUtils;
import com.qualanex.common.util.ScreenAdapter;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 个人主页
 * 
 */
public class PersonalHomepageActivity extends BaseActivity implements View.OnClickListener{

	// 全角括号
	private static final String rightParenthesis = "\uFF09";
	/**
	 * Full-width parentheses wrap each count on the page, so a count of 12 is shown as （12）.
	 */
	private static final String leftParenthesis = "\uFF08";
	
	// 我的优惠券背景
	private LinearLayout couponsLayout;
	
	private TextView couponsCountView;
	
	private LinearLayout otherLayout;// 店铺/个人提示图层
	
	private RelativeLayout otherMessageLayout;// 发消息按钮
	
	LinearLayout otherAttentionStatusLayout; // 关注按钮
	
	LinearLayout otherAttentionCancelLayout; // 取消关注按钮
	
	private LinearLayout otherPersonalDataLayout;// 资料图层
	
	private LinearLayout otherThemeLayout;// 主题帖图层
	
	private TextView otherThemeCountView;// 主题帖数量
	
	private LinearLayout otherReplyLayout;// 回复图层
	
	private TextView otherReplyCountView;// 回复数量
	
	private LinearLayout otherAttentionLayout;// 关注图层
	
	private TextView otherAttentionCountView;// 关注数量
	
	private LinearLayout otherFansLayout;// 粉丝图层
	
	private TextView otherFansCountView;// 粉丝数量
	
	private LinearLayout businessesLayout;// 商家个人页面布局
	
	private LinearLayout businessesMessageLayout;// 商家发消息按钮布局
	
	private RelativeLayout businessesMessageCenterLayout;// 商家消息中心布局
	
	private TextView businessesMessageCenterCountView;// 商家消息中心提示数目
	
	LinearLayout businessesAttentionStatusLayout; // 商家关注按钮布局
	
	LinearLayout businessesAttentionCancelLayout; // 商家取消关注按钮布局
	
	private LinearLayout businessesPersonalDataLayout;// 商家个人资料界面按钮
	
	private LinearLayout businessesPostingLayout;// 商家发帖按钮
	
	private LinearLayout businessesAttentionLayout;// 商家关注按钮
	
	private TextView businessesAttentionCountView;// 商家关注人数数量
	
	private LinearLayout businessesFansLayout;// 商家粉丝按钮
	
	private TextView businessesFansCountView;// 商家粉丝数量
	
	private TextView businessesAddressView;// 商家地址
	
	private LinearLayout businessesPhoneLayout;// 商家电话播打
	
	private TextView businessesPhoneView;// 商家电话
	
	private TextView businessesAgeView;// 商家年龄
	
	/**
	 * Id of the logged-in user, read in resetLayout. It can be null when no one is logged in,
	 * which openChat and follow check before sending anything.
	 */
	private String loginUserId;
	
	/**
	 * Id of the user whose page is shown, taken from the "uid" extra. resetLayout falls back to
	 * loginUserId when the extra is missing, so userId equals loginUserId on the viewer's own
	 * page.
	 */
	private String userId;

	private String targetName;
	
	BitmapCache bitmapCache;
	
	/**
	 * Only read in the shown code, never assigned. openCoupons and openShopPost do nothing while
	 * it is null, and openPersonalData passes whatever it holds.
	 */
	UserProfileResponse personalInfo;
	
	private String telephone;// 电话号码
	
	/**
	 * Kept from the last showNewsCount so that openMessages can pass the prompt count on without
	 * loading the profile again.
	 */
	private int newPromptCount;// 新提示数量
	
	private RelativeLayout headBgLayout;// 头部背景布局
	
	ImageView headImage;
	
	ImageView headBgImage;
	
	private TextView descriptionView;// 签名描述

	private TextView scaleView;
	
	private TextView ageView;// 个人年龄
	
	private TextView essenceView;// 精华数量
	
	private RelativeLayout menuTitleLayout;// 我的菜单标题布局
	
	private LinearLayout myselfLayout;// 我的布局
	
	private RelativeLayout messageLayout;
	
	private TextView messageCountView;
	
	LinearLayout checkinLayout;
	
	TextView checkinView; // 我的签到
	
	private LinearLayout personalDataLayout; // 资料图层
	
	private LinearLayout themeLayout; // 主题帖图层
	
	private TextView themeCountView; // 主题帖数量
	
	private LinearLayout replyLayout; // 回复图层
	
	private TextView replyCountView; // 回复数量
	
	private LinearLayout attentionLayout; // 关注图层
	
	private TextView attentionCountView; // 关注数量
	
	private LinearLayout fansLayout; // 粉丝图层
	
	private TextView fansCountView; // 粉丝数量
	
	private LinearLayout collectionLayout; // 收藏图层
	
	private TextView collectionCountView; // 收藏数量
	
	private LinearLayout draftBoxLayout;// 草稿箱图层
	
	private TextView draftBoxCountView; // 草稿箱数量
	
	// 个人首页数据回调
	private JsonLoadTask.JsonCallback profileCallback = new PersonalHomepageInfoCallback(this);
	
	/**
	 * Fields without the private modifier, such as this one and the image views and bitmapCache,
	 * can be reached from any class in this package.
	 */
	DialogHelper.CancelAction cancelAction = new PersonalHomepageRetryCallback(this);
	
	// 背景模糊图片加载回调
	BitmapCache.Listener backgroundCallback = new PersonalHomepageBackgroundCallback(this);
	
	// 头像图片加载回调
	BitmapCache.Listener avatarCallback = new PersonalHomepageAvatarCallback(this);
	
	// 取消关注回调
	private JsonLoadTask.JsonCallback unfollowCallback = new PersonalHomepageFollowShowCallback(this);
	
	// 关注画面回调
	private JsonLoadTask.JsonCallback followCallback = new PersonalHomepageFollowHideCallback(this);
	
	// 每日签到回调
	private JsonLoadTask.JsonCallback dayLoginCallback = new PersonalHomepageCheckinCallback(this);
	
	// 图片类型
	private String imageType = null;
	
	// 当前上传图片是否头像
	boolean isAvatar = false;
	
	// 图片上传回调
	private PostRequestTask.ResultCallback uploadCallback = new PersonalHomepageAttentionCallback(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_homepage);
		// bitmapCache must exist before loadHomepage, because the profile callback leads to
		// showHomepage, which loads images through it.
		bitmapCache = new BitmapCache();
		// loadHomepage builds its URL from userId and loginUserId, which only resetLayout sets.
		// resetLayout must therefore have run by this point, or the URL is built from nulls.
		loadHomepage();
		
	};
	
	@Override
	protected void onRestart() {
		
		// 重新加载个人信息
		JsonLoadTask jsonLoadTask = new JsonLoadTask(buildHomepageUrl(), 9, profileCallback, this);
		// From Honeycomb on, AsyncTask.execute runs tasks one after another on a single thread.
		// executeOnExecutor with THREAD_POOL_EXECUTOR lets this request run alongside other
		// pending tasks, and older versions fall back to plain execute. Unlike loadHomepage, this
		// reload shows no loading screen, so returning to the page refreshes it quietly with the
		// same request code 9.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			jsonLoadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
		} else {
			jsonLoadTask.execute();
		}
		
		super.onRestart();
	};

	@Override
	protected void onResume() {
		super.onResume();
		
		// AppConstants.unreadMessageCount is a shared static that showNewsCount writes. Reading it
		// here lets the badge show a count that changed while another screen was in front.
		if (AppConstants.unreadMessageCount <= 0) {
			mTvNewsCount.setVisibility(View.GONE);
		} else {
			mTvNewsCount.setVisibility(View.VISIBLE);
			String count = CommonUtils.formatCount(AppConstants.unreadMessageCount);
			// 更新消息数量
			mTvNewsCount.setText(count);
		}
		
		// Runs only when someone is logged in. The head image URL was saved by showHomepage, so
		// the image is loaded again without waiting for the profile request.
		if (!CommonUtils.isEmpty(loginUserId)) {
			// 获取已保存的头像地址
			String url = mIDataSPManager.getUserHead();
			
			// 更新背景
			bitmapCache.loadBitmap(url,backgroundCallback);
		}
		
	};
	
	/**
	 * 加载个人首页
	 */
	final void loadHomepage() {
		// 显示加载页面
		CommonUtils.showLoading(this);
		
		// 重新加载个人信息
		JsonLoadTask jsonLoadTask = new JsonLoadTask(buildHomepageUrl(), 9, profileCallback, this);
		// Same request as onRestart with request code 9, but a loading screen is shown first. Both
		// paths end in profileCallback.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			jsonLoadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
		} else {
			jsonLoadTask.execute();
		}
	}

	/**
	 * 显示首页信息
	 * @param info
	 */
	void showHomepage(UserProfileResponse info) {
		// 用户签名
		String sig = info.getSigHtml();
		
		// 显示签名
		descriptionView.setText(sig);
		
		// 用户名
		String userName = info.getUsername();
		
		// 显示用户名
		mTvTitle.setText(userName);
		
		// 四围
		String bodyScale = info.getGroupTitle();
		
		// 显示四围
		scaleView.setText(bodyScale);
		
		// 更新年龄信息
		updateGroupInfo(info);
		
		// 显示精华数
		showEssenceCount(info);
		
		// 显示消息、提示数量
		showNewsCount(info);
		
		// 更新签到按钮
		updateCheckinButton(info);
		
		// 更新布局状态
		updateLayoutsForViewer(info);
		
		// 更新关注按钮（自己的主页不显示）
		if (!info.getUid().equals(loginUserId)) {
			// This must run after updateLayoutsForViewer. For another shop's page that method
			// makes both the follow and the unfollow layouts visible, and this call then hides
			// whichever one does not match getFollows(). On the viewer's own page it is skipped,
			// so the own-shop branch leaves both hidden.
			updateFollowButtons(info);
		}
		
		// 显示主题帖数量
		showThemeCount(info);
		
		// 显示回复数量
		showReplyCount(info);
		
		// 显示关注数量
		showAttentionCount(info);
		
		// 显示粉丝数量
		showFansCount(info);
		
		// 显示收藏数量
		showCollectionCount(info);
		
		// 显示草稿箱数量
		showDraftBoxCount();
		
		// 显示优惠券数量
		showCouponsCount(info);
		
		// 显示商家地址
		String businessesAddress = info.getAddress();
		businessesAddressView.setText(businessesAddress);
		
		// 获取电话号码
		telephone = info.getTelephone();
		// The phone row is only shown for a non-empty number, so callPhone can only be reached
		// from it when telephone holds a value.
		if (!CommonUtils.isEmpty(telephone)) {
			businessesPhoneView.setText(telephone);
			businessesPhoneLayout.setVisibility(View.VISIBLE);
		} else {
			businessesPhoneLayout.setVisibility(View.GONE);
		}
		
		// 获取头像地址
		String photoAddress = info.getUserFace();
		
		// 存储图片地址
		mIDataSPManager.setUserHead(photoAddress);
		bitmapCache.loadBitmap(photoAddress, backgroundCallback);
		
		// 获取模糊头像地址
		String backgroundAddress = info.getBgImage();
		
		// 加载模糊图片
		bitmapCache.loadBitmap(backgroundAddress, avatarCallback);
		
		// 获取个人用户名
		targetName = info.getUsername();
	}

	/**
	 * 显示优惠券数量
	 * @param info
	 */
	private void showCouponsCount(UserProfileResponse info) {
		// A coupon count of 3 gives （3）. The count comes from the response, while the draft count
		// below comes from local storage.
		StringBuffer couponsCount = new StringBuffer().append(leftParenthesis)
				.append(info.getCouponsCount()).append(rightParenthesis);
		couponsCountView.setText(couponsCount.toString());
	}

	/**
	 * 显示草稿箱数量
	 */
	private void showDraftBoxCount() {
		// The draft count is read from mSQLitemanager and not from the response, so it reflects
		// drafts saved on this device.
		int draftBoxCount = mSQLitemanager.getDraftCount();
		StringBuffer draftCount = new StringBuffer().append(leftParenthesis)
				.append(draftBoxCount).append(rightParenthesis);
		draftBoxCountView.setText(draftCount.toString());
	}

	/**
	 * 显示收藏数量
	 * @param info
	 */
	private void showCollectionCount(UserProfileResponse info) {
		StringBuffer collectionCount = new StringBuffer().append(leftParenthesis)
				.append(info.getFavTimes()).append(rightParenthesis);
		collectionCountView.setText(collectionCount.toString());
	}

	/**
	 * 更新关注按钮
	 * @param info
	 */
	private void updateFollowButtons(UserProfileResponse info) {
		// A getFollows() value of 0 means not followed, and the shop and personal follow buttons
		// show. Any other value, including negative ones, shows the two unfollow buttons instead.
		// Both pairs are always set together, so the hidden group stays consistent when the page
		// type changes.
		if (info.getFollows() == 0) {
			// 未关注
			businessesAttentionStatusLayout.setVisibility(View.VISIBLE);
			otherAttentionStatusLayout.setVisibility(View.VISIBLE);
			businessesAttentionCancelLayout.setVisibility(View.GONE);
			otherAttentionCancelLayout.setVisibility(View.GONE);
		} else {
			// 已关注
			businessesAttentionStatusLayout.setVisibility(View.GONE);
			otherAttentionStatusLayout.setVisibility(View.GONE);
			businessesAttentionCancelLayout.setVisibility(View.VISIBLE);
			otherAttentionCancelLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 更新签到按钮
	 * @param info
	 */
	private void updateCheckinButton(UserProfileResponse info) {
		// A getLoginDay() value of 1 means today's check-in is done. The row is made unclickable
		// and greyed out, which stops dailyCheckin from being sent twice from this screen. Any
		// other value enables it again with black text.
		if (info.getLoginDay() == 1) {
			// 禁用签到按钮
			checkinLayout.setClickable(false);
			String checkInText = getResources().getString(R.string.personal_homepage1_004);
			checkinView.setText(checkInText);
			checkinView.setTextColor(Color.GRAY);
		} else {
			// 正常显示
			checkinLayout.setClickable(true);
			String checkInText = getResources().getString(R.string.personal_homepage1_003);
			checkinView.setText(checkInText);
			checkinView.setTextColor(Color.BLACK);
		}
	}

	/**
	 * 显示年龄信息
	 * @param info
	 */
	private void updateGroupInfo(UserProfileResponse info) {
		StringBuffer ages = new StringBuffer()
				.append(this.getString(R.string.personal_homepage1_012)).append("  ")
				.append(info.getAge()).append(this.getString(R.string.personal_homepage1_014));
		ageView.setText(ages.toString());
		
		StringBuffer businessesAges = new StringBuffer()
				.append(this.getString(R.string.businesses_homepage_011)).append("  ")
				.append(info.getAge()).append(this.getString(R.string.personal_homepage1_014));
		businessesAgeView.setText(businessesAges);
		
		// A user type of 0 is treated as a person, who gets the age and essence lines. Every other
		// type gets the shop age line, and the essence line is hidden.
		if (info.getUserType() == 0) {
			ageView.setVisibility(View.VISIBLE);
			businessesAgeView.setVisibility(View.GONE);
			essenceView.setVisibility(View.VISIBLE);
		} else {
			ageView.setVisibility(View.GONE);
			businessesAgeView.setVisibility(View.VISIBLE);
			essenceView.setVisibility(View.GONE);
		}
	}

	/**
	 * 显示精华数
	 * @param info
	 */
	private void showEssenceCount(UserProfileResponse info) {
		// The label is followed by two spaces and then the digest post count, with no parentheses,
		// unlike the counters shown in brackets.
		StringBuffer essences = new StringBuffer().
				append(this.getString(R.string.personal_homepage1_013)).append("  ")
				.append(info.getDigestPosts());
		essenceView.setText(essences.toString());
	}

	/**
	 * 显示消息、提示数量
	 * @param info
	 */
	private void showNewsCount(UserProfileResponse info) {
		// 消息数量
		int pmCount = info.getNewPm();
		
		// 提示数量
		newPromptCount = info.getNewPrompt();
		
		// 消息和提示数据总和
		int newsCount = pmCount + newPromptCount;
		
		// Private messages and prompts are added together, for example 2 + 3 = 5. The total is
		// also stored in the shared static that onResume reads later.
		AppConstants.unreadMessageCount = newsCount;
		
		// A total of zero or less hides all three badges. Only a positive total is formatted with
		// CommonUtils.formatCount and written to them.
		if (newsCount <= 0) {
			messageCountView.setVisibility(View.GONE);
			businessesMessageCenterCountView.setVisibility(View.GONE);
			mTvNewsCount.setVisibility(View.GONE);
		} else {
			mTvNewsCount.setVisibility(View.VISIBLE);
			messageCountView.setVisibility(View.VISIBLE);
			businessesMessageCenterCountView.setVisibility(View.VISIBLE);
			String count = CommonUtils.formatCount(newsCount);
			
			// 商家消息总和
			businessesMessageCenterCountView.setText(count);
			
			// 个人消息总和
			messageCountView.setText(count);
			
			// 更新消息数量
			mTvNewsCount.setText(count);
			
		}
	}

	/**
	 * 显示粉丝数量
	 * @param info
	 */
	private void showFansCount(UserProfileResponse info) {
		// One string, such as （8） for eight followers, goes to the personal, shop and other fans
		// counters. Only one of those panels is visible at a time, so all three are kept in step.
		StringBuffer buffer = new StringBuffer();
		buffer.append(leftParenthesis);
		buffer.append(info.getFollowers());
		buffer.append(rightParenthesis);
		
		// 更新粉丝数量
		fansCountView.setText(buffer.toString());
		
		// 更新商家粉丝数量
		businessesFansCountView.setText(buffer.toString());
		
		// 更新其他数量
		otherFansCountView.setText(buffer.toString());
	}

	/**
	 * 更新关注数量
	 * @param info
	 */
	private void showAttentionCount(UserProfileResponse info) {
		StringBuffer buffer = new StringBuffer();
		buffer.append(leftParenthesis);
		buffer.append(info.getFollowing());
		buffer.append(rightParenthesis);
		
		// 个人数量
		attentionCountView.setText(buffer.toString());
		
		// 商家数量
		businessesAttentionCountView.setText(buffer.toString());
		
		// 其他数量
		otherAttentionCountView.setText(buffer.toString());
	}

	/**
	 * 更新回复数量
	 * @param info
	 */
	private void showReplyCount(UserProfileResponse info) {
		StringBuffer buffer = new StringBuffer();
		buffer.append(leftParenthesis);
		buffer.append(info.getPosts());
		buffer.append(rightParenthesis);
		
		// 个人回复数量
		replyCountView.setText(buffer.toString());
		
		// 其他回复数量
		otherReplyCountView.setText(buffer.toString());
	}

	/**
	 * 显示帖子数量
	 * @param info
	 */
	private void showThemeCount(UserProfileResponse info) {
		StringBuffer buffer = new StringBuffer();
		buffer.append(leftParenthesis);
		buffer.append(info.getThreads());
		buffer.append(rightParenthesis);
		
		// 个人主题帖数量
		themeCountView.setText(buffer.toString());
		
		// 其他主题帖数量
		otherThemeCountView.setText(buffer.toString());
	}

	/**
	 * 更新布局状态
	 * @param info
	 */
	private void updateLayoutsForViewer(UserProfileResponse info) {
		
		// 店铺属性
		int type = info.getUserType();
		
		// 用户id
		String uid = info.getUid();
		
		// There are four cases. Type 1 with the viewer's own id is the own shop page, and type 0
		// with the own id is the own personal page. Type 0 with any other id is another person's
		// page. Everything else, such as type 1 seen by someone else, falls to the last branch as
		// another shop's page. Only the two own-page branches make the header and avatar
		// clickable, and those clicks lead to image upload.
		if (type == 1 && uid.equals(loginUserId)) {
			
			// 商家信息
			businessesLayout.setVisibility(View.VISIBLE);
			
			// 商家消息中心
			businessesMessageCenterLayout.setVisibility(View.VISIBLE);
			
			// 商家个人资料
			businessesPersonalDataLayout.setVisibility(View.VISIBLE);
			
			// The own shop page hides follow, unfollow and send-message, since none of them apply
			// to oneself, and showHomepage skips updateFollowButtons for this page.
			businessesAttentionStatusLayout.setVisibility(View.GONE);
			businessesAttentionCancelLayout.setVisibility(View.GONE);
			businessesMessageLayout.setVisibility(View.GONE);
			myselfLayout.setVisibility(View.GONE);
			otherLayout.setVisibility(View.GONE);
			menuTitleLayout.setVisibility(View.VISIBLE);
			
			// 可以编辑头像、背景
			headBgLayout.setClickable(true);
			headImage.setClickable(true);
			
		} else if (type == 0 && uid.equals(loginUserId)) {
			businessesLayout.setVisibility(View.GONE);
			myselfLayout.setVisibility(View.VISIBLE);
			otherLayout.setVisibility(View.GONE);
			menuTitleLayout.setVisibility(View.VISIBLE);
			
			// 可以编辑头像、背景
			headBgLayout.setClickable(true);
			headImage.setClickable(true);
			
		} else if (type == 0) {
			businessesLayout.setVisibility(View.GONE);
			myselfLayout.setVisibility(View.GONE);
			otherLayout.setVisibility(View.VISIBLE);
			menuTitleLayout.setVisibility(View.GONE);
			
			// 不可以编辑头像、背景
			headBgLayout.setClickable(false);
			headImage.setClickable(false);
			
		} else {
			businessesLayout.setVisibility(View.VISIBLE);
			businessesMessageCenterLayout.setVisibility(View.GONE);
			businessesPersonalDataLayout.setVisibility(View.GONE);
			// Both follow states are shown here on purpose. updateFollowButtons, called afterwards
			// from showHomepage, hides the one that does not apply.
			businessesAttentionStatusLayout.setVisibility(View.VISIBLE);
			businessesAttentionCancelLayout.setVisibility(View.VISIBLE);
			businessesMessageLayout.setVisibility(View.VISIBLE);
			myselfLayout.setVisibility(View.GONE);
			otherLayout.setVisibility(View.GONE);
			menuTitleLayout.setVisibility(View.GONE);
			
			// 不可以编辑头像、背景
			headBgLayout.setClickable(false);
			headImage.setClickable(false);
		}
	}

	/**
	 * 获取加载首页的URL
	 * @return
	 */
	private String buildHomepageUrl() {
		// The shown user's id goes in uid and the viewer's id goes in userid, and both pass
		// through mEncryptDecrypt.encrypt before being appended.
		StringBuffer url = new StringBuffer()
				.append("http://www.sample-forum.example/plugin.php?id=android:user&func=profile&version=1.2")
				.append("&uid=").append(mEncryptDecrypt.encrypt(userId))
				.append("&userid=").append(mEncryptDecrypt.encrypt(loginUserId));
		return url.toString();
	}
	
	@Override
	protected void resetLayout() {
		
		// 屏幕像素适配
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.rl_personal_homepage_background);
		// Scales the view tree under the root layout for the screen before any views are looked
		// up.
		ScreenAdapter.adaptViewTree(layout);
		
		// 用户id
		loginUserId = mIDataSPManager.getUid();
		
		// 获取uid
		Intent intent = this.getIntent();
		// Missing extra means the activity was opened for the viewer's own page, and the fallback
		// below handles that case.
		userId = intent.getStringExtra("uid");
		
		// 未传入uid时显示自己的主页
		if (userId == null) {
			// When loginUserId is also null, userId stays null, and the equals call below throws a
			// NullPointerException.
			userId = loginUserId;
		}
		
		// The own page gets a title bar with a settings button. Another user's page gets one with
		// only a back button.
		if (userId.equals(loginUserId)) {
			// 返回、设置按钮
			setTitleOnlySetting(R.string.personal_homepage1_001);
		} else {
			// 返回按钮
			setTitleOnlyBack(R.string.personal_homepage2_001);
		}
		
		// 设置左上角返回按钮
		mLlBack.setOnClickListener(this);
		
		// 设置Menu
		setMenuOnlyPersonalHomePage();
		
		headBgLayout = (RelativeLayout) findViewById(R.id.rl_personal_homepage_head_bg);
		menuTitleLayout = (RelativeLayout) findViewById(R.id.rl_personal_homepage_menu_title);
		headBgImage = (ImageView) findViewById(R.id.iv_personal_homepage_head_bg);
		headImage = (ImageView) findViewById(R.id.iv_personal_homepage_head);
		descriptionView = (TextView) findViewById(R.id.tv_personal_homepage_signature);
		scaleView = (TextView) findViewById(R.id.tv_personal_homepage_scale);
		ageView = (TextView) findViewById(R.id.tv_personal_homepage_age);
		essenceView = (TextView) findViewById(R.id.tv_personal_homepage_essence);
		headBgImage = (ImageView) findViewById(R.id.iv_personal_homepage_head_bg);
		
		// 自己
		bindMyselfViews();
		
		// Other
		bindOtherViews();
		
		// 商家
		bindBusinessesViews();
		
		// 添加监听
		headBgLayout.setOnClickListener(this);
		headImage.setOnClickListener(this);
	}

	/**
	 * 商家
	 */
	private void bindBusinessesViews() {
		// Shop panel views. Each clickable one below is routed through onClick by its view id.
		businessesLayout = (LinearLayout) findViewById(R.id.ll_personal_homepage_businesses);
		businessesMessageLayout = (LinearLayout) findViewById(R.id.ll_personal_homepage_businesses_message);
		businessesMessageCenterLayout = (RelativeLayout) findViewById(R.id.rl_personal_homepage_businesses_message_center_bg);
		businessesMessageCenterCountView = (TextView) findViewById(R.id.tv_personal_homepage_businesses_message_center_count);
		businessesAttentionStatusLayout = (LinearLayout) findViewById(R.id.ll_personal_homepage_businesses_attention_status_bg);
		businessesAttentionCancelLayout = (LinearLayout) findViewById(R.id.ll_personal_homepage_businesses_attention_cancel_bg);
		businessesPersonalDataLayout = (LinearLayout) findViewById(R.id.ll_personal_homepage_businesses_personal_data_bg);
		businessesPostingLayout = (LinearLayout) findViewById(R.id.ll_personal_homepage_businesses_posting_bg);
		businessesAttentionLayout = (LinearLayout) findViewById(R.id.ll_personal_homepage_businesses_attention_bg);
		businessesAttentionCountView = (TextView) findViewById(R.id.tv_personal_homepage_businesses_attention_count);
		businessesFansLayout = (LinearLayout) findViewById(R.id.ll_personal_homepage_businesses_fans_bg);
		businessesFansCountView = (TextView) findViewById(R.id.tv_personal_homepage_businesses_fans_count);
		businessesAddressView = (TextView) findViewById(R.id.tv_personal_homepage_businesses_address);
		businessesPhoneLayout = (LinearLayout) findViewById(R.id.ll_personal_hompeage_businesses_phone_bg);
		businessesPhoneView = (TextView) findViewById(R.id.tv_personal_homepage_businesses_phone);
		businessesAgeView = (TextView) findViewById(R.id.tv_businesses_personal_homepage_age);
		
		// 添加监听
		businessesMessageLayout.setOnClickListener(this);
		// These listeners share the switch in onClick with the personal and other panels, so the
		// same action can be reached from more than one id.
		businessesMessageCenterLayout.setOnClickListener(this);
		businessesAttentionStatusLayout.setOnClickListener(this);
		businessesAttentionCancelLayout.setOnClickListener(this);
		businessesPersonalDataLayout.setOnClickListener(this);
		businessesPostingLayout.setOnClickListener(this);
		businessesAttentionLayout.setOnClickListener(this);
		businessesFansLayout.setOnClickListener(this);
		businessesPhoneLayout.setOnClickListener(this);
	}

	/**
	 * Other
	 */
	private void bindOtherViews() {
		// Views of the panel shown when viewing another person's page, together with its message
		// and follow buttons.
		otherLayout = (LinearLayout) findViewById(R.id.ll_personal_homepage_other);
		otherMessageLayout = (RelativeLayout) findViewById(R.id.rl_personal_homepage_other_message_bg);
		otherAttentionStatusLayout = (LinearLayout) findViewById(R.id.ll_personal_homepage_other_attention_status_bg);
		otherAttentionCancelLayout = (LinearLayout) findViewById(R.id.ll_personal_homepage_other_attention_cancel_bg);
		otherPersonalDataLayout = (LinearLayout) findViewById(R.id.ll_personal_homepage_other_personal_data_bg);
		otherThemeLayout = (LinearLayout) findViewById(R.id.ll_personal_homepage_other_theme_bg);
		otherThemeCountView = (TextView) findViewById(R.id.tv_personal_homepage_other_theme_count);
		otherReplyLayout = (LinearLayout) findViewById(R.id.ll_personal_homepage_other_reply_bg);
		otherReplyCountView = (TextView) findViewById(R.id.tv_personal_homepage_other_reply_count);
		otherAttentionLayout = (LinearLayout) findViewById(R.id.ll_personal_homepage_other_attention_bg);
		otherAttentionCountView = (TextView) findViewById(R.id.tv_personal_homepage_other_attention_count);
		otherFansLayout = (LinearLayout) findViewById(R.id.ll_personal_homepage_other_fans_bg);
		otherFansCountView = (TextView) findViewById(R.id.tv_personal_homepage_other_fans_count);
		
		// 添加监听
		otherMessageLayout.setOnClickListener(this);
		otherAttentionStatusLayout.setOnClickListener(this);
		otherAttentionCancelLayout.setOnClickListener(this);
		otherPersonalDataLayout.setOnClickListener(this);
		otherThemeLayout.setOnClickListener(this);
		otherReplyLayout.setOnClickListener(this);
		otherAttentionLayout.setOnClickListener(this);
		otherFansLayout.setOnClickListener(this);
	}

	/**
	 * 自己
	 */
	private void bindMyselfViews() {
		// Views of the viewer's own personal panel, including check-in, collection, drafts and
		// coupons, which only this panel has.
		myselfLayout = (LinearLayout) findViewById(R.id.ll_personal_homepage_myself);
		messageLayout = (RelativeLayout) findViewById(R.id.rl_personal_homepage_message_bg);
		messageCountView = (TextView) findViewById(R.id.tv_personal_homepage_message_count);
		checkinLayout = (LinearLayout) findViewById(R.id.ll_personal_homepage_checkin_bg);
		checkinView = (TextView) findViewById(R.id.tv_personal_homepage1_checkin);
		personalDataLayout = (LinearLayout) findViewById(R.id.ll_personal_homepage_personal_data_bg);
		themeLayout = (LinearLayout) findViewById(R.id.ll_personal_homepage_theme_bg);
		themeCountView = (TextView) findViewById(R.id.tv_personal_homepage_theme_count);
		replyLayout = (LinearLayout) findViewById(R.id.ll_personal_homepage_reply_bg);
		replyCountView = (TextView) findViewById(R.id.tv_personal_homepage_reply_count);
		attentionLayout = (LinearLayout) findViewById(R.id.ll_personal_homepage_attention_bg);
		attentionCountView = (TextView) findViewById(R.id.tv_personal_homepage_attention_count);
		fansLayout = (LinearLayout) findViewById(R.id.ll_personal_homepage_fans_bg);
		fansCountView = (TextView) findViewById(R.id.tv_personal_homepage_fans_count);
		collectionLayout = (LinearLayout) findViewById(R.id.ll_personal_homepage_collection_bg);
		collectionCountView = (TextView) findViewById(R.id.tv_personal_homepage_collection_count);
		draftBoxLayout = (LinearLayout) findViewById(R.id.ll_personal_homepage_draft_box_bg);
		draftBoxCountView = (TextView) findViewById(R.id.tv_personal_homepage1_draft_box_count);
		couponsLayout = (LinearLayout) findViewById(R.id.ll_personal_homepage_coupons_bg);
		couponsCountView = (TextView) findViewById(R.id.tv_personal_homepage1_coupons_count);
		
		// 添加监听
		messageLayout.setOnClickListener(this);
		checkinLayout.setOnClickListener(this);
		personalDataLayout.setOnClickListener(this);
		themeLayout.setOnClickListener(this);
		replyLayout.setOnClickListener(this);
		attentionLayout.setOnClickListener(this);
		fansLayout.setOnClickListener(this);
		collectionLayout.setOnClickListener(this);
		draftBoxLayout.setOnClickListener(this);
		// The settings button belongs to the shared title bar. It is wired here, but its click is
		// handled in onClick like the others.
		mLlSetting.setOnClickListener(this);
		couponsLayout.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View view) {
		// Cases that list several ids point the matching buttons of the personal, shop and other
		// panels at one action. Unknown ids fall to default and are ignored.
		switch (view.getId()) {
		case R.id.rl_personal_homepage_head_bg:
			
			// 拍摄背景照片
			pickBackgroundImage();
			
			break;
		case R.id.iv_personal_homepage_head:
			
			// 拍摄头像照片
			pickHeadImage();	
			
			break;
		case R.id.ll_common_title_back:
			
			// 关闭Activity
			closePage();
			
			break;
		case R.id.ll_common_title_setting:
			
			openSettings();
			
			break;
		// The shop's and the other person's send-message buttons both open a chat with the shown
		// user.
		case R.id.ll_personal_homepage_businesses_message:
		case R.id.rl_personal_homepage_other_message_bg:

			// 聊天
			openChat();
			
			break;
		case R.id.rl_personal_homepage_businesses_message_center_bg:
		case R.id.rl_personal_homepage_message_bg:
			
			openMessages();
			
			break;
		case R.id.ll_personal_homepage_businesses_personal_data_bg:
		case R.id.ll_personal_homepage_personal_data_bg:
		case R.id.ll_personal_homepage_other_personal_data_bg:
			
			// 编辑个人资料
			openPersonalData();
			
			break;
		// The follow ids go to follow and the cancel ids go to cancelFollow. Which of them is
		// visible comes from updateFollowButtons.
		case R.id.ll_personal_homepage_businesses_attention_status_bg:
		case R.id.ll_personal_homepage_other_attention_status_bg:
			
			// 关注
			follow();
			
			break;
		case R.id.ll_personal_homepage_businesses_attention_cancel_bg:
		case R.id.ll_personal_homepage_other_attention_cancel_bg:
			
			// 取消关注
			cancelFollow();
			
			break;
		case R.id.ll_personal_homepage_businesses_posting_bg:	
			
			// 打开商家发帖页面
			openShopPost();
			
			break;
		case R.id.ll_personal_homepage_businesses_fans_bg:
		case R.id.ll_personal_homepage_fans_bg:
		case R.id.ll_personal_homepage_other_fans_bg:

			// 打开粉丝列表
			openFans();
			
			break;
		case R.id.ll_personal_homepage_businesses_attention_bg:
		case R.id.ll_personal_homepage_attention_bg:
		case R.id.ll_personal_homepage_other_attention_bg:

			// 打开关注列表
			openAttention();
			
			break;
		case R.id.ll_personal_hompeage_businesses_phone_bg:
			
			// 打开拨打电话界面
			callPhone();
			
			break;
		case R.id.ll_personal_homepage_checkin_bg:
			
			// 签到
			dailyCheckin();
			
			break;
		case R.id.ll_personal_homepage_theme_bg:
		case R.id.ll_personal_homepage_other_theme_bg:
			
			openTheme();
			
			break;
		case R.id.ll_personal_homepage_reply_bg:
		case R.id.ll_personal_homepage_other_reply_bg:
			
			openReply();
			
			break;
		case R.id.ll_personal_homepage_collection_bg:	
			
			openCollection();
			
			break;
		case R.id.ll_personal_homepage_draft_box_bg:
			
			// 打开草稿箱
			openDraftBox();
			
			break;
		case R.id.ll_personal_homepage_coupons_bg:
			
			openCoupons();
			
			break;
		default:
			break;
		}
	}
	
	private void openCoupons() {
		// The coupon count from the last profile goes along as the "couponsCount" extra. Before a
		// profile is present, the tap does nothing.
		if (personalInfo != null) {
			int couponsCount = personalInfo.getCouponsCount();
			
			Intent intent = new Intent();
			intent.setClass(this, CouponsActivity.class);
			intent.putExtra("couponsCount", couponsCount);
			baseStartActivity(intent);
		}
	}

	/**
	 * 关闭界面
	 */
	private void closePage() {
		PersonalHomepageActivity.this.finish();
	}

	/**
	 * 打开拨打电话界面
	 */
	private void callPhone() {
		// ACTION_DIAL only opens the dialer with the number filled in, and the user still has to
		// place the call.
		startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + telephone)));
	}

	/**
	 * 打开商家发帖详情页面
	 */
	private void openShopPost() {
		if (personalInfo != null) {
			String tid = personalInfo.getShopTid();
			Intent intent = new Intent();
			intent.setClass(this, PostDetailActivity.class);
			intent.putExtra("tid", tid);
			baseStartActivity(intent);
		}
	}

	/**
	 * 打开聊天页面
	 */
	private void openChat() {
		// 用户ID为空，说明未登录，跳转到登录页面
		if (loginUserId == null) {
			// Without a login the user is sent to LoginActivity. Otherwise the chat gets the shown
			// user's id and name. targetName is only set at the end of showHomepage, so it is null
			// before the first profile arrives.
			baseStartActivity(this,LoginActivity.class);	
		} else {
			Intent intent = new Intent(this,ChatActivity.class);
			intent.putExtra("msgfromuid", userId);
			intent.putExtra("msgtouname", targetName);
			baseStartNewActivity(intent);
		}
	}

	/**
	 * 取消关注
	 */
	private void cancelFollow() {
		//显示加载页面
		CommonUtils.showLoading(PersonalHomepageActivity.this);
			
		// 发送取消关注请求
		JsonLoadTask jsonLoadTask = new JsonLoadTask(buildCancelFollowUrl(), 16, unfollowCallback, this);
		// Unfollow request with request code 16. The result goes to unfollowCallback, and the
		// loading screen was already shown above.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			jsonLoadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
		} else {
			jsonLoadTask.execute();
		}
	}
	
	/**
	 * 构建取消关注url
	 * @return
	 */
	private String buildCancelFollowUrl() {
		// The viewer's id is encrypted for uid. The target id is appended to fuid as it is.
		StringBuffer url = new StringBuffer()
				.append("http://www.sample-forum.example/plugin.php?id=android:user&func=delFollow&version=1.2")
				.append("&uid=").append(mEncryptDecrypt.encrypt(loginUserId))
				.append("&fuid=").append(userId);
		
		return url.toString();
	}

	/**
	 * 关注
	 */
	private void follow() {	
		// Following needs a login, so a null loginUserId leads to LoginActivity and no request is
		// sent.
		if (loginUserId == null) {
			baseStartActivity(this,LoginActivity.class);	
		} else {
			//显示加载页面
			CommonUtils.showLoading(PersonalHomepageActivity.this);
				
			// 发送关注请求
			JsonLoadTask jsonLoadTask = new JsonLoadTask(buildFollowUrl(), 15, followCallback, this);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				jsonLoadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
			} else {
				jsonLoadTask.execute();
			}
		}
	}

	/**
	 * 构建关注URL
	 * @return
	 */
	private String buildFollowUrl() {
		StringBuffer url = new StringBuffer()
				.append("http://www.sample-forum.example/plugin.php?id=android:user&func=addFollow&version=1.2")
				.append("&uid=").append(mEncryptDecrypt.encrypt(loginUserId))
				.append("&fuid=").append(userId);
		
		return url.toString();
	}

	/**
	 * 打开草稿箱
	 */
	private void openDraftBox() {
		baseStartActivity(this,DraftActivity.class);
	}

	/**
	 * 打开收藏页面
	 */
	private void openCollection() {
		Intent intent = new Intent(this, CollectionActivity.class);
		intent.putExtra("uid", userId);
		baseStartActivity(intent);
	}

	/**
	 * 打开粉丝页面
	 */
	private void openFans() {
		Intent intent = new Intent(this, FansActivity.class);
		intent.putExtra("uid", userId);
		baseStartNewActivity(intent);
	}

	/**
	 * 打开回复页面
	 */
	private void openReply() {
		Intent intent = new Intent(this,ReplyActivity.class);
		intent.putExtra("uid", userId);
		baseStartNewActivity(intent);
	}

	/**
	 * 打开主题帖子列表
	 */
	private void openTheme() {
		Intent intent = new Intent(this,ThemeActivity.class);
		intent.putExtra("uid", userId);
		baseStartNewActivity(intent);
	}

	/**
	 * 每日签到
	 */
	private void dailyCheckin() {
		// 显示加载页面
		CommonUtils.showLoading(PersonalHomepageActivity.this);

		// The check-in is always for the logged-in user, read again from mIDataSPManager rather
		// than taken from userId, because the row is only shown on the viewer's own page.
		String uid = mIDataSPManager.getUid();
		StringBuffer str = new StringBuffer()
				.append("http://www.sample-forum.example/plugin.php?id=android:index&func=daylogin&version=1.2")
				.append("&")
				.append("uid=").append(mEncryptDecrypt.encrypt(uid));
		JsonLoadTask jLoadTask = new JsonLoadTask(str.toString(), 7, dayLoginCallback, this);
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			jLoadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
		} else {
			jLoadTask.execute();
		}
	}

	/**
	 * 点击消息按钮
	 */
	private void openMessages() {
		// 跳转到提示消息页面
		Intent intent = new Intent(PersonalHomepageActivity.this,MessageRemindActivity.class);
		// newPromptCount is the value from the last showNewsCount, so it is 0 until a profile has
		// loaded.
		intent.putExtra("uid", userId);
		intent.putExtra("newPrompt", newPromptCount);
		baseStartActivity(intent);
	}

	/**
	 * 拍摄头像照
	 */
	private void pickHeadImage() {
		// imageType and isAvatar must be set before the picker opens, because onActivityResult
		// reads them to pick the file name and the upload kind.
		imageType = "head";
		isAvatar = true;
		DialogHelper.showPhotoPicker("选择头像图片", imageType, this,true);
	}
	
	/**
	 * 拍摄背景照
	 */
	private void pickBackgroundImage() {
		imageType = "background";
		isAvatar = false;
		DialogHelper.showPhotoPicker("选择背景图片", imageType, this,false);
	}
	
	/**
	 * 打开编辑个人资料
	 */
	private void openPersonalData() {
		Intent intent = new Intent();
		// personalInfo may still be null here, and the extra is then sent without a value.
		intent.putExtra("personalResponseInfo", personalInfo);
		intent.setClass(PersonalHomepageActivity.this, PersonalDataActivity.class);
		baseStartActivity(intent);
	}

	/**
	 * 打开设置页面
	 */
	private void openSettings() {
		Intent intent = new Intent();
		intent.setClass(this,SettingsActivity.class);
		// Settings is opened with settingPageFlag 0.
		intent.putExtra("settingPageFlag", 0);
		baseStartActivity(intent);
	}

	/**
	 * 打开关注页面
	 */
	private void openAttention() {
		Intent intent = new Intent(this,AttentionActivity.class);
		intent.putExtra("uid", userId);
		baseStartNewActivity(intent);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// 获取文件路径
		String filePath = AppConstants.IMAGE_DIR + imageType
					+ ".jpg";
		// A cancelled or failed pick does nothing. The path is built from imageType, so a pick of
		// the head image writes "head.jpg" under AppConstants.IMAGE_DIR. When imageType is still
		// null, Java string concatenation gives "null.jpg".
		if (resultCode == RESULT_OK) {
			ImageUtils.saveImageFromIntent(requestCode, intent,
						filePath, this);

			// 显示等待页面
			CommonUtils.showLoading(this);
			
			// The image is first saved from the result intent to filePath, then processed in place
			// with isAvatar passed on. The upload below reads that same file.
			ImageUtils.processImage(filePath, isAvatar);
			
			// 上传图片
			File file = new File(filePath);
				
			// 存储相应文件
			Map<String, File> map = new HashMap<String, File>();
			map.put("pic", file);
			
			// The file goes under the form field "pic" with request code 20. The upload URL's a
			// parameter follows isAvatar, so an avatar upload is sent with a=avatar.
			PostRequestTask postRequestTask = new PostRequestTask(buildUploadUrl(isAvatar),
						null,uploadCallback, 20, map, this);
			
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				postRequestTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
			} else {
				postRequestTask.execute();
			}
		}
	}

	/**
	 * 获取上传的URL
	 * @return
	 */
	private String buildUploadUrl(boolean isAvatar) {
		StringBuffer uploadUrl = new StringBuffer();
		uploadUrl.append("http://www.sample-forum.example/plugin.php?id=android:user&func=uploadAvatar&version=1.2");
		uploadUrl.append("&uid=");
		uploadUrl.append(mEncryptDecrypt.encrypt(loginUserId));
		uploadUrl.append("&a=");
		// Selects a=avatar for the head image and a=background otherwise. It matches the imageType
		// set by the picker methods.
		if (isAvatar) {
			uploadUrl.append("avatar");
		} else {
			uploadUrl.append("background");
		}
		
		return uploadUrl.toString();
	}
}
