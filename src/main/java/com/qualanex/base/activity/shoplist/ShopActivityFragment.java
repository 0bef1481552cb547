/*
 * Shows a shop's activity entries in a pull-to-refresh list that pages through a forum plugin
 * endpoint. loadPage builds the URL from the shop ids and the current page and runs a
 * JsonLoadTask. ActivityResponseListener forwards the result as a Message whose type says whether
 * to replace or append, and ActivityHandler then updates items, the adapter and the paging state.
 * Header pulls reset page to 0, footer pulls raise it before loading, and a failed load-more steps
 * it back. Tapping a row opens the detail screen for that entry.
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
import com.qualanex.base.activity.adapter.ShopFunctionAdapter;
import com.qualanex.base.activity.image.DialogHelper;
import com.qualanex.base.view.PullToRefreshView;
import com.qualanex.base.view.RewriteListView;
import com.qualanex.common.net.model.ActivityItem2;
import com.qualanex.common.net.model.ShopInfo;
import com.qualanex.common.data.api.net.JsonLoadTask;
import com.qualanex.common.util.CommonUtils;
import com.qualanex.common.util.ScreenAdapter;

import java.util.ArrayList;

public class ShopActivityFragment
extends BaseFragment
implements AdapterView.OnItemClickListener,
PullToRefreshView.OnHeaderRefreshListener,
PullToRefreshView.OnFooterRefreshListener {
    private static final String ORDER_DEFAULT = "default";
    private static final String MODULE_ACTIVITY = "activitie";
    /**
     * These message types are shared with ActivityHandler, which compares msg.what against the
     * literals 0, 1 and 2.
     */
    private static final int MSG_FAILED = 0;
    private static final int MSG_REFRESH = 1;
    private static final int MSG_LOAD_MORE = 2;
    TextView noDataView;
    PullToRefreshView refreshView;
    private RewriteListView listView;
    ShopFunctionAdapter adapter;
    /**
     * ActivityHandler replaces this list on refresh and appends to it on load-more, and
     * onItemClick indexes into it.
     */
    ArrayList<ActivityItem2> items;
    /**
     * Zero-based page index sent with every request; only loadPage reads it, while the pull
     * handlers and ActivityHandler change it.
     */
    int page = 0;
    Handler handler = new ActivityHandler(this);
    DialogHelper.CancelAction retryCallback = new DialogHelper.CancelAction() {

        @Override
        public void onCancel() {
            // Cancelling the settings prompt retries the same page, appending it when it is past
            // the first.
            ShopActivityFragment.this.loadPage(ShopActivityFragment.this.handler, ShopActivityFragment.this.page > 0 ? MSG_LOAD_MORE : MSG_REFRESH);
        }
    };
    private ShopInfo shopInfo;
    private String shopId;
    private String userId;

    /**
     * With a null shopInfo both ids stay null, and StringBuffer appends them to the URL as the
     * text "null".
     */
    public ShopActivityFragment(ShopInfo shopInfo) {
        this.shopInfo = shopInfo;
        if (this.shopInfo != null) {
            this.shopId = shopInfo.getShopId();
            // Taken from the shop's activity id and sent as the umid parameter.
            this.userId = shopInfo.getActivitieId();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_shop_funtion, container, false);
    }

    @Override
    protected void initViews(View v) {
        LinearLayout mainLayout = (LinearLayout)v.findViewById(R.id.ll_fragment_shop_funtion_background);
        ScreenAdapter.adaptViewTree(mainLayout);
        this.noDataView = (TextView)v.findViewById(R.id.tv_shop_funtion_no_data);
        this.refreshView = (PullToRefreshView)v.findViewById(R.id.rv_fragment_shop_funtion_refresh);
        this.refreshView.setOnHeaderRefreshListener(this);
        this.refreshView.setOnFooterRefreshListener(this);
        this.listView = (RewriteListView)v.findViewById(R.id.rlv_fragment_shop_funtion_list);
        // Starts empty so the adapter has a list before the first response arrives.
        this.items = new ArrayList<ActivityItem2>();
        this.adapter = new ShopFunctionAdapter(this.items, this.getActivity());
        this.listView.setAdapter(this.adapter);
        this.listView.setOnItemClickListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first load runs as a refresh, so its result replaces items rather than being
        // appended.
        this.loadPage(this.handler, MSG_REFRESH);
    }

    private void loadPage(Handler handler, int messageType) {
        // Every path in ActivityHandler dismisses this indicator, so each show has a matching
        // dismiss.
        CommonUtils.showLoading(this.getActivity());
        // Uses the same func=bloglist endpoint as the blog tab, with the mid value choosing the
        // activity module. page is read when the URL is built, so callers must set it first.
        StringBuffer sb = new StringBuffer().append("http://www.forum.example/plugin.php?id=android:business&func=bloglist&version=1.2").append("&shopid=").append(this.shopId).append("&umid=").append(this.userId).append("&mid=").append(MODULE_ACTIVITY).append("&order=").append(ORDER_DEFAULT).append("&page=").append(this.page);
        JsonLoadTask task = new JsonLoadTask(sb.toString(), 49, new ActivityResponseListener(handler, messageType), this.getActivity());
        // On Honeycomb and later, plain execute runs AsyncTasks one at a time; the thread pool
        // lets this load run alongside other tasks.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
        } else {
            task.execute(new String[0]);
        }
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        this.refreshView.postDelayed(new Runnable(){

            @Override
            public void run() {
                ShopActivityFragment fragment = ShopActivityFragment.this;
                // page is raised inside the delayed runnable, 2000 ms after the pull, just before
                // the request that reads it.
                fragment.page = fragment.page + 1;
                ShopActivityFragment.this.loadPage(ShopActivityFragment.this.handler, MSG_LOAD_MORE);
            }
        }, 2000);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        this.refreshView.postDelayed(new Runnable(){

            @Override
            public void run() {
                // Resetting to 0 makes the refresh fetch the first page, and its result replaces
                // every loaded item.
                ShopActivityFragment.this.page = 0;
                ShopActivityFragment.this.loadPage(ShopActivityFragment.this.handler, MSG_REFRESH);
            }
        }, 2000);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes items directly. This matches what the adapter shows because
        // ActivityHandler passes every new list through setFunctions.
        String subid = this.items.get(position).getSubId();
        Intent intent = new Intent(this.getActivity(), ShopBusinessDetailActivity.class);
        intent.putExtra("subid", subid);
        intent.setFlags(603979776);
        this.getActivity().startActivity(intent);
    }

    /**
     * Passes results to the handler so view updates happen on its thread. A network error is
     * always sent as type 0, whatever messageType holds.
     */
    class ActivityResponseListener
    implements JsonLoadTask.JsonCallback {
        private Handler handler;
        private int messageType;

        /**
         * messageType is fixed per request, so each response is applied as the kind of load that
         * started it.
         */
        public ActivityResponseListener(Handler handler, int msgType) {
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
            msg.what = this.messageType;
            this.handler.sendMessage(msg);
        }
    }

}
