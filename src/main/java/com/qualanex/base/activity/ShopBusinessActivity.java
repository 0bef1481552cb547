/*
 * Shows a shop's five business lists as tabs inside one content frame, and links out to the shop
 * profile, comment screens, post detail, booking and a call request. resetLayout wires every view,
 * reads the tab index and shop info from the intent, then calls selectTab. selectTab, in a single
 * fragment transaction, hides every fragment already created, sets the header title, restyles the
 * tab buttons and either adds or shows the chosen fragment. Each fragment is built once, on its
 * first selection, and reused after that. shopDetail, shopId, postId, userId and shopAbout are
 * filled in resetLayout and read by the launch methods.
 */
package com.qualanex.base.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualanex.base.BaseActivity;
import com.qualanex.base.R;
import com.qualanex.base.activity.shoplist.ShopActivityFragment;
import com.qualanex.base.activity.shoplist.ShopBlogFragment;
import com.qualanex.base.activity.shoplist.ShopPraiseFragment;
import com.qualanex.base.activity.shoplist.ShopPriceFragment;
import com.qualanex.base.activity.shoplist.ShopWorksFragment;
import com.qualanex.common.data.api.net.JsonLoadTask;
import com.qualanex.common.net.model.ShopInfo;
import com.qualanex.common.util.CommonUtils;
import com.qualanex.common.util.ScreenAdapter;

/**
 * 描述 商家的业务列表
 * <p>
 * 包含5个：
 * <p>
 * ShopBlogFragment 读取商店的经验列表
 * <p>
 * ShopActivityFragment:读取商店的活动列表
 * <p>
 * ShopPraiseFragment:读取商店的好评列表
 * <p>
 * ShopPriceFragment:读取商店的价格列表
 * <p>
 * ShopWorksFragment:读取商店的作品列表
 * <p>
 */
