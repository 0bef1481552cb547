/*
 * Shows a list of shops, with a second tab of works, and lets the user filter and page through
 * both. Both lists are loaded as JSON from a plugin endpoint. resetLayout reads the launching
 * Intent into the query fields shopType, area, mall and views, wires up the views, and inflates
 * one popup list that all four filter bars share. Opening a bar puts a new adapter on that shared
 * list and records the bar in popupType. onPopupItemClick then updates the matching field, resets
 * the page to 0 and reloads the visible tab. Each load runs a JsonLoadTask whose callback posts
 * the result as a Message to the handler passed in.
 */
package com.qualanex.base.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualanex.base.BaseActivity;
import com.qualanex.base.R;
import com.qualanex.base.activity.adapter.ForumPopupAdapter;
import com.qualanex.base.activity.adapter.AreaPopupAdapter;
import com.qualanex.base.activity.adapter.ShopListAdapter;
import com.qualanex.base.activity.adapter.TypePopupAdapter;
import com.qualanex.base.activity.adapter.WorksAdapter;
import com.qualanex.base.activity.image.DialogHelper;
import com.qualanex.base.activity.image.PopupHelper;
import com.qualanex.base.view.PullToRefreshView;
import com.qualanex.base.view.PullToRefreshView.OnFooterRefreshListener;
import com.qualanex.base.view.PullToRefreshView.OnHeaderRefreshListener;
import com.qualanex.base.view.RewriteGridView;
import com.qualanex.base.view.RewriteListView;
import com.qualanex.common.data.api.net.JsonLoadTask;
import com.qualanex.common.net.model.AreaItem;
import com.qualanex.common.net.model.CategoryItem;
import com.qualanex.common.net.model.ForumGroup2;
import com.qualanex.common.net.model.ForumItem;
import com.qualanex.common.net.model.ShopDetailItem;
import com.qualanex.common.net.model.ShopHomeItem;
import com.qualanex.common.net.model.ShopInfo;
import com.qualanex.common.net.model.ShopItem;
import com.qualanex.common.net.model.TypeItem;
import com.qualanex.common.util.CommonUtils;
import com.qualanex.common.util.ScreenAdapter;

import java.util.ArrayList;

