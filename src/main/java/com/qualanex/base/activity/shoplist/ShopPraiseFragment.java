/*
 * Shows a shop's evaluations as Praise rows in a pull-to-refresh list, paged from the forum
 * plugin's evaluates function by shop id alone. loadPage starts a JsonLoadTask, its
 * PraiseResponseListener forwards each result as a Message, and the anonymous handler applies it
 * to items, the adapter and the paging flags. Unlike the blog and activity tabs, the first load is
 * sent as a load-more. A network-error retry here always restarts from page 0 as a refresh.
 * Tapping a row opens the post detail screen for that row's tid.
 */
package com.qualanex.base.activity.shoplist;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualanex.base.BaseFragment;
import com.qualanex.base.R;
import com.qualanex.base.activity.PostDetailActivity;
import com.qualanex.base.activity.adapter.ShopPraiseAdapter2;
import com.qualanex.base.activity.image.DialogHelper;
import com.qualanex.base.view.PullToRefreshView;
import com.qualanex.base.view.RewriteListView;
import com.qualanex.common.net.model.Praise;
import com.qualanex.common.net.model.ShopInfo;
import com.qualanex.common.data.api.net.JsonLoadTask;
import com.qualanex.common.response.ThreadListResponse2;
import com.qualanex.common.util.CommonUtils;
import com.qualanex.common.util.ScreenAdapter;
import com.qualanex.common.util.ToastUtils;

import java.util.ArrayList;

