/*
 * Shows a shop's goods entries in a pull-to-refresh list, fetched page by page. loadPage builds
 * the query from shopId, memberId, the fixed category and order, and pageIndex, then runs a
 * JsonLoadTask off the main thread. PriceResultCallback turns the outcome into a Message for
 * ShopPriceHandler, which replaces or extends items and updates the views. Header and footer pulls
 * schedule PriceReloadTask or PriceLoadMoreTask two seconds later, and both set pageIndex before
 * calling loadPage.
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
import com.qualanex.base.activity.adapter.ShopPriceAdapter2;
import com.qualanex.base.activity.image.DialogHelper;
import com.qualanex.base.view.PullToRefreshView;
import com.qualanex.base.view.RewriteListView;
import com.qualanex.common.data.api.net.JsonLoadTask;
import com.qualanex.common.net.model.ActivityItem2;
import com.qualanex.common.net.model.ShopInfo;
import com.qualanex.common.util.CommonUtils;
import com.qualanex.common.util.ScreenAdapter;

import java.util.ArrayList;

public class ShopPriceFragment extends BaseFragment implements AdapterView.OnItemClickListener,
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener{
	
	/**
	 * ShopPriceHandler and the helper tasks use the literals 0, 1 and 2 rather than these
	 * constants, so change them all together.
	 */
	private static final int MSG_FAILED = 0;
	private static final int MSG_REFRESH = 1;
	private static final int MSG_LOAD_MORE = 2;
	
	private static final String category = "goods";
	private static final String order = "default";
	
	
	private ShopInfo shop;
	private String shopId;
	private String memberId;
	
	private RewriteListView listView;
	TextView emptyView;
	PullToRefreshView refreshView;

	ShopPriceAdapter2 adapter;
	ArrayList<ActivityItem2> items;
	/**
	 * Zero-based page sent as the page parameter. PriceLoadMoreTask raises it before requesting,
	 * and the handler lowers it again when an appending load gets an error response or an unusable
	 * result; a network error leaves it raised.
	 */
	int pageIndex = 0;
	
	/**
	 * The no-argument Handler constructor binds this handler to the Looper of the thread that
	 * builds the fragment.
	 */
	Handler handler = new ShopPriceHandler(this);
	DialogHelper.CancelAction refreshListener = new PriceRefreshListener(this);
	
	public ShopPriceFragment(){
	}
	
	public ShopPriceFragment(ShopInfo shop){
		this.shop = shop;
		if(this.shop != null){
			this.shopId = this.shop.getShopId();
			this.memberId = this.shop.getGoodsId();
		}
	}
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_shop_price, container,false);
	}
	
	@Override
	protected void initViews(View rootView) {
		// items starts as the adapter's own list; a replacing load later swaps fragment.items for
		// the response list and passes that to the adapter.
		LinearLayout background = (LinearLayout)rootView.findViewById(R.id.ll_fragment_shop_price_background);
		ScreenAdapter.adaptViewTree(background);
		emptyView = (TextView)rootView.findViewById(R.id.tv_shop_price_no_data);
		refreshView = (PullToRefreshView)rootView.findViewById(R.id.rv_fragment_shop_price_refresh);
		refreshView.setOnHeaderRefreshListener(this);
		refreshView.setOnFooterRefreshListener(this);
		listView = (RewriteListView)rootView.findViewById(R.id.rlv_fragment_shop_price_list);
		items = new ArrayList<ActivityItem2>();
		adapter = new ShopPriceAdapter2(items, getActivity());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		loadPage(handler, MSG_REFRESH);
	}
	
	/**
	 * 加载页面
	 */
	void loadPage(Handler handler, int msg){
		CommonUtils.showLoading(getActivity());
		StringBuffer url = new StringBuffer();
		// Example: shopId 12, memberId 7 and pageIndex 2 give
		// ...&shopid=12&umid=7&mid=goods&order=default&page=2.
		url.append("http://www.app-service.example/plugin.php?id=android:business&func=bloglist&version=1.2")
		.append("&shopid=").append(shopId)
		.append("&umid=").append(memberId)
		.append("&mid=").append(category)
		.append("&order=").append(order)
		.append("&page=").append(pageIndex);
		JsonLoadTask myTask = new JsonLoadTask(url.toString(), 49,
				new PriceResultCallback(handler, msg), getActivity());
		// From Honeycomb on, plain execute() runs AsyncTasks one at a time, so the thread pool
		// executor lets this load run beside others.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			myTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			myTask.execute();
		}
	}
	
	/**
	 * 获取结果进行判断
	 */
	class PriceResultCallback implements JsonLoadTask.JsonCallback{
		private Handler handler = null;
		private int msg;
		public PriceResultCallback(Handler handler, int msg){
			this.handler = handler;
			this.msg = msg;
		}

		@Override
		public void onResult(Object result) {
			Message rMessage = new Message();
			rMessage.what = msg;
			rMessage.obj = result;
			handler.sendMessage(rMessage);
		}

		@Override
		public void onNetworkError() {
			Message rMessage = new Message();
			// A network error always reports code 0, whatever load was asked for, so the handler
			// shows the settings prompt and cancelling it retries the same page.
			rMessage.what = MSG_FAILED;
			handler.sendMessage(rMessage);
		}
		
	}
	
	/**
	 * 上拉加载
	 */
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		 // The 2000 ms delay runs on the UI thread through the view's queue, and only then is the
		 // page advanced.
		 refreshView.postDelayed(new PriceLoadMoreTask(this), 2000);
	}

	/**
	 * 下拉刷新
	 */
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		refreshView.postDelayed(new PriceReloadTask(this), 2000);
	}
	
	
	/**
	 * 列表项点击监听
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		String pid = items.get(position).getSubId();
		Intent intent = new Intent(getActivity(), ShopBusinessDetailActivity.class);
		intent.putExtra("subid", pid);
		// CLEAR_TOP with SINGLE_TOP brings back an existing detail activity, clearing those above
		// it, instead of stacking a new copy.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		getActivity().startActivity(intent);
	}
	
}
