/*
 * Shows two tabs, messages and reminders, each filled from a server list request; the message tab
 * holds a public list and a private list. onCreate starts the message-list request at once. Each
 * tab click switches which scroll view is visible, restyles both tabs and reloads that tab's list.
 * Each request is a JsonLoadTask whose result goes to one of the callback objects built with this
 * activity; the package-level show methods attach a fresh adapter for each list. Tapping an item
 * opens a detail or chat screen, and a long press on a private message opens a dialog whose action
 * requests deletion of that conversation.
 */
package com.qualanex.base.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.qualanex.base.BaseActivity;
import com.qualanex.base.R;
import com.qualanex.base.activity.adapter.NoteAdapter;
import com.qualanex.base.activity.adapter.PrivateMessageAdapter;
import com.qualanex.base.activity.adapter.PublicMessageAdapter;
import com.qualanex.base.activity.image.DialogHelper;
import com.qualanex.base.view.RewriteListView;
import com.qualanex.common.net.model.NoteItem;
import com.qualanex.common.net.model.PrivateMessage;
import com.qualanex.common.net.model.PublicMessage;
import com.qualanex.common.data.api.net.JsonLoadTask;
import com.qualanex.common.util.CommonUtils;
import com.qualanex.common.util.ScreenAdapter;

import java.util.List;

/**
 * Message page class
 *
 */
public class MessageRemindActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener {
	private LinearLayout backLayout, contactsLayout;
	private TextView newsTab, warnTab;
	private PublicMessageAdapter publicAdapter;
	private PrivateMessageAdapter privateAdapter;
	private NoteAdapter remindAdapter;
	private RewriteListView privateListView, publicListView, remindListView;
	private ScrollView messageScroll, remindScroll;
	/**
	 * Package-visible lists indexed by item position in the click handlers, so each must hold the
	 * same entries, in the same order, as the adapter shown in its list view.
	 */
	List<PublicMessage> publicMessages;
	List<PrivateMessage> privateMessages;
	List<NoteItem> remindMessages;

	/**
	 * Remembered from the last long press or private tap; the long-press path hands it to
	 * DeleteMessageAction, the tap path to ChatActivity.
	 */
	private String selectedUid;
	private String selectedName;
	/**
	 * The launching intent's uid extra, passed only to NoteAdapter; every request instead uses the
	 * uid from mIDataSPManager.
	 */
	private String currentUid;

	private int newPromptCount;
	private ImageView pointImage;

	// callback
	private JsonLoadTask.JsonCallback publicListCallback = new MessageRemindInitCallback(
			this);

	// callback
	DialogHelper.CancelAction dialogCallback = new MessageRemindRetryCallback(this);

	private JsonLoadTask.JsonCallback noteListCallback = new MessageRemindListCallback(
			this);

	private JsonLoadTask.JsonCallback deleteCallback = new MessageRemindResultCallback(
			this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_remind);

