/*
 * Shows a shop's comments as a paged list that can be sorted by star rating or the default order,
 * with a footer to call the shop, book it or write a comment. loadComments builds a request from
 * shopId, sortType and pageIndex and starts a JsonLoadTask. A ListLoadCallback turns the task's
 * outcome into a Message for handler, with what set to the request type or REQUEST_FAILED.
 * sortType and pageIndex are shared state: the sort buttons and pull-to-refresh reset the page to
 * 0, and load-more increases it before requesting. The call, booking and comment actions need
 * shopId, and the latter two also need userId and other fields read from the intent in
 * resetLayout.
 */
package com.qualanex.base.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualanex.base.BaseActivity;
import com.qualanex.base.R;
import com.qualanex.base.activity.adapter.ShopCommentAdapter;
import com.qualanex.base.activity.image.DialogHelper;
import com.qualanex.base.view.XListView;
import com.qualanex.common.net.model.Comment;
import com.qualanex.common.data.api.net.JsonLoadTask;
import com.qualanex.common.util.CommonUtils;
import com.qualanex.common.util.ScreenAdapter;

import java.util.ArrayList;

public class ShopCommentListActivity extends BaseActivity implements View.OnClickListener,
		XListView.XListViewListener {

    /**
     * These fields are package-private, so classes in the same package can reach them.
     */
    XListView listView;
    ShopCommentAdapter commentAdapter;
    TextView noDataText;
    /**
     * Created in resetLayout and handed to the adapter; the adapter and this activity share the
     * same list instance.
     */
    ArrayList<Comment> comments;
    private TextView starSortText;
    private TextView defaultSortText;
    private String shopId;
    private String shopLogo;
    private String shopName;
    String shopPhone;
    private String userId;
    private String shopAbout;

    /**
     * Holds SORT_DEFAULT or SORT_STAR and is sent as the "type" parameter.
     */
    private String sortType; // 评论排序类型：星级 / 默认

    boolean firstLoad = true;
    /**
     * Zero-based page sent as "page". It is reset to 0 by a sort or refresh and increased by
     * load-more.
     */
    private int pageIndex = 0;

    private static final String SORT_DEFAULT = "default";
    private static final String SORT_STAR = "star";
    /**
     * REQUEST_FAILED marks a network error. REQUEST_REFRESH and REQUEST_LOAD_MORE are echoed back
     * from loadComments so the handler can tell a first page from a further page.
     */
    private static final int REQUEST_FAILED = 0;
    private static final int REQUEST_REFRESH = 1;
    private static final int REQUEST_LOAD_MORE = 2;
    /**
     * Receives every Message posted by ListLoadCallback.
     */
    Handler handler = new ShopCommentListHandler(this);

    /**
     * Both listeners are built with this activity at construction. callPhoneListener is the
     * callback of the call request in callShop.
     */
    DialogHelper.CancelAction photoPickListener = new ShopCommentListRetryListener(this);
    private JsonLoadTask.JsonCallback callPhoneListener = new ShopCommentListCallback(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_comment_list);
        // The first load asks for page 0 with REQUEST_REFRESH.
        loadComments(handler, REQUEST_REFRESH);
    }

    @Override
    protected void resetLayout() {
        // 自动适配布局
        RelativeLayout background = (RelativeLayout) findViewById(R.id.rl_shop_comment_list_background);
        ScreenAdapter.adaptViewTree(background);
        // 获取无评论视图
        noDataText = (TextView) findViewById(R.id.tv_shop_comment_list_no_data);
        // 获取按星级排序按钮
        starSortText = (TextView) findViewById(R.id.tv_shop_comment_list_sort_star);
        starSortText.setOnClickListener(this);
        // 获取按默认排序按钮
        defaultSortText = (TextView) findViewById(R.id.tv_shop_comment_list_sort_default);
        defaultSortText.setOnClickListener(this);

        // 评论的刷新视图
        listView = (XListView) findViewById(R.id.plv_shop_comment_list);
        // 设置刷新监听
        listView.setXListViewListener(this);
        // 启用下拉刷新
        listView.setPullRefreshEnable(true);
        // 评论列表数据源
        comments = new ArrayList<Comment>();
        // 评论列表视图适配器
        commentAdapter = new ShopCommentAdapter(comments, background, this);
        // 视图适配器
        listView.setAdapter(commentAdapter);

        // 设置顶部栏
        setTitleOnlyBack(R.string.shop_comment_list_001);
        mLlBack.setOnClickListener(this);

        // 设置预约按钮
        setShopBespeakView();
        // mLlCallPhone, mBtnBespeak and mLlComment come from the base class, so their listeners
        // are set after setShopBespeakView.
        mLlCallPhone.setOnClickListener(this);
        mBtnBespeak.setOnClickListener(this);
        mLlComment.setOnClickListener(this);

        // 获取启动所需信息
        shopId = getIntent().getStringExtra("shopId");
        shopPhone = getIntent().getStringExtra("shopPhone");
        shopName = getIntent().getStringExtra("shopname");
        // 店铺头像
        shopLogo = getIntent().getStringExtra("shoplogo");
        // 店铺简介
        shopAbout = getIntent().getStringExtra("shopAbout");
        // 获取本地已存储用户ID
        userId = mIDataSPManager.getUid();
        // 默认按综合排序
        sortType = SORT_DEFAULT;
        
        // The button label depends only on whether the shop has a description.
        String btnText = CommonUtils.isEmpty(shopAbout) ? getString(R.string.common_shop_detail_004) : getString(R.string.common_shop_detail_003);
        mBtnBespeak.setText(btnText);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.tv_shop_comment_list_sort_star:
            sortByStar();
            break;
        case R.id.tv_shop_comment_list_sort_default:
            sortByDefault();
            break;
        case R.id.ll_common_title_back:
            finish();
            break;
        case R.id.ll_shop_detail_footer_call_phone:
            // 店铺拨打电话
            callShop();
            break;
        case R.id.btn_shop_detail_bespeak:
            // 店铺预约
            goToBespeak();
            break;
        case R.id.ll_shop_detail_footer_comments:
            // 评论
            goToComment();
            break;
        default:
            break;
        }
    }

    /**
     * 进行店铺预约
     */
    private void goToBespeak() {
        // 登录状态进行预约
        if (!CommonUtils.isEmpty(userId)) {
            // 跳转到店铺预约
            Intent intent = new Intent(this, ShopBespeakActivity.class);
            // 店铺简介
            intent.putExtra("shopAbout", shopAbout);
            // 店铺名称
            intent.putExtra("shopname", shopName);
            // 店铺编号
            intent.putExtra("shopId", shopId);
            // 启动店铺预约界面
            baseStartActivity(intent);
        } else {
            // 跳转至登录页面
            baseStartActivity(getApplicationContext(), LoginActivity.class);
        }
    }

    /**
     * 点击评论按钮
     */
    private void goToComment() {
        // userId is read only in resetLayout, so this check reflects the stored uid as of that
        // moment.
        if (!CommonUtils.isEmpty(userId)) {
        	// 构建评论界面
        	Intent starter = new Intent(this, ShopCommentActivity.class);
        	starter.putExtra("shopname", shopName);
        	starter.putExtra("shoplogo", shopLogo);
        	starter.putExtra("shopId", shopId);
        	// 启动评论界面
        	baseStartActivity(starter);
        } else {
            // 跳转到用户登录界面
            baseStartActivity(getApplicationContext(), LoginActivity.class);
        }
    }

    /**
     * 加载评论列表
     */
    final void loadComments(Handler handler, int requestType) {
        // 开启旋转等待
        CommonUtils.showLoading(this);
        // 构建请求URL
        StringBuffer sb = new StringBuffer()
                // 请求地址及动作
                .append("http://www.salon.example/plugin.php?id=android:business&func=commentlist&version=1.2")
                // 店铺编号
                .append("&shopid=").append(CommonUtils.urlEncode(shopId))
                // 排序方式
                .append("&type=").append(sortType)
                // 分页页码
                .append("&page=").append(pageIndex);
        // Each request gets its own ListLoadCallback carrying its requestType, so overlapping
        // loads each report their own kind.
        JsonLoadTask loadTask = new JsonLoadTask(sb.toString(), 58,
                new ListLoadCallback(handler, requestType), this);
        // On API 11 and later the task runs on the shared thread pool instead of the serial
        // default executor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // 执行异步任务
            loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            loadTask.execute();
        }
    }

    /**
     * 完成列表刷新
     */
    final void finishRefresh() {
        // 停止加载
        listView.stopLoadMore();
        // 停止刷新
        listView.stopRefresh();
    }

    /**
     * 排序方法
     */
    private void sortByDefault() {
        // 设置排序方式为综合评价
        sortType = SORT_DEFAULT;
        // A new sort order starts again from page 0, so the list is replaced rather than extended.
        pageIndex = 0;
        // 星级排序置为未选中颜色
        starSortText.setTextColor(getResources().getColor(R.color.common_color_333333));
        // 默认排序置为选中颜色
        defaultSortText.setTextColor(getResources().getColor(R.color.common_color_009898));
        // 重新加载评论列表
        loadComments(handler, REQUEST_REFRESH);
    }

    /**
     * 按照星级评价排序
     */
    private void sortByStar() {
        // 设置排序方式为好评
        sortType = SORT_STAR;
        pageIndex = 0;
        // 星级排序置为选中颜色
        starSortText.setTextColor(getResources().getColor(R.color.common_color_009898));
        // 默认排序置为未选中颜色
        defaultSortText.setTextColor(getResources().getColor(R.color.common_color_333333));
        // 重新加载评论列表
        loadComments(handler, REQUEST_REFRESH);
    }

    /**
     * 进行店铺电话拨打
     */
    private void callShop() {
        // 开启旋转等待
        CommonUtils.showLoading(this);
        // 构建所需URL
        StringBuffer buffer = new StringBuffer();
        // Reports a call to the shop to the server. The result goes to callPhoneListener.
        buffer.append("http://www.salon.example/plugin.php?id=android:business&func=called&version=1.2");
        // 店铺编号
        buffer.append("&shopid=");
        buffer.append(CommonUtils.urlEncode(shopId));
        // 当前用户的编号信息
        if (userId != null) {
            // The uid is only added when it is non-null and is sent encrypted.
            buffer.append("&uid=");
            buffer.append(mEncryptDecrypt.encrypt(userId));
        }
        // 构建请求任务
        JsonLoadTask task = new JsonLoadTask(buffer.toString(), 60, callPhoneListener, this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // 执行异步任务
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            task.execute();
        }
    }

    @Override
    public void onRefresh() {
        // 重置分页参数
        pageIndex = 0;
        // 重新加载评论列表
        loadComments(handler, REQUEST_REFRESH);
    }

    @Override
    public void onLoadMore() {
        // 页码参数叠加
        pageIndex = pageIndex + 1;
        // 加载更多评论内容
        loadComments(handler, REQUEST_LOAD_MORE);
    }

    /**
     * 作为评论列表的回调
     * 
     */
    class ListLoadCallback implements JsonLoadTask.JsonCallback {

        /**
         * The handler passed to loadComments, which is the activity's own handler in every call
         * shown.
         */
        private Handler handler = null;
        private int what;

        public ListLoadCallback(Handler handler, int what) {
            this.handler = handler;
            this.what = what;
        }

        @Override
        public void onNetworkError() {
            // A network error always sends REQUEST_FAILED with no payload, whatever the request
            // type was.
            Message msg = new Message();
            msg.what = REQUEST_FAILED;
            handler.sendMessage(msg);
        }

        @Override
        public void onResult(Object result) {
            // 封装消息
            Message msg = new Message();
            // The raw result is left unparsed here and carried in obj. what tells the handler
            // whether it is a fresh list or the next page.
            msg.obj = result;
            msg.what = what;
            handler.sendMessage(msg);
        }
    }
}
