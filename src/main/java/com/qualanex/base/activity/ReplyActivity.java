/*
 * Lists items fetched page by page for the uid in the launching intent, in a pull-to-refresh list,
 * and opens PostDetailActivity when a row is tapped. loadReplies runs in onCreate and starts an
 * asynchronous request whose results go to replyCallback, built with this activity. resetLayout
 * creates replyItems and the adapter that shares it. A footer pull schedules ReplyLoadMoreTask,
 * while a header pull completes at once without reloading.
 */
package com.qualanex.base.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.qualanex.base.BaseActivity;
import com.qualanex.base.R;
import com.qualanex.base.activity.adapter.ReplyAdapter;
import com.qualanex.base.activity.image.DialogHelper;
import com.qualanex.base.view.PullToRefreshView;
import com.qualanex.base.view.RewriteListView;
import com.qualanex.common.net.model.ReplyItem2;
import com.qualanex.common.data.api.net.JsonLoadTask;
import com.qualanex.common.util.CommonUtils;
import com.qualanex.common.util.ScreenAdapter;

import java.util.ArrayList;
import java.util.List;

public class ReplyActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener {

	PullToRefreshView refreshView;
	RewriteListView replyList;
	View footerView;
	List<ReplyItem2> replyItems;
	ReplyAdapter replyAdapter;

	/**
	 * Sent as the page parameter of each request.
	 */
	int pageNumber = 0;
	int replyCount = 0;

	private com.qualanex.common.data.api.net.JsonLoadTask.JsonCallback replyCallback = new ReplyDataCallback(
			this);
	DialogHelper.CancelAction itemCallback = new ReplyRefreshCallback(this);

	Handler refreshHandler = new ReplyHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reply);

		loadReplies();
	}

	@Override
	protected void resetLayout() {
		ScreenAdapter
				.adaptViewTree(((RelativeLayout) findViewById(R.id.rl_reply_background)));
		setTitleOnlyBack(R.string.reply_001);

		footerView = getLayoutInflater().inflate(
				R.layout.common_load_more_finish, null);

		ScreenAdapter
				.adaptViewTree(((RelativeLayout) footerView
						.findViewById(R.id.rl_common_load_more_finish_background)));

		replyList = (RewriteListView) findViewById(R.id.lv_reply_post_detail);
		refreshView = (PullToRefreshView) findViewById(R.id.rv_reply);

		refreshView.setOnHeaderRefreshListener(this);
		refreshView.setOnFooterRefreshListener(this);
		replyList.setOnItemClickListener(this);
		mLlBack.setOnClickListener(this);

		replyItems = new ArrayList<ReplyItem2>();
		replyAdapter = new ReplyAdapter(this, replyItems);

		replyList.setAdapter(replyAdapter);
	}

	final void loadReplies() {
		Intent intent = getIntent();
		// uid is null if the launching intent has no "uid" extra; it is encrypted before it goes
		// into the URL.
		String uid = intent.getStringExtra("uid");

		// Shows the loading dialog, then starts the request on the thread pool where the platform
		// version allows it.
		CommonUtils.showLoading(ReplyActivity.this);
		JsonLoadTask myLoadTask = new JsonLoadTask(buildRepliesUrl(uid),
				11, replyCallback, this);

		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			myLoadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
		} else {
			myLoadTask.execute(new String[0]);
		}
	}

	private String buildRepliesUrl(String uid) {
		StringBuffer myPostUrlStr = new StringBuffer();
		myPostUrlStr.append("http://www.forum.example/plugin.php?id=android:user&func=mypost&version=1.2");
		myPostUrlStr.append("&uid=")
				.append(mEncryptDecrypt.encrypt(uid)).append("&page=")
				.append(pageNumber);

		return myPostUrlStr.toString();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Completes the header refresh at once; no reload is started.
		refreshView.onHeaderRefreshComplete();
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// View.postDelayed runs ReplyLoadMoreTask, which is given this activity, on the UI thread
		// after 2000 ms.
		refreshView.postDelayed(new ReplyLoadMoreTask(this), 2000);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_common_title_back:
			closeActivity();
			break;
		}
	}

	private void closeActivity() {
		ReplyActivity.this.finish();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Only taps from the reply list are handled.
		switch (parent.getId()) {
		case R.id.lv_reply_post_detail:
			// No header views are added to replyList here, so position indexes replyItems
			// directly; rows past the data, e.g. position 10 with 10 items, are ignored.
			if (position >= replyItems.size()) {
				break;
			}
			String tid = replyItems.get(position).getTid();
			String postDetailReplyPid = replyItems.get(position).getPid();
			String postReplyPage = replyItems.get(position).getPage();
			// The tapped item's tid, pid and page are passed to the detail screen as extras.
			Intent postDetailIntent = new Intent();
			postDetailIntent.setClass(ReplyActivity.this, PostDetailActivity.class);
			postDetailIntent.putExtra("tid", tid);
			postDetailIntent.putExtra("postDetailReplyPid", postDetailReplyPid);
			postDetailIntent.putExtra("postReplyPage", postReplyPage);
			baseStartActivity(postDetailIntent);
			break;
		}
	}
}
