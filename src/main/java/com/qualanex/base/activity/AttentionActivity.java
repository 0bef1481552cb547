/*
 * Lists the users that one user follows, one page per request. loadFollowing reads the target uid
 * from the starting intent, shows the loading indicator and runs a JsonLoadTask on the URL from
 * buildFollowingUrl, with the result going to requestListener. showFollowing writes the count
 * line, appends the returned users to the following list that the adapter displays, and advances
 * page so the next request asks for the next page. A pull up waits two seconds and then hands over
 * to AttentionFooterUpdater. A pull down only closes the header.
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
import com.qualanex.base.activity.adapter.AttentionAdapter;
import com.qualanex.base.activity.image.DialogHelper.CancelAction;
import com.qualanex.base.view.PullToRefreshView;
import com.qualanex.base.view.RewriteListView;
import com.qualanex.common.net.model.AttentionUser;
import com.qualanex.common.data.api.net.JsonLoadTask;
import com.qualanex.common.data.api.net.JsonLoadTask.JsonCallback;
import com.qualanex.common.response.UserListResponse;
import com.qualanex.common.util.CommonUtils;
import com.qualanex.common.util.ScreenAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 关注列表（该用户关注的人）
 */
public class AttentionActivity extends BaseActivity implements OnClickListener,
                                                               PullToRefreshView.OnHeaderRefreshListener,
                                                               PullToRefreshView.OnFooterRefreshListener {
    /**
     * User whose follow list is shown. loadFollowing reads it again from the intent's uid extra on
     * every call.
     */
    private String uid;
    /**
     * Signed-in user's id from mIDataSPManager, sent as userid and given to the adapter. It is set
     * in resetLayout, so buildFollowingUrl needs that to have run first.
     */
    private String currentUserId;
    /**
     * Zero-based page sent with each request. showFollowing adds one after each result, so the
     * first request asks for page 0 and the second for page 1.
     */
    private int page = 0;
    /**
     * One list instance shared with followingAdapter. Pages are appended to it in showFollowing.
     */
    private List<AttentionUser> following;
    AttentionAdapter followingAdapter;
    RewriteListView listView;
    private TextView countText;
    private JsonCallback requestListener = new AttentionCallback(this);
    CancelAction itemListener = new AttentionRefreshCallback(this);

    PullToRefreshView refreshView;
    View footerView;
    Handler handler = new AttentionHandler(this);

    /**
     * AttentionFooterUpdater compares this with the adapter count to decide whether more pages
     * remain.
     */
    int followingTotal = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attention);

        loadFollowing();
    }

    @Override
    protected void resetLayout() {
        ScreenAdapter.adaptViewTree((RelativeLayout)findViewById(R.id.rl_attention_background));

        setTitleOnlyBack(R.string.attention_003);

        footerView = getLayoutInflater().inflate(R.layout.common_load_more_finish, null);
        ScreenAdapter.adaptViewTree((RelativeLayout)footerView.findViewById(R.id.rl_common_load_more_finish_background));
        listView = (RewriteListView) findViewById(R.id.lv_attention_post_detail);
        countText = (TextView) findViewById(R.id.tv_attention_number);
        refreshView = (PullToRefreshView)findViewById(R.id.rv_attention);
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setOnFooterRefreshListener(this);

        mLlBack.setOnClickListener(this);

        currentUserId = mIDataSPManager.getUid();
        following = new ArrayList<AttentionUser>();
        followingAdapter = new AttentionAdapter(this, following);
        followingAdapter.setUid(currentUserId);
        listView.setAdapter(followingAdapter);
    }

    final void loadFollowing() {
        Intent intent = getIntent();
        uid = intent.getStringExtra("uid");

        CommonUtils.showLoading(this);

        JsonLoadTask task = new JsonLoadTask(buildFollowingUrl(uid),
                14, requestListener, this);
        // From Honeycomb on, plain execute runs tasks one at a time on a shared serial executor.
        // The thread pool lets this request run alongside other tasks.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                    new String[]{});
        } else {
            task.execute(new String[]{});
        }
    }

    private String buildFollowingUrl(String uid) {
        StringBuffer url = new StringBuffer();
        url.append("http://www.forum.example/plugin.php?id=android:user&func=following&version=1.2");
        url.append("&uid=");
        // Both ids are encrypted with mEncryptDecrypt before they go into the query string. The
        // page goes in as a plain number.
        url.append(mEncryptDecrypt.encrypt(uid));
        url.append("&userid=");
        url.append(mEncryptDecrypt.encrypt(currentUserId));
        url.append("&page=");
        url.append(page);
        return url.toString();
    }

    /**
     * Static and given the activity, so a callback that holds the activity can call it. The count
     * shown is response.getTotal(), not the size of the list.
     */
    static void showFollowing(AttentionActivity activity, UserListResponse response) {
        StringBuffer title = new StringBuffer();
        title.append("共关注了");
        title.append(" ");
        title.append(response.getTotal());
        title.append(" ");
        title.append("个用户");
        activity.countText.setText(title.toString());

        // Appending keeps earlier pages. setItems receives this same list, so the adapter shows
        // every page loaded so far.
        activity.following.addAll(response.getUsers());
        activity.followingAdapter.setUid(activity.currentUserId);
        activity.followingAdapter.setItems(activity.following);
        activity.followingAdapter.notifyDataSetChanged();

        // The page only grows here, after a result has been shown.
        activity.page++;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ll_common_title_back) {
            finish();
        }
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // A header pull reloads nothing; the header is closed at once.
        refreshView.onHeaderRefreshComplete();
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // AttentionFooterUpdater runs 2000 ms later on the UI thread and ends the footer refresh
        // in either of its branches.
        refreshView.postDelayed(new AttentionFooterUpdater(this), 2000);
    }

}
