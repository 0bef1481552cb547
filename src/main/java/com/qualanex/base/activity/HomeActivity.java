/*
 * Runs the home screen: five thread tabs share one list view, alongside a header slideshow, a
 * navigation grid and a rotating hot-recommend line. Each tab keeps its own item list, adapter,
 * page counter and server total. Switching tabs either reuses a non-empty held list or requests
 * page 0 for that tab. Requests go out through RequestSender, and the two callback classes turn
 * each result or failure into a Message for the Handler passed in. currentTab ties item clicks,
 * footer state and failed-page rollback to the visible tab.
 */
package com.qualanex.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.TypefaceSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.qualanex.base.AppConstants;
import com.qualanex.base.BaseActivity;
import com.qualanex.base.R;
import com.qualanex.base.activity.adapter.HomeOtherPostAdapter;
import com.qualanex.base.activity.adapter.HomePostAdapter;
import com.qualanex.base.activity.adapter.HotNavigationAdapter;
import com.qualanex.base.activity.adapter.HotPostDetailAdapter;
import com.qualanex.base.activity.image.DialogHelper;
import com.qualanex.base.view.AutoTextView;
import com.qualanex.base.view.OutlineSpan;
import com.qualanex.base.view.PullToRefreshView;
import com.qualanex.base.view.RewriteGridView;
import com.qualanex.base.view.RewriteListView;
import com.qualanex.base.view.SlideShowView;
import com.qualanex.common.net.model.ContentItem;
import com.qualanex.common.net.model.ForumGroup2;
import com.qualanex.common.net.model.HotItem;
import com.qualanex.common.net.model.SlideItem;
import com.qualanex.common.net.model.ThreadItem;
import com.qualanex.common.data.api.net.RequestSender;
import com.qualanex.common.util.CommonUtils;
import com.qualanex.common.util.Logger;
import com.qualanex.common.util.ScreenAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class HomeActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener, SlideShowView.OnSlideClickListener {

	/**
	 * Indexes of the five tabs, kept in currentTab and used to pick the list in onItemClick and
	 * stepBackFailedPage.
	 */
	static final int TAB_RECOMMEND = 0; // 推荐
	static final int TAB_LATEST = 1; // 最新
	static final int TAB_HOT = 2; // 热帖
	static final int TAB_ESSENCE = 3; // 精华
	static final int TAB_UNUSED = 4; // 闲置
	
	/**
	 * Type codes sent as the type query parameter by loadIndexThreads; the recommend tab has none
	 * because loadRecommend builds its own request.
	 */
	static final int TAB_LATEST_TYPE = 100; // 最新
	static final int TAB_HOT_TYPE = 186; // 热帖
	static final int TAB_ESSENCE_TYPE = 208; // 精华
	static final int TAB_UNUSED_TYPE = 210; // 闲置
	
	static final int SLIDE_INTERVAL_MS = 3000;

	/**
	 * Message.what codes: both callbacks send MSG_FAILED on error, while MSG_REFRESH and
	 * MSG_LOAD_MORE are chosen by whoever starts a load and come back unchanged on success.
	 */
	static final int MSG_FAILED = 0;

	static final int MSG_REFRESH = 1;
	
	static final int MSG_LOAD_MORE = 2;

	PullToRefreshView refreshView;
	private View loadMoreView;
	RewriteListView postListView;

	HotPostDetailAdapter hotAdapter;
	ArrayList<ThreadItem> hotThreads;
	HomeOtherPostAdapter essenceAdapter;
	ArrayList<ThreadItem> essenceThreads;
	HomeOtherPostAdapter latestAdapter;
	ArrayList<ThreadItem> latestThreads;
	HomeOtherPostAdapter unusedAdapter;
	ArrayList<ThreadItem> unusedThreads;
	HomePostAdapter recommendAdapter;
	ArrayList<ContentItem> recommendThreads;

	ArrayList<SlideItem> sliderList;
    SlideShowView slideShowView;
    
	ArrayList<ForumGroup2> navigationItems;
	HotNavigationAdapter navigationAdapter;
	private RewriteGridView headerGrid;
	
	ArrayList<HotItem> hotRecommendItems;
	ImageView hotRecommendTitle;
	private AutoTextView hotRecommendText;
	LinearLayout hotRecommendBg;
	
	private ImageView recommendTab;
	private ImageView essenceTab;
	private ImageView hotTab;
	private ImageView unusedTab;
	private ImageView latestTab;
	private ImageView recommendLine;
	private ImageView essenceLine;
	private ImageView hotLine;
	private ImageView unusedLine;
	private ImageView latestLine;

	private LinearLayout recommendTabLayout;
	private LinearLayout essenceTabLayout;
	private LinearLayout hotTabLayout;
	private LinearLayout unusedTabLayout;
	private LinearLayout latestTabLayout;

	private String mUserId;

	int currentTab = 0; // 当前Tab(0推荐,1最新,2热帖,3精华,4闲置)
	
	/**
	 * Per-tab page numbers sent with the next request; a tab switch onto an empty list resets its
	 * counter to 0, and stepBackFailedPage lowers it after a failed load-more.
	 */
	int recommendPage = 0;
	int essencePage = 0;
	int hotPage = 0;
	int latestPage = 0;
	int unusedPage = 0;
	
	/**
	 * Per-tab server totals, compared with the held list size to decide whether the footer offers
	 * more pages.
	 */
	int recommendTotal = 0;
	int essenceTotal = 0;
	int hotTotal = 0;
	int latestTotal = 0;
	int unusedTotal = 0;
	
	boolean loadingMore = false;

	/**
	 * Next slot in the hot-recommend rotation; rotateHotRecommend wraps it back to 0 after the
	 * last item.
	 */
	int rotationIndex = 0;
	/**
	 * Item currently on screen in the hot-recommend line, read by openHotRecommend when that line
	 * is tapped.
	 */
	private int hotRecommendIndex = 0;
	
	ImageLoader imageLoader  = ImageLoader.getInstance();
	
	/**
	 * loadHandler receives the recommend tab's messages and pageHandler those of the other tabs;
	 * each callback carries the Message.what fixed when its request was made.
	 */
	Handler loadHandler = new HomeMessageHandler(HomeActivity.this); // 网络消息反馈回调
	/**
	 * scrollHandler is where scrollRunnable gets posted; onDestroy removes any pending
	 * scrollRunnable from it.
	 */
	Handler scrollHandler = new Handler();
	Handler pageHandler = new HomeCategoryHandler(HomeActivity.this);
	
	Runnable scrollRunnable = new HomeSlideShowTask(this);

	DialogHelper.CancelAction slideCallback = new HomeRefreshCallback(this);
	DialogHelper.CancelAction navCallback = new HomeCategoryRefreshCallback(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);

		// Starts on the recommend tab, whose adapter resetLayout installs on the list, using
		// loadHandler and MSG_REFRESH.
		loadRecommend(loadHandler, MSG_REFRESH);

	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// Rechecked on every resume because the count is a shared static value; zero or below
		// hides the badge, anything else shows the formatted count.
		if(AppConstants.unreadMessageCount <= 0){
			mTvNewsCount.setVisibility(View.GONE);
		} else {
			mTvNewsCount.setVisibility(View.VISIBLE);
			String strNewsCount = CommonUtils.formatCount(AppConstants.unreadMessageCount);
			mTvNewsCount.setText(strNewsCount);
			
		}
		
		// Reloads the avatar on each resume, falling back to the default head image.
		CommonUtils.displayImage(mIDataSPManager.getUserHead(), mIvPersonalHomePage, imageLoader, R.drawable.common_default_head);
		
	}

	/**
	 * Requests one page of the recommend list: shows the loading indicator, adds the encrypted
	 * user id only when mUserId is set, appends recommendPage and sends. RecommendCallback then
	 * posts the outcome to h, under messageWhat on success or MSG_FAILED on error.
	 */
	void loadRecommend(Handler h, int messageWhat) {

		CommonUtils.showLoading(HomeActivity.this);
		StringBuffer sb = new StringBuffer();
		sb.append("https://www.forum.example/plugin.php?id=android:index&func=recommend_thread&version=1.2");
		if (mUserId != null) {
			sb.append("&uid=").append(mEncryptDecrypt.encrypt(mUserId));
		}
		sb.append("&page=").append(recommendPage);
		RequestSender requestSender = new RequestSender(sb.toString(),
				4, new RecommendCallback(h,
						messageWhat), HomeActivity.this);
		requestSender.send();
	}

	/** 热门推荐[数字]背景轮播 **/
	void rotateHotRecommend(int index) {
		// Remembered so that a tap opens the item now on screen.
		hotRecommendIndex = index;
		hotRecommendText.useInAnimation();
		// The padded intro comes first and the title follows after two spaces. For intro "5" and
		// title "Hi" this gives " 5 " (length 3) and "  Hi" (length 4), so the intro spans cover
		// 0–3 and the title spans cover 3–7.
		String recommendBg = "  " + hotRecommendItems.get(index).getTitle();
		String count = " "+hotRecommendItems.get(index).getIntro()+" ";
		SpannableStringBuilder spanStr = new SpannableStringBuilder();
		spanStr.append(count);
		spanStr.append(recommendBg);

		spanStr.setSpan(new TypefaceSpan("default"), 0, count.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		// Sizes scale with mLayoutScale and round to nearest by adding 0.5 before the int cast: at
		// scale 1.5 the intro gets 30*1.5+0.5=45.5 → 45 px and the title 36*1.5+0.5=54.5 → 54 px.
		spanStr.setSpan(
				new AbsoluteSizeSpan((int) (30 * mLayoutScale + 0.5)), 0,
				count.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		// Stroke and fill use the same colour, so the intro is drawn as solid text with a stroke
		// of width 1 in that colour.
		OutlineSpan fontSpan = new OutlineSpan();
		fontSpan.setStrokeColor(getResources().getColor(
				R.color.common_color_009499));
		fontSpan.setFillColor(getResources().getColor(
				R.color.common_color_009499));
		fontSpan.setStrokeWidth(1);

		spanStr.setSpan(fontSpan, 0, count.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		spanStr.setSpan(
				new AbsoluteSizeSpan((int) (36 * mLayoutScale + 0.5)), count
						.length(), count.length() + recommendBg.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(
				getResources().getColor(R.color.common_color_333333)); // 颜色
		spanStr.setSpan(foregroundColorSpan, count.length(), count.length()
				+ recommendBg.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		hotRecommendText.setText(spanStr);
		// With 3 items rotationIndex steps 0→1→2 and then wraps to 0.
		if (rotationIndex >= hotRecommendItems.size() - 1) {
			rotationIndex = 0;
		} else {
			rotationIndex++;
		}
	}

	@Override
	protected void resetLayout() {
		ScreenAdapter.adaptView((RelativeLayout) findViewById(R.id.rl_home_background));
		setTitleImageSearchPosting();
		setMenuOnlyHome();

		// Every view field used by the tab switches, the rotation and the click handlers is looked
		// up here, so those methods rely on resetLayout having run.
		recommendTab = (ImageView) findViewById(R.id.iv_home_child_recommend);
		essenceTab = (ImageView) findViewById(R.id.iv_home_child_essence);
		hotTab = (ImageView) findViewById(R.id.iv_home_child_hot);
		unusedTab = (ImageView) findViewById(R.id.iv_home_child_unused);
		latestTab = (ImageView) findViewById(R.id.iv_home_child_latest);
		recommendLine = (ImageView) findViewById(R.id.iv_home_child_recommend_line);
		essenceLine = (ImageView) findViewById(R.id.iv_home_child_essence_line);
		hotLine = (ImageView) findViewById(R.id.iv_home_child_hot_line);
		unusedLine = (ImageView) findViewById(R.id.iv_home_child_unused_line);
		latestLine = (ImageView) findViewById(R.id.iv_home_child_latest_line);
		recommendTabLayout = (LinearLayout) findViewById(R.id.ll_home_child_recommend);
		essenceTabLayout = (LinearLayout) findViewById(R.id.ll_home_child_essence);
		hotTabLayout = (LinearLayout) findViewById(R.id.ll_home_child_hot);
		unusedTabLayout = (LinearLayout) findViewById(R.id.ll_home_child_unused);
		latestTabLayout = (LinearLayout) findViewById(R.id.ll_home_child_latest);
		slideShowView = (SlideShowView) findViewById(R.id.ssv_home_slideshow);
		hotRecommendTitle = (ImageView) findViewById(R.id.iv_home_header_hot_recommend_title);
		hotRecommendText = (AutoTextView) findViewById(R.id.atv_home_header_hot_recommend);
		hotRecommendBg = (LinearLayout) findViewById(R.id.ll_home_header_hot_recommend_bg);

		loadMoreView = getLayoutInflater().inflate(
				R.layout.common_load_more_finish, null);
		ScreenAdapter.adaptView((RelativeLayout) loadMoreView
				.findViewById(R.id.rl_common_load_more_finish_background));

		// Both the tab icon and its surrounding layout are registered, and onClick maps each pair
		// to the same tab switch, so a tap anywhere on the tab works.
		recommendTab.setOnClickListener(this);
		essenceTab.setOnClickListener(this);
		hotTab.setOnClickListener(this);
		unusedTab.setOnClickListener(this);
		latestTab.setOnClickListener(this);
		recommendTabLayout.setOnClickListener(this);
		essenceTabLayout.setOnClickListener(this);
		hotTabLayout.setOnClickListener(this);
		unusedTabLayout.setOnClickListener(this);
		latestTabLayout.setOnClickListener(this);
		mLlPosting.setOnClickListener(this);

		refreshView = (PullToRefreshView) findViewById(R.id.rv_new_home);
		refreshView.setOnHeaderRefreshListener(this);
		refreshView.setOnFooterRefreshListener(this);
		
		postListView = (RewriteListView) findViewById(R.id.lv_new_home_post_detail);

		// Each tab gets its own list and adapter; show*Tab swaps the adapter on postListView
		// instead of refilling a single one.
		hotThreads = new ArrayList<ThreadItem>();
		hotAdapter = new HotPostDetailAdapter(this, hotThreads);

		essenceThreads = new ArrayList<ThreadItem>();
		essenceAdapter = new HomeOtherPostAdapter(this, essenceThreads);

		latestThreads = new ArrayList<ThreadItem>();
		latestAdapter = new HomeOtherPostAdapter(this, latestThreads);
		
		unusedThreads = new ArrayList<ThreadItem>();
		unusedAdapter = new HomeOtherPostAdapter(this, unusedThreads);
		
		recommendThreads = new ArrayList<ContentItem>();
		recommendAdapter = new HomePostAdapter(this, recommendThreads);
		
		// currentTab starts at TAB_RECOMMEND, so the recommend adapter is the first one installed.
		postListView.setAdapter(recommendAdapter);
		postListView.setOnItemClickListener(this);
		
		//顶部广告
		slideShowView.setOnVPItemClickListener(this);
		
		// 热门推荐
		headerGrid = (RewriteGridView) findViewById(R.id.gv_home_header_hot_navigation);
		navigationItems = new ArrayList<ForumGroup2>();
		navigationAdapter = new HotNavigationAdapter(this, navigationItems);
		headerGrid.setAdapter(navigationAdapter);
		
        hotRecommendBg.setOnClickListener(this);
		hotRecommendText.setOnClickListener(this);
		
		// 返回用户ID
		mUserId = mIDataSPManager.getUid();

	}

	@Override
	public void onClick(View v) {
		// Dispatches by view id; ids with no case are ignored.
		switch (v.getId()) {
		// 点击发帖
		case R.id.ll_common_title_posting:
			openPosting();
			break;

		// 热门推荐背景
		case R.id.ll_home_header_hot_recommend_bg:
		case R.id.atv_home_header_hot_recommend:
			openHotRecommend();
			break;

		// 推荐Tab切换
		case R.id.iv_home_child_recommend:
		case R.id.ll_home_child_recommend:
			showRecommendTab();
			break;

		// 最新Tab切换
		case R.id.iv_home_child_latest:
		case R.id.ll_home_child_latest:
			showLatestTab();
			break;

		// 热帖Tab切换
		case R.id.iv_home_child_hot:
		case R.id.ll_home_child_hot:
			showHotTab();
			break;

		// 精华Tab切换
		case R.id.iv_home_child_essence:
		case R.id.ll_home_child_essence:
			showEssenceTab();
			break;

		// 闲置Tab切换
		case R.id.iv_home_child_unused:
		case R.id.ll_home_child_unused:
			showUnusedTab();
			break;

		default:
			break;
		}
	}

	/** 点击热门推荐，按类型跳转 **/
	private void openHotRecommend() {
		
		Logger.info("mHotRecommendIndex = "+hotRecommendIndex);
		// Uses the item last shown by rotateHotRecommend.
		HotItem hotItem = hotRecommendItems.get(hotRecommendIndex);
		// The type picks the target: activity opens FunctionActivity, thread opens the post detail
		// with the item id as tid, and url opens the web view with the id under pushMessage. mall
		// and any other type do nothing.
		String type = hotItem.getType();
		
		// 活动
		if (CommonUtils.isEqual(type, "activity")) {
			Intent intent = new Intent();
			intent.setClass(this, FunctionActivity.class);
			baseStartActivity(intent);
		} else if (CommonUtils.isEqual(type, "mall")) {
			// 商城类型不跳转
		}else if (CommonUtils.isEqual(type, "thread")) {
			Intent intent = new Intent();
			intent.setClass(this, PostDetailActivity.class);
			intent.putExtra("tid", hotItem.getId());
			baseStartActivity(intent);
		} else if(CommonUtils.isEqual(type, "url")){
			Intent intent = new Intent();
			intent.setClass(this, WebViewActivity.class);
			intent.putExtra("pushMessage", hotItem.getId());
			baseStartActivity(intent);
		}
		
	}

	/** 检测登录，跳转发帖 **/
	private void openPosting() {
		// Re-reads the uid on every tap so a login made after this screen opened is seen; with no
		// uid the login screen opens instead of the posting screen.
		mUserId = mIDataSPManager.getUid();
		if (mUserId == null) {
			baseStartActivity(this, LoginActivity.class);
		} else {
			baseStartActivity(this, PostingActivity.class);
		}
	}

	/** 切换到闲置Tab **/
	private void showUnusedTab() {
		// Every show*Tab follows the same order: set currentTab, give this tab the _f icon and the
		// others _n, show only its underline, then reuse or load its list.
		currentTab = TAB_UNUSED;
		
		recommendTab.setImageResource(R.drawable.home_tab_recommend_n);
		essenceTab.setImageResource(R.drawable.home_tab_essence_n);
		hotTab.setImageResource(R.drawable.home_tab_hot_n);
		unusedTab.setImageResource(R.drawable.home_tab_unused_f);
		latestTab.setImageResource(R.drawable.home_tab_latest_n);
		recommendLine.setVisibility(View.INVISIBLE);
		essenceLine.setVisibility(View.INVISIBLE);
		hotLine.setVisibility(View.INVISIBLE);
		unusedLine.setVisibility(View.VISIBLE);
		latestLine.setVisibility(View.INVISIBLE);
		
		// A non-empty held list is shown at once with its footer state; otherwise page 0 of
		// TAB_UNUSED_TYPE is requested through pageHandler with MSG_LOAD_MORE.
		if(unusedThreads != null && unusedThreads.size() > 0){
			unusedAdapter.setItems(unusedThreads);
			postListView.setAdapter(unusedAdapter);
			updateLoadState(unusedTotal, unusedThreads);
		} else {
			unusedPage = 0;
			loadIndexThreads(pageHandler, TAB_UNUSED_TYPE, unusedPage, MSG_LOAD_MORE);
			
		}

		
	}

	/** 切换到精华Tab **/
	private void showEssenceTab() {
		currentTab = TAB_ESSENCE;
		
		recommendTab.setImageResource(R.drawable.home_tab_recommend_n);
		essenceTab.setImageResource(R.drawable.home_tab_essence_f);
		hotTab.setImageResource(R.drawable.home_tab_hot_n);
		unusedTab.setImageResource(R.drawable.home_tab_unused_n);
		latestTab.setImageResource(R.drawable.home_tab_latest_n);
		recommendLine.setVisibility(View.INVISIBLE);
		essenceLine.setVisibility(View.VISIBLE);
		hotLine.setVisibility(View.INVISIBLE);
		unusedLine.setVisibility(View.INVISIBLE);
		latestLine.setVisibility(View.INVISIBLE);
		
		if(essenceThreads != null && essenceThreads.size() > 0){
			essenceAdapter.setItems(essenceThreads);
			postListView.setAdapter(essenceAdapter);
			updateLoadState(essenceTotal, essenceThreads);
		} else {
			essencePage = 0;
			// Same first-load path as the other non-recommend tabs, with TAB_ESSENCE_TYPE.
			loadIndexThreads(pageHandler, TAB_ESSENCE_TYPE, essencePage, MSG_LOAD_MORE);
			
		}

	}
	

	
	/** 切换到热帖Tab **/
	private void showHotTab() {
		currentTab = TAB_HOT;
		
		recommendTab.setImageResource(R.drawable.home_tab_recommend_n);
		essenceTab.setImageResource(R.drawable.home_tab_essence_n);
		hotTab.setImageResource(R.drawable.home_tab_hot_f);
		unusedTab.setImageResource(R.drawable.home_tab_unused_n);
		latestTab.setImageResource(R.drawable.home_tab_latest_n);
		recommendLine.setVisibility(View.INVISIBLE);
		essenceLine.setVisibility(View.INVISIBLE);
		hotLine.setVisibility(View.VISIBLE);
		unusedLine.setVisibility(View.INVISIBLE);
		latestLine.setVisibility(View.INVISIBLE);
		
		if(hotThreads != null && hotThreads.size() > 0){
			hotAdapter.setItems(hotThreads);
			postListView.setAdapter(hotAdapter);
			updateLoadState(hotTotal, hotThreads);
		} else {
			hotPage = 0;
			loadIndexThreads(pageHandler, TAB_HOT_TYPE, hotPage, MSG_LOAD_MORE);
			
		}

	}

	/** 切换到最新Tab **/
	private void showLatestTab() {
		currentTab = TAB_LATEST;
		
		recommendTab.setImageResource(R.drawable.home_tab_recommend_n);
		essenceTab.setImageResource(R.drawable.home_tab_essence_n);
		hotTab.setImageResource(R.drawable.home_tab_hot_n);
		unusedTab.setImageResource(R.drawable.home_tab_unused_n);
		latestTab.setImageResource(R.drawable.home_tab_latest_f);
		recommendLine.setVisibility(View.INVISIBLE);
		essenceLine.setVisibility(View.INVISIBLE);
		hotLine.setVisibility(View.INVISIBLE);
		unusedLine.setVisibility(View.INVISIBLE);
		latestLine.setVisibility(View.VISIBLE);
		
		if(latestThreads != null && latestThreads.size() > 0){
			latestAdapter.setItems(latestThreads);
			postListView.setAdapter(latestAdapter);
			
			updateLoadState(latestTotal, latestThreads);
			
		} else {
			latestPage = 0;
			loadIndexThreads(pageHandler, TAB_LATEST_TYPE, latestPage, MSG_LOAD_MORE);
			
		}

	}

	/** 切换到推荐Tab **/
	private void showRecommendTab() {
		currentTab = TAB_RECOMMEND;
		
		recommendTab.setImageResource(R.drawable.home_tab_recommend_f);
		essenceTab.setImageResource(R.drawable.home_tab_essence_n);
		hotTab.setImageResource(R.drawable.home_tab_hot_n);
		unusedTab.setImageResource(R.drawable.home_tab_unused_n);
		latestTab.setImageResource(R.drawable.home_tab_latest_n);
		recommendLine.setVisibility(View.VISIBLE);
		essenceLine.setVisibility(View.INVISIBLE);
		hotLine.setVisibility(View.INVISIBLE);
		unusedLine.setVisibility(View.INVISIBLE);
		latestLine.setVisibility(View.INVISIBLE);
		
		if(recommendThreads != null && recommendThreads.size() > 0){
			recommendAdapter.setItems(recommendThreads);
			postListView.setAdapter(recommendAdapter);
			// Repeats the updateLoadState rule inline because that method takes a ThreadItem list
			// and recommendThreads holds ContentItem: more pages are offered only while the total
			// exceeds the held count.
			if (recommendTotal > recommendThreads.size()) {
				refreshView.hasMore = true;
				refreshView.showLoadMore();
			} else {
				refreshView.hasMore = false;
				refreshView.showNoMoreData();
			}
			refreshView.onHeaderRefreshComplete();
			refreshView.onFooterRefreshComplete();
		} else {
			// An empty recommend list reloads through loadHandler with MSG_REFRESH, unlike the
			// other tabs, which use pageHandler and MSG_LOAD_MORE.
			recommendPage = 0;
			loadRecommend(loadHandler, MSG_REFRESH);
			
		}

	}

	/** 上拉加载 **/
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Runs HomePageIncrementTask on the UI thread after a 2000 ms delay rather than loading at
		// once.
		refreshView.postDelayed(new HomePageIncrementTask(this), 2000);
	}

	/** 下拉刷新 **/
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Uses the same 2000 ms delay, here for HomePageResetTask.
		refreshView.postDelayed(new HomePageResetTask(this), 2000);
	}
	
	

	/** 按类型加载首页帖子 **/
	public void loadIndexThreads(Handler h, int type ,int page,
			int messageWhat) {
		// Requests one page of the given type code; IndexCallback posts the result to h under
		// messageWhat, or MSG_FAILED on error. The caller sets the tab's page counter first,
		// because page is passed by value.
		CommonUtils.showLoading(HomeActivity.this);
		StringBuffer sb = new StringBuffer();
		sb.append("https://www.forum.example/plugin.php?id=android:index&func=index_thread&version=1.2")
				.append("&type=").append(type).append("&page=")
				.append(page);

		RequestSender requestSender = new RequestSender(sb.toString(),
				5, new IndexCallback(h,
						messageWhat), HomeActivity.this);
		requestSender.send();
	}

	/**
	 * 合并帖子列表
	 */
	final ArrayList<ThreadItem> mergeThreadList(int what,
			ArrayList<ThreadItem> items, ArrayList<ThreadItem> threads) {
		// MSG_REFRESH replaces the list with items. Any other code appends items to threads in
		// place and returns threads. For example, 20 held plus 10 more leaves threads at 30.
		if (what != MSG_REFRESH) {
			threads.addAll(items);
			items = threads;
		}
		// For MSG_REFRESH the returned list is items itself and threads is left untouched, so the
		// caller must store the return value.
		return items;
	}

	/**
	 * A failed load-more puts the current tab's page back, so the next pull asks for it again.
	 */
	void stepBackFailedPage(int what) {
		// Codes other than MSG_LOAD_MORE leave every counter alone. The tab is taken from
		// currentTab when this runs; for example, on TAB_LATEST a latestPage of 3 becomes 2.
		if (what != MSG_LOAD_MORE) {
			return;
		}
		switch (currentTab) {
		case TAB_RECOMMEND:
			recommendPage--;
			break;
		case TAB_LATEST:
			latestPage--;
			break;
		case TAB_HOT:
			hotPage--;
			break;
		case TAB_ESSENCE:
			essencePage--;
			break;
		case TAB_UNUSED:
			unusedPage--;
			break;
		default:
			break;
		}
	}

	/**
	 * offset is the tab's server total. With a total of 45 and 40 items held, hasMore is set and
	 * the load-more footer shows; with 45 held, the no-more footer shows. Both refresh indicators
	 * are then completed, whichever one started the load.
	 */
	void updateLoadState(int offset, ArrayList<ThreadItem> list) {
		if (offset > list.size()) {
			refreshView.hasMore = true;
			refreshView.showLoadMore();
		} else {
			refreshView.hasMore = false;
			refreshView.showNoMoreData();
		}
		refreshView.onHeaderRefreshComplete();
		refreshView.onFooterRefreshComplete();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// 取得所点帖子的tid
		String tid = null;
		// position indexes the list of the current tab, which matches the adapter that the last
		// show*Tab installed.
		switch (currentTab) {
		case TAB_RECOMMEND:
			tid = recommendThreads.get(position).getTid();
			break;
		case TAB_LATEST:
			tid = latestThreads.get(position).getTid();
			break;
		case TAB_HOT:
			tid = hotThreads.get(position).getTid();
			break;
		case TAB_ESSENCE:
			tid = essenceThreads.get(position).getTid();
			break;
		case TAB_UNUSED:
			tid = unusedThreads.get(position).getTid();
			break;
		default:
			break;
		}

		Intent intent = new Intent();
		intent.setClass(this, PostDetailActivity.class);
		intent.putExtra("tid", tid);
		baseStartActivity(intent);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops any pending slideshow step so it cannot run on a destroyed activity.
		scrollHandler.removeCallbacks(scrollRunnable);
	}

	@Override
	public void onSlideClick(int position) {
		com.umeng.a.f.b(this, getString(R.string.umeng_analysis_001));
		// position indexes into sliderList.
		String tid = sliderList.get(position).getTid();
		Intent intent = new Intent();
		intent.setClass(this, PostDetailActivity.class);
		intent.putExtra("tid", tid);
		baseStartActivity(intent);
	}

	// 回调消息处理
	class RecommendCallback implements RequestSender.RequestCallback {

		/**
		 * Target handler and the success code, both fixed for one request.
		 */
		private Handler handler;
		private int messageWhat;

		public RecommendCallback(Handler handler, int messageWhat) {
			this.handler = handler;
			this.messageWhat = messageWhat;
		}

		@Override
		public void onResult(Object object) {
			Message msg = new Message();
			msg.obj = object;
			msg.what = messageWhat;
			handler.sendMessage(msg);
		}

		@Override
		public void onError() {
			Message msg = new Message();
			// The failure message carries no object and uses MSG_FAILED in place of messageWhat.
			msg.what = MSG_FAILED;
			handler.sendMessage(msg);
		}
	}

	// 回调消息处理
	class IndexCallback implements RequestSender.RequestCallback {

		private Handler handler;
		private int messageWhat;

		/**
		 * Forwards exactly as RecommendCallback does; used by loadIndexThreads.
		 */
		public IndexCallback(Handler handler, int messageWhat) {
			this.handler = handler;
			this.messageWhat = messageWhat;
		}

		@Override
		public void onResult(Object object) {
			Message msg = new Message();
			msg.obj = object;
			msg.what = messageWhat;
			handler.sendMessage(msg);
		}

		@Override
		public void onError() {
			Message msg = new Message();
			msg.what = MSG_FAILED;
			handler.sendMessage(msg);
		}
	}

}
