/*
 * Shows the followers of a given user, page by page, inside a pull-to-refresh container. loadFans
 * reads the viewed user's id from the "uid" extra and sends a JSON request handled by
 * FansLoadCallback. showFans writes the total, appends that page to the shared fans list and
 * advances page. The logged-in user's id is handed to the adapter too. A footer pull schedules
 * FansFooterUpdater after two seconds, while a header pull only ends the refresh.
 */
package com.qualanex.base.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualanex.base.BaseActivity;
import com.qualanex.base.R;
import com.qualanex.base.activity.adapter.FansAdapter;
import com.qualanex.base.activity.image.DialogHelper.CancelAction;
import com.qualanex.base.view.PullToRefreshView;
import com.qualanex.base.view.RewriteListView;
import com.qualanex.common.net.model.ArticleInfo;
import com.qualanex.common.data.api.net.JsonLoadTask;
import com.qualanex.common.data.api.net.JsonLoadTask.JsonCallback;
import com.qualanex.common.response.ThreadListResponse4;
import com.qualanex.common.util.CommonUtils;
import com.qualanex.common.util.ScreenAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 粉丝列表（关注该作者的人）
 */
public class FansActivity extends BaseActivity implements OnClickListener,
                                                          PullToRefreshView.OnHeaderRefreshListener,
                                                          PullToRefreshView.OnFooterRefreshListener {
    /**
     * Id of the user whose followers are listed, read from the intent on each loadFans call.
     */
    private String uid;
    /**
     * Logged-in user's id, given to the adapter and sent as userid.
     */
    private String currentUserId;
    /**
     * Next page to request; starts at 0 and is raised by showFans after each page.
     */
    private int page = 0;
    /**
     * Accumulates every loaded page, and the adapter is built on this list.
     */
    private List<ArticleInfo> fans;
    FansAdapter adapter;
    RewriteListView fansList;
    private TextView countText;
    private JsonCallback requestListener = new FansLoadCallback(this);
    CancelAction dialogListener = new FansRefreshCallback(this);

    PullToRefreshView refreshView;
    View footerView;
    Handler uiHandler = new FansHandler(this);

    int fanCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fans);

        loadFans();
    }

    @Override
    protected void resetLayout() {
        ScreenAdapter.adaptViewTree((RelativeLayout)findViewById(R.id.rl_fans_background));

        setTitleOnlyBack(R.string.fans_001);

        footerView = getLayoutInflater().inflate(R.layout.common_load_more_finish, null);
        ScreenAdapter.adaptViewTree((RelativeLayout)footerView.findViewById(R.id.rl_common_load_more_finish_background));
        fansList = (RewriteListView) findViewById(R.id.lv_fans_post_detail);
        countText = (TextView) findViewById(R.id.tv_fans_number);
        refreshView = (PullToRefreshView)findViewById(R.id.rv_fans);
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setOnFooterRefreshListener(this);

        mLlBack.setOnClickListener(this);

        currentUserId = mIDataSPManager.getUid();
        fans = new ArrayList<ArticleInfo>();
        adapter = new FansAdapter(this, fans);
        adapter.setUserId(currentUserId);
        fansList.setAdapter(adapter);
    }

    /**
     * Shows loading and runs the request on the thread pool from Honeycomb on, or with execute on
     * older versions.
     */
    final void loadFans() {
        Intent intent = getIntent();
        uid = intent.getStringExtra("uid");

        CommonUtils.showLoading(this);

        String url = buildFansUrl(uid);
        JsonLoadTask task = new JsonLoadTask(url,
                13, requestListener, this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                    new String[]{});
        } else {
            task.execute(new String[]{});
        }
    }

    /**
     * Both the viewed user's id and the logged-in id go through mEncryptDecrypt. Because page is
     * read at this point, a call made after the first showFans asks for page=1.
     */
    private String buildFansUrl(String uid) {
        String user = mIDataSPManager.getUid();
        StringBuffer url = new StringBuffer();
        url.append("http://www.forum.example/plugin.php?id=android:user&func=follower&version=1.2");
        url.append("&uid=");
        url.append(mEncryptDecrypt.encrypt(uid));
        url.append("&userid=");
        url.append(mEncryptDecrypt.encrypt(user));
        url.append("&page=");
        url.append(page);
        return url.toString();
    }

    /**
     * Writes the count as "共有 N 个粉丝" from the response total; a total of 12 gives "共有 12 个粉丝".
     * Each page's entries are appended to the earlier ones rather than replacing them, so the list
     * grows with every page.
     */
    void showFans(ThreadListResponse4 response) {
        int totalFansCount = response.getTotal();
        StringBuffer title = new StringBuffer();
        title.append("共有");
        title.append(" ");
        title.append(totalFansCount);
        title.append(" ");
        title.append("个粉丝");
        countText.setText(title.toString());

        ArrayList<ArticleInfo> pageFans = response.getFans();

        fans.addAll(pageFans);
        adapter.setUserId(currentUserId);
        adapter.setFans(fans);
        adapter.notifyDataSetChanged();

        // Incremented after appending, so page always names the next page to fetch.
        page++;
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        switch (viewId) {
            case R.id.ll_common_title_back:
                goBack();
                break;
        }
    }

    private void goBack() {
        finish();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Completes the header pull without reloading anything.
        refreshView.onHeaderRefreshComplete();
    }


    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // FansFooterUpdater runs 2000 ms after the footer pull.
        refreshView.postDelayed(new FansFooterUpdater(this), 2000);
    }

}
