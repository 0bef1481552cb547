/*
 * Shows one business post identified by the subid intent extra. loadBlog sends a request whose
 * response goes to blogCallback. bindBlogDetail, bindReplies and bindOtherWorks copy a
 * ShopDetailResponse into the header text, like count, WebView body, reply list and other-works
 * grid. The list and grid adapters are created in resetLayout over empty lists and refilled only
 * by those bind methods. shopId, blogTitle and the share values are set by bindBlogDetail and read
 * later by the reply, shop-home and share actions. Liking sends a separate request to
 * followCallback, and tapping another work opens a new instance of this screen for that subid.
 */
package com.qualanex.base.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualanex.base.BaseActivity;
import com.qualanex.base.R;
import com.qualanex.base.activity.adapter.BusinessLeaveMessageAdapter;
import com.qualanex.base.activity.adapter.BusinessWorksAdapter;
import com.qualanex.base.activity.image.DialogHelper;
import com.qualanex.base.share.ShareHelper;
import com.qualanex.base.view.RewriteGridView;
import com.qualanex.base.view.RewriteListView;
import com.qualanex.common.data.api.net.JsonLoadTask;
import com.qualanex.common.net.model.BlogDetail;
import com.qualanex.common.net.model.LeaveMessage;
import com.qualanex.common.net.model.OtherWorkItem;
import com.qualanex.common.response.ShopDetailResponse;
import com.qualanex.common.util.CommonUtils;
import com.qualanex.common.util.ScreenAdapter;

import java.util.ArrayList;

/**
 * Implements both click interfaces itself: onClick serves the header and footer controls, and
 * onItemClick serves the other-works grid.
 */
