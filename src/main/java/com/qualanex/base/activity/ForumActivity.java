/*
 * Loads forum board data as JSON and fills a board title list, a banner image, an unread-message
 * badge, the user's avatar, a featured list and the first board's child list. onCreate calls
 * loadBoards, which runs a JsonLoadTask with loadListener; the static onBoardDataLoaded, meant for
 * that callback, passes the response to applyBoardData. Tapping a title calls selectBoard, which
 * either shows the home view with the featured and recommended lists or a single list for another
 * board. onItemClick reads the shared fields sections, contentItems and collectionItems, so a
 * tapped position points into whatever those fields hold at that moment.
 */
package com.qualanex.base.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.qualanex.base.AppConstants;
import com.qualanex.base.BaseActivity;
import com.qualanex.base.R;
import com.qualanex.base.activity.adapter.ForumBoardAdapter;
import com.qualanex.base.activity.adapter.ForumBoardTitleAdapter;
import com.qualanex.base.activity.image.BitmapCache;
import com.qualanex.base.activity.image.DialogHelper;
import com.qualanex.base.view.RewriteListView;
import com.qualanex.common.net.model.DetailInfo;
import com.qualanex.common.net.model.ForumGroup;
import com.qualanex.common.net.model.Summary;
import com.qualanex.common.data.api.net.JsonLoadTask;
import com.qualanex.common.response.ForumIndexResponse;
import com.qualanex.common.util.CommonUtils;
import com.qualanex.common.util.ScreenAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 版块列表界面
 *
 * @category 版块列表界面
 */
