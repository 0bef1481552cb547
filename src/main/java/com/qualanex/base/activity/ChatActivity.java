/*
 * Shows a one-to-one chat with the user whose id and name arrive in the intent, and keeps it
 * current by polling. onCreate creates the main-thread MessageHandler, starts a daemon Timer whose
 * PollTask posts MSG_POLL to that handler, and then loads the history; each poll calls
 * requestNewMessages on the main thread. Sending, polling, pull-to-refresh and reload all build
 * forum plugin URLs that carry the encrypted own uid, and pass them to JsonLoadTask. Each request
 * gets a callback object that receives this activity. The messages list is shared with the
 * adapter, and onDestroy cancels the timer so polling stops with the activity.
 */
package com.qualanex.base.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualanex.base.BaseActivity;
import com.qualanex.base.R;
import com.qualanex.base.activity.adapter.ChatMessageAdapter;
import com.qualanex.base.view.PullToRefreshView;
import com.qualanex.base.view.RewriteListView;
import com.qualanex.common.net.model.ChatMessage;
import com.qualanex.common.data.api.net.JsonLoadTask;
import com.qualanex.common.util.CommonUtils;
import com.qualanex.common.util.ScreenAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ChatActivity extends BaseActivity implements View.OnClickListener,
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
	PullToRefreshView refreshView;
	Handler uiHandler = new ChatUiHandler(this);
	private RewriteListView postList;
	private TextView titleText;
	private String targetName;
	/**
	 * Backing list for the adapter; it is created in resetLayout and reused each time
	 * updateAdapter rebuilds the adapter.
	 */
	List<ChatMessage> messages;
	ChatMessageAdapter adapter;
	EditText inputEdit;
	private Button sendButton;
	private String targetUid;

	/**
	 * Created in onCreate before startTimer, because PollTask dereferences it on every tick; since
	 * it is created on the main thread, requestNewMessages runs there.
	 */
	private Handler handler = null;
	private PollTask pollTask;
	/**
	 * Base period in milliseconds; startTimer multiplies it by 10, so polls fire every 10000 ms.
	 */
	private static final int POLL_INTERVAL = 1000;
	/**
	 * Delay in milliseconds before the first poll, so the first tick comes about 100 ms after
	 * startTimer.
	 */
	private static final int POLL_DELAY = 100;
	private static final int MSG_POLL = 1;
	Timer timer;
	/**
	 * Sent as startdate by buildRefreshUrl and appended exactly as stored.
	 */
	String startDate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat);

		// Must precede startTimer, because the first PollTask tick, 100 ms later, sends through
		// this handler.
		handler = new MessageHandler();
		startTimer();

		// Writes to titleText, so the views bound in resetLayout must already exist at this point.
		loadMessages();

	}

	@Override
	protected void resetLayout() {
		ScreenAdapter.adaptViewTree((RelativeLayout) findViewById(R.id.rl_chat_background));

		setTitleOnlyBack(R.string.chat_001);

		refreshView = (PullToRefreshView) findViewById(R.id.rv_chat);
		refreshView.setOnHeaderRefreshListener(this);
		refreshView.setOnFooterRefreshListener(this);

		postList = (RewriteListView) findViewById(R.id.lv_chat_post_detail);
		titleText = (TextView) findViewById(R.id.tv_common_title_text);
		inputEdit = (EditText) findViewById(R.id.et_chat_message_input);
		sendButton = (Button) findViewById(R.id.btn_chat_message_send);
		sendButton.setOnClickListener(this);

		String uid = mIDataSPManager.getUid();
		messages = new ArrayList<ChatMessage>();
		adapter = new ChatMessageAdapter(this, messages, uid);
		postList.setAdapter(adapter);

		mLlBack.setOnClickListener(this);
	}

	final void startTimer() {
		timer = new Timer(true);
		// Cancels any previous PollTask so it no longer sends MSG_POLL alongside the new one.
		if (pollTask != null) {
			pollTask.cancel();
		}
		pollTask = new PollTask();
		// First tick after POLL_DELAY (100 ms), then every POLL_INTERVAL * 10 = 10000 ms.
		timer.schedule(pollTask, POLL_DELAY, POLL_INTERVAL * 10);
	}

	/**
	 * 加载聊天记录
	 */
	public void loadMessages() {
		Intent it = getIntent();
		// The chat partner's uid is stored for later polls and sends; it becomes fromuid in
		// message queries and touid in sends.
		targetUid = it.getStringExtra("msgfromuid");
		targetName = it.getStringExtra("msgtouname");
		String title = "与" + targetName + "聊天中";
		titleText.setText(title);

		// Request code 22 with loadListener; polling uses the same code but refreshListener.
		JsonLoadTask task = new JsonLoadTask(buildMessageUrl(targetUid),
				22, this.loadListener, this);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			// 与轮询同一串行队列：首次轮询不会先于它返回，消息不会重复
			task.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
		} else {
			task.execute();
		}
	}

	/**
	 * Builds the msgView query: uid is the encrypted own uid, fromuid is the partner and touid is
	 * the plain own uid. For example, partner 42 gives ...&fromuid=42&touid=<own uid>.
	 */
	@SuppressLint("SimpleDateFormat")
	private String buildMessageUrl(String fromUid) {
		final String targetUrl;
		String uid = this.mIDataSPManager.getUid();
		StringBuffer sb = new StringBuffer("http://www.forum.example/plugin.php?id=android:user&func=msgView&version=1.2");
		sb.append("&uid=");
		sb.append(mEncryptDecrypt.encrypt(uid));
		sb.append("&fromuid=");
		sb.append(fromUid);
		sb.append("&touid=");
		sb.append(uid);
		targetUrl = sb.toString();

		return targetUrl;
	}

	private JsonLoadTask.JsonCallback loadListener = new ChatDataCallback(this);
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case com.qualanex.base.R.id.btn_chat_message_send:
			sendMessage();
			break;
		case com.qualanex.base.R.id.ll_common_title_back:
			closePage();
			break;
		default:

			break;
		}
	}
	
	private void closePage() {
		finish();
	}

	/**
	 * 发送新消息
	 */
	private void sendMessage() {
		doSend();
	}

	/**
	 * Shows the loading indicator, then sends with request code 23 on AsyncTask's default
	 * executor; sendListener handles the reply.
	 */
	private void doSend() {

		CommonUtils.showLoading(this);
		JsonLoadTask task = new JsonLoadTask(buildSendUrl(),
				23, this.sendListener, this);
		task.execute();

	}

	/**
	 * Builds the msgSend query with the roles reversed from buildMessageUrl: fromuid is the own
	 * uid and touid is the partner. The input text is read at call time and URL-encoded, so spaces
	 * or & in it cannot split the query.
	 */
	private String buildSendUrl() {
		String uid = this.mIDataSPManager.getUid();
		StringBuffer sb = new StringBuffer("http://www.forum.example/plugin.php?id=android:user&func=msgSend&version=1.2");
		sb.append("&uid=");
		sb.append(mEncryptDecrypt.encrypt(uid));
		sb.append("&fromuid=");
		sb.append(uid);
		sb.append("&touid=");
		sb.append(targetUid);
		sb.append("&message=");
		sb.append(CommonUtils.urlEncode(this.inputEdit.getText().toString()));
		return sb.toString();
	}

	private JsonLoadTask.JsonCallback sendListener = new ChatSendCallback(this);

	/**
	 * Poll request, reached through MessageHandler on the main thread; it uses the same URL as
	 * loadMessages, but results go to refreshListener.
	 */
	final void requestNewMessages() {
		JsonLoadTask task = new JsonLoadTask(buildMessageUrl(targetUid),
				22, this.refreshListener, this);
		task.execute();
	}

	/**
	 * Builds a fresh ChatMessageAdapter over the messages field itself, with the current uid, and
	 * sets it on the list.
	 */
	void updateAdapter(List<ChatMessage> messages) {
		String uid = this.mIDataSPManager.getUid();
		adapter = new ChatMessageAdapter(this, this.messages, uid);
		postList.setAdapter(adapter);
	}

	private JsonLoadTask.JsonCallback refreshListener = new ChatListCallback(this);

	@Override
	public void onHeaderRefresh(final PullToRefreshView view) {
		// Defers the refresh work by 2000 ms on the view's UI thread.
		refreshView.postDelayed(new ChatRefreshRunnable(this), 2000);
	}

	@Override
	public void onFooterRefresh(final PullToRefreshView view) {
		refreshView.postDelayed(new ChatTimerRunnable(this), 2000);
	}

	/**
	 * Full reload through loadListener, like loadMessages, except that the URL also carries
	 * startdate.
	 */
	final void reloadMessages() {
		JsonLoadTask task = new JsonLoadTask(buildRefreshUrl(targetUid),
				22, this.loadListener, this);
		task.execute();
	}

	/**
	 * Same msgView query as buildMessageUrl, with startdate added from the startDate field.
	 */
	private String buildRefreshUrl(String fromUid) {
		final String targetUrl;
		String uid = this.mIDataSPManager.getUid();
		StringBuffer sb = new StringBuffer("http://www.forum.example/plugin.php?id=android:user&func=msgView&version=1.2");
		sb.append("&uid=");
		sb.append(mEncryptDecrypt.encrypt(uid));
		sb.append("&fromuid=");
		sb.append(fromUid);
		sb.append("&touid=");
		sb.append(uid);
		sb.append("&startdate=");
		sb.append(startDate);
		targetUrl = sb.toString();

		return targetUrl;
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();

		// Stops further PollTask ticks so no MSG_POLL reaches the handler after the activity is
		// destroyed; purge drops the cancelled tasks.
		if (timer != null) {
			timer.cancel();
			timer.purge();
			timer = null;
		}
	}

	class PollTask extends TimerTask {
		/**
		 * Runs on the Timer thread and only posts a message, leaving the request to the
		 * main-thread handler, because AsyncTask must be started from the UI thread.
		 */
		@Override
		public void run() {
			Message msg = new Message();
			msg.what = MSG_POLL;
			handler.sendMessage(msg);
		}
	}

	@SuppressLint("HandlerLeak")
	class MessageHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			// Only MSG_POLL triggers a request; every message is then passed on to the base
			// handler.
			if (msg.what == MSG_POLL) {
				requestNewMessages();
			}
			super.handleMessage(msg);
		}
	}

}
