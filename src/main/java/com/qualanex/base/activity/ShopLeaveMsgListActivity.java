/*
 * Lists the messages for a shop entry in a pull-to-refresh list. loadPosts sends one request for
 * the current page and wraps the given Handler in a ResultMessenger. On success the
 * ResultMessenger posts the reply as a Message with the caller's what code, and on a network error
 * it posts MSG_FAILED. The first load runs from onCreate with MSG_REFRESH. Pulling the header or
 * footer posts a task built with this activity after a two-second delay.
 */
package com.qualanex.base.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;

import com.qualanex.base.BaseActivity;
import com.qualanex.base.R;
import com.qualanex.base.activity.adapter.BusinessLeaveMessageAdapter;
import com.qualanex.base.activity.image.DialogHelper;
import com.qualanex.base.view.PullToRefreshView;
import com.qualanex.base.view.RewriteListView;
import com.qualanex.common.net.model.LeaveMessage;
import com.qualanex.common.data.api.net.JsonLoadTask;
import com.qualanex.common.util.CommonUtils;
import com.qualanex.common.util.ScreenAdapter;

import java.util.ArrayList;

/**
 * 留言版块：查看留言
 */
public class ShopLeaveMsgListActivity extends BaseActivity implements View.OnClickListener,
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
	private RewriteListView messageList;

	/**
	 * MSG_FAILED is used only for network errors. MSG_REFRESH tags the first load made in
	 * onCreate.
	 */
	private static final int MSG_FAILED = 0;
	private static final int MSG_REFRESH = 1;

	private String shopId;
	private String subid;

	PullToRefreshView refreshView;

	ArrayList<LeaveMessage> messages;
	BusinessLeaveMessageAdapter messageAdapter;

	/**
	 * Sent as the page parameter. It starts at 0 and is read when the request is built, so any
	 * change has to happen before loadPosts is called.
	 */
	int page = 0;

	Handler handler = new ShopLeaveMsgListHandler(this);

	// 重新加载留言列表
	DialogHelper.CancelAction reloadCallback = new ShopLeaveMsgListRetryListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop_leave_msg_list);
		loadPosts(handler, MSG_REFRESH);
	}

	@Override
	protected void resetLayout() {
		ScreenAdapter.adaptViewTree((RelativeLayout) findViewById(R.id.ll_shop_leave_msg_list_background));
		// 设置标题
		setTitleOnlyBack(R.string.shop_leave_msg_list_001);
		// 返回
		mLlBack.setOnClickListener(this);
		// 获取shopId
		shopId = getIntent().getStringExtra("shopId");
		// 获取subid
		subid = getIntent().getStringExtra("subid");
		// This activity handles both pull directions.
		refreshView = (PullToRefreshView) findViewById(R.id.rv_shop_leave_msg_list_refresh);
		refreshView.setOnHeaderRefreshListener(this);
		refreshView.setOnFooterRefreshListener(this);

		messageList = (RewriteListView) findViewById(R.id.rlv_shop_leave_msg_list);
		messages = new ArrayList<LeaveMessage>();
		messageAdapter = new BusinessLeaveMessageAdapter(messages, this);
		messageList.setAdapter(messageAdapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_common_title_back:
			finish();
			break;
		}
	}

	/**
	 * 获取留言列表
	 * 
	 * @param handler 接收结果的Handler
	 * @param msgWhat 结果消息的what
	 */
	final void loadPosts(Handler handler, int msgWhat) {
		// A loading indicator is shown for every page request, including refreshes.
		CommonUtils.showLoading(this);

		StringBuffer sBuffer = new StringBuffer();
		sBuffer.append("http://www.salonguide.example/plugin.php?id=android:business&func=postlist&version=1.2");

		sBuffer.append("&subid=");
		sBuffer.append(subid);

		sBuffer.append("&shopid=");
		sBuffer.append(shopId);

		sBuffer.append("&page=");
		sBuffer.append(page);

		// Each request gets its own ResultMessenger holding the what code, so every reply is
		// tagged with the kind of load that asked for it.
		JsonLoadTask loadTask = new JsonLoadTask(sBuffer.toString(), 55,
				new ResultMessenger(handler, msgWhat), this);
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[] {});
		} else {
			loadTask.execute(new String[] {});
		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// The next-page task runs 2000 ms after the footer is pulled, not at once.
		refreshView.postDelayed(new ShopLeaveMsgListNextPageTask(this), 2000);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// The header refresh task runs on the same two-second delay.
		refreshView.postDelayed(new ShopLeaveMsgListRefreshTask(this), 2000);
	}

	/**
	 * Turns the network callback into Handler messages, so results are handled on the Handler's
	 * thread.
	 */
	class ResultMessenger implements JsonLoadTask.JsonCallback {
		private Handler handler = null;
		private int what;

		public ResultMessenger(Handler handler, int what) {
			this.handler = handler;
			this.what = what;
		}

		@Override
		public void onNetworkError() {
			Message message = new Message();
			message.what = MSG_FAILED;
			handler.sendMessage(message);
		}

		@Override
		public void onResult(Object obj) {
			Message message = new Message();
			// The raw result object travels in obj for the Handler to parse.
			message.obj = obj;
			message.what = what;
			handler.sendMessage(message);
		}
	}
}
