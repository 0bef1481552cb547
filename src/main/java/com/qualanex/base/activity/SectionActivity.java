/*
 * Shows one forum board: it works out the board id from whichever launch extra is present,
 * requests the board header, then requests thread pages into a pinned (top) list and a main list.
 * onCreate calls readIntentData and then loadBoardInfo; bindBoardInfo, given the board response,
 * fills the header and fires the first thread-list request, and onFirstPageLoaded renders that
 * page. The sort tabs (default, newest, digest, custom class) set currentType, which picks the
 * page counter that buildThreadListUrl appends; every tab switch zeroes all counters through
 * restartPaging first. Pull-down and pull-up wait two seconds through posted runnables, and their
 * finish methods post a handler message chosen from currentType. Favoriting and posting send the
 * user to the login screen when no user id is stored.
 */
package com.qualanex.base.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualanex.base.BaseActivity;
import com.qualanex.base.R;
import com.qualanex.base.activity.adapter.BoardPopupAdapter;
import com.qualanex.base.activity.adapter.PostSectionAdapter;
import com.qualanex.base.activity.adapter.TopPostAdapter;
import com.qualanex.base.activity.image.BitmapCache;
import com.qualanex.base.activity.image.DialogHelper;
import com.qualanex.base.view.PopupListWindow;
import com.qualanex.base.view.PullToRefreshView;
import com.qualanex.base.view.RewriteListView;
import com.qualanex.common.data.api.net.JsonLoadTask;
import com.qualanex.common.net.model.BoardClass;
import com.qualanex.common.net.model.BoardDetail;
import com.qualanex.common.net.model.BoardInfo;
import com.qualanex.common.net.model.CategoryItem;
import com.qualanex.common.net.model.DetailInfo;
import com.qualanex.common.net.model.ForumGroup2;
import com.qualanex.common.net.model.ForumItem;
import com.qualanex.common.net.model.ForumItem2;
import com.qualanex.common.net.model.PostItem2;
import com.qualanex.common.net.model.PushMessageInfo;
import com.qualanex.common.net.model.Summary;
import com.qualanex.common.response.BoardResponse;
import com.qualanex.common.response.ThreadListResponse;
import com.qualanex.common.util.CommonUtils;
import com.qualanex.common.util.ScreenAdapter;
import com.qualanex.common.util.ToastUtils;

import java.util.ArrayList;

/**
 * 论坛板块页
 */