public class ShopListActivity extends BaseActivity
	implements View.OnClickListener, AdapterView.OnItemClickListener, OnHeaderRefreshListener, OnFooterRefreshListener{
	
	/**
	 * These are used as Message.what values. A network-error callback always sends
	 * MSG_FAILED (0), and a result carries the request code its load was started with: MSG_REFRESH
	 * replaces the list, MSG_LOAD_MORE appends to it.
	 */
	private static final int MSG_FAILED = 0;
	private static final int MSG_REFRESH = 0x01;
	private static final int MSG_LOAD_MORE = 0x02;
	
	/**
	 * Values for popupType, naming which list the shared popup is showing. onPopupItemClick
	 * switches on them to decide which field a tapped row updates.
	 */
	private static final int POPUP_SHOP_TYPE = 0;
	private static final int POPUP_ADDRESS = 1;
	private static final int POPUP_SORT = 2;
	private static final int POPUP_FORUM = 3;
	
	/**
	 * Launch extras. initParamsFromIntent uses only the first usable one, checked in the order
	 * child-plus-home, home, shop detail, hot navigation.
	 */
	private String shopListTitle;
	private CategoryItem shopHomeInfo;
	private ShopInfo shopDetail;
	private ForumGroup2 hotNavigationInfo;
	private ShopHomeItem shopHomeChildInfo;
	
	//访问参数
	private String shopType = null;
	/**
	 * Like shopType, each query field is appended to the request URL only when it is non-null, so
	 * null means no filter is sent.
	 */
	private String area = null;
	private String mall = null;
	private String views = null;
	
	//导航和筛选
	private View navigationLine;
	/**
	 * Popup anchors: the forum popup hangs from navigationLine, and the other three popups hang
	 * from typeLine.
	 */
	private View typeLine;
	
	private TextView shopTab;
	private LinearLayout shopTypeBackground;
	private LinearLayout addressBackground;
	private LinearLayout sortBackground;
	LinearLayout forumBackground;
	TextView shopTypeText;
	TextView addressText;
	TextView sortText;
	TextView forumText;
	ImageView shopTypeIcon;
	ImageView addressIcon;
	ImageView sortIcon;
	ImageView forumIcon;
	
	private TextView worksTab;
	
	//sort
	private ArrayList<AreaItem> sortOptions;
	private AreaPopupAdapter sortAdapter;
	/**
	 * Each popup's highlighted row. Every show method passes it to setSelected on a newly built
	 * adapter, so the highlight survives closing and reopening the popup.
	 */
	private int sortSelected = 0;
	
	//shopType
	ArrayList<TypeItem> shopTypeOptions;
	private TypePopupAdapter shopTypeAdapter;
	private int shopTypeSelected = 0;
	
	//address
	ArrayList<AreaItem> addressOptions;
	private AreaPopupAdapter addressAdapter;
	private int addressSelected = 0;
	
	//forum
	private ArrayList<ForumItem> forumOptions;
	private ForumPopupAdapter forumAdapter;
	private int forumSelected = 0;
	
	/**
	 * One inflated layout and ListView serve all four popups. Only the adapter set on
	 * popupListView changes.
	 */
	private View popupView;
	/**
	 * Decides which sort list initSortOptions builds and which tab reloads after a filter is
	 * chosen.
	 */
	private boolean showingWorks = false;
	private ListView popupListView;
	
	//店铺列表
	PullToRefreshView shopRefreshView;
	private RewriteListView shopListView;
	ArrayList<ShopItem> shops;
	ShopListAdapter shopListAdapter;
	/**
	 * Sent as the page parameter of the shop request. Set back to 0 before a filter-driven reload.
	 */
	int shopPage = 0;
	
	//作品展示
	PullToRefreshView worksRefreshView;
	private RewriteGridView worksGridView;
	ArrayList<ShopDetailItem> works;
	WorksAdapter worksAdapter;
	int worksPage = 0;
	
	boolean hasMore = true;
	
	/**
	 * Stays -1 until a popup is first opened. After a dismiss it still holds the last popup
	 * opened.
	 */
	private int popupType = -1;
	
	/**
	 * Shop loads post to shopHandler and works loads to worksHandler; each handler is built around
	 * this activity.
	 */
	Handler shopHandler = new ShopListHandler(this);
	Handler worksHandler = new ShopListHandler2(this);
	DialogHelper.CancelAction shopRefreshListener = new ShopListRetryListener(this);
	DialogHelper.CancelAction worksRefreshListener = new ShopListMoreListener(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop_list);
		
		// Requests page shopPage (0 at first) with MSG_REFRESH as the code the callback copies
		// into Message.what.
		loadShops(shopHandler, MSG_REFRESH);
	}
	
	//请求加载店铺列表
	final void loadShops(Handler handler, int requestCode){
		CommonUtils.showLoading(this);
		
		StringBuffer urlBuffer = new StringBuffer();
		urlBuffer.append("http://www.portal.example/plugin.php?id=android:business&func=mall&version=1.2");

	    if(shopType != null){
	    	urlBuffer.append("&shoptype=");
	    	urlBuffer.append(shopType);
		}
		
		if(area != null){
			urlBuffer.append("&area=");
			urlBuffer.append(area);
		}
		
		if(mall != null){
			urlBuffer.append("&mall=");
			urlBuffer.append(mall);
		}
		
		if(views != null){
			urlBuffer.append("&views=");
			urlBuffer.append(views);
		}
		
		urlBuffer.append("&page=").append(shopPage);
		
		JsonLoadTask shopTask = new JsonLoadTask(
				urlBuffer.toString(), 46, new ShopListCallback(handler, requestCode), this);
		
		// From Honeycomb on, AsyncTask.execute runs tasks one at a time on a serial executor.
		// THREAD_POOL_EXECUTOR lets this load run alongside other tasks; older releases use plain
		// execute.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
			shopTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
		}else{
			shopTask.execute(new String[0]);
		}
	}
	
	//请求加载作品列表
	final void loadWorks(Handler handler, int requestCode){
		CommonUtils.showLoading(this);
		
		StringBuffer urlBuffer = new StringBuffer();
		urlBuffer.append("http://www.portal.example/plugin.php?id=android:business&func=worksshow&version=1.2");

	    if(shopType != null){
	    	urlBuffer.append("&shoptype=");
	    	urlBuffer.append(shopType);
		}
		
		if(area != null){
			urlBuffer.append("&area=");
			urlBuffer.append(area);
		}
		
		if(mall != null){
			urlBuffer.append("&worksshow=");
			urlBuffer.append(mall);
		}
		
		if(views != null){
			urlBuffer.append("&views=");
			urlBuffer.append(views);
		}
		
		urlBuffer.append("&page=").append(worksPage);
		
		JsonLoadTask worksTask = new JsonLoadTask(
				urlBuffer.toString(), 47, new WorksListCallback(handler, requestCode), this);
		
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
			worksTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
		}else{
			worksTask.execute(new String[0]);
		}
	}

	@Override
	protected void resetLayout() {
		RelativeLayout mainBackground = (RelativeLayout) findViewById(R.id.rl_shop_list_background);
		ScreenAdapter.adaptViewTree(mainBackground);
		
		// Must run before setTitleOnlyBack: a shop detail or hot navigation extra replaces
		// shopListTitle.
		initParamsFromIntent();

		setTitleOnlyBack(shopListTitle);
		mLlBack.setOnClickListener(this);
		
		shopTab = (TextView) findViewById(R.id.tv_shop_list_shop);
		shopTab.setOnClickListener(this);
		
		worksTab = (TextView) findViewById(R.id.tv_shop_list_works);
		worksTab.setOnClickListener(this);
		
		forumBackground = (LinearLayout) findViewById(R.id.ll_shop_list_goto_forum_bg);
		forumText = (TextView) findViewById(R.id.tv_shop_list_goto_forum);
		forumIcon = (ImageView) findViewById(R.id.iv_shop_list_goto_forum_icon);
		
		// The background, text and icon all share this listener, and onClick maps all three ids to
		// the same popup, so a tap anywhere on a bar opens it.
		forumBackground.setOnClickListener(this);
		forumText.setOnClickListener(this);
		forumIcon.setOnClickListener(this);
		
		shopTypeBackground = (LinearLayout) findViewById(R.id.ll_shop_list_shop_type_bg);
		shopTypeText = (TextView) findViewById(R.id.tv_shop_list_shop_type);
		shopTypeIcon = (ImageView) findViewById(R.id.iv_shop_list_shop_type_icon);
		
		shopTypeBackground.setOnClickListener(this);
		shopTypeText.setOnClickListener(this);
		shopTypeIcon.setOnClickListener(this);
		
		addressBackground = (LinearLayout) findViewById(R.id.ll_shop_list_address_type_bg);
		addressText = (TextView) findViewById(R.id.tv_shop_list_address_type);
		addressIcon = (ImageView) findViewById(R.id.iv_shop_list_address_type_icon);

		addressBackground.setOnClickListener(this);
		addressText.setOnClickListener(this);
		addressIcon.setOnClickListener(this);
		
		sortBackground = (LinearLayout) findViewById(R.id.ll_shop_list_default_type_bg);
		sortText = (TextView) findViewById(R.id.tv_shop_list_default_type);
		sortIcon = (ImageView) findViewById(R.id.iv_shop_list_default_type_icon);
		
		sortBackground.setOnClickListener(this);
		sortText.setOnClickListener(this);
		sortIcon.setOnClickListener(this);
		
		navigationLine = findViewById(R.id.view_shop_list_navigation_line);
		typeLine = findViewById(R.id.view_shop_list_type_line);
		
		//店铺列表
		shopRefreshView = (PullToRefreshView) findViewById(R.id.rv_shop_list_shop_refresh);
		shopRefreshView.setOnHeaderRefreshListener(this);
		shopRefreshView.setOnFooterRefreshListener(this);
		
		shopListView = (RewriteListView) findViewById(R.id.rlv_shop_list_shops);
		shops = new ArrayList<ShopItem>();
		
		shopListAdapter = new ShopListAdapter(shops, this);
		shopListView.setAdapter(shopListAdapter);
		shopListView.setOnItemClickListener(this);
		
		//作品展示
		worksRefreshView = (PullToRefreshView) findViewById(R.id.rv_shop_list_works_refresh);
		worksRefreshView.setOnHeaderRefreshListener(this);
		worksRefreshView.setOnFooterRefreshListener(this);
		
		worksGridView = (RewriteGridView) findViewById(R.id.rgv_shop_list_works);
		works = new ArrayList<ShopDetailItem>();
		
		worksAdapter = new WorksAdapter(works, this);
		worksGridView.setAdapter(worksAdapter);
		worksGridView.setOnItemClickListener(this);
		
		// Inflated once with no parent. Its list shares this activity's item-click listener, and
		// onItemClick tells it apart by its id.
		popupView = LayoutInflater.from(this).inflate(R.layout.layout_popup_windows_shop, null);
		popupListView = (ListView) popupView.findViewById(R.id.lv_popup_windows_shop_content);
		popupListView.setOnItemClickListener(this);
	}
	
	/**
	 * Takes the first matching branch only. Example: with both shopHomeInfo and shopHomeChildInfo,
	 * shopType comes from the child, and mall and forums come from the home item. With only
	 * shopDetail, the title also becomes its shop type name. With no extra, every filter and
	 * forumOptions stay null, so showForumPopup does nothing. initSortOptions runs last in every
	 * case.
	 */
	private void initParamsFromIntent(){
		Intent intent = getIntent();
		
		shopListTitle = intent.getStringExtra("shopListTitle");
		shopHomeInfo = (CategoryItem) intent.getSerializableExtra("shopHomeInfo");
		shopHomeChildInfo = (ShopHomeItem) intent.getSerializableExtra("shopHomeChildInfo");
		shopDetail = (ShopInfo) intent.getSerializableExtra("shopDetail");
		hotNavigationInfo = (ForumGroup2) intent.getSerializableExtra("hotNavigationInfo");
	    
		if(shopHomeChildInfo != null && shopHomeInfo != null){
			shopType = shopHomeChildInfo.getId();
			mall = shopHomeInfo.getMall();
			forumOptions = shopHomeInfo.getForums();
		}else if(shopHomeInfo != null){
			mall = shopHomeInfo.getMall();
			forumOptions = shopHomeInfo.getForums();
		}else if(shopDetail != null){
			shopType = shopDetail.getShopTypeId();
			mall = shopDetail.getMall();
			forumOptions = shopDetail.getForums();
			shopListTitle = shopDetail.getShopType();
		}else if(hotNavigationInfo != null){
			//热门导航
			mall = hotNavigationInfo.getId();
			forumOptions = hotNavigationInfo.getForums();
			shopListTitle = hotNavigationInfo.getTitle();
		}
		
		initSortOptions();
	}
	
	//排序选项，店铺和作品各不相同
	private void initSortOptions(){
		if(showingWorks){
			sortOptions = new ArrayList<AreaItem>();
			
			AreaItem areaItem1 = new AreaItem();
			areaItem1.setId("default");
			areaItem1.setName("最新发布");
			sortOptions.add(areaItem1);
			
			AreaItem areaItem2 = new AreaItem();
			areaItem2.setId("likes");
			areaItem2.setName("最多点赞");
			sortOptions.add(areaItem2);
			
			AreaItem areaItem3 = new AreaItem();
			areaItem3.setId("favs");
			areaItem3.setName("最多收藏");
			sortOptions.add(areaItem3);
			
			AreaItem areaItem4 = new AreaItem();
			areaItem4.setId("views");
			areaItem4.setName("最多浏览");
			sortOptions.add(areaItem4);
		}else{
			sortOptions = new ArrayList<AreaItem>();
			
			AreaItem areaItem1 = new AreaItem();
			areaItem1.setId("default");
			areaItem1.setName("默认");
			sortOptions.add(areaItem1);
			
			AreaItem areaItem2 = new AreaItem();
			areaItem2.setId("news");
			areaItem2.setName("最多作品");
			sortOptions.add(areaItem2);
			
			AreaItem areaItem3 = new AreaItem();
			areaItem3.setId("lastupdate");
			areaItem3.setName("最新活动");
			sortOptions.add(areaItem3);
			
			AreaItem areaItem4 = new AreaItem();
			areaItem4.setId("jointime");
			areaItem4.setName("最新入住");
			sortOptions.add(areaItem4);
			
			AreaItem areaItem5 = new AreaItem();
			areaItem5.setId("evaluates");
			areaItem5.setName("最多口碑");
			sortOptions.add(areaItem5);
		}
	}

	@Override
	public void onClick(View v) {
		// The title bar's back area (ll_common_title_back) finishes the activity. Any other id is
		// ignored.
		switch (v.getId()) {
		case R.id.tv_shop_list_shop:
			showShopTab();
			break;
		case R.id.tv_shop_list_works:
			showWorksTab();
			break;
		case R.id.ll_shop_list_goto_forum_bg:
		case R.id.tv_shop_list_goto_forum:
		case R.id.iv_shop_list_goto_forum_icon:
			showForumPopup();
			break;
		case R.id.ll_shop_list_shop_type_bg:
		case R.id.tv_shop_list_shop_type:
		case R.id.iv_shop_list_shop_type_icon:
			showShopTypePopup();
			break;
		case R.id.ll_shop_list_address_type_bg:
		case R.id.tv_shop_list_address_type:
		case R.id.iv_shop_list_address_type_icon:
			showAddressPopup();
			break;
		case R.id.ll_shop_list_default_type_bg:
		case R.id.tv_shop_list_default_type:
		case R.id.iv_shop_list_default_type_icon:
			showSortPopup();
			break;
		case R.id.ll_common_title_back:
			goBack();
			break;
		default:
			break;
		}
	}
	
	private void goBack(){
		this.finish();
	}
	
	/**
	 * Highlights the sort bar, greys the shop-type and address bars, and sets an adapter built
	 * from the current sortOptions, so a list rebuilt by a tab switch is picked up.
	 * sortDismissListener restores the grey look when the popup closes.
	 */
	private void showSortPopup(){
		popupType = POPUP_SORT;
		
		sortIcon.setImageResource(R.drawable.icon_popup_blue_down);
		sortText.setTextColor(getResources().getColor(R.color.common_color_23b1b1));
		shopTypeIcon.setImageResource(R.drawable.icon_popup_gray_up);
		shopTypeText.setTextColor(getResources().getColor(R.color.common_color_333333));
		addressIcon.setImageResource(R.drawable.icon_popup_gray_up);
		addressText.setTextColor(getResources().getColor(R.color.common_color_333333));
		sortAdapter = new AreaPopupAdapter(sortOptions, this);
		sortAdapter.setSelected(sortSelected);
		popupListView.setAdapter(sortAdapter);
		
		PopupHelper.showPopup(popupView, typeLine, sortDismissListener);
	}
	
	/**
	 * Follows the same pattern as showSortPopup for the address filter, with addressSelected as
	 * the highlighted row.
	 */
	private void showAddressPopup(){
		popupType = POPUP_ADDRESS;
		
		addressIcon.setImageResource(R.drawable.icon_popup_blue_down);
		addressText.setTextColor(getResources().getColor(R.color.common_color_23b1b1));
		shopTypeIcon.setImageResource(R.drawable.icon_popup_gray_up);
		shopTypeText.setTextColor(getResources().getColor(R.color.common_color_333333));
		sortIcon.setImageResource(R.drawable.icon_popup_gray_up);
		sortText.setTextColor(getResources().getColor(R.color.common_color_333333));
		addressAdapter = new AreaPopupAdapter(addressOptions, this);
		addressAdapter.setSelected(addressSelected);
		popupListView.setAdapter(addressAdapter);
		
		PopupHelper.showPopup(popupView, typeLine, addressDismissListener);
	}
	
	/**
	 * Follows the same pattern as showSortPopup for the shop-type filter, with shopTypeSelected as
	 * the highlighted row.
	 */
	private void showShopTypePopup(){
		popupType = POPUP_SHOP_TYPE;
		
		shopTypeIcon.setImageResource(R.drawable.icon_popup_blue_down);
		shopTypeText.setTextColor(getResources().getColor(R.color.common_color_23b1b1));
		addressIcon.setImageResource(R.drawable.icon_popup_gray_up);
		addressText.setTextColor(getResources().getColor(R.color.common_color_333333));
		sortIcon.setImageResource(R.drawable.icon_popup_gray_up);
		sortText.setTextColor(getResources().getColor(R.color.common_color_333333));
		shopTypeAdapter = new TypePopupAdapter(shopTypeOptions, this);
		shopTypeAdapter.setSelected(shopTypeSelected);
		popupListView.setAdapter(shopTypeAdapter);
		
		PopupHelper.showPopup(popupView, typeLine, shopTypeDismissListener);
	}
	
	private void showForumPopup(){
		// Returns before touching popupType, so when the launch supplied no forums the forum bar
		// does nothing.
		if(forumOptions == null || forumOptions.size() == 0){
			return;
		}
		
		popupType = POPUP_FORUM;
		
		// Unlike the filter bars, the whole forum bar gets a coloured background, and its popup
		// anchors to navigationLine instead of typeLine.
		forumBackground.setBackgroundResource(R.color.common_color_23b1b1);
		forumText.setTextColor(getResources().getColor(R.color.white));
		forumIcon.setImageResource(R.drawable.icon_popup_white_up);
		forumAdapter = new ForumPopupAdapter(forumOptions, this);
		forumAdapter.setSelected(forumSelected);
		popupListView.setAdapter(forumAdapter);
		
		PopupHelper.showPopup(popupView, navigationLine, forumDismissListener);
	}
	
	/**
	 * Switches to works sort ids, so views is cleared and sortSelected reset. shopType, area and
	 * mall carry over. After swapping the visible refresh view, works load from the current
	 * worksPage.
	 */
	private void showWorksTab(){
		showingWorks = true;
		initSortOptions();
		
		views = null;
		sortSelected = 0;
		
		worksTab.setBackgroundResource(R.color.common_color_23b1b1);
		worksTab.setTextColor(getResources().getColor(R.color.white));
		shopTab.setBackgroundResource(R.color.white);
		shopTab.setTextColor(getResources().getColor(R.color.common_color_333333));
		
		shopRefreshView.setVisibility(View.GONE);
		worksRefreshView.setVisibility(View.VISIBLE);
		
		loadWorks(worksHandler, MSG_REFRESH);
	}
	
	/**
	 * Resets the sort state as showWorksTab does, then makes the shop refresh view visible.
	 */
	private void showShopTab(){
		showingWorks = false;
		initSortOptions();
		
		sortSelected = 0;
		views = null;
		
		shopTab.setBackgroundResource(R.color.common_color_23b1b1);
		shopTab.setTextColor(getResources().getColor(R.color.white));
		worksTab.setBackgroundResource(R.color.white);
		worksTab.setTextColor(getResources().getColor(R.color.common_color_333333));
		
		shopRefreshView.setVisibility(View.VISIBLE);
		worksRefreshView.setVisibility(View.GONE);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Both refresh views share this listener, and the view id tells which one was pulled. The
		// matching task is posted to run 2000 ms later on that view's message queue.
		switch (view.getId()) {
		case R.id.rv_shop_list_shop_refresh:
			shopRefreshView.postDelayed(new ShopListRefreshTask(this), 2000);
			break;
		case R.id.rv_shop_list_works_refresh:
			worksRefreshView.postDelayed(new ShopListResetRunnable(this), 2000);
			break;
		default:
			break;
		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// The footer (load-more) gesture works the same way: the view id picks the task, posted
		// 2000 ms later.
		switch (view.getId()) {
		case R.id.rv_shop_list_shop_refresh:
			shopRefreshView.postDelayed(new ShopListMorePageTask(this), 2000);
			break;
		case R.id.rv_shop_list_works_refresh:
			worksRefreshView.postDelayed(new ShopListNextPageTask(this), 2000);
			break;
		default:
			break;
		}
	}

	/**
     * 主内容区域点击响应
     */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The shop list, the works grid and the popup list all report here. The adapter view's id
		// chooses the handler, and position is passed through unchanged.
		switch (parent.getId()) {
		case R.id.rlv_shop_list_shops:
			onShopItemClick(position);
			break;
		case R.id.rgv_shop_list_works:
			onWorkItemClick(position);
			break;
		case R.id.lv_popup_windows_shop_content:
			onPopupItemClick(position);
			break;
		default:
			break;
		}
	}
	
	/**
     * 店铺列表Item点击响应
     */
	private void onShopItemClick(int position){
		// A state of 1 opens ShopDetailActivity; any other value opens ShopDetailFreeActivity.
		// position indexes shops directly, so shops must hold what the adapter shows.
		int shopLevel = shops.get(position).getState();
		
		Intent intent = new Intent();
		if(shopLevel == 1){
			intent.setClass(this, ShopDetailActivity.class);
		}else{
			intent.setClass(this, ShopDetailFreeActivity.class);
		}
		
		intent.putExtra("shopId", shops.get(position).getShopId());
		
		this.baseStartActivity(intent);
	}
	
    /**
     * 作品列表Item点击响应
     */
	private void onWorkItemClick(int position){
		// Works follow the same rule as shops: the item's state picks the screen, and the item's
		// shop id is sent as shopId.
		int shopLevel = works.get(position).getState();
		
		Intent intent = new Intent();
		if(shopLevel == 1){
			intent.setClass(this, ShopDetailActivity.class);
		}else{
			intent.setClass(this, ShopDetailFreeActivity.class);
		}
		
		intent.putExtra("shopId", works.get(position).getShopId());
		
		this.baseStartActivity(intent);
	}
	
	/**
     * Popup Item 点击响应
     */
	private void onPopupItemClick(int position){
		// Updates the selection index, adapter highlight, query field and bar label for the popup
		// named by popupType. Example: row 1 of the shop sort list sets views to news and sortText
		// to its name. The popup then closes, shopPage goes to 0 and the shops reload with
		// MSG_REFRESH.
		switch (popupType) {
		case POPUP_SHOP_TYPE:
			shopTypeSelected = position;
			shopTypeAdapter.setSelected(shopTypeSelected);
			shopTypeAdapter.notifyDataSetChanged();
			shopType = shopTypeOptions.get(position).getShopType();
			
			String typeTitle = shopTypeOptions.get(position).getShopTypeName();
			shopTypeText.setText(typeTitle);
			// The chosen shop type also becomes the screen title.
			mTvTitle.setText(typeTitle);
			
			break;
		case POPUP_ADDRESS:
			addressSelected = position;
			addressAdapter.setSelected(addressSelected);
			addressAdapter.notifyDataSetChanged();
			area = addressOptions.get(position).getId();
			addressText.setText(addressOptions.get(position).getName());
			break;
		case POPUP_SORT:
			sortSelected = position;
			sortAdapter.setSelected(sortSelected);
			sortAdapter.notifyDataSetChanged();
			views = sortOptions.get(position).getId();
			sortText.setText(sortOptions.get(position).getName());
			break;
		case POPUP_FORUM:
			forumSelected = position;
			forumAdapter.setSelected(forumSelected);
			forumAdapter.notifyDataSetChanged();
			
			ForumItem goToInfo = forumOptions.get(position);
			Intent intent = new Intent(this, SectionActivity.class);
			intent.putExtra("shopforuminfo", goToInfo);
			this.baseStartActivity(intent);
			
			// A forum choice opens SectionActivity with the chosen ForumItem. This return skips
			// dismissPopup and the reload below.
			return;
		default:
			break;
		}
		
		PopupHelper.dismissPopup();
		
		// The page goes back to 0 because the filters changed, so only the visible tab reloads,
		// from its first page.
		if(showingWorks){
			worksPage = 0;
			loadWorks(worksHandler, MSG_REFRESH);
		}else{
			shopPage = 0;
			loadShops(shopHandler, MSG_REFRESH);
		}
	}
	
	/**
	 * Each dismiss listener puts its bar back to the grey arrow and dark text, undoing the
	 * highlight set when its popup opened.
	 */
	private PopupWindow.OnDismissListener shopTypeDismissListener = new PopupWindow.OnDismissListener(){

		@Override
		public void onDismiss() {
			shopTypeIcon.setImageResource(R.drawable.icon_popup_gray_up);
			shopTypeText.setTextColor(getResources().getColor(R.color.common_color_333333));
		}
	};
	
	private PopupWindow.OnDismissListener addressDismissListener = new PopupWindow.OnDismissListener(){

		@Override
		public void onDismiss() {
			addressIcon.setImageResource(R.drawable.icon_popup_gray_up);
			addressText.setTextColor(getResources().getColor(R.color.common_color_333333));
		}
	};
	
	private PopupWindow.OnDismissListener sortDismissListener = new PopupWindow.OnDismissListener(){

		@Override
		public void onDismiss() {
			sortIcon.setImageResource(R.drawable.icon_popup_gray_up);
			sortText.setTextColor(getResources().getColor(R.color.common_color_333333));
		}
	};
	
	private PopupWindow.OnDismissListener forumDismissListener = new PopupWindow.OnDismissListener(){

		@Override
		public void onDismiss() {
			// The forum bar returns to a white background and lighter text, unlike the three
			// filter bars.
			forumBackground.setBackgroundResource(R.color.white);
			forumText.setTextColor(getResources().getColor(R.color.common_color_999999));
			forumIcon.setImageResource(R.drawable.icon_popup_gray_up);

		}
	};
	
	//把店铺列表请求结果转发给Handler
	class ShopListCallback implements JsonLoadTask.JsonCallback{
		/**
		 * Holds the handler and request code given to loadShops.
		 */
		private Handler handler = null;
		private int requestCode;
		
		public ShopListCallback(Handler handler, int requestCode){
			this.handler = handler;
			this.requestCode = requestCode;
		}
		
		@Override
		public void onNetworkError() {
			Message message = new Message();
			message.what = MSG_FAILED;
			handler.sendMessage(message);
		}

		@Override
		public void onResult(Object obj) {
			// obj carries the task's result as received. The Handler delivers the message on its
			// own looper, whatever thread called this.
			Message message = new Message();
			message.obj = obj;
			message.what = requestCode;
			handler.sendMessage(message);
		}
	}
	
	//把作品列表请求结果转发给Handler
	class WorksListCallback implements JsonLoadTask.JsonCallback{
		/**
		 * Behaves the same as ShopListCallback and is used only by loadWorks.
		 */
		private Handler handler = null;
		private int requestCode;
		
		public WorksListCallback(Handler handler, int requestCode){
			this.handler = handler;
			this.requestCode = requestCode;
		}
		@Override
		public void onNetworkError() {
			Message message = new Message();
			message.what = MSG_FAILED;
			handler.sendMessage(message);
		}

		@Override
		public void onResult(Object obj) {
			Message message = new Message();
			message.obj = obj;
			message.what = requestCode;
			handler.sendMessage(message);
		}
	}
}
