/*
 * Turns each push payload into a system notification whose tap opens the screen named by its
 * numeric type. onMessage parses the JSON into a PushMessageInfo and passes it to
 * notificationListener. That method creates a fresh Intent in the shared mMessageIntent field, and
 * setClickIntentData with the goto methods set its target class and extras. Only then is the
 * Intent wrapped in a PendingIntent. A static counter gives every notification its own ID and
 * request code.
 */
package com.qualanex.base.activity.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.qualanex.base.R;
import com.qualanex.base.activity.ChatActivity;
import com.qualanex.base.activity.ForumActivity;
import com.qualanex.base.activity.HomeActivity;
import com.qualanex.base.activity.LoadingActivity;
import com.qualanex.base.activity.LoginActivity;
import com.qualanex.base.activity.PersonalHomepageActivity;
import com.qualanex.base.activity.PostDetailActivity;
import com.qualanex.base.activity.SectionActivity;
import com.qualanex.base.activity.StreetActivity;
import com.qualanex.base.activity.WebViewActivity;
import com.qualanex.common.data.manager.impl.AccountManager;
import com.qualanex.common.net.model.PushMessageInfo;
import com.qualanex.common.util.CommonUtils;
import com.umeng.message.UmengBaseIntentService;

import org.json.JSONObject;

public class PushIntentService extends UmengBaseIntentService {

	private static final int TYPE_HOME = 1; // 首页
	private static final int TYPE_POST_DETAIL = 2; // 帖子详情页
	private static final int TYPE_SECTION = 3; // 版块页
	private static final int TYPE_FORUM = 4; // 论坛大厅页
	private static final int TYPE_STREET = 5; // 街拍大厅页
	private static final int TYPE_OTHER_URL = 6; // 其它url地址
	private static final int TYPE_UPDATE_VERSION = 7; // 更新版本
	private static final int TYPE_PERSONALHOMEPAGE = 8; // 个人中心页
	private static final int TYPE_CHAT = 9; // 聊天页

	private static final String KEY_PUSH_TYPE = "push_type";
	private static final String KEY_PUSH_TID = "push_tid";
	private static final String KEY_PUSH_URL = "push_url";
	private static final String KEY_PUSH_UID = "push_uid";
	private static final String KEY_PUSH_NAME = "push_name";

	private static final String KEY_BODY = "body";
	private static final String KEY_TITLE = "title";
	private static final String KEY_TEXT = "text";
	private static final String KEY_EXTRA = "extra";
	private static final String KEY_CUSTOM = "custom";

	/**
	 * Static, so it keeps rising across service instances until the process ends. Because it
	 * serves as both notification ID and request code, each push keeps its own entry, and
	 * FLAG_UPDATE_CURRENT never overwrites an earlier push's extras.
	 */
	private static int mNotificationID = 1000;
	private Intent mMessageIntent = null;
	private PendingIntent mPendingIntent = null;
	private Notification mNotification = null;
	private NotificationManager mNotificatioManager = null;

	@Override
	protected void onMessage(Context context, Intent intent) {
		super.onMessage(context, intent);
		try {
			PushMessageInfo pushInfo = new PushMessageInfo();
			// The body extra holds the whole message as a JSON string with nested body and extra
			// objects. getJSONObject throws when either object is absent, and the catch below
			// swallows that, so no notification appears.
			String message = intent.getStringExtra(KEY_BODY);
			JSONObject objRootMessage = new JSONObject(message);
			JSONObject objBody = objRootMessage.getJSONObject(KEY_BODY);

			if (objBody.has(KEY_CUSTOM))
				pushInfo.setText(objBody.getString(KEY_CUSTOM));
			// When both custom and text exist, text is read second and wins.
			if (objBody.has(KEY_TEXT))
				pushInfo.setText(objBody.getString(KEY_TEXT));
			if (objBody.has(KEY_TITLE))
				pushInfo.setTitle(objBody.getString(KEY_TITLE));
			JSONObject objExtra = objRootMessage.getJSONObject(KEY_EXTRA);
			if (objExtra.has(KEY_PUSH_TYPE))
				pushInfo.setType(CommonUtils.parseIntOrDefault(objExtra.getString(KEY_PUSH_TYPE)));
			if (objExtra.has(KEY_PUSH_TID))
				pushInfo.setTid(objExtra.getString(KEY_PUSH_TID));
			if (objExtra.has(KEY_PUSH_URL))
				pushInfo.setUrl(objExtra.getString(KEY_PUSH_URL));
			if (objExtra.has(KEY_PUSH_UID))
				pushInfo.setMsgfromuid(objExtra.getString(KEY_PUSH_UID));
			if (objExtra.has(KEY_PUSH_NAME))
				pushInfo.setMsgtouname(objExtra.getString(KEY_PUSH_NAME));
			notificationListener(context, pushInfo);
		} catch (Exception e) {

		}
	}

	/**
	 * 推送通知消息显示===== Begin =====
	 */