public class ShopBusinessActivity extends
        BaseActivity implements View.OnClickListener {

    private TextView profileView; // 个人简介单击按钮
    private TextView functionView; // 本月特价单击按钮
    private TextView priceView; // 价格清单单击按钮
    private TextView worksView; // 店员作品单击按钮
    private TextView blogView; // 美容经验单击按钮
    private TextView praiseView; // 美容好创意单击按钮

    private TextView commentView; // 评论

    private TextView postView; // 帖子


    /**
     * Each fragment field stays null until its tab is first selected; hideAllFragments and the
     * show methods treat null as not yet added.
     */
    private ShopPraiseFragment praiseFragment; // 美容好创意列表
    private ShopBlogFragment blogFragment; // 美容经验列表
    private ShopWorksFragment worksFragment; // 店员作品列表
    private ShopActivityFragment functionFragment; // 本月特价列表
    private ShopPriceFragment priceFragment; // 价格清单列表
    private FragmentManager fragmentManager; // fragment管理器

    private HorizontalScrollView navigationScroll; // 导航滚动条
    private LinearLayout navigationMove; // 导航移动按钮

    /**
     * Tab index from 0 to 4: 0 blog, 1 monthly specials, 2 praise, 3 price list, 4 works.
     * setTitleByIndex, selectTab and onClick all use these same numbers.
     */
    private int businessIndex = 0; // 业务列表的索引

    /**
     * Stays null when the intent carries no shopDetail extra; startBespeak, openComment and
     * openCommentList then return at once.
     */
    ShopInfo shopDetail; // 商店信息

    private String shopId; // 商店ID
    private String postId; // 主题ID

    private String userId; // 用户ID

    private String shopAbout; // 预约规则信息

    /**
     * Receives the result of the request sent by callShop; it is constructed with this activity.
     */
    private JsonLoadTask.JsonCallback requestCallback = new ShopBusinessCallback(this);

    /**
     * Passes null instead of savedInstanceState, so the fragment manager starts with nothing
     * attached after recreation. This matches the fragment fields, which also start null, so
     * selectTab's null checks agree with what is really in the container.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 不恢复旧的子页面，由 selectTab 重新添加
        super.onCreate(null);
        // Only sets the layout here; resetLayout looks up views by id and so depends on this
        // layout being in place.
        this.setContentView(R.layout.activity_shop_business);
    }

    /**
     * Every findViewById here targets the shop-business layout set in onCreate. The businessIndex
     * extra (default 0, the blog tab) picks the first tab, and the shopDetail extra supplies
     * shopId, postId and shopAbout.
     */
    @Override
    protected void resetLayout() {
        // 适配界面
        ScreenAdapter.adaptView((RelativeLayout) findViewById(R.id.rl_shop_business_background));
        // 设置显示头部的title
        this.setTitleOnlyBack(R.string.shop_business_001);
        // 单击返回按钮，是结束该页。
        mLlBack.setOnClickListener(this);
        // 个人简介单击按钮
        profileView = (TextView) findViewById(R.id.tv_shop_business_profile);
        profileView.setOnClickListener(this);
        // 本月特价单击按钮
        functionView = (TextView) findViewById(R.id.tv_shop_business_function);
        functionView.setOnClickListener(this);
        // 店员作品单击按钮
        worksView = (TextView) findViewById(R.id.tv_shop_business_works);
        worksView.setOnClickListener(this);
        // 价格清单单击按钮
        priceView = (TextView) findViewById(R.id.tv_shop_business_price);
        priceView.setOnClickListener(this);
        // 美容经验单击按钮
        blogView = (TextView) findViewById(R.id.tv_shop_business_blog);
        blogView.setOnClickListener(this);
        // 美容好创意单击按钮
        praiseView = (TextView) findViewById(R.id.tv_shop_business_praise);
        praiseView.setOnClickListener(this);
        // 商店内部评论单击按钮
        commentView = (TextView) findViewById(R.id.tv_shop_business_comment);
        commentView.setOnClickListener(this);
        // 商店帖子单击按钮
        postView = (TextView) findViewById(R.id.tv_shop_business_post);
        postView.setOnClickListener(this);

        // 导航滚动条
        navigationScroll = (HorizontalScrollView) findViewById(R.id.hsv_shop_business_navigation);

        //导航滚动按钮
        navigationMove = (LinearLayout) findViewById(R.id.ll_shop_business_navigation_move);
        navigationMove.setOnClickListener(this);

        // 获取业务索引
        businessIndex = getIntent().getIntExtra("businessIndex", 0);
        // 根据业务索引设置头部title
        setTitleByIndex(businessIndex);
        // 获取已查询到的商店信息
        shopDetail = (ShopInfo) this.getIntent().getSerializableExtra("shopDetail");

        // 当商店信息模块有值时
        if (shopDetail != null) {
            shopId = shopDetail.getShopId();
            postId = shopDetail.getShopTid();
        }
        // 获取用户ID
        userId = mIDataSPManager.getUid();
        // Must be assigned before selectTab below, which begins its transaction on this manager.
        fragmentManager = getSupportFragmentManager();
        // 选择显示的子页面
        selectTab(businessIndex);

        // 预约及电话按钮等画面
        this.setShopBespeakView();

        mLlCallPhone.setOnClickListener(this);
        // 单击预约
        mBtnBespeak.setOnClickListener(this);

        // 单击评论
        mLlComment.setOnClickListener(this);

        // 预约规则
        shopAbout = shopDetail != null ? shopDetail.getAbout() : null;

        // 根据预约规则设置预约按钮文字
        String str;
        // Picks the booking button label: shop_detail_004 when CommonUtils.isEmpty reports
        // shopAbout empty, otherwise shop_detail_003. shopAbout is null when no shop info came
        // with the intent.
        if (CommonUtils.isEmpty(shopAbout)) {
            str = getString(R.string.common_shop_detail_004);
        } else {
            str = getString(R.string.common_shop_detail_003);
        }

        mBtnBespeak.setText(str);
    }

    /**
     * 描述 : 根据业务索引设置头部title
     */
    private void setTitleByIndex(int index) {

        // Stays null for an index outside 0 to 4, and setText(null) then shows an empty title.
        String titleResource = null;

        // 根据索引决断title
        switch (index) {
            case 0:
                // 美容经验title
                titleResource = getString(R.string.shop_business_005);
                break;
            case 1:
                // 本月特价title
                titleResource = getString(R.string.shop_business_002);
                break;
            case 2:
                // 美容好创意title
                titleResource = getString(R.string.shop_business_006);
                break;
            case 3:
                // 价格清单title
                titleResource = getString(R.string.shop_business_004);
                break;
            case 4:
                // 店员作品title
                titleResource = getString(R.string.shop_business_003);
                break;
            default:
                break;
        }

        // 显示title
        mTvTitle.setText(titleResource);
    }

    @Override
    public void onClick(View view) {
        // Tab buttons map to indices through selectTab: function 1, works 4, price 3, blog 0,
        // praise 2. The profile, comment, post, back and footer ids open other screens or finish
        // instead.
        switch (view.getId()) {

            case R.id.ll_shop_business_navigation_move:
                // 导航滚动
                this.scrollNavigation();

                break;

            case R.id.tv_shop_business_profile:
                // 商家简介的子页面
                openProfile();
                break;

            case R.id.tv_shop_business_function:
                // 本月特价的子页面
                selectTab(1);
                break;

            case R.id.tv_shop_business_works:
                // 店员作品的子页面
                selectTab(4);
                break;

            case R.id.tv_shop_business_price:
                // 价格清单的子页面
                selectTab(3);
                break;


            case R.id.tv_shop_business_blog:
                // 美容经验的子页面
                selectTab(0);
                break;

            case R.id.tv_shop_business_praise:
                // 美容好创意的子页面
                selectTab(2);
                break;

            case R.id.tv_shop_business_comment:
                // 评论列表
                openCommentList();
                break;

            case R.id.tv_shop_business_post:
                // 店员帖子内容页面
                openPost();
                break;

            case R.id.ll_common_title_back:
                //返回键单机时，结束
                finish();
                break;

            case R.id.ll_shop_detail_footer_call_phone:
                // 拨打电话
                callShop();
                break;

            case R.id.btn_shop_detail_bespeak:
                // 单击预约
                startBespeak();
                break;

            case R.id.ll_shop_detail_footer_comments:
                // 单击评论
                openComment();
                break;

            default:
                break;
        }
    }

    /**
     * 描述 : 进入预约页面
     */
    private void startBespeak() {

        // 商店信息没有打开时，什么都不做
        if (shopDetail == null) {
            return;
        }

        // 用户未登录时，直接进入登录页面
        if (!CommonUtils.isEmpty(userId)) {
            // Reached only when userId, as read in resetLayout, is non-empty; an empty value sends
            // the user to LoginActivity and passes no shop data. shopAbout may be null here and is
            // forwarded as is.
            String name = shopDetail.getShopName();
            // 单击预约
            Intent intent = new Intent(this,
                    ShopBespeakActivity.class);

            // 商店的预约原则
            intent.putExtra("shopAbout", shopAbout);

            // 商店名称
            intent.putExtra("shopname", name);

            // 商店ID
            intent.putExtra("shopId", shopId);

            baseStartActivity(intent);
        } else {
            // 未登录、进入登录画面
            baseStartActivity(getApplicationContext(),
                    LoginActivity.class);
        }
    }

    /**
     * 描述 : 进入商店评论列表
     */
    private void openComment() {

        // 商店信息没有打开时，什么都不做
        if (shopDetail == null) {
            return;
        }

        // Same login rule as startBespeak: an empty userId opens LoginActivity instead of the
        // comment screen.
        if (!CommonUtils.isEmpty(userId)) {
            String name = shopDetail.getShopName();
            String shopLogoUrl = shopDetail.getAvatar();

            // 单击评论
            Intent intent = new Intent(this,
                    ShopCommentActivity.class);

            intent.putExtra("shopname", name);
            intent.putExtra("shoplogo", shopLogoUrl);

            intent.putExtra("shopId", shopId);

            baseStartActivity(intent);
        } else {
            baseStartActivity(getApplicationContext(),
                    LoginActivity.class);
        }
    }


    /**
     * Sends a request with func=called, the shopId and, when userId is non-null, the encrypted
     * uid, and shows the loading indicator first. The result goes to requestCallback. Unlike the
     * other footer actions, it checks neither shopDetail nor login.
     */
    private void callShop() {
        //显示loading
        CommonUtils.showLoading(this);
        StringBuffer sb = new StringBuffer();
        sb.append("http://www.salon-app.example/plugin.php?id=android:business&func=called&version=1.2");
        sb.append("&shopid=").append(shopId);
        if (userId != null) {
            sb.append("&uid=").append(mEncryptDecrypt.encrypt(userId));
        }
        JsonLoadTask task = new JsonLoadTask(sb.toString(),
                60, requestCallback, this);
        // From Honeycomb on, plain execute runs AsyncTasks one at a time. The thread-pool executor
        // lets this request run alongside other tasks; older releases fall back to execute.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            task.execute();
        }
    }


    /**
     * 描述 : 帖子内容页面
     */
    private void openPost() {

        // Makes no check on shopDetail; postId is null when no shop info was passed, and the tid
        // extra then carries null.
        Intent intent = new Intent();
        intent.setClass(this, PostDetailActivity.class);

        // 主题帖ID
        intent.putExtra("tid", postId);

        // 跳转页面
        baseStartActivity(intent);
    }

    /**
     * 描述 : 评论列表
     */
    private void openCommentList() {

        // 商店信息没有打开时，什么都不做
        if (shopDetail == null) {
            return;
        }

        String name = shopDetail.getShopName();
        String shopLogoUrl = shopDetail.getAvatar();
        String shopPhone = shopDetail.getTel();

        Intent intent = new Intent();
        intent.setClass(this, ShopCommentListActivity.class);

        // 商店ID
        intent.putExtra("shopId", shopId);

        // 商店名称
        intent.putExtra("shopname", name);

        // 商店logo
        intent.putExtra("shoplogo", shopLogoUrl);

        // 商店电话
        intent.putExtra("shopPhone", shopPhone);

        // 预约原则
        intent.putExtra("shopAbout", shopAbout);

        // 跳转页面
        baseStartActivity(intent);
    }

    /**
     * 描述 : 选择子页面
     */
    private void selectTab(int index) {
        // Hiding, retitling and showing all go through one transaction so the switch lands as a
        // single change. The title is set again from the index even when that tab is already
        // showing.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Hiding everything first leaves the chosen tab's add or show as the only visible result.
        // Only fragments already created are touched, so on the very first call nothing is hidden.
        hideAllFragments(transaction);

        setTitleByIndex(index);

        switch (index) {
            case 0:
                // 美容经验的子页面
                showBlogTab(transaction);
                break;
            case 1:
                // 本月特价的子页面
                showFunctionTab(transaction);
                break;
            case 2:
                // 美容好创意的子页面
                showPraiseTab(transaction);

                break;
            case 3:
                // 价格清单的子页面
                showPriceTab(transaction);
                break;
            case 4:
                // 店员作品的子页面
                showWorksTab(transaction);
                break;
            default:
                // An index outside 0 to 4 leaves every created fragment hidden and adds nothing.
                break;
        }
        // commit only schedules the transaction; the fragments change on the main thread after
        // this method returns, not during the call.
        transaction.commit();
    }

    /**
     * 描述 : 入参画面隐藏
     */
    private void hideAllFragments(FragmentTransaction transaction) {

        // 美容好创意隐藏
        if (null != praiseFragment) {
            transaction.hide(praiseFragment);
        }

        // 价格清单隐藏
        if (null != priceFragment) {
            transaction.hide(priceFragment);
        }

        // 店员作品隐藏
        if (null != worksFragment) {
            transaction.hide(worksFragment);
        }

        // 本月特价隐藏
        if (null != functionFragment) {
            transaction.hide(functionFragment);
        }

        // 美容经验隐藏
        if (null != blogFragment) {
            transaction.hide(blogFragment);
        }
    }

    /**
     * 描述 : 画面显示美容好创意子页面
     */
    private void showPraiseTab(FragmentTransaction transaction) {

        // 美容好创意按钮被单击时
        praiseView.setBackgroundResource(R.color.common_color_007f7d);
        // 按钮颜色全部更改为非单击状态
        blogView.setBackgroundResource(R.color.common_color_059a98);
        priceView.setBackgroundResource(R.color.common_color_059a98);
        worksView.setBackgroundResource(R.color.common_color_059a98);
        functionView.setBackgroundResource(R.color.common_color_059a98);

        // The fragment is created once with shopDetail, which may be null, and added to
        // fl_shop_business_content_bg. Later selections show that same instance, so its loaded
        // list survives tab switches.
        if (praiseFragment == null) {

            // 第一次单击显示美容好创意画面
            praiseFragment = new ShopPraiseFragment(shopDetail);

            // 显示到指定节点下
            transaction.add(
                    R.id.fl_shop_business_content_bg, praiseFragment);
        } else {
            // 第二次单击显示美容好创意画面

            // 显示
            transaction.show(praiseFragment);
        }
    }

    /**
     * 描述 : 画面显示美容经验子页面
     */
    private void showBlogTab(FragmentTransaction transaction) {
        // The chosen tab gets common_color_007f7d and the other four tab buttons get
        // common_color_059a98. The profile, comment and post buttons are not restyled by any of
        // the show methods.
        praiseView.setBackgroundResource(R.color.common_color_059a98);
        // 美容经验按钮被单击时
        blogView.setBackgroundResource(R.color.common_color_007f7d);
        // 按钮颜色全部更改为非单击状态
        priceView.setBackgroundResource(R.color.common_color_059a98);
        worksView.setBackgroundResource(R.color.common_color_059a98);
        functionView.setBackgroundResource(R.color.common_color_059a98);

        // Same create-once-then-show pattern as showPraiseTab, for the blog list.
        if (blogFragment == null) {

            // 第一次单击显示美容经验画面
            blogFragment = new ShopBlogFragment(shopDetail);

            // 显示到指定节点下
            transaction.add(
                    R.id.fl_shop_business_content_bg, blogFragment);
        } else {
            // 第二次单击显示美容经验画面

            // 显示
            transaction.show(blogFragment);
        }
    }

    /**
     * 描述 : 画面显示价格表子页面
     */
    private void showPriceTab(FragmentTransaction transaction) {
        praiseView.setBackgroundResource(R.color.common_color_059a98);
        blogView.setBackgroundResource(R.color.common_color_059a98);

        // 价格表按钮被单击时
        priceView.setBackgroundResource(R.color.common_color_007f7d);
        // 按钮颜色全部更改为非单击状态

        worksView.setBackgroundResource(R.color.common_color_059a98);
        functionView.setBackgroundResource(R.color.common_color_059a98);

        // Same create-once-then-show pattern, for the price list; the new fragment also receives
        // shopDetail.
        if (priceFragment == null) {

            // 第一次单击显示价格表
            priceFragment = new ShopPriceFragment(shopDetail);

            // 显示到指定节点下
            transaction.add(
                    R.id.fl_shop_business_content_bg, priceFragment);
        } else {
            // 第二次单击显示价格表

            // 显示
            transaction.show(priceFragment);
        }
    }

    /**
     * 描述 : 画面显示店员作品子页面
     */
    private void showWorksTab(FragmentTransaction transaction) {

        praiseView.setBackgroundResource(R.color.common_color_059a98);
        blogView.setBackgroundResource(R.color.common_color_059a98);
        priceView.setBackgroundResource(R.color.common_color_059a98);

        // 作品按钮被单击时
        worksView.setBackgroundResource(R.color.common_color_007f7d);
        // 按钮颜色全部更改为非单击状态

        functionView.setBackgroundResource(R.color.common_color_059a98);

        // Same create-once-then-show pattern, for the works list.
        if (worksFragment == null) {

            // 第一次单击显示店员作品画面
            worksFragment = new ShopWorksFragment(shopDetail);

            // 显示到指定节点下
            transaction.add(
                    R.id.fl_shop_business_content_bg, worksFragment);
        } else {
            // 第二次单击显示店员作品画面

            // 显示
            transaction.show(worksFragment);
        }
    }

    /**
     * 描述 : 画面显示本月特价子页面
     */
    private void showFunctionTab(FragmentTransaction transaction) {
        praiseView.setBackgroundResource(R.color.common_color_059a98);
        blogView.setBackgroundResource(R.color.common_color_059a98);
        priceView.setBackgroundResource(R.color.common_color_059a98);
        worksView.setBackgroundResource(R.color.common_color_059a98);
        // 本月特价按钮被单击时
        functionView.setBackgroundResource(R.color.common_color_007f7d);

        // Same create-once-then-show pattern; index 1 builds a ShopActivityFragment.
        if (functionFragment == null) {

            // 第一次单击显示本月特价画面
            functionFragment = new ShopActivityFragment(shopDetail);

            // 显示到指定节点下
            transaction.add(
                    R.id.fl_shop_business_content_bg, functionFragment);
        } else {
            // 第二次单击显示本月特价画面

            // 显示
            transaction.show(functionFragment);
        }
    }

    /**
     * 描述 : 打开商家简介页面
     */
    private void openProfile() {
        // 商家简介
        Intent intent = new Intent();

        intent.setClass(this, ShopProfileActivity.class);
        // Only shopId is passed; it is null when no shop info came with the intent.
        intent.putExtra("shopId", shopId);

        baseStartActivity(intent);
    }

    /**
     * 描述 : 导航滚动
     */
    private void scrollNavigation() {
        // Each tap moves the strip one arrow step to the right, bringing tab buttons beyond the
        // right edge into view.
        navigationScroll.arrowScroll(HorizontalScrollView.FOCUS_RIGHT);
    }
}
