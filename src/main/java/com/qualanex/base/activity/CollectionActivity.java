/*
 * Shows the user's favourite threads and opens one on tap. onCreate loads the current page for the
 * uid in the intent through myfavthread, and loadListener handles the reply. The list and its
 * adapter share the favorites list created in resetLayout. Pulling down only ends the header
 * animation, while pulling up posts CollectionFooterTask after 2000 ms. Tapping a row opens
 * PostDetailActivity for that thread's tid.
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

import com.qualanex.base.R;
import com.qualanex.base.activity.adapter.CollectionListAdapter;
import com.qualanex.base.activity.image.DialogHelper;
import com.qualanex.base.view.PullToRefreshView;
import com.qualanex.base.view.RewriteListView;
import com.qualanex.common.net.model.CollectionItem;
import com.qualanex.common.data.api.net.JsonLoadTask;
import com.qualanex.common.util.CommonUtils;
import com.qualanex.common.util.ScreenAdapter;

import java.util.ArrayList;
import java.util.List;

public class CollectionActivity extends com.qualanex.base.BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
	
	
	/**
	 * Same instance the adapter holds; onItemClick indexes it by list position.
	 */
	List<CollectionItem> favorites;
	RewriteListView favList;
	com.qualanex.base.activity.adapter.CollectionListAdapter favAdapter;
	PullToRefreshView refreshView;
	View footerView;
	
	/**
	 * Page number sent by buildFavoritesUrl; it starts at 0 for the first load.
	 */
	int page = 0;
	int total = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_collection);
		
		loadFavorites();
	}
	
	@Override
	protected void resetLayout() {
		ScreenAdapter.adaptViewTree((RelativeLayout) findViewById(R.id.rl_collection_background));

		setTitleOnlyBack(R.string.collection_001);

		// Inflated without a parent and scaled with ScreenAdapter like the main layout.
		footerView = getLayoutInflater().inflate(R.layout.common_load_more_finish, null);
		ScreenAdapter.adaptViewTree((RelativeLayout) footerView.findViewById(R.id.rl_common_load_more_finish_background));
		
		favList = (RewriteListView) findViewById(R.id.lv_collection_post_detail);

		refreshView = (PullToRefreshView) findViewById(R.id.rv_collection);
		refreshView.setOnHeaderRefreshListener(this);
		refreshView.setOnFooterRefreshListener(this);

		mLlBack.setOnClickListener(this);
		
		favorites = new ArrayList<CollectionItem>();
		favAdapter = new CollectionListAdapter(this, favorites);
		favList.setAdapter(favAdapter);
		
		favList.setOnItemClickListener(this);

	}

	/**
	 * Request code 12; the uid comes from the intent on each call, not from stored preferences.
	 */
	final void loadFavorites() {
		Intent it = this.getIntent();
		String uid = it.getStringExtra("uid");
		
		CommonUtils.showLoading(this);

		JsonLoadTask task = new JsonLoadTask(buildFavoritesUrl(uid),
				12, this.loadListener, this);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			task.execute();
		}
	}

	/**
	 * For example, page 2 gives ...&uid=<encrypted uid>&page=2; the page field is read at call
	 * time.
	 */
	private String buildFavoritesUrl(String uid) {
		StringBuffer sb = new StringBuffer("http://www.forum.example/plugin.php?id=android:user&func=myfavthread&version=1.2");
		sb.append("&uid=");
		sb.append(this.mEncryptDecrypt.encrypt(uid));
		
		sb.append("&page=");
		sb.append(page);
		
		return sb.toString();
	}

	private JsonLoadTask.JsonCallback loadListener = new CollectionCallback(this);
	
	DialogHelper.CancelAction itemListener = new CollectionRefreshListener(this);

	Handler handler = new CollectionHandler(this);

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Ends the pull-down state at once, without making a request.
		refreshView.onHeaderRefreshComplete();
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Defers CollectionFooterTask by 2000 ms on the view's UI thread.
		refreshView.postDelayed(new CollectionFooterTask(this), 2000);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_common_title_back:
			closePage();
			break;
		default:
			break;
		}
	}

	private void closePage() {
		finish();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions at or past favorites.size() have no backing item, so the click is ignored
		// rather than throwing.
		if (position >= favorites.size()) {
			return;
		}
		CollectionItem post = favorites.get(position);
		
		String tid = post.getTid();
		Intent intent = new Intent();
		intent.setClass(CollectionActivity.this, PostDetailActivity.class);
		intent.putExtra("tid", tid);

		this.baseStartActivity(intent);
	}

}