public class ShopPraiseFragment extends BaseFragment implements
		AdapterView.OnItemClickListener,
		PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener {
	private ShopInfo shopInfo;
	private String shopId;
	private static final int MSG_FAILED = 0;
	private static final int MSG_REFRESH = 1;
	private static final int MSG_LOAD_MORE = 2;

	TextView noDataView;
	PullToRefreshView refreshView;
	private RewriteListView listView;
	ShopPraiseAdapter2 adapter;
	ArrayList<Praise> items;
	/**
	 * Zero-based page index read by loadPage. It never goes below 0 because the failure paths
	 * check page > 0 before lowering it.
	 */
	int page = 0;

	/**
	 * Bound to the looper of the thread that constructs the fragment, which is where messages are
	 * handled.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			int msgType = msg.what;
			Object obj = null;
			// A network error shows the settings prompt, and cancelling it reloads through
			// retryCallback.
			if (msgType == MSG_FAILED) {
				DialogHelper.showSettingsPrompt(getActivity(), retryCallback);
				CommonUtils.dismissLoading();
			} else {
				obj = msg.obj;
				// Any other object, including null, falls to the generic error toast below.
				if (obj != null && obj instanceof ThreadListResponse2) {
					ThreadListResponse2 bizResp = (ThreadListResponse2) msg.obj;
					int code = bizResp.getCode();
					if (code == 1) {
						ArrayList<Praise> temp = bizResp
								.getThreads();
						// A null list counts as an empty page, so the size checks and addAll still
						// work.
						if (temp == null) {
							temp = new ArrayList<Praise>();
						}

						if (msgType == MSG_REFRESH) {
							// A refresh swaps the list object, so setPraises below must hand the
							// adapter the new reference that onItemClick indexes.
							items = temp;
						} else {
							items.addAll(temp);
						}
						if (items.size() == 0) {
							noDataView.setVisibility(View.VISIBLE);
							refreshView.setVisibility(View.GONE);
						} else {
							noDataView.setVisibility(View.GONE);
							refreshView.setVisibility(View.VISIBLE);
						}
						adapter.setPraises(items);
						adapter.notifyDataSetChanged();

						// more pages remain while fewer items than the total are loaded
						int count = bizResp.getCount();
						// Example: count 12 with 10 loaded keeps paging, while 12 of 12 sets
						// hasMore false and shows the no-more-data footer.
						if (count != items.size()) {
							refreshView.hasMore = true;
						} else {
							refreshView.hasMore = false;
							refreshView.showNoMoreData();
						}
						
						refreshView.onHeaderRefreshComplete();
						refreshView.onFooterRefreshComplete();
					} else {
						String message = bizResp.getMessage();
						ToastUtils.showToast(getActivity(), message);
						// Restores the page raised by onFooterRefresh, e.g. 3 back to 2. The page
						// > 0 check covers the first load, which is also sent as load-more at page
						// 0.
						if (msgType == MSG_LOAD_MORE && page > 0) {
							page--;
						}
						refreshView.onHeaderRefreshComplete();
						refreshView.onFooterRefreshComplete();
					}
				} else {
					ToastUtils.showErrorToast(getActivity());
					if (msgType == MSG_LOAD_MORE && page > 0) {
						page--;
					}
					refreshView.onHeaderRefreshComplete();
					refreshView.onFooterRefreshComplete();
				}

				CommonUtils.dismissLoading();
			}

		}

	};
	DialogHelper.CancelAction retryCallback = new DialogHelper.CancelAction() {

		@Override
		public void onCancel() {
			// Whatever page failed, the retry restarts from the first page and its result replaces
			// the list.
			page = 0;
			loadPage(handler, MSG_REFRESH);
		}
	};

	public ShopPraiseFragment(ShopInfo shopInfo) {
		this.shopInfo = shopInfo;

		if (shopInfo != null) {
			// Without shopInfo, shopId stays null and appears in the URL as the text "null".
			shopId = shopInfo.getShopId();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle bundle) {
		return inflater.inflate(R.layout.fragment_shop_praise, container, false);
	}

	@Override
	protected void initViews(View v) {
		LinearLayout mainLayout = (LinearLayout) v
				.findViewById(R.id.ll_fragment_shop_praise_background);
		ScreenAdapter.adaptViewTree(mainLayout);

		noDataView = (TextView) v.findViewById(R.id.tv_shop_praise_no_data);
		refreshView = (PullToRefreshView) v
				.findViewById(R.id.rv_fragment_shop_praise_refresh);
		refreshView.setOnHeaderRefreshListener(this);
		refreshView.setOnFooterRefreshListener(this);

		listView = (RewriteListView) v
				.findViewById(R.id.rlv_fragment_shop_praise_list);
		// Starts empty so the adapter has a list before any response arrives.
		items = new ArrayList<Praise>();
		adapter = new ShopPraiseAdapter2(items, getActivity());

		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Sent as load-more at page 0, so the first page is appended to items instead of replacing
		// it.
		loadPage(handler, MSG_LOAD_MORE);
	}

	class PraiseResponseListener implements JsonLoadTask.JsonCallback {
		private Handler handler = null;
		private int messageType;

		public PraiseResponseListener(Handler handler, int msgType) {
			this.handler = handler;
			this.messageType = msgType;
		}

		@Override
		public void onNetworkError() {
			Message msg = new Message();
			msg.what = MSG_FAILED;
			this.handler.sendMessage(msg);
		}

		@Override
		public void onResult(Object result) {
			Message msg = new Message();
			msg.obj = result;
			// messageType is fixed per request, so each response is applied as the kind of load
			// that started it.
			msg.what = messageType;
			this.handler.sendMessage(msg);
		}

	}

	private void loadPage(Handler handler, int messageType) {
		CommonUtils.showLoading(getActivity());
		// Only shopid and page are sent here, unlike the other tabs. page is read at this point,
		// so callers must set it first.
		StringBuffer urlString = new StringBuffer()
				.append("http://www.forum.example/plugin.php?id=android:business&func=evaluates&version=1.2")
				.append("&shopid=").append(shopId)
				.append("&page=").append(page);
		JsonLoadTask task = new JsonLoadTask(urlString.toString(),
				56,
				new PraiseResponseListener(handler, messageType), getActivity());
		// On Honeycomb and later, plain execute runs AsyncTasks one at a time; the thread pool
		// lets this load run alongside other tasks.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			task.execute();
		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		refreshView.postDelayed(new Runnable() {

			@Override
			public void run() {
				// page is raised inside the delayed runnable, 2000 ms after the pull, just before
				// the request that reads it.
				page ++;
				loadPage(handler, MSG_LOAD_MORE);
			}
		}, 2000);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		refreshView.postDelayed(new Runnable() {

			@Override
			public void run() {
				// Resets to the first page, so the refresh result replaces every loaded item.
				page = 0;
				loadPage(handler, MSG_REFRESH);
			}
		}, 2000);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position indexes items directly, which is the same list the handler last gave the
		// adapter.
		String tid = items.get(position).getTid();

		Intent intent = new Intent(getActivity(), PostDetailActivity.class);
		intent.putExtra("tid", tid);
		// If a PostDetailActivity is already in the task, the screens above it are cleared and
		// that instance receives this intent instead of a new one being created.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		getActivity().startActivity(intent);
	}

}
