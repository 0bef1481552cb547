/*
 * Shows a list of threads loaded as JSON and opens a thread's detail page when a row is tapped.
 * onCreate calls loadData, which runs a JsonLoadTask that reports to FunctionLoadCallback. items
 * and adapter, set up in resetLayout, hold the rows shown, and page is the page number sent with
 * each request. Pulling down posts FunctionLoadMoreTask and pulling up posts
 * FunctionFooterUpdater, each after a two-second delay.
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
import com.qualanex.base.activity.adapter.FunctionListAdapter;
import com.qualanex.base.view.PullToRefreshView;
import com.qualanex.base.view.RewriteListView;
import com.qualanex.common.net.model.ThreadItem;
import com.qualanex.common.data.api.net.JsonLoadTask;
import com.qualanex.common.util.CommonUtils;
import com.qualanex.common.util.ScreenAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * @title 发现列表界面
 *
 */
public class FunctionActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, PullToRefreshView.OnFooterRefreshListener,
        PullToRefreshView.OnHeaderRefreshListener {
    PullToRefreshView refreshView;
    private RewriteListView functionList;

    List<ThreadItem> items;
    FunctionListAdapter adapter;

    /**
     * Page number appended to every request URL; it starts at 0.
     */
    int page = 0;
    int totalCount = 0;

    private JsonLoadTask.JsonCallback loadListener = new FunctionLoadCallback(this);

    /**
     * FunctionHandler is created with this activity as its argument.
     */
    Handler handler = new FunctionHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_function);

        loadData(true);
    }

    /**
     * 加载发现列表
     *
     * @param refreshMode 是否显示Loading
     */
    public void loadData(boolean refreshMode) {
        // 显示Loading
        if (refreshMode) {
            // With refreshMode false the loading indicator is skipped, but the request is still
            // made.
            CommonUtils.showLoading(this);
        }

        JsonLoadTask loader = new JsonLoadTask(buildUrl(), 5,
                loadListener, this);

        // executeOnExecutor is available only from Honeycomb on, where it uses the shared thread
        // pool; older releases call execute().
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            loader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            loader.execute();
        }
    }

    /**
     * 构建请求URL
     *
     * @return URL
     */
    private String buildUrl() {
        StringBuffer url = new StringBuffer();
        url.append("http://www.community.example/plugin.php?id=android:index&func=index_thread&version=1.2");
        // With page 0 the query ends in "&type=177&page=0".
        url.append("&type=");
        url.append(177);
        url.append("&page=");
        url.append(page);

        return url.toString();
    }

    @Override
    protected void resetLayout() {
        ScreenAdapter.adaptViewTree((RelativeLayout) findViewById(R.id.rl_function_background));

        // Title部分
        setTitleOnlyBack(R.string.function_001);

        // 列表
        refreshView = (PullToRefreshView) findViewById(R.id.rv_function_refresh);
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setOnFooterRefreshListener(this);

        functionList = (RewriteListView) findViewById(R.id.lv_function_list);

        // The list starts empty; onItemClick reads its tapped row from this same list.
        items = new ArrayList<ThreadItem>();
        adapter = new FunctionListAdapter(this, items);
        functionList.setAdapter(adapter);

        // Listener设定
        functionList.setOnItemClickListener(this);
        mLlBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Title返回
        finish();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // The runnable runs on the refresh view after 2000 ms.
        refreshView.postDelayed(new FunctionLoadMoreTask(this), 2000L);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        refreshView.postDelayed(new FunctionFooterUpdater(this), 2000L);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The thread id goes out under the "tid" extra, the same key ForumActivity uses for
        // PostDetailActivity.
        String tid = items.get(position).getTid();

        Intent intent = new Intent();
        intent.setClass(this, PostDetailActivity.class);
        intent.putExtra("tid", tid);

        baseStartActivity(intent);
    }

}