	@SuppressWarnings("deprecation")
	private void notificationListener(Context context, PushMessageInfo pushInfo) {
		mNotificatioManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		mNotification = new Notification();
		mNotification.icon = R.drawable.ic_launcher;

		// An empty title falls back to the app name; chat pushes always use the push_tilte string
		// instead.
		String tickerTitle = CommonUtils.isEmpty(pushInfo.getTitle()) ? context.getString(R.string.app_name) : pushInfo.getTitle();
		int pushType = pushInfo.getType();
		if (pushType == TYPE_CHAT) {
			tickerTitle = context.getString(R.string.push_tilte);
		}
		String contentText = pushInfo.getText();
		mMessageIntent = new Intent();
		// NEW_TASK is needed to start an activity from this non-activity context; CLEAR_TOP
		// removes activities above an existing instance of the target.
		mMessageIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mMessageIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// Must run before the PendingIntent is built, since it sets the class and extras on
		// mMessageIntent.
		setClickIntentData(context, pushInfo, pushType);
		mPendingIntent = PendingIntent.getActivity(context, mNotificationID, mMessageIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		// The bare Notification above only carried the icon and is replaced by this built one.
		mNotification = new Notification.Builder(context).setSmallIcon(mNotification.icon).setContentTitle(tickerTitle)
				.setContentText(contentText).setContentIntent(mPendingIntent).getNotification();
		mNotification.defaults = Notification.DEFAULT_VIBRATE | Notification.DEFAULT_SOUND;
		mNotification.flags = Notification.FLAG_AUTO_CANCEL;
		mNotificatioManager.notify(mNotificationID, mNotification);
		mNotificationID++;
	}

	private void setClickIntentData(Context context, PushMessageInfo pushInfo, int pushType) {
		// Any type outside 1 to 9 opens the home screen, the same as type 1.
		switch (pushType) {
		case TYPE_HOME: // 首页
			gotoHomePage(context);
			break;
		case TYPE_POST_DETAIL: // 帖子详情页
			gotoPostDetailPage(context, pushInfo);
			break;
		case TYPE_SECTION: // 版块页
			gotoSectionPage(context, pushInfo);
			break;
		case TYPE_FORUM: // 论坛大厅页
			gotoForumPage(context);
			break;
		case TYPE_STREET: // 街拍大厅页
			gotoStreetPage(context);
			break;
		case TYPE_OTHER_URL: // 其它url地址
			gotoPushUrlPage(context, pushInfo);
			break;
		case TYPE_UPDATE_VERSION: // 加载界面
			gotoLoadingPage(context);
			break;
		case TYPE_PERSONALHOMEPAGE: // 个人中心页
			gotoPersonalHomePage(context);
			break;
		case TYPE_CHAT: // 聊天页
			gotoChatPage(context, pushInfo);
			break;
		default:
			gotoHomePage(context);
			break;
		}
	}

	/**
	 * 推送通知消息显示===== END =====
	 */

	/**
	 * 消息推送 ===== Begin =====
	 */

	private void gotoHomePage(Context context) {
		mMessageIntent.setClass(context, HomeActivity.class);
	}

	private void gotoPostDetailPage(Context context, PushMessageInfo pushInfo) {
		mMessageIntent.setClass(context, PostDetailActivity.class);
		mMessageIntent.putExtra("tid", pushInfo.getTid());
	}

	private void gotoSectionPage(Context context, PushMessageInfo pushInfo) {
		mMessageIntent.setClass(context, SectionActivity.class);
		// The whole PushMessageInfo goes under pushMessage, while the URL case uses that key for a
		// plain String, so each activity reads the type it expects.
		mMessageIntent.putExtra("pushMessage", pushInfo);
	}

	private void gotoForumPage(Context context) {
		mMessageIntent.setClass(context, ForumActivity.class);
	}

	private void gotoStreetPage(Context context) {
		mMessageIntent.setClass(context, StreetActivity.class);
	}

	private void gotoPushUrlPage(Context context, PushMessageInfo pushInfo) {
		mMessageIntent.setClass(context, WebViewActivity.class);
		String mimePushMessage = pushInfo.getUrl();
		mMessageIntent.putExtra("pushMessage", mimePushMessage);
	}

	private void gotoLoadingPage(Context context) {
		mMessageIntent.setClass(context, LoadingActivity.class);// 跳到LodingActivity界面
	}

	private void gotoPersonalHomePage(Context context) {
		// Without a stored uid the user goes to login instead.
		if (CommonUtils.isEmpty(AccountManager.getInstance(context).getUid())) {
			mMessageIntent.setClass(context, LoginActivity.class);
		} else {
			mMessageIntent.setClass(context, PersonalHomepageActivity.class);
		}
	}

	private void gotoChatPage(Context context, PushMessageInfo pushInfo) {
		mMessageIntent.setClass(context, ChatActivity.class);
		mMessageIntent.putExtra("msgfromuid", pushInfo.getMsgfromuid());
		mMessageIntent.putExtra("msgtouname", pushInfo.getMsgtouname());
	}

	/**
	 * 消息推送 ===== END =====
	 */
}