public class ShopBusinessDetailActivity extends
        BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    private TextView titleView;
    private TextView commentCountView;
    private LinearLayout collectionBg;
    private TextView collectionView;
    private ImageView collectionIcon;

    private WebView contentWebView;

    private TextView shopNameView;
    private TextView dateView;

    private LinearLayout followBg;
    private TextView followView;
    private LinearLayout homepageBg;

    private LinearLayout repliesBg;
    private TextView repliesCountView;
    private RewriteListView repliesListView;
    private TextView repliesMoreView;

    private LinearLayout otherWorksBg;
    private RewriteGridView otherWorksGrid;

    private LinearLayout addViewsBg;
    TextView addViewsView;
    ImageView addViewsIcon;

    private LinearLayout replyBg;
    private LinearLayout shareBg;

    private ArrayList<LeaveMessage> replyList;
    private BusinessLeaveMessageAdapter replyAdapter;

    private ArrayList<OtherWorkItem> otherWorks;
    private BusinessWorksAdapter otherWorksAdapter;

    private BlogDetail blogDetail;
    private int pageIndex;
    private int pageSize;
    /**
     * Post id from the subid extra, set in loadBlog and sent with the load and like requests and
     * to the reply screens.
     */
    private String subId;
    private String shopId;
    private String userId;
    /**
     * Like state from the last bindBlogDetail; 0 selects the recommend_post_add icon and any other
     * value the _after icon.
     */
    int collectedState;
    /**
     * Holds the integer like count parsed in bindBlogDetail, while addViewsView shows the unparsed
     * string.
     */
    int publishTime;

    /**
     * Other-works total from the last bindBlogDetail; bindOtherWorks hides the grid while it is 0,
     * which includes any call made before a detail has been bound.
     */
    private int otherWorksCount;
    /**
     * Share values set by bindBlogDetail; share passes them on unchanged, so they are null when
     * sharing happens before the detail arrives.
     */
    private String shareDescription;
    private String shareUrl;
    private String blogTitle;

    /**
     * Receives the response of loadBlog's request; it is constructed with this activity.
     */
    private JsonLoadTask.JsonCallback blogCallback = new ShopBusinessDetailLoadCallback(this);

    /**
     * Retry listener constructed with this activity and typed as a DialogHelper.CancelAction.
     */
    DialogHelper.CancelAction loadListener = new ShopBusinessDetailRetryListener(this);

    /**
     * Receives the response of the like request sent by addViews.
     */
    private JsonLoadTask.JsonCallback followCallback = new ShopBusinessDetailFavoriteCallback(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The request starts right away; the views it is bound into are looked up in resetLayout,
        // not in onCreate.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_business_detail);
        loadBlog();
    }

    /**
     * Reads subid and uid again on each call, and appends the encrypted uid only when one is
     * stored. From Honeycomb on, the task runs on the thread pool so it is not queued behind other
     * AsyncTasks.
     */
    final void loadBlog() {
        subId = getIntent().getStringExtra("subid");
        userId = mIDataSPManager.getUid();
        StringBuffer sb = new StringBuffer();
        sb.append("http://www.salon-app.example/plugin.php?id=android:business&func=blogview&version=1.2");
        sb.append("&subid=").append(subId);
        if (userId != null) {
            sb.append("&uid=").append(mEncryptDecrypt.encrypt(userId));
        }
        JsonLoadTask task = new JsonLoadTask(sb.toString(), 50,
                blogCallback, this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            task.execute();
        }
    }

    /**
     * Replaces otherWorks with the response list. The grid is shown only when that list has items
     * and otherWorksCount is non-zero; for example, 3 items with a count of 0 stay hidden.
     * onItemClick indexes this same field, so it has to stay the list the adapter was given.
     */
    final void bindOtherWorks(ShopDetailResponse response) {
        otherWorks = response.getOtherList();
        if ((otherWorks == null) || (otherWorks.size() == 0) || (otherWorksCount == 0)) {
            otherWorksBg.setVisibility(View.GONE);
        } else {
            otherWorksBg.setVisibility(View.VISIBLE);
            otherWorksAdapter.setWorks(otherWorks);
            otherWorksAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Shows the replies section only for a non-empty post list and hands that same list to the
     * adapter. A null or empty list hides the section and leaves the adapter's previous list in
     * place.
     */
    final void bindReplies(ShopDetailResponse response) {
        replyList = response.getPostList();
        if ((replyList == null) || (replyList.size() == 0)) {
            repliesBg.setVisibility(View.GONE);
        } else {
            repliesBg.setVisibility(View.VISIBLE);
            replyAdapter.setMessages(replyList);
            replyAdapter.notifyDataSetChanged();

        }
    }

    /**
     * Does nothing when the response has no info. Otherwise it fills the title, counters, like
     * state, WebView, shop name, date and header, and stores otherWorksCount, the share values and
     * shopId for later actions.
     */
    final void bindBlogDetail(ShopDetailResponse response) {
        blogDetail = response.getInfo();
        if (blogDetail != null) {
            StringBuffer sb = null;
            //标题
            blogTitle = blogDetail.getSubject();
            String typeName = blogDetail.getName();
            // Builds HTML that shows the bracketed type name in one color followed by the subject
            // in another; with name Hair and subject Tips the text reads [Hair]Tips.
            sb = new StringBuffer().append("<font color=\"#009898\">")
                    .append("[").append(typeName).append("]")
                    .append("</font>").append("<font color=\"#333333\">")
                    .append(blogTitle).append("</font>");
            titleView.setText(Html.fromHtml(sb.toString()));
            //统计信息
            String publishTime = blogDetail.getViews();
            String fromTime = blogDetail.getPosts();
            // Joins the getViews value, string 002, the getPosts value and string 003 into one
            // counter line.
            sb = new StringBuffer().append(publishTime)
                    .append(getString(R.string.shop_business_detail_002))
                    .append(fromTime)
                    .append(getString(R.string.shop_business_detail_003));
            commentCountView.setText(sb.toString());

            //点赞状态
            collectedState = blogDetail.getLike();
            //点赞数目
            String addViews = blogDetail.getLikes();
            // parseIntOrDefault turns the like-count string into the int field, while the label
            // below shows the string unchanged.
            this.publishTime = CommonUtils.parseIntOrDefault(addViews);
            this.addViewsView.setText(addViews);
            if (collectedState == 0) {
                addViewsIcon.setBackgroundResource(R.drawable.recommend_post_add);
            } else {
                addViewsIcon.setBackgroundResource(R.drawable.recommend_post_add_after);
            }
            //内容
            String url = blogDetail.getUrl();
            // The client is attached after loadUrl has started, so it governs the navigations that
            // follow inside the page.
            contentWebView.loadUrl(url);

            contentWebView.setWebViewClient(new UrlOverrideWebViewClient());

            //店铺名称
            String shopName = blogDetail.getShopName();
            shopNameView.setText(shopName);
            //发布时间
            String updateTime = blogDetail.getDateLine();
            sb = new StringBuffer().append(getString(R.string.shop_business_detail_016)).append(updateTime);
            dateView.setText(sb.toString());
            //作品总数目
            otherWorksCount = blogDetail.getOther();
            mTvTitle.setText(shopName);
            //分享信息。
            shareDescription = blogDetail.getThumb();
            shareUrl = blogDetail.getShareUrl();
            // shopId comes only from the loaded detail, so openReplies, openShopHome and openReply
            // pass null until this has run.
            shopId = blogDetail.getShopId();
        }
    }

    /**
     * Looks up and wires every view of the detail layout, so setContentView must already have run.
     * The reply list and works grid start with empty adapters that the bind methods later refill.
     */
    @Override
    protected void resetLayout() {
        //适配屏幕
        RelativeLayout contentView = (RelativeLayout) findViewById(R.id.rl_shop_business_detail_background);
        ScreenAdapter.adaptView(contentView);
        //设置标题
        setTitleOnlyBack(R.string.shop_business_detail_001);
        mLlBack.setOnClickListener(this);
        //查找title
        this.titleView = (TextView) findViewById(R.id.tv_shop_business_detail_title);
        //查找发布信息
        this.commentCountView = (TextView) findViewById(R.id.tv_shop_business_detail_comment_count);
        //查找收藏按钮
        this.collectionBg = (LinearLayout) findViewById(R.id.ll_shop_business_detail_collection_bg);
        this.collectionBg.setOnClickListener(this);
        //查找收藏字样
        this.collectionView = (TextView) findViewById(R.id.tv_shop_business_detail_collection);
        //查找收藏图标
        this.collectionIcon = (ImageView) findViewById(R.id.iv_shop_business_detail_collection_icon);
        //查找内容
        this.contentWebView = (WebView) findViewById(R.id.wv_shop_business_detail_content);
        WebSettings settings = this.contentWebView.getSettings();
        // JavaScript is enabled so the loaded post page can run its scripts.
        settings.setJavaScriptEnabled(true);
        //查找店铺名
        this.shopNameView = (TextView) findViewById(R.id.tv_shop_business_detail_shop_name);
        //查找日期
        this.dateView = (TextView) findViewById(R.id.tv_shop_business_detail_date);
        //查找关注按钮
        this.followBg = (LinearLayout) findViewById(R.id.ll_shop_business_detail_follow_bg);
        this.followBg.setOnClickListener(this);
        //关注字样
        this.followView = (TextView) findViewById(R.id.tv_shop_business_detail_follow);
        //查找进入店铺主页
        this.homepageBg = (LinearLayout) findViewById(R.id.ll_shop_business_detail_shop_homepage_bg);
        this.homepageBg.setOnClickListener(this);
        //查找回复模块
        this.repliesBg = (LinearLayout) findViewById(R.id.ll_shop_business_detail_replies_bg);
        //回复数目字样
        this.repliesCountView = (TextView) findViewById(R.id.tv_shop_business_detail_replies_count);
        //回复模块
        this.repliesListView = (RewriteListView) findViewById(R.id.rlv_shop_business_detail_replies);
        this.replyList = new ArrayList<LeaveMessage>();
        this.replyAdapter = new BusinessLeaveMessageAdapter(replyList, this);
        this.repliesListView.setAdapter(replyAdapter);
        //查找更多回复
        this.repliesMoreView = (TextView) findViewById(R.id.tv_shop_business_detail_replies_more);
        this.repliesMoreView.setOnClickListener(this);
        //查找其他作品模块
        this.otherWorksBg = (LinearLayout) findViewById(R.id.ll_shop_business_detail_other_bg);
        this.otherWorksGrid = (RewriteGridView) findViewById(R.id.rgv_shop_business_detail_other_works);
        this.otherWorks = new ArrayList<OtherWorkItem>();
        this.otherWorksAdapter = new BusinessWorksAdapter(otherWorks, this);
        this.otherWorksGrid.setAdapter(otherWorksAdapter);
        // Grid taps go to onItemClick, which opens the tapped work by its position.
        this.otherWorksGrid.setOnItemClickListener(this);
        //查找点赞模块
        this.addViewsBg = (LinearLayout) findViewById(R.id.ll_shop_business_detail_addviews_bg);
        this.addViewsBg.setOnClickListener(this);
        this.addViewsView = (TextView) findViewById(R.id.tv_shop_business_detail_addviews);
        this.addViewsIcon = (ImageView) findViewById(R.id.iv_shop_business_detail_addviews_icon);
        //查找回复模块
        this.replyBg = (LinearLayout) findViewById(R.id.ll_shop_business_detail_reply_bg);
        this.replyBg.setOnClickListener(this);
        //查找分享模块
        this.shareBg = (LinearLayout) findViewById(R.id.ll_shop_business_detail_share_bg);
        this.shareBg.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the listed ids do anything; any other view registered with this listener falls
        // through with no action.
        switch (v.getId()) {
            case R.id.ll_shop_business_detail_shop_homepage_bg:
                openShopHome();
                break;
            case R.id.tv_shop_business_detail_replies_more:
                openReplies();
                break;
            case R.id.ll_shop_business_detail_addviews_bg:
                addViews();
                break;
            case R.id.ll_shop_business_detail_reply_bg:
                openReply();
                break;
            case R.id.ll_shop_business_detail_share_bg:
                share();
                break;
            case R.id.ll_common_title_back:
                this.finish();
                break;
        }
    }

    /**
     * 打开回复列表
     */
    private void openReplies() {
        Intent intent = new Intent();
        intent.setClass(this, ShopLeaveMsgListActivity.class);
        //店铺id
        intent.putExtra("shopId", this.shopId);
        //作品id
        intent.putExtra("subid", this.subId);
        this.baseStartActivity(intent);
    }

    /**
     * 打开店铺主页
     */
    private void openShopHome() {
        Intent intent = new Intent();
        intent.setClass(this, ShopDetailActivity.class);
        intent.putExtra("shopId", this.shopId);
        baseStartNewActivity(intent);
    }

    /**
     * 打开回复
     */
    private void openReply() {
        // Reads the uid again at tap time instead of using loadBlog's value, so the uid stored now
        // decides between the login screen and the reply screen.
        userId = mIDataSPManager.getUid();
        if (CommonUtils.isEmpty(userId)) {
            this.baseStartActivity(this.getApplicationContext(), LoginActivity.class);
        } else {
            Intent intent = new Intent(this, ShopLeaveMsgActivity.class);
            //店铺id
            intent.putExtra("shopId", this.shopId);
            //作品id
            intent.putExtra("subid", this.subId);
            this.baseStartActivity(intent);
        }
    }

    /**
     * 分享
     */
    private void share() {
        // ShareHelper is initialized on every tap before the title, content and SMS text are set
        // and the panel is shown. The SMS body is the title followed directly by the share URL.
        ShareHelper.init(this);
        // 设置标题
        ShareHelper.setShareTitle(this, blogTitle, shareDescription, shareUrl, blogTitle);
        // 设置分享内容
        ShareHelper.setShareContent(this, blogTitle, shareDescription, shareUrl, blogTitle);
        // 短信分享
        ShareHelper.setSmsContent(this, blogTitle + shareUrl, shareDescription);
        ShareHelper.show(this);
    }

    /**
     * 点赞
     */
    private void addViews() {
        // Same login rule as openReply. When a uid is stored, it sends a likesub request with
        // subid and the encrypted uid, and the response goes to followCallback.
        userId = mIDataSPManager.getUid();
        if (CommonUtils.isEmpty(userId)) {
            this.baseStartActivity(this.getApplicationContext(), LoginActivity.class);
        } else {
            StringBuffer sb = new StringBuffer();
            sb.append("http://www.salon-app.example/plugin.php?id=android:business&func=likesub&version=1.2");
            sb.append("&subid=").append(subId);
            if (userId != null) {
                sb.append("&uid=").append(mEncryptDecrypt.encrypt(userId));
            }
            JsonLoadTask task = new JsonLoadTask(sb.toString(),
                    52, followCallback, this);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                task.execute();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // position indexes otherWorks directly, which is the list that bindOtherWorks last gave to
        // the adapter.
        String subid = otherWorks.get(position).getSubId();
        Intent intent = new Intent(this, ShopBusinessDetailActivity.class);
        intent.putExtra("subid", subid);
        baseStartNewActivity(intent);
    }

    /**
     * Loads every link in the same WebView and returns true to tell WebView the navigation was
     * handled, so links open on this screen rather than in another app.
     */
    class UrlOverrideWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            contentWebView.loadUrl(url);
            return true;
        }
    }

}
