/*
 * Lists the threads of the user whose id arrives in the uid extra, one page per request, and opens
 * PostDetailActivity for a tapped row. loadData builds the request from that id and the current
 * page and hands the reply to ThemeDataCallback. The fields threads, adapter, page and totalCount
 * are package-visible, so other classes in the package can read and update them. A footer pull
 * schedules ThemeLoadRunnable two seconds later, while a header pull only ends the refresh
 * animation.
 */
package com.qualanex.base.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.qualanex.base.BaseActivity;
import com.qualanex.base.R;
import com.qualanex.base.activity.adapter.ThemePostAdapter;
import com.qualanex.base.activity.image.DialogHelper;
import com.qualanex.base.view.PullToRefreshView;
import com.qualanex.base.view.RewriteListView;
import com.qualanex.common.net.model.ThemePost;
import com.qualanex.common.data.api.net.JsonLoadTask;
import com.qualanex.common.util.CommonUtils;
import com.qualanex.common.util.ScreenAdapter;

import java.util.ArrayList;
import java.util.List;

public class ThemeActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener {
	List<ThemePost> threads;
	RewriteListView listView;
	ThemePostAdapter adapter;
	PullToRefreshView refreshView;
	View footerView;
	/**
	 * Page number sent with each request, starting at 0.
	 */
	int page = 0;
	int totalCount = 0;
	private JsonLoadTask.JsonCallback loadCallback = new ThemeDataCallback(this);
	DialogHelper.CancelAction refreshCallback = new ThemeRetryListener(this);
	Handler handler = new ThemeRefreshHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_theme);
		loadData();
	}

	@Override
	protected void resetLayout() {
		// 适屏
		ScreenAdapter.adaptViewTree((RelativeLayout) (findViewById(R.id.rl_theme_background)));
		setTitleOnlyBack(R.string.theme_001);
		footerView = this.getLayoutInflater().inflate(R.layout.common_load_more_finish,null);
		ScreenAdapter.adaptViewTree((RelativeLayout) this.footerView.findViewById(R.id.rl_common_load_more_finish_background));
		listView = (RewriteListView) findViewById(R.id.lv_theme_post_detail);
		refreshView=(PullToRefreshView)findViewById(R.id.rv_theme);
		// 为PullToRefreshView绑定监听
		refreshView.setOnHeaderRefreshListener(this);
		refreshView.setOnFooterRefreshListener(this);
		// The adapter is built on this list, and onItemClick reads it.
		threads = new ArrayList<ThemePost>();
		adapter = new ThemePostAdapter(this, threads);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		mLlBack.setOnClickListener(this);
	}

	final void loadData() {
		// Read from the intent on every call, so each page request uses the id passed when the
		// screen opened.
		String uid=this.getIntent().getStringExtra("uid");
		CommonUtils.showLoading(this);
		JsonLoadTask task = new JsonLoadTask(this.buildUrl(uid), 10,loadCallback, this);
		// From Honeycomb on, plain execute would queue this behind other AsyncTasks, so it goes to
		// the thread pool.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			task.execute();
		}
	}

	private String buildUrl(String uid) {
		StringBuffer sb = new StringBuffer();
		// page is appended last; page 2 ends the URL with &page=2.
		sb.append("http://www.styleforum.example/plugin.php?id=android:user&func=mythread&version=1.2")
				.append("&uid=")
				.append(mEncryptDecrypt
						.encrypt(uid))
				.append("&page=").append(this.page);
		return sb.toString();
	}
	
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// No reload happens here; the header animation is simply ended.
		this.refreshView.onHeaderRefreshComplete();
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// ThemeLoadRunnable runs on the UI thread 2000 ms later, through the view's message queue.
		this.refreshView.postDelayed(new ThemeLoadRunnable(this), 2000);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_common_title_back:
			goBack();
			break;
		}
	}

	private void goBack() {
		this.finish();
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		// Positions at or past threads.size() are ignored, so extra rows never index outside the
		// list.
		if (position >= threads.size()) {
			return;
		}
		String tid=threads.get(position).getTid();
		Intent intent = new Intent();
		intent.setClass(this, PostDetailActivity.class);
		intent.putExtra("tid",tid);
		this.baseStartActivity(intent);
	}
}