public class SectionActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, PullToRefreshView.OnHeaderRefreshListener,
        PullToRefreshView.OnFooterRefreshListener, PopupListWindow.ItemSelectListener {

    /** 传过来的无类型的板块信息 */
    private DetailInfo forumChildData;

    /** 传过来的有类型的板块信息 */
    private ForumItem2 forumStreetData;

    /** 有推送消息时候传出的消息详情 */
    private PushMessageInfo pushMessage;

    /** 热门发现 传过来的板块信息 */
    private ForumGroup2 hotNavigationData;

    /** 广告 传过来的板块信息 */
    private Summary loadingAdData;

    /** 搜索板块 传过来的信息 */
    private CategoryItem shopHomeInfo;

    /** 搜索板块首页帖子列表页面 传过来的信息 */
    private ForumItem shopForumInfo;

    /** 板块图标加载器 */
    private BitmapCache sectionDataLoader;

    /** 板块的ForumId */
    private String forumId;

    /** 当前登录用户的Id */
    private String userId;

    /** TOP帖子列表数据 */
    private ArrayList<PostItem2> topPostsData;

    /** 帖子列表数据 */
    private ArrayList<PostItem2> postsData;

    /** 板块中图标 */
    ImageView boardIcon;

    /** 板块名称 */
    private TextView boardNameView;

    /** 板块中帖子的量 */
    private TextView postsCountView;

    /** 论坛板块描述部分 */
    private TextView descriptionView;

    /** 收藏按钮部分 */
    LinearLayout collectionLayout;

    /** 已收藏部分 */
    LinearLayout collectionedLayout;

    /** 默认排列 */
    private TextView typeDefaultView;

    /** 最新回复 */
    private TextView typeNewView;

    /** 精华帖子 */
    private TextView typeEssenceView;

    /** 更多分类 布局部分 */
    private LinearLayout typeMoreLayout;

    /** 更多分类 弹出框 */
    private PopupListWindow typePopup;

    /** TOP帖子展示更多按钮 */
    private Button topPostsShowAllButton;

    /** TOP帖子展示更多布局部分 */
    private LinearLayout topPostsShowAllLayout;

    /** TOP帖子列表 */
    private RewriteListView topPostsList;

    /** 帖子列表 */
    private RewriteListView postsList;

    /** 帖子列表样式 */
    private PostSectionAdapter postsAdapter;

    /** TOP帖子列表样式 */
    private TopPostAdapter topPostsAdapter;

    /** 分割线 */
    private View postsLineView;

    /** 刷新控件 */
    private PullToRefreshView refreshView;

    /** TOP帖子展示不完全标志位 */
    private boolean topPostsExpanded = false;

    /** 加载完毕时显示的底部视图 */
    private View footerView;

    /** 板块发帖权限状态 */
    private int postStatus;

    /** 与帖子列表条数比较，判断是否已加载完 */
    int listCount = 0;

    /** 当前排列方式 默认刷新用 */
    private int currentType;

    /** 默认排列的页数 */
    private int defaultPage = 0;

    /** 最新发表的页数 */
    private int newPage = 0;

    /** 精华帖的页数 */
    private int essencePage = 0;

    /** 自定义分类的页数 */
    private int morePage = 0;

    /** 所有板块分类列表信息 */
    private ArrayList<BoardClass> boardTypes;

    /**
     * Opening bracket for the post count: bindBoardInfo builds the count, the section_012 suffix
     * and rightParenthesis into one string, so a count of "120" shows as the bracket, 120, the
     * suffix, then the closing bracket.
     */
    private final static String leftParenthesis = "（";

    private final static String rightParenthesis = "）";

    /**
     * Class id last picked in the popup; buildPageUrl reuses it for type 4, so pull-down and
     * pull-up keep the same custom filter.
     */
    private String selectedTypeId;

    /**
     * Stays null until bindBoardInfo gets a board detail; openPosting hands it to PostingActivity
     * as "mChooseBoardInfo".
     */
    private BoardInfo chooseBoardInfo = null;

    /** 板块信息回调 */
    private JsonLoadTask.JsonCallback boardInfoCallback = new SectionDataCallback(
            this);

    /** 板块图片回调 */
    private BitmapCache.Listener sectionDataCallback = new SectionImageCallback(
            this);

    /** 帖子列表回调 */
    private JsonLoadTask.JsonCallback postListCallback = new SectionInfoCallback(
            this);

    /** 收藏刷新回调 */
    DialogHelper.CancelAction reloadCallback = new SectionReloadCallback(
            this);

    /** 取消收藏 */
    private JsonLoadTask.JsonCallback removeFavoriteCallback = new SectionUnfollowCallback(
            this);

    /** 添加收藏 */
    private JsonLoadTask.JsonCallback addFavoriteCallback = new SectionFollowCallback(
            this);

    /** 刷新发送请求更新论坛信息 */
    private JsonLoadTask.JsonCallback refreshCallback = new SectionListCallback(
            this);

    /** 消息管理器 */
    private Handler uiHandler = new SectionHandler(this);

    /**
     * readIntentData must run before loadBoardInfo, because buildBoardUrl reads the userId and
     * forumId it sets.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_section);
        readIntentData();
        loadBoardInfo();
    }

    /**
     * 发送请求获取板块信息
     */
    final void loadBoardInfo() {
        // The loading indicator goes up before the request.
        CommonUtils.showLoading(this);
        // The URL is built from the userId and forumId already stored; 33 is passed through
        // unchanged to JsonLoadTask together with the callback.
        JsonLoadTask boardInfoTask = new JsonLoadTask(buildBoardUrl(), 33,
                boardInfoCallback,
                this);
        // From Honeycomb on, plain execute() runs AsyncTasks one at a time on a serial executor,
        // so the thread pool is chosen to let this request run beside others; older versions run
        // tasks in parallel through execute().
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            boardInfoTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            boardInfoTask.execute();
        }

    }

    /**
     * The uid parameter is added only when userId is non-empty, and then in encrypted form via
     * mEncryptDecrypt; fid is always appended.
     */
    private String buildBoardUrl() {
        StringBuffer boardInfoUrl = new StringBuffer();
        boardInfoUrl.append("http://www.forum.example/plugin.php?id=android:thread&func=boardWithThreadInfo&version=1.2");
        if (!CommonUtils.isEmpty(userId)) {
            boardInfoUrl.append("&uid=");
            boardInfoUrl.append(mEncryptDecrypt.encrypt(userId));
        }
        boardInfoUrl.append("&fid=");
        boardInfoUrl.append(forumId);

        return boardInfoUrl.toString();
    }

    /**
     * 板块数据返回绑定
     * 
     * @param response 板块数据响应
     */
    void bindBoardInfo(BoardResponse response) {
        // When the response carries no board detail, the header views keep their contents and
        // chooseBoardInfo stays null, but the class list and the first thread request still go
        // ahead below.
        BoardDetail boardDetail = response.getBoard();
        if (boardDetail != null) {
            String url = boardDetail.getIcon();
            // The icon is fetched through the BitmapCache and delivered to sectionDataCallback
            // rather than returned here.
            sectionDataLoader.loadBitmap(url, sectionDataCallback);

            String boardName = boardDetail.getName();
            boardNameView.setText(boardName);

            StringBuffer postsCountStringBuffer = new StringBuffer();
            String postsCount = boardDetail.getPosts();
            postsCountStringBuffer.append(leftParenthesis).append(postsCount)
                    .append(
                            getString(R.string.section_012)).append(
                            rightParenthesis);
            postsCountView.setText(postsCountStringBuffer.toString());

            String description = boardDetail.getDescription();
            descriptionView.setText(description);

            // Only the value 1 counts as followed; any other value shows the follow button. These
            // two layouts are also the click targets for adding and removing the favorite.
            if (boardDetail.getHasFavorite() == 1) {
                // 关注状态显示
                collectionLayout.setVisibility(View.GONE);
                collectionedLayout.setVisibility(View.VISIBLE);
            } else {
                // 未关注状态显示
                collectionLayout.setVisibility(View.VISIBLE);
                collectionedLayout.setVisibility(View.GONE);
            }

            // openPosting reads this: 1 opens the editor, 2 and 3 show their own toasts, and
            // anything else shows section_007.
            postStatus = boardDetail.getPostPerm();

            chooseBoardInfo = new BoardInfo();
            chooseBoardInfo.setName(boardName);
            chooseBoardInfo.setFid(forumId);

            String boardTitle = boardDetail.getName();
            // This overwrites any title that readIntentData set from forumChildData.
            mTvTitle.setText(boardTitle);
        }

        // May be null; showTypePopup replaces null with an empty list before showing the popup.
        boardTypes = response.getBoardClasses();

        // The first page has no filters; currentType is still 0 on first load, so the page comes
        // from defaultPage, which starts at 0.
        JsonLoadTask postsInfoTask = new JsonLoadTask(buildThreadListUrl(null,
                null, null),
                34, postListCallback, this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            postsInfoTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            postsInfoTask.execute();
        }

    }

    /**
     * 构建吧贴列表接口
     * 
     * @param typeid
     *            板块下种类id
     * @param type
     *            板块排列方式
     * @param digest
     *            精华帖标志
     * @return 吧贴列表请求地址
     */
    private String buildThreadListUrl(String typeid, String type, String digest) {
        // Unlike buildBoardUrl, uid is appended here without an empty check. Each non-null
        // argument adds its own parameter, and the page value is the counter for currentType. For
        // example, currentType 2 with digest "1" and essencePage 3 ends in "&digest=1&page=3". A
        // currentType outside 0–3 leaves "&page=" with no value.
        StringBuffer threadInfoUrl = new StringBuffer();
        threadInfoUrl.append("http://www.forum.example/plugin.php?id=android:thread&func=boardWiththread&version=1.2");
        threadInfoUrl.append("&uid=");
        threadInfoUrl.append(mEncryptDecrypt.encrypt(userId));
        threadInfoUrl.append("&fid=");
        threadInfoUrl.append(forumId);
        if (typeid != null) {
            threadInfoUrl.append("&typeid=");
            threadInfoUrl.append(typeid);
        }
        if (type != null) {
            threadInfoUrl.append("&type=");
            threadInfoUrl.append(type);
        }
        if (digest != null) {
            threadInfoUrl.append("&digest=");
            threadInfoUrl.append(digest);
        }
        threadInfoUrl.append("&page=");
        if (currentType == 0) {
            threadInfoUrl.append(defaultPage);
        } else if (currentType == 1) {
            threadInfoUrl.append(newPage);
        } else if (currentType == 2) {
            threadInfoUrl.append(essencePage);
        } else if (currentType == 3) {
            threadInfoUrl.append(morePage);
        }
        return threadInfoUrl.toString();
    }

    /**
     * 吧贴列表第一次填充数据显示
     * 
     * @param response
     *            吧贴数据
     */
    protected void onFirstPageLoaded(ThreadListResponse response) {
        // Pinned posts decide three views: none hides the list, the expander and the divider; one
        // or two hide the expander and show the divider; three or more show the expander and hide
        // the divider. The adapter always starts collapsed.
        topPostsData = response.getTopPosts();
        if (topPostsData == null || topPostsData.size() == 0) {
            // 若TOP帖子为空，不显示TOP帖子栏部分
            topPostsShowAllLayout.setVisibility(View.GONE);
            topPostsList.setVisibility(View.GONE);
            postsLineView.setVisibility(View.GONE);
        } else {
            if (topPostsData.size() <= 2) {
                // 小于三条帖子的时候隐藏expand部分
                topPostsShowAllLayout.setVisibility(View.GONE);
                postsLineView.setVisibility(View.VISIBLE);
            } else {
                topPostsShowAllLayout.setVisibility(View.VISIBLE);
                postsLineView.setVisibility(View.GONE);
            }
            topPostsList.setVisibility(View.VISIBLE);
            topPostsAdapter.setData(topPostsData);
            topPostsAdapter.setShowAll(false);
            topPostsAdapter.notifyDataSetChanged();
        }

        ArrayList<PostItem2> tempHolder = response.getPosts(); // 从吧贴列表Response中取出帖子列表信息
        // Appends rather than replaces, so successive pages pile up in postsData; each tab method
        // swaps in a new empty list first, so a new tab starts from nothing.
        postsData.addAll(tempHolder); // 帖子列表相加数据
        if (postsData != null) {
            postsAdapter.setData(postsData); // 把吧贴数据填入列表
            postsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The first non-null extra, in the fixed order below, decides forumId; if none is present,
     * forumId stays null. Only forumChildData also sets the title here.
     */
    private void readIntentData() {
        // userId comes from stored preferences; openPosting and the favorite methods treat null as
        // not logged in.
        userId = mIDataSPManager.getUid();
        sectionDataLoader = new BitmapCache();

        Intent intent = getIntent();
        this.forumChildData = (DetailInfo) intent
                .getSerializableExtra("forumChildDataId");
        this.forumStreetData = (ForumItem2) intent
                .getSerializableExtra("forumStreetDataId");
        this.pushMessage = (PushMessageInfo) intent
                .getSerializableExtra("pushMessage");
        this.hotNavigationData = (ForumGroup2) intent
                .getSerializableExtra("hotNavigationInfo");
        this.loadingAdData = (Summary) (intent
                .getSerializableExtra("loadingAdInfo"));
        this.shopHomeInfo = (CategoryItem) (intent
                .getSerializableExtra("shopHomeInfo"));
        this.shopForumInfo = (ForumItem) (intent
                .getSerializableExtra("shopforuminfo"));
        // 无类型、有类型的板块、推送消息、热门发现、广告、搜索板块、搜索板块首页帖子列表的跳转
        if (this.forumChildData != null) {
            String title = this.forumChildData.getContent();
            forumId = this.forumChildData.getTitle();
            mTvTitle.setText(title);
        } else if (this.forumStreetData != null) {
            forumId = this.forumStreetData.getFid();
        } else if (this.pushMessage != null) {
            forumId = this.pushMessage.getTid();
        } else if (this.hotNavigationData != null) {
            forumId = this.hotNavigationData.getId();
        } else if (this.loadingAdData != null) {
            forumId = this.loadingAdData.getStatus();
        } else if (this.shopHomeInfo != null) {
            forumId = this.shopHomeInfo.getFid();
        } else if (this.shopForumInfo != null) {
            forumId = this.shopForumInfo.getFid();
        }
    }

    /**
     * Binds every view, creates the two empty lists handed to the adapters, and registers this
     * activity as the single listener for clicks, item clicks, popup selection and both refresh
     * directions.
     */
    @Override
    protected void resetLayout() {
        ScreenAdapter.adaptViewTree(((RelativeLayout) findViewById(R.id.rl_section_background)));
        setTitleBackPosting(R.string.section_001);

        boardIcon = (ImageView) findViewById(R.id.iv_section_board_icon);
        boardNameView = (TextView) findViewById(R.id.tv_section_board_name);
        postsCountView = (TextView) findViewById(R.id.tv_section_posts_count);
        descriptionView = (TextView) findViewById(R.id.tv_section_description);

        collectionLayout = (LinearLayout) findViewById(R.id.ll_section_board_collection_bg);
        collectionedLayout = (LinearLayout) findViewById(R.id.ll_section_board_collectioned_bg);

        typeDefaultView = (TextView) findViewById(R.id.tv_section_board_type_default);
        typeNewView = (TextView) findViewById(R.id.tv_section_board_type_new);
        typeEssenceView = (TextView) findViewById(R.id.tv_section_board_type_essence);
        typeMoreLayout = (LinearLayout) findViewById(R.id.ll_section_board_type_more);
        typePopup = new PopupListWindow(this);

        topPostsShowAllButton = (Button) findViewById(R.id.btn_section_top_posts_show_all);
        topPostsShowAllLayout = (LinearLayout) findViewById(R.id.ll_section_top_posts_show_all);
        topPostsList = (RewriteListView) findViewById(R.id.rlv_section_top_posts);
        postsList = (RewriteListView) findViewById(R.id.rlv_section_posts);
        postsLineView = findViewById(R.id.view_section_posts_line);

        // The "no more" footer is inflated once; finishFooterRefresh attaches it to postsList and
        // restartPaging detaches it.
        footerView = getLayoutInflater().inflate(
                R.layout.common_load_more_finish, null);
        ScreenAdapter
                .adaptViewTree(((RelativeLayout) footerView.findViewById(R.id.rl_common_load_more_finish_background)));

        refreshView = (PullToRefreshView) findViewById(R.id.rv_section);
        // These starting lists are later replaced by lists from responses, which is why the load
        // methods call setData on the adapters instead of relying on these references.
        topPostsData = new ArrayList<PostItem2>();
        postsData = new ArrayList<PostItem2>();
        postsAdapter = new PostSectionAdapter(this, postsData);
        postsList.setAdapter(postsAdapter);
        postsList.setOnItemClickListener(this);
        topPostsAdapter = new TopPostAdapter(this, topPostsData);
        topPostsAdapter.setShowAll(false); // 默认情况下暂时不显示所有的TOP帖子
        topPostsList.setAdapter(topPostsAdapter);
        topPostsList.setOnItemClickListener(this);

        collectionLayout.setOnClickListener(this);
        collectionedLayout.setOnClickListener(this);
        mLlPosting.setOnClickListener(this);
        typeDefaultView.setOnClickListener(this);
        typeNewView.setOnClickListener(this);
        typeEssenceView.setOnClickListener(this);
        typeMoreLayout.setOnClickListener(this);
        typePopup.setItemSelectListener(this);
        topPostsShowAllButton.setOnClickListener(this);
        topPostsShowAllLayout.setOnClickListener(this);
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setOnFooterRefreshListener(this);
        mLlBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each tab case sets currentType before calling its tab method, because buildThreadListUrl
        // reads currentType to choose which page counter goes into the URL.
        switch (v.getId()) {
            case R.id.ll_section_board_collection_bg:
                addFavorite(); // 添加论坛板块收藏
                break;
            case R.id.ll_section_board_collectioned_bg:
                removeFavorite(); // 取消论坛板块
                break;
            case R.id.tv_section_board_type_default:
                currentType = 0; // 默认排列
                showDefaultTab();
                break;
            case R.id.tv_section_board_type_new:
                currentType = 1; // 最新回复
                showNewTab();
                break;
            case R.id.tv_section_board_type_essence:
                currentType = 2; // 精华
                showEssenceTab();
                break;
            case R.id.ll_section_board_type_more:
                // currentType becomes 3 as soon as the popup opens, before any class is picked.
                currentType = 3; // 自定义分类列表筛选显示
                showTypePopup(v);
                break;
            // The expander row and its button both toggle the pinned list.
            case R.id.ll_section_top_posts_show_all:
            case R.id.btn_section_top_posts_show_all:
                toggleTopPosts();
                break;
            case R.id.ll_common_title_back: // 返回
                goBack();
                break;
            case R.id.ll_common_title_posting:
                openPosting();
                break;
            default:
                break;
        }
    }

    /**
     * When the screen was opened from the ad extra, back opens HomeActivity instead of only
     * finishing this activity.
     */
    private void goBack() {
        if (loadingAdData != null) {
            baseStartActivity(this, HomeActivity.class);
        } else {
            finish();
        }
    }

    /**
     * Flips the expanded flag, tells the adapter to show all or only a few rows, swaps the arrow
     * icon, and rebinds the current pinned data.
     */
    private void toggleTopPosts() {
        if (topPostsExpanded) {
            topPostsExpanded = false; // 还原成为前三条数据
            topPostsAdapter.setShowAll(false);
            topPostsShowAllButton
                    .setBackgroundResource(R.drawable.expandable_icon_open);
        } else {
            topPostsExpanded = true; // TOP帖子展示所有数据
            topPostsAdapter.setShowAll(true);
            topPostsShowAllButton
                    .setBackgroundResource(R.drawable.expandable_icon_close);
        }
        topPostsAdapter.setData(topPostsData);
        topPostsAdapter.notifyDataSetChanged();
    }

    /**
     * Replacing a null class list with an empty one makes the popup show no rows; onItemSelected
     * indexes this same list.
     */
    private void showTypePopup(View view) {
        if (boardTypes == null) {
            boardTypes = new ArrayList<BoardClass>();
        }
        typePopup.showAtAnchor(view,
                new BoardPopupAdapter(SectionActivity.this, boardTypes));
    }

    /**
     * A custom class has no tab of its own, so all three tab labels go grey.
     */
    @Override
    public void onItemSelected(int position) {
        typeDefaultView
                .setTextColor(getResources().getColor(R.color.common_color_333333));
        typeNewView.setTextColor(getResources().getColor(R.color.common_color_333333));
        typeEssenceView.setTextColor(getResources().getColor(R.color.common_color_333333));

        // The position indexes boardTypes, the list given to the popup adapter in showTypePopup.
        String typeid = boardTypes.get(position).getId();
        // The id is kept so buildPageUrl(4) can repeat this filter on refresh and paging.
        selectedTypeId = typeid;
        CommonUtils.showLoading(this);
        postsData = new ArrayList<PostItem2>();
        // Paging is reset before the URL is built, so the request asks for page 0 of morePage.
        restartPaging();

        JsonLoadTask postsInfoTask = new JsonLoadTask(buildThreadListUrl(
                typeid, null,
                null), 34, postListCallback, this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            postsInfoTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            postsInfoTask.execute();
        }
    }

    /**
     * Each tab method follows the same order: loading indicator, tab colors, a new empty
     * postsData, restartPaging, then the request. Resetting before building the URL makes the page
     * parameter 0.
     */
    private void showEssenceTab() {
        CommonUtils.showLoading(this);
        typeDefaultView.setTextColor(getResources().getColor(R.color.common_color_333333));
        typeNewView.setTextColor(getResources().getColor(R.color.common_color_333333));
        typeEssenceView.setTextColor(getResources().getColor(R.color.common_green));
        postsData = new ArrayList<PostItem2>();
        restartPaging();

        // Digest "1" limits the list to digest posts.
        String digest = "1";

        JsonLoadTask postsInfoTask = new JsonLoadTask(buildThreadListUrl(null, null, digest),
                34, postListCallback, this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            postsInfoTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            postsInfoTask.execute();
        }
    }

    private void showNewTab() {
        CommonUtils.showLoading(this);
        typeDefaultView.setTextColor(getResources().getColor(R.color.common_color_333333));
        typeNewView.setTextColor(getResources().getColor(R.color.common_green));
        typeEssenceView.setTextColor(getResources().getColor(R.color.common_color_333333));
        postsData = new ArrayList<PostItem2>();
        restartPaging();

        // Type "new" asks for the newest-reply order.
        String type = "new";

        JsonLoadTask postsInfoTask = new JsonLoadTask(buildThreadListUrl(null, type, null),
                34, postListCallback, this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            postsInfoTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            postsInfoTask.execute();
        }
    }

    /**
     * The default order sends no typeid, type or digest parameter.
     */
    private void showDefaultTab() {
        CommonUtils.showLoading(this);
        typeDefaultView.setTextColor(getResources().getColor(R.color.common_green));
        typeNewView.setTextColor(getResources().getColor(R.color.common_color_333333));
        typeEssenceView.setTextColor(getResources().getColor(R.color.common_color_333333));
        postsData = new ArrayList<PostItem2>();
        restartPaging();

        JsonLoadTask postsInfoTask = new JsonLoadTask(buildThreadListUrl(null, null, null), 34,
                postListCallback, this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            postsInfoTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            postsInfoTask.execute();
        }
    }

    /**
     * A null userId sends the user to login first; otherwise postStatus from bindBoardInfo decides
     * between opening PostingActivity with chooseBoardInfo and showing one of three toasts.
     */
    private void openPosting() {
        if (userId == null) {
            baseStartActivity(this, LoginActivity.class);
        } else {
            if (postStatus == 1) {
                Intent intent = new Intent(this, PostingActivity.class);
                intent.putExtra("mChooseBoardInfo", chooseBoardInfo);
                baseStartActivity(intent);
            } else if (postStatus == 2) {
                ToastUtils.showToast(this, getResources().getString(R.string.section_013));
            } else if (postStatus == 3) {
                ToastUtils.showToast(this, getResources().getString(R.string.section_014));
            } else {
                ToastUtils.showToast(this, getResources().getString(R.string.section_007));
            }
        }

    }

    /**
     * Needs a logged-in user; the request uses code 37 and removeFavoriteCallback, while adding
     * uses 36 and addFavoriteCallback.
     */
    private void removeFavorite() {
        if (userId == null) {
            baseStartActivity(this, LoginActivity.class);
        } else {
            CommonUtils.showLoading(this);
            String delFollowUrl = buildFollowUrl("http://www.forum.example/plugin.php?id=android:thread&func=delFavorite&version=1.2");
            JsonLoadTask removeFavoriteTask = new JsonLoadTask(delFollowUrl, 37,
                    removeFavoriteCallback, this);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                removeFavoriteTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                removeFavoriteTask.execute();
            }
        }
    }

    /**
     * Adds the encrypted uid, the forumId and type=forum to the given base URL; both favorite
     * actions share it and differ only in the base passed in.
     */
    private String buildFollowUrl(String url) {
        StringBuffer sBuffer = new StringBuffer();
        sBuffer.append(url);
        sBuffer.append("&uid=");
        sBuffer.append(mEncryptDecrypt.encrypt(userId));
        sBuffer.append("&fid=");
        sBuffer.append(forumId);
        sBuffer.append("&type=");
        sBuffer.append("forum");
        return sBuffer.toString();
    }

    /**
     * Same shape as removeFavorite, with the add endpoint, code 36 and addFavoriteCallback.
     */
    private void addFavorite() {
        if (userId == null) {
            baseStartActivity(this, LoginActivity.class);
        } else {
            CommonUtils.showLoading(this);
            String addFollowUrl = buildFollowUrl("http://www.forum.example/plugin.php?id=android:thread&func=addFavorite&version=1.2");
            JsonLoadTask addFavoriteTask = new JsonLoadTask(addFollowUrl, 36,
                    addFavoriteCallback, this);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                addFavoriteTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                addFavoriteTask.execute();
            }
        }
    }

    /**
     * Pull-down posts SectionLoadTask on the refresh view after a 2000 ms delay.
     */
    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        refreshView.postDelayed(new SectionLoadTask(this), 2000);
    }

    /**
     * The message number is currentType + 1, so default sends 1 and the custom class sends 4.
     * sendEmptyMessage only queues the message, so the lines below run without waiting for the
     * handler.
     */
    final void finishHeaderRefresh() {
        if (currentType == 0) {
            uiHandler.sendEmptyMessage(1);
        } else if (currentType == 1) {
            uiHandler.sendEmptyMessage(2);
        } else if (currentType == 2) {
            uiHandler.sendEmptyMessage(3);
        } else if (currentType == 3) {
            uiHandler.sendEmptyMessage(4);
        }

        // Pull-down re-enables pull-up and collapses the pinned list back to its short form.
        refreshView.hasMore = true;
        postsAdapter.notifyDataSetChanged();
        topPostsExpanded = false;
        topPostsShowAllButton
                .setBackgroundResource(R.drawable.expandable_icon_open);
        topPostsAdapter.setShowAll(false);
        topPostsAdapter.notifyDataSetChanged();
        refreshView.onHeaderRefreshComplete();
    }

    /**
     * Zeroes all page counters and requests page 0 for the given type (1–4, the same numbers
     * finishHeaderRefresh sends), using refreshCallback instead of postListCallback.
     */
    void selectTab(int type) {
        restartPaging();

        String url = buildPageUrl(type);
        JsonLoadTask reloadThreadsTask = new JsonLoadTask(url, 34,
                refreshCallback, this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            reloadThreadsTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            reloadThreadsTask.execute();
        }
    }

    /**
     * 从第一页重新加载：页数归零，重新打开上拉加载并去掉加载完毕的底部视图
     */
    private void restartPaging() {
        // All four counters are zeroed, not only the active one, so returning to any tab starts
        // from page 0.
        defaultPage = 0;
        essencePage = 0;
        newPage = 0;
        morePage = 0;
        refreshView.hasMore = true;
        // ListView.removeFooterView returns false and changes nothing when the footer is not
        // attached, so this runs even when no footer is showing.
        postsList.removeFooterView(footerView);
    }

    /**
     * Unlike onFirstPageLoaded, this replaces postsData with the response list instead of
     * appending. It shows the expander for any non-empty pinned list and leaves the divider as it
     * was.
     */
    protected void onRefreshLoaded(ThreadListResponse refreshResponse) {
        topPostsData = refreshResponse.getTopPosts();
        if (topPostsData == null || topPostsData.size() == 0) {
            topPostsShowAllLayout.setVisibility(View.GONE);
            topPostsList.setVisibility(View.GONE);
        } else {
            topPostsShowAllLayout.setVisibility(View.VISIBLE);
            topPostsList.setVisibility(View.VISIBLE);
            topPostsAdapter.setShowAll(false);
            topPostsAdapter.setData(topPostsData);
            topPostsAdapter.notifyDataSetChanged();
        }

        postsData = refreshResponse.getPosts();
        if (postsData != null) {
            postsAdapter.setData(postsData);
            postsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Pull-up posts SectionRefreshTask on the refresh view after a 2000 ms delay.
     */
    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        refreshView.postDelayed(new SectionRefreshTask(this), 2000);
    }

    /**
     * When listCount differs from the adapter's row count, more pages are assumed and a message
     * numbered currentType + 5 is posted (newest order sends 6). When they match, for example 20
     * and 20, pull-up is switched off and the footer is attached.
     */
    final void finishFooterRefresh() {
        if (listCount != postsAdapter.getCount()) {
            if (currentType == 0) {
                uiHandler.sendEmptyMessage(5);
            } else if (currentType == 1) {
                uiHandler.sendEmptyMessage(6);
            } else if (currentType == 2) {
                uiHandler.sendEmptyMessage(7);
            } else if (currentType == 3) {
                uiHandler.sendEmptyMessage(8);
            }

            topPostsAdapter.setShowAll(false);
            postsAdapter.notifyDataSetChanged();
            topPostsAdapter.notifyDataSetChanged();
        } else {
            // 没有更多数据，关闭上拉加载并显示底部视图
            refreshView.hasMore = false;
            postsList.addFooterView(footerView);
        }

        refreshView.onFooterRefreshComplete();
    }

    /**
     * The counter for currentType goes up before the URL is built, so the request asks for the
     * next page; for example, currentType 2 with essencePage 0 and type 3 asks for
     * "&digest=1&page=1". The filter comes from the type argument, while the page comes from
     * currentType.
     */
    final void sendHttpRequest(int type) {
        if (currentType == 0) {
            defaultPage++;
        } else if (currentType == 1) {
            newPage++;
        } else if (currentType == 2) {
            essencePage++;
        } else if (currentType == 3) {
            morePage++;
        }

        String url = buildPageUrl(type);

        JsonLoadTask nextPageTask = new JsonLoadTask(url, 34, postListCallback,
                this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            nextPageTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            nextPageTask.execute();
        }
    }

    /**
     * These three hold the filter last chosen by buildPageUrl; a type outside 1–4 keeps the
     * previous values, and the starting empty strings are non-null, so they would be appended as
     * empty parameters.
     */
    private String typeIdParam = "";

    private String typeParam = "";

    private String digestParam = "";

    /**
     * Maps 1 to default, 2 to newest ("new"), 3 to digest ("1") and 4 to the stored custom class
     * id, then builds the URL with the page that matches currentType.
     */
    private String buildPageUrl(int type) {
        if (type == 1) {
            // 默认排列
            typeIdParam = null;
            typeParam = null;
            digestParam = null;
        } else if (type == 2) {
            typeIdParam = null;
            typeParam = "new";
            digestParam = null;
        } else if (type == 3) {
            typeIdParam = null;
            typeParam = null;
            digestParam = "1";
        } else if (type == 4) {
            typeIdParam = selectedTypeId;
            typeParam = null;
            digestParam = null;
        }

        return buildThreadListUrl(typeIdParam, typeParam, digestParam);
    }

    /**
     * The clicked list's id decides which data list gives the tid. For the main list, a position
     * at or past the data size (such as a footer row) is ignored.
     */
    @Override
    public void onItemClick(AdapterView<?> list, View view, int position,
            long id) {
        String tid;
        switch (list.getId()) {
            case R.id.rlv_section_top_posts:
                tid = topPostsData.get(position).getTid();
                break;
            case R.id.rlv_section_posts:
                if (position >= postsData.size()) {
                    return;
                }
                tid = postsData.get(position).getTid();

                break;
            default:
                return;
        }
        // The detail screen receives only the thread id, under the "tid" key.
        Intent intent = new Intent(this, PostDetailActivity.class);
        intent.putExtra("tid", tid);
        baseStartActivity(intent);
    }

    /**
     * The back key goes through goBack, so an ad-launched screen returns to HomeActivity; the
     * method returns false for every key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                goBack();
                break;
        }
        return false;
    }
}
