/*
 * Shows a shop's blog posts in a pull-to-refresh list, fed page by page from the same forum plugin
 * endpoint as the activity tab with mid set to blog. loadPage builds the URL from the ids and the
 * current page and starts a JsonLoadTask. BlogResponseListener turns its callbacks into Messages,
 * and the anonymous handler applies each one on its own thread by replacing or extending items and
 * updating the adapter and paging flags. Pull gestures change page before loading, and a failed
 * load-more steps it back. A network error shows a settings prompt whose cancel action retries.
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
import com.qualanex.base.activity.ShopBusinessDetailActivity;
import com.qualanex.base.activity.adapter.ShopBlogAdapter;
import com.qualanex.base.activity.image.DialogHelper;
import com.qualanex.base.view.PullToRefreshView;
import com.qualanex.base.view.RewriteListView;
import com.qualanex.common.net.model.ActivityItem2;
import com.qualanex.common.net.model.ShopInfo;
import com.qualanex.common.data.api.net.JsonLoadTask;
import com.qualanex.common.response.ActivityListResponse;
import com.qualanex.common.util.CommonUtils;
import com.qualanex.common.util.ScreenAdapter;
import com.qualanex.common.util.ToastUtils;

import java.util.ArrayList;

public class ShopBlogFragment extends BaseFragment implements
		AdapterView.OnItemClickListener,
		PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener {
	private ShopInfo shopInfo;
	private String shopId;
	/**
	 * Taken from the shop's blog id and sent as the umid parameter; it stays null when no shopInfo
	 * is given.
	 */
	private String userId;
	private static final String MODULE_BLOG = "blog";
	private static final String ORDER_DEFAULT = "default";
	private static final int MSG_FAILED = 0;
	private static final int MSG_REFRESH = 1;
	private static final int MSG_LOAD_MORE = 2;

	TextView noDataView;
	PullToRefreshView refreshView;
	private RewriteListView listView;
	ShopBlogAdapter adapter;
	ArrayList<ActivityItem2> items;
	/**
	 * Zero-based page index that loadPage reads at request time; onFooterRefresh raises it and a
	 * failed load-more lowers it again.
	 */
	int page = 0;

	public ShopBlogFragment(ShopInfo shopInfo) {
		this.shopInfo = shopInfo;

		// Without shopInfo both ids stay null, and StringBuffer then writes the text "null" into
		// the URL.
		if (shopInfo != null) {
			shopId = shopInfo.getShopId();
			userId = shopInfo.getBlogsId();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle bundle) {

		return inflater
				.inflate(R.layout.fragment_shop_blogs, container, false);
	}

	@Override
	protected void initViews(View v) {
		LinearLayout mainLayout = (LinearLayout) v
				.findViewById(R.id.ll_fragment_shop_blogs_background);
		ScreenAdapter.adaptViewTree(mainLayout);

		noDataView = (TextView) v.findViewById(R.id.tv_shop_blogs_no_data);
		refreshView = (PullToRefreshView) v
				.findViewById(R.id.rv_fragment_shop_blogs_refresh);
		refreshView.setOnHeaderRefreshListener(this);
		refreshView.setOnFooterRefreshListener(this);

		listView = (RewriteListView) v
				.findViewById(R.id.rlv_fragment_shop_blogs_list);
		// Starts empty so the adapter has a list before the first response arrives.
		items = new ArrayList<ActivityItem2>();
		adapter = new ShopBlogAdapter(items, getActivity());

		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// handler is a field initializer, so it already exists here. The first load is a refresh
		// and replaces items.
		loadPage(handler, MSG_REFRESH);
	}

	class BlogResponseListener implements JsonLoadTask.JsonCallback {
		private Handler handler = null;
		private int messageType;

		/**
		 * messageType is fixed per request, so even a late response is applied as the kind of load
		 * that started it.
		 */
		public BlogResponseListener(Handler handler, int msgType) {
			this.handler = handler;
			this.messageType = msgType;
		}

		@Override
		public void onNetworkError() {
			// A network error is always sent as MSG_FAILED, whatever load type this listener was
			// built with.
			Message msg = new Message();
			msg.what = MSG_FAILED;
			this.handler.sendMessage(msg);
		}

		@Override
		public void onResult(Object result) {
			Message msg = new Message();
			msg.obj = result;
			msg.what = messageType;
			this.handler.sendMessage(msg);
		}

	}

	private void loadPage(Handler handler, int messageType) {
		// The handler dismisses this indicator once the response or error arrives.
		CommonUtils.showLoading(getActivity());
		// page is read when the URL is built, so callers must set it before calling.
		String url = new StringBuffer()
				.append("http://www.forum.example/plugin.php?id=android:business&func=bloglist&version=1.2")
				.append("&shopid=").append(shopId).append("&umid=")
				.append(userId).append("&mid=").append(MODULE_BLOG)
				.append("&order=").append(ORDER_DEFAULT).append("&page=")
				.append(page).toString();
		JsonLoadTask task = new JsonLoadTask(url,
				49,
				new BlogResponseListener(handler, messageType), getActivity());
		// On Honeycomb and later, plain execute runs AsyncTasks one at a time; the thread pool
		// lets this load run alongside other tasks.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			task.execute();
		}
	}

	/**
	 * Created with no looper argument, so it binds to the looper of the thread that constructs the
	 * fragment and handles every message there.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			int msgType = msg.what;
			Object obj = null;
			// page is not changed on a network error, so the retry callback requests the same page
			// that failed.
			if (msgType == MSG_FAILED) {
				DialogHelper.showSettingsPrompt(getActivity(), retryCallback);
				CommonUtils.dismissLoading();
			} else {
				obj = msg.obj;
				// Any other result, including null, gets the generic error toast below.
				if (obj != null && obj instanceof ActivityListResponse) {
					ActivityListResponse bizResp = (ActivityListResponse) msg.obj;
					int code = bizResp.getCode();
					if (code == 1) {
						ArrayList<ActivityItem2> temp = bizResp
								.getActivities();
						// A null list counts as an empty page, so the size checks and addAll still
						// work.
						if (temp == null) {
							temp = new ArrayList<ActivityItem2>();
						}

						if (msgType == MSG_REFRESH) {
							// A refresh swaps the list object, so setBlogs below must give the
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
						adapter.setBlogs(items);
						adapter.notifyDataSetChanged();

						// more pages remain while fewer items than the total are loaded
						int count = bizResp.getCount();
						// Example: count 30 with 20 loaded keeps hasMore true; only an exact match
						// stops paging and shows the no-more-data footer.
						if (count != items.size()) {
							refreshView.hasMore = true;
						} else {
							refreshView.hasMore = false;
							refreshView.showNoMoreData();
						}

					} else {
						String message = bizResp.getMessage();
						ToastUtils.showToast(getActivity(), message);
						// Undoes the increment from onFooterRefresh so the next pull asks for the
						// same page again, e.g. page 2 goes back to 1.
						if (msgType == MSG_LOAD_MORE) {
							page--;
						}
					}
				} else {
					ToastUtils.showErrorToast(getActivity());
					if (msgType == MSG_LOAD_MORE) {
						page--;
					}
				}
				// Both completion calls run after success and failure alike, so whichever pull
				// started the load is ended.
				refreshView.onHeaderRefreshComplete();
				refreshView.onFooterRefreshComplete();

				CommonUtils.dismissLoading();
			}

		}

	};
	DialogHelper.CancelAction retryCallback = new DialogHelper.CancelAction() {

		@Override
		public void onCancel() {
			// Cancelling the settings prompt retries the same page, appending it when it is past the
			// first, and leaves page at its current value.
			loadPage(handler, page > 0 ? MSG_LOAD_MORE : MSG_REFRESH);
		}
	};

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		refreshView.postDelayed(new Runnable() {

			@Override
			public void run() {
				// page is raised inside the delayed runnable, 2000 ms after the pull, just before
				// the request that reads it.
				page++;
				loadPage(handler, MSG_LOAD_MORE);
			}
		}, 2000);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		refreshView.postDelayed(new Runnable() {

			@Override
			public void run() {
				// Resets to the first page, so the result replaces every loaded item.
				page = 0;
				loadPage(handler, MSG_REFRESH);
			}
		}, 2000);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		String subid = items.get(position).getSubId();

		Intent intent = new Intent(getActivity(), ShopBusinessDetailActivity.class);
		intent.putExtra("subid", subid);
		// If a ShopBusinessDetailActivity is already in the task, the screens above it are cleared
		// and that instance receives this intent instead of a new one being created.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		getActivity().startActivity(intent);
	}

}