public class ForumActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private ListView titleList;
    private RewriteListView contentList;
    private ScrollView otherContentScroll;
    private ScrollView contentScroll;
    private RewriteListView collectionList;
    private LinearLayout collectionLayout;
    private RewriteListView recommendList;

    ImageView adImage;

    /**
     * Groups from the last response; resetLayout starts it empty and applyBoardData replaces it.
     */
    private ArrayList<ForumGroup> sections;
    private ForumBoardTitleAdapter titleAdapter;
    private ForumBoardAdapter collectionAdapter;
    private ForumBoardAdapter recommendAdapter;

    private ForumBoardAdapter contentAdapter;
    /**
     * Banner entry from the response. Its name is the image URL, its description is the link type
     * ("tid" or "url"), and its status is the link target.
     */
    private Summary currentBoard;
    private List<DetailInfo> collectionItems;
    /**
     * Children of the selected board; the content list and the recommend list both read their
     * tapped row from it.
     */
    private List<DetailInfo> contentItems;
    /**
     * Read from preferences in resetLayout. It controls whether the featured section is shown,
     * whether buildUrl adds a uid parameter, and whether openPosting goes to login or to posting.
     */
    private String uid;
    private BitmapCache forumCache;

    /**
     * Each callback is created once and holds this activity.
     */
    private JsonLoadTask.JsonCallback loadListener = new ForumLoadCallback(this);
    DialogHelper.CancelAction sectionListener = new ForumRefreshCallback(this);
    private BitmapCache.Listener userCallback = new ForumAvatarCallback(this);
    private BitmapCache.Listener boardCallback = new ForumBannerCallback(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forum);
        // 加载版块列表
        loadBoards();
    }

    /**
     * 加载版块列表
     * */
    final void loadBoards() {
        // 显示Loading
        CommonUtils.showLoading(this);

        // executeOnExecutor exists only from Honeycomb on, where it puts the task on the shared
        // thread pool instead of the default serial executor. Older releases fall back to
        // execute().
        JsonLoadTask loader = new JsonLoadTask(buildUrl(), 32,
                loadListener, this);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            loader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            loader.execute();
        }
    }

    /**
     * 构建请求URL
     *
     * @category 构建请求URL
     */
    private String buildUrl() {
        StringBuffer url = new StringBuffer();
        url.append("http://www.community.example/plugin.php?id=android:thread&func=forumBorad&version=1.2");

        // With a uid, "&uid=" and the value encrypted by mEncryptDecrypt are appended. With a null
        // uid the URL keeps only the base query.
        if (uid != null) {
            url.append("&uid=");
            url.append(mEncryptDecrypt.encrypt(uid));
        }

        return url.toString();
    }

    // 供加载回调调用
    static void onBoardDataLoaded(ForumActivity activity, ForumIndexResponse boardData) {
        activity.applyBoardData(boardData);
    }

    /**
     * 应用版块列表数据到画面
     */
    void applyBoardData(ForumIndexResponse boardData) {
        // 版块标题列表数据
        sections = boardData.getGroups();
        // Position 0 is selected so the highlighted title matches the recommend list, which is
        // filled below from sections.get(0).
        titleAdapter.setBoards(sections);
        titleAdapter.setSelectedPosition(0);
        titleAdapter.notifyDataSetChanged();

        // 版块广告
        currentBoard = boardData.getAd();
        // The banner's name is used as the image URL, and the bitmap is passed to boardCallback.
        String imageUrl = currentBoard.getName();
        forumCache.loadBitmap(imageUrl, boardCallback);

        // 未读消息个数
        int counts = boardData.getNews();
        // The count goes into the static AppConstants field so that onResume can redraw the badge
        // later. A count of zero or less hides the badge; a count of 3 shows the text from
        // formatCount(3).
        AppConstants.unreadMessageCount = counts;
        if (counts <= 0) {
            mTvNewsCount.setVisibility(View.GONE);
        } else {
            mTvNewsCount.setVisibility(View.VISIBLE);
            String text = CommonUtils.formatCount(counts);

            mTvNewsCount.setText(text);
        }

        // 用户头像
        String imageKey = boardData.getAvatar();
        // The avatar key is saved in preferences so onResume can load the avatar again without a
        // new request.
        mIDataSPManager.setUserHead(imageKey);
        forumCache.loadBitmap(imageKey, userCallback);

        // 精华列表 ;推荐文章列表
        collectionItems = boardData.getFeaturedChildren();
        // A new adapter is built on each load; selectBoard(0) later reuses this adapter through
        // setBoards.
        collectionAdapter = new ForumBoardAdapter(this, collectionItems);

        collectionList.setAdapter(collectionAdapter);

        // Needs at least one group, because get(0) on an empty list throws
        // IndexOutOfBoundsException. contentItems is set here as well, so taps on the recommend
        // list point into the first board's children.
        contentItems = sections.get(0).getChildren();
        recommendAdapter = new ForumBoardAdapter(this, contentItems);
        recommendList.setAdapter(recommendAdapter);
    }

    @Override
    protected void resetLayout() {
        ScreenAdapter.adaptViewTree((RelativeLayout) findViewById(R.id.rl_forum_background));

        setTitleImageSearchPosting();
        setMenuOnlyForum();
        mLlPosting.setOnClickListener(this);

        adImage = (ImageView) findViewById(R.id.iv_forum_ad_image);
        titleList = (ListView) findViewById(R.id.lv_forum_borad_title);
        contentList = (RewriteListView) findViewById(R.id.lv_forum_borad_content);
        otherContentScroll = (ScrollView) findViewById(R.id.sv_forum_borad_content_other_bg);
        contentScroll = (ScrollView) findViewById(R.id.sv_forum_borad_content_bg);
        collectionList = (RewriteListView) findViewById(R.id.lv_forum_borad_collection_content);
        collectionLayout = (LinearLayout) findViewById(R.id.ll_forum_borad_collection_bg);
        recommendList = (RewriteListView) findViewById(R.id.lv_forum_borad_recommend_content);

        adImage.setOnClickListener(this);

        uid = mIDataSPManager.getUid();
        forumCache = new BitmapCache();

        // The featured section is shown only when a non-empty uid is stored.
        if (CommonUtils.isEmpty(uid)) {
            collectionLayout.setVisibility(View.GONE);
        } else {
            collectionLayout.setVisibility(View.VISIBLE);
        }

        // 初始化列表内容
        sections = new ArrayList<ForumGroup>();
        // 标题列表
        titleAdapter = new ForumBoardTitleAdapter(this, sections);
        titleList.setAdapter(titleAdapter);

        // 监听事件设定
        titleList.setOnItemClickListener(this);
        contentList.setOnItemClickListener(this);
        collectionList.setOnItemClickListener(this);
        recommendList.setOnItemClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // 未读消息数
        if (AppConstants.unreadMessageCount <= 0) {
            mTvNewsCount.setVisibility(View.GONE);
        } else {
            mTvNewsCount.setVisibility(View.VISIBLE);
            String text = CommonUtils.formatCount(AppConstants.unreadMessageCount);

            mTvNewsCount.setText(text);
        }

        // The avatar is loaded from the stored key, and only when a uid is present.
        if (!CommonUtils.isEmpty(uid)) {
            // 用户头像
            String imageKey = mIDataSPManager.getUserHead();
            forumCache.loadBitmap(imageKey, userCallback);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 发帖按钮
            case R.id.ll_common_title_posting:
                openPosting();
                break;
            // 广告事件
            case R.id.iv_forum_ad_image:
                openPostDetail();
                break;
            default:
                break;
        }
    }

    /**
     * 打开发帖页面
     *
     * @category 打开发帖页面
     */
    private void openPosting() {
        // With no uid the login page opens instead of the posting page.
        if (uid == null) {
            baseStartActivity(this, LoginActivity.class);
        } else {
            baseStartActivity(this, PostingActivity.class);
        }
    }

    /**
     * 广告处理
     *
     * @category 广告处理
     */
    private void openPostDetail() {
        MobclickAgent.onEvent(this, getString(R.string.umeng_analysis_010));

        // The description picks the target. With "tid", PostDetailActivity opens with the status
        // as "tid". With "url", WebViewActivity opens with the status under "pushMessage". Any
        // other value only sends the analytics event above.
        String type = currentBoard.getDescription();

        if (CommonUtils.isEqual("tid", type)) {
            // 帖子ID
            String tid = currentBoard.getStatus();
            // 跳转帖子详情
            Intent intent = new Intent();
            intent.setClass(this, PostDetailActivity.class);
            intent.putExtra("tid", tid);

            baseStartActivity(intent);
        } else if (CommonUtils.isEqual("url", type)) {
            // url
            String url = currentBoard.getStatus();
            // 跳转WEB
            Intent intent = new Intent();
            intent.setClass(this, WebViewActivity.class);
            intent.putExtra("pushMessage", url);

            baseStartActivity(intent);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View arg1, int position, long arg3) {
        // The intent is created up front but used only for child-list rows, not for title rows.
        Intent intent = new Intent();

        switch (parent.getId()) {
            // 版块标题列表
            case R.id.lv_forum_borad_title:
                selectBoard(position);
                break;
            // 版块子内容列表
            case R.id.lv_forum_borad_content:
            case R.id.lv_forum_borad_recommend_content:
                // 设定传递值
                intent.putExtra("forumChildDataId", contentItems
                        .get(position));
                intent.setClass(this, SectionActivity.class);

                baseStartActivity(intent);
                break;
            // 精华列表
            case R.id.lv_forum_borad_collection_content:
                // 设定传递值
                intent.putExtra("forumChildDataId", collectionItems
                        .get(position));
                intent.setClass(this, SectionActivity.class);

                baseStartActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * 页面切换
     *
     * @param position 选择版块位置
     */
    private void selectBoard(int position) {
        // 设定选定行
        titleAdapter.setSelectedPosition(position);
        titleAdapter.notifyDataSetChanged();

        // contentItems is replaced before the switch, so both branches and later taps use the
        // chosen board.
        contentItems = sections.get(position).getChildren();

        switch (position) {
            // 首页
            case 0:
                // Position 0 reuses the adapters built in applyBoardData, which puts back the
                // featured list and the first board's children, and shows contentScroll.
                collectionAdapter.setBoards(collectionItems);
                collectionAdapter.notifyDataSetChanged();
                recommendAdapter.setBoards(contentItems);
                recommendAdapter.notifyDataSetChanged();

                otherContentScroll.setVisibility(View.GONE);
                contentScroll.setVisibility(View.VISIBLE);
                break;
            default:
                // Any other board gets a new adapter on contentList, and the other scroll view is
                // shown. For example, position 2 shows the children of sections.get(2).
                contentAdapter = new ForumBoardAdapter(this, contentItems);
                contentList.setAdapter(contentAdapter);

                otherContentScroll.setVisibility(View.VISIBLE);
                contentScroll.setVisibility(View.GONE);
                break;
        }
    }
}