		// 加载消息列表
		loadMessageList();
	}

	@Override
	protected void resetLayout() {
		ScreenAdapter.adaptViewTree((RelativeLayout) findViewById(R.id.rl_message_remind_background));

		// 通讯录
		contactsLayout = (LinearLayout) findViewById(R.id.ll_message_remind_contacts);
		// 消息 / 提醒
		newsTab = (TextView) findViewById(R.id.tv_message_remind_news);
		warnTab = (TextView) findViewById(R.id.tv_message_remind_warn);
		
		// list view
		publicListView = (RewriteListView) findViewById(R.id.lv_msg_remind_public_detail);
		privateListView = (RewriteListView) findViewById(R.id.lv_msg_remind_private_detail);
		remindListView = (RewriteListView) findViewById(R.id.lv_remind_detail);

		messageScroll = (ScrollView) findViewById(R.id.sv_message);
		remindScroll = (ScrollView) findViewById(R.id.sv_remind);
		backLayout = (LinearLayout) findViewById(R.id.ll_message_remind_back);

		pointImage = (ImageView) findViewById(R.id.iv_message_remind_point);

		publicListView.setOnItemClickListener(this);
		privateListView.setOnItemClickListener(this);
		privateListView.setOnItemLongClickListener(this);
		backLayout.setOnClickListener(this);
		contactsLayout.setOnClickListener(this);
		newsTab.setOnClickListener(this);
		warnTab.setOnClickListener(this);

		Intent intent = getIntent();
		currentUid = intent.getStringExtra("uid");
		newPromptCount = intent.getIntExtra("newPrompt", 0);
		// A missing newPrompt extra reads as 0, so the dot is hidden unless the caller passes a
		// positive count.
		if (newPromptCount > 0) {
			pointImage.setVisibility(View.VISIBLE);
		} else {
			pointImage.setVisibility(View.GONE);
		}

	}

	/**
	 * 消息列表
	 */
	public void loadMessageList() {
		CommonUtils.showLoading(this);
		// Each loader pairs its own address builder with its own callback field; loadNoteList and
		// deleteMessage follow the same pattern with noteListCallback and deleteCallback.
		JsonLoadTask task = new JsonLoadTask(buildMessageListUrl(),
				21, publicListCallback, this);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
					new String[0]); // API 11 及以上
		} else {
			task.execute(new String[0]); // API 11 以下
		}
	}

	private String buildMessageListUrl() {
		String uid = mIDataSPManager.getUid();
		StringBuffer buffer = new StringBuffer();
		buffer.append("http://www.forum-app.example/plugin.php?id=android:user&func=msgList&version=1.2");
		buffer.append("&uid=");
		// The stored uid is encrypted before it goes into the query, the same as in the note-list
		// and delete requests.
		buffer.append(mEncryptDecrypt.encrypt(uid));
		return buffer.toString();
	}

	/**
	 * 展示消息数据
	 * 
	 * @param publicMessageList
	 *            消息数据
	 */
	void showPublicMessages(List<PublicMessage> publicMessageList) {
		// A new adapter is built on every call rather than updating the old one, so each reload
		// fully replaces the list contents.
		publicAdapter = new PublicMessageAdapter(this, publicMessageList);
		publicListView.setAdapter(publicAdapter);
		publicAdapter.notifyDataSetChanged();
	}

	/**
	 * 消息数据
	 * 
	 * @param privateMessageList
	 *            消息数据
	 */
	final void showPrivateMessages(List<PrivateMessage> privateMessageList,
			final String uid) {
		privateAdapter = new PrivateMessageAdapter(this, privateMessageList);
		privateListView.setAdapter(privateAdapter);
		privateAdapter.notifyDataSetChanged();
	}

	/**
	 * 获取提醒列表
	 */
	public void loadNoteList() {
		CommonUtils.showLoading(this);
		JsonLoadTask task = new JsonLoadTask(buildNoteListUrl(),
				25, noteListCallback, this);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
					new String[0]); // API 11 及以上
		} else {
			task.execute(new String[0]); // API 11 以下
		}
	}

	private String buildNoteListUrl() {
		String uid = mIDataSPManager.getUid();
		StringBuffer buffer = new StringBuffer();
		buffer.append("http://www.forum-app.example/plugin.php?id=android:user&func=noteList&version=1.2");
		buffer.append("&uid=");
		buffer.append(mEncryptDecrypt.encrypt(uid));
		return buffer.toString();
	}

	/**
	 * Unlike the message adapters, NoteAdapter also receives currentUid from the launching intent.
	 */
	void showRemindMessages(List<NoteItem> remindMessageList) {
		remindAdapter = new NoteAdapter(this, remindMessageList, currentUid);
		remindListView.setAdapter(remindAdapter);
		remindAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_message_remind_back:
			closeActivity();
			break;
		case R.id.tv_message_remind_news:
			showNewsTab();
			break;
		case R.id.tv_message_remind_warn:
			showWarnTab();
			break;
		case R.id.ll_message_remind_contacts:
			openContacts();
			break;
		default:
			break;
		}
	}

	private void closeActivity() {
		finish();
	}

	private void openContacts() {
		baseStartActivity(this, ContactsActivity.class);
	}

	private void showNewsTab() {
		messageScroll.setVisibility(View.VISIBLE);
		remindScroll.setVisibility(View.GONE);
		warnTab.setTextColor(getResources().getColor(R.color.common_color_999999));
		newsTab.setTextColor(getResources().getColor(R.color.common_color_009094));
		warnTab.setBackgroundResource(R.drawable.bg_border_right_f);
		newsTab.setBackgroundResource(R.drawable.bg_border_left_n);
		// Reloads on every switch, even when this tab is already showing, so each tap sends a new
		// request.
		loadMessageList();
	}

	private void showWarnTab() {
		remindScroll.setVisibility(View.VISIBLE);
		messageScroll.setVisibility(View.GONE);
		newsTab.setTextColor(getResources().getColor(R.color.common_color_999999));
		warnTab.setTextColor(getResources().getColor(R.color.common_color_009094));
		newsTab.setBackgroundResource(R.drawable.bg_border_left_f);
		warnTab.setBackgroundResource(R.drawable.bg_border_right_n);
		loadNoteList();
	}

	// 长按私信列表数据，删除
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Position indexes privateMessages directly, which matches resetLayout registering the
		// long-press listener only on the private list.
		selectedUid = privateMessages.get(position).getMsgToUid();
		// The confirm slot gets null and DeleteMessageAction fills the cancel slot, so the delete
		// request is sent from its onCancel.
		DialogHelper.showActionDialog((Context) MessageRemindActivity.this,
				(DialogHelper.ConfirmAction) null,
				(DialogHelper.CancelAction) new DeleteMessageAction(selectedUid));

		// Returning true consumes the long press, so no item click follows it.
		return true;
	}

	// 点击消息条目，跳转详情
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The parent list's id picks the branch; the remind list has no item listener, so only
		// these two ids arrive here.
		switch (parent.getId()) {
		case R.id.lv_msg_remind_public_detail:
			PublicMessage publicMessageTemp = publicMessages.get(position);
			Intent publicIntent = new Intent();
			publicIntent.setClass(this, PublicMsgDetailActivity.class);
			// The whole PublicMessage travels as an intent extra, which requires it to be
			// Serializable or Parcelable.
			publicIntent.putExtra("mMessageInfo", publicMessageTemp);
			baseStartActivity(publicIntent);
			break;

		case R.id.lv_msg_remind_private_detail:
			selectedUid = privateMessages.get(position).getMsgToUid();
			selectedName = privateMessages.get(position).getMsgToUname();

			Intent chatIntent = new Intent();
			chatIntent.setClass(this, ChatActivity.class);
			chatIntent.putExtra("msgfromuid", selectedUid);
			chatIntent.putExtra("msgtouname", selectedName);
			baseStartActivity(chatIntent);
			break;
		}
	}

	// 删除消息
	private void deleteMessage(String uid) {
		// No loading indicator is shown here, unlike the two list loads.
		JsonLoadTask task = new JsonLoadTask(buildDeleteUrl(uid),
				24, deleteCallback, this);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
					new String[0]); // API 11 及以上
		} else {
			task.execute(new String[0]); // API 11 以下
		}
	}

	private String buildDeleteUrl(String uid) {
		String cUid = mIDataSPManager.getUid();
		StringBuffer buffer = new StringBuffer();
		buffer.append("http://www.forum-app.example/plugin.php?id=android:user&func=msgDel&version=1.2");
		buffer.append("&uid=");
		buffer.append(mEncryptDecrypt.encrypt(cUid));
		buffer.append("&deluid=");
		// The target uid goes in as given, while the current user's uid above is encrypted.
		buffer.append(uid);
		return buffer.toString();
	}

	/**
	 * 删除消息
	 */
	class DeleteMessageAction implements DialogHelper.ConfirmAction,
			DialogHelper.CancelAction {
		/**
		 * Fixed when the dialog is opened, so a later long press on another row cannot change
		 * which conversation this action deletes.
		 */
		private String messageUid;

		public DeleteMessageAction(String uid) {
			messageUid = uid;
		}

		@Override
		public void onCancel() {
			// Sends the delete request for the stored uid; this is the path the long-press dialog
			// uses.
			deleteMessage(messageUid);
		}

		@Override
		public void onConfirm() {
		}

	}

}
