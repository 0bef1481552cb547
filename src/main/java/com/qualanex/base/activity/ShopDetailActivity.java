/*
 * Shows one shop's details. It reads a shop id from the launching intent, requests the shop's data
 * from the app server with an asynchronous JSON task, and fills a header, a banner slideshow and
 * six sections (new functions, works, prices, blogs, praise, comments) from the response.
 * resetLayout wires the views and adapters. Each show method then swaps in a list from the
 * response, hiding its section when that list is null or empty. Clicks on tabs, section titles,
 * rows, banners and footer buttons open other activities, passing the shop id or shopInfo as
 * extras, and most of them wait until bindShopInfo has set shopInfo.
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
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualanex.base.BaseActivity;
import com.qualanex.base.R;
import com.qualanex.base.activity.adapter.ShopBlogsAdapter;
import com.qualanex.base.activity.adapter.ShopCommentsAdapter;
import com.qualanex.base.activity.adapter.ShopFunctionsAdapter;
import com.qualanex.base.activity.adapter.ShopPraiseAdapter;
import com.qualanex.base.activity.adapter.ShopPriceAdapter;
import com.qualanex.base.activity.adapter.ShopWorksAdapter;
import com.qualanex.base.activity.image.DialogHelper;
import com.qualanex.base.activity.image.RatingBarStyler;
import com.qualanex.base.view.RewriteGridView;
import com.qualanex.base.view.RewriteListView;
import com.qualanex.base.view.SlideShowView;
import com.qualanex.common.net.model.ActivityItem;
import com.qualanex.common.net.model.BlogItem;
import com.qualanex.common.net.model.CommentItem;
import com.qualanex.common.net.model.EvaluateItem;
import com.qualanex.common.net.model.GoodsItem;
import com.qualanex.common.net.model.NewsItem;
import com.qualanex.common.net.model.ShopInfo;
import com.qualanex.common.net.model.SlideItem;
import com.qualanex.common.data.api.net.JsonLoadTask;
import com.qualanex.common.response.ShopDetailResponse2;
import com.qualanex.common.util.CommonUtils;
import com.qualanex.common.util.ScreenAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Acts as its own listener for view clicks, list and grid item clicks and slideshow clicks, so
 * onClick and onItemClick each dispatch on the id of the view that was touched.
 */
public class ShopDetailActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener,
		SlideShowView.OnSlideClickListener {
	/**
	 * For each section, resetLayout finds a list view, an outer layout that is hidden when the
	 * section has no data, and a title bar that opens the full section on click.
	 */
	private RewriteListView priceListView, blogsListView, praiseListView,
			commentListView;

	private LinearLayout priceLayout, blogsLayout, praiseLayout, commentLayout;

	private RelativeLayout priceTitleLayout, blogsTitleLayout,
			praiseTitleLayout, commentTitleLayout;

	/**
	 * shopId comes from the intent and userId from the stored login; userId is read again before
	 * bespeak and comment. shopAbout is kept from bindShopInfo so it can be passed to the bespeak
	 * and comment-list screens.
	 */
	private String shopId, userId, shopAbout;
	/**
	 * Null until a response carrying shop info is bound; openBespeak, openComment, openBusiness,
	 * openCommentList and openPost all do nothing while it is null.
	 */
	ShopInfo shopInfo;
	/**
	 * Holds the same list that is handed to the slideshow view, so a position from onSlideClick
	 * indexes it directly.
	 */
	private ArrayList<SlideItem> slideShowItems;

	/**
	 * Each list field is the same object given to its adapter, both when resetLayout creates it
	 * and when a show method replaces it, so onItemClick can index it with the row position.
	 */
	private ArrayList<BlogItem> blogs; // 购物说列表
	private ShopBlogsAdapter blogsAdapter;

	private ArrayList<CommentItem> commentList;
	private ShopCommentsAdapter commentAdapter;

	private ArrayList<ActivityItem> newFunctionList; // 新功能列表
	private ShopFunctionsAdapter newFunctionAdapter;

	private ArrayList<EvaluateItem> praiseList; // 评价列表
	private ShopPraiseAdapter praiseAdapter;

	private ArrayList<GoodsItem> priceList; // 价格列表
	private ShopPriceAdapter priceAdapter;

	private ArrayList<NewsItem> worksList; // 作品列表
	private ShopWorksAdapter worksAdapter;

	private SlideShowView slideShowView; // 轮播图

	private ImageView logoImage; // 店铺Logo
	private TextView titleText; // 标题
	private ImageView authenticationIcon; // 店铺认证
	private ImageView recommendIcon; // 推荐
	private TextView priceText; // 价格
	private TextView scoreText; // 分数
	private RatingBar ratingBar; // 评分
	private TextView addressText; // 地址

	private LinearLayout navigationProfileLayout, navigationFunctionLayout,
			navigationWorksLayout, navigationPriceLayout,
			navigationBlogsLayout, navigationPraiseLayout,
			navigationCommentLayout, navigationPostLayout;

	private LinearLayout newFunctionLayout;
	private RelativeLayout newFunctionTitleLayout;
	private RewriteListView newFunctionListView;

	private LinearLayout worksLayout;
	private RelativeLayout worksTitleLayout;
	private RewriteGridView worksGridView;

	/**
	 * Passed to RatingBarStyler in empty, half, full order to supply the rating bar's star images.
	 */
	private int[] starDrawables = { R.drawable.star_selected_empty,
			R.drawable.star_selected_half, R.drawable.star_selected_full };

	private ImageLoader imageLoader = ImageLoader.getInstance();

	/**
	 * These callbacks are built with this activity at field initialisation, so they exist before
	 * onCreate starts the first request; shopLoadListener receives the shop detail response and
	 * callPhoneListener the call-phone response.
	 */
	private JsonLoadTask.JsonCallback shopLoadListener = new ShopDetailLoadCallback(this);
	DialogHelper.CancelAction slideShowListener = new ShopDetailRetryListener(
			this);
	private JsonLoadTask.JsonCallback callPhoneListener = new ShopDetailPhoneCallback(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop_detail);
		// The layout is set before the request starts, so the views exist by the time a response
		// can arrive.
		loadShopDetail();
	}

	/**
	 * Builds the shopview request URL from shopId and, for a logged-in user, the encrypted uid,
	 * then runs it as a JsonLoadTask whose result goes to shopLoadListener. If the intent has no
	 * shopId extra, shopId is null and StringBuffer appends it as the text null.
	 */
	final void loadShopDetail() {
		shopId = getIntent().getStringExtra("shopId");
		userId = mIDataSPManager.getUid();
		// The loading indicator is shown before the task is created, so it covers the whole round
		// trip.
		CommonUtils.showLoading(this);
		StringBuffer mainData = new StringBuffer();
		mainData.append("http://www.app-server.example/plugin.php?id=android:business&func=shopview&version=1.2");
		mainData.append("&shopid=");
		mainData.append(shopId);
		// The uid parameter is added only when a uid is stored, and it is sent in its encrypted
		// form rather than as plain text.
		if (userId != null) {
			mainData.append("&uid=");
			mainData.append(mEncryptDecrypt.encrypt(userId));
		}
		JsonLoadTask loadTask = new JsonLoadTask(mainData.toString(),
				48, shopLoadListener, this);
		// From Honeycomb on, AsyncTask.execute runs tasks one at a time, so executeOnExecutor with
		// the thread pool lets this request run alongside other tasks; older versions take the
		// plain execute path.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			loadTask.execute();
		}
	}

	/**
	 * Replaces the field with the response's goods list, hands it to the adapter and refreshes; a
	 * null or empty list hides the price section instead. Like the other show methods, it depends
	 * on resetLayout having already created the layout and adapter.
	 */
	final void showPriceList(ShopDetailResponse2 result) {
		priceList = result.getGoods();
		if (priceList != null && priceList.size() > 0) {
			priceLayout.setVisibility(View.VISIBLE);
			priceAdapter.setItems(priceList);
			priceAdapter.notifyDataSetChanged();
		} else {
			priceLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Same pattern as showPriceList, using the response's evaluates as the praise section.
	 */
	final void showPraiseList(ShopDetailResponse2 result) {
		praiseList = result.getEvaluates(); // 评价列表
		if (praiseList != null && praiseList.size() > 0) {
			praiseLayout.setVisibility(View.VISIBLE);
			praiseAdapter.setItems(praiseList);
			praiseAdapter.notifyDataSetChanged();
		} else {
			praiseLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Same pattern, taking the response's posts as comments; this adapter is filled through
	 * setComments.
	 */
	final void showCommentList(ShopDetailResponse2 result) {
		commentList = result.getPosts();
		if (commentList != null && commentList.size() > 0) {
			commentLayout.setVisibility(View.VISIBLE);
			commentAdapter.setComments(commentList);
			commentAdapter.notifyDataSetChanged();
		} else {
			commentLayout.setVisibility(View.GONE);
		}

	}

	/**
	 * Same pattern for the response's blogs, filled through setBlogs.
	 */
	final void showBlogList(ShopDetailResponse2 result) {
		blogs = result.getBlogs();
		if (blogs != null && blogs.size() > 0) {
			blogsLayout.setVisibility(View.VISIBLE);
			blogsAdapter.setBlogs(blogs);
			blogsAdapter.notifyDataSetChanged();
		} else {
			blogsLayout.setVisibility(View.GONE);
		}

	}

	/**
	 * Same pattern, using the response's news as the works grid.
	 */
	final void showWorksList(ShopDetailResponse2 result) {
		worksList = result.getNews(); // 作品列表
		if (worksList != null && worksList.size() > 0) {
			worksLayout.setVisibility(View.VISIBLE);
			worksAdapter.setItems(worksList);
			worksAdapter.notifyDataSetChanged();
		} else {
			worksLayout.setVisibility(View.GONE);
		}

	}

	/**
	 * Same pattern, using the response's activities as the new-function list, filled through
	 * setFunctions.
	 */
	final void showNewFunctionList(ShopDetailResponse2 result) {
		newFunctionList = result.getActivities();
		if (newFunctionList != null && newFunctionList.size() > 0) {
			newFunctionLayout.setVisibility(View.VISIBLE);
			newFunctionAdapter.setFunctions(newFunctionList);
			newFunctionAdapter.notifyDataSetChanged();
		} else {
			newFunctionLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * The click listener is attached only when there are banners; onSlideClick indexes
	 * slideShowItems.
	 */
	final void showSlideShow(ShopDetailResponse2 result) {
		slideShowItems = result.getBanners();
		if (slideShowItems != null && slideShowItems.size() > 0) {
			slideShowView.setVisibility(View.VISIBLE);
			slideShowView.setmSlideShowInfoList(slideShowItems);
			slideShowView.setOnVPItemClickListener(this);
		} else {
			slideShowView.setVisibility(View.GONE);
		}

	}

	/**
	 * Fills the header and the bespeak button from the response's shop info. If the response has
	 * none, shopInfo is left null, the header keeps its current contents, and the shop-dependent
	 * clicks do nothing.
	 */
	final void bindShopInfo(ShopDetailResponse2 result) {
		// 顶部
		shopInfo = result.getShopInfo(); // 商铺信息
		if (shopInfo != null) {
			CommonUtils.displayImage(shopInfo.getAvatar(), logoImage, imageLoader,
					R.drawable.common_default_background);
			String title = shopInfo.getShopName();
			// The shop name is shown twice, in the base title bar and in the header title.
			mTvTitle.setText(title);
			titleText.setText(title);
			String unit = shopInfo.getPriceBw();
			priceText.setText(unit);
			float score = shopInfo.getScore();
			// Appending an empty string turns the float into its text form, for example 4.5
			// becomes "4.5", while the rating bar gets the same value as its star rating.
			scoreText.setText(score + "");
			ratingBar.setRating(score);
			// Only state 1 shows the authentication icon, and only a positive shopReco shows the
			// recommend icon; any other value hides them.
			if (shopInfo.getState() == 1) {
				authenticationIcon.setVisibility(View.VISIBLE);
			} else {
				authenticationIcon.setVisibility(View.GONE);
			}
			if (shopInfo.getShopReco() > 0) {
				recommendIcon.setVisibility(View.VISIBLE);
			} else {
				recommendIcon.setVisibility(View.GONE);
			}
			String address = shopInfo.getAds();
			addressText.setText(address);
			shopAbout = shopInfo.getAbout();
			String bespeakBntText = "";
			// The button label depends on whether the shop has an about text; both labels come
			// from string resources.
			if (CommonUtils.isEmpty(shopAbout)) {
				bespeakBntText = getString(R.string.common_shop_detail_004);
			} else {
				bespeakBntText = getString(R.string.common_shop_detail_003);
			}
			mBtnBespeak.setText(bespeakBntText);
		}
	}

	/**
	 * Finds every view, attaches listeners and gives each section an adapter over a new empty
	 * list, so the sections render empty until the show methods fill them. ScreenAdapter adapts
	 * the root view tree first.
	 */
	@Override
	protected void resetLayout() {
		ScreenAdapter
				.adaptViewTree((RelativeLayout) findViewById(R.id.rl_shop_detail_background));
		setTitleOnlyBack(R.string.shop_detail_001);
		mLlBack.setOnClickListener(this);
		ratingBar = (RatingBar) findViewById(R.id.rb_item_shop_star);
		RatingBarStyler.applyStyle(ratingBar, getResources(), starDrawables);
		// 轮播图
		slideShowView = (SlideShowView) findViewById(R.id.ssv_shop_detail_slideshow);

		// 头部
		logoImage = (ImageView) findViewById(R.id.iv_shop_detail_logo);
		authenticationIcon = (ImageView) findViewById(R.id.iv_shop_detail_authentication_icon);
		recommendIcon = (ImageView) findViewById(R.id.iv_shop_detail_recommend_icon);
		titleText = (TextView) findViewById(R.id.tv_shop_detail_title);
		priceText = (TextView) findViewById(R.id.tv_shop_detail_pricebw);
		scoreText = (TextView) findViewById(R.id.tv_shop_detail_score);
		addressText = (TextView) findViewById(R.id.tv_shop_detail_shop_address);

		// 导航
		navigationProfileLayout = (LinearLayout) findViewById(R.id.ll_shop_detail_navigation_profile);
		// Every navigation tab dispatches through onClick, where it shares a case with its
		// section's title bar.
		navigationProfileLayout.setOnClickListener(this);
		navigationFunctionLayout = (LinearLayout) findViewById(R.id.ll_shop_detail_navigation_funtion);
		navigationFunctionLayout.setOnClickListener(this);
		navigationWorksLayout = (LinearLayout) findViewById(R.id.ll_shop_detail_navigation_works);
		navigationWorksLayout.setOnClickListener(this);
		navigationPriceLayout = (LinearLayout) findViewById(R.id.ll_shop_detail_navigation_price);
		navigationPriceLayout.setOnClickListener(this);
		navigationBlogsLayout = (LinearLayout) findViewById(R.id.ll_shop_detail_navigation_blogs);
		navigationBlogsLayout.setOnClickListener(this);
		navigationPraiseLayout = (LinearLayout) findViewById(R.id.ll_shop_detail_navigation_praise);
		navigationPraiseLayout.setOnClickListener(this);
		navigationCommentLayout = (LinearLayout) findViewById(R.id.ll_shop_detail_navigation_comment);
		navigationCommentLayout.setOnClickListener(this);
		navigationPostLayout = (LinearLayout) findViewById(R.id.ll_shop_detail_navigation_post);
		navigationPostLayout.setOnClickListener(this);

		// 新功能
		newFunctionLayout = (LinearLayout) findViewById(R.id.ll_shop_detail_new_funtion_bg);
		newFunctionTitleLayout = (RelativeLayout) findViewById(R.id.rl_shop_detail_new_funtion_title_bg);
		newFunctionTitleLayout.setOnClickListener(this);
		newFunctionListView = (RewriteListView) findViewById(R.id.rlv_shop_detail_new_funtion);
		// Each section starts with an empty list so its adapter has valid data before the response
		// arrives.
		newFunctionList = new ArrayList<ActivityItem>();
		newFunctionAdapter = new ShopFunctionsAdapter(newFunctionList, this);
		newFunctionListView.setAdapter(newFunctionAdapter);
		newFunctionListView.setOnItemClickListener(this);
		// 作品
		worksLayout = (LinearLayout) findViewById(R.id.ll_shop_detail_works_bg);
		worksTitleLayout = (RelativeLayout) findViewById(R.id.rl_shop_detail_works_title_bg);
		worksTitleLayout.setOnClickListener(this);
		worksGridView = (RewriteGridView) findViewById(R.id.rgv_shop_detail_works);
		worksList = new ArrayList<NewsItem>();
		worksAdapter = new ShopWorksAdapter(worksList, this);
		worksGridView.setAdapter(worksAdapter);
		worksGridView.setOnItemClickListener(this);
		// 价格
		priceLayout = (LinearLayout) findViewById(R.id.ll_shop_detail_price_bg);
		priceTitleLayout = (RelativeLayout) findViewById(R.id.rl_shop_detail_price_title_bg);
		priceTitleLayout.setOnClickListener(this);
		priceListView = (RewriteListView) findViewById(R.id.rlv_shop_detail_price);
		priceList = new ArrayList<GoodsItem>();
		priceAdapter = new ShopPriceAdapter(priceList, this);
		priceListView.setAdapter(priceAdapter);
		priceListView.setOnItemClickListener(this);

		// 购物说
		blogsLayout = (LinearLayout) findViewById(R.id.ll_shop_detail_blogs_bg);
		blogsTitleLayout = (RelativeLayout) findViewById(R.id.rl_shop_detail_blogs_title_bg);
		blogsTitleLayout.setOnClickListener(this);
		blogsListView = (RewriteListView) findViewById(R.id.rlv_shop_detail_blogs);
		blogs = new ArrayList<BlogItem>();
		blogsAdapter = new ShopBlogsAdapter(blogs, this);
		blogsListView.setAdapter(blogsAdapter);
		blogsListView.setOnItemClickListener(this);

		// 评价
		praiseLayout = (LinearLayout) findViewById(R.id.ll_shop_detail_praise_bg);
		praiseTitleLayout = (RelativeLayout) findViewById(R.id.rl_shop_detail_praise_title_bg);
		praiseTitleLayout.setOnClickListener(this);
		praiseListView = (RewriteListView) findViewById(R.id.rlv_shop_detail_praise);
		praiseList = new ArrayList<EvaluateItem>();
		praiseAdapter = new ShopPraiseAdapter(praiseList, this);
		praiseListView.setAdapter(praiseAdapter);
		praiseListView.setOnItemClickListener(this);

		// 留言列表
		commentLayout = (LinearLayout) findViewById(R.id.ll_shop_detail_comment_bg);
		commentTitleLayout = (RelativeLayout) findViewById(R.id.rl_shop_detail_comment_title_bg);
		commentTitleLayout.setOnClickListener(this);
		commentListView = (RewriteListView) findViewById(R.id.rlv_shop_detail_comment);
		commentList = new ArrayList<CommentItem>();
		commentAdapter = new ShopCommentsAdapter(commentList, this);
		commentListView.setAdapter(commentAdapter);
		commentListView.setOnItemClickListener(this);

		// 底部
		setShopBespeakView();
		// The footer call, bespeak and comment views also dispatch through onClick.
		mLlCallPhone.setOnClickListener(this);
		mBtnBespeak.setOnClickListener(this);
		mLlComment.setOnClickListener(this);
	}

	/**
	 * A title bar and a navigation tab for the same section share a case and open the same target.
	 * The index given to openBusiness selects the section: blogs 0, functions 1, praise 2, price
	 * 3, works 4. For example, tapping the works title or tab calls openBusiness(4); comments go
	 * to the comment list screen instead, and unknown ids reach the default branch.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_common_title_back: // 返回
			finish();
			break;
		case R.id.ll_shop_detail_footer_call_phone: // 打电话
			callPhone();
			break;
		case R.id.btn_shop_detail_bespeak: // 预约
			openBespeak();
			break;
		case R.id.ll_shop_detail_footer_comments: // 评论
			openComment();
			break;
		case R.id.ll_shop_detail_navigation_profile: // 简介
			openProfile();
			break;

		case R.id.rl_shop_detail_new_funtion_title_bg:
		case R.id.ll_shop_detail_navigation_funtion:
			openBusiness(1);
			break;

		case R.id.rl_shop_detail_works_title_bg:
		case R.id.ll_shop_detail_navigation_works:
			openBusiness(4);
			break;

		case R.id.rl_shop_detail_price_title_bg:
		case R.id.ll_shop_detail_navigation_price:
			openBusiness(3);
			break;

		case R.id.rl_shop_detail_blogs_title_bg:
		case R.id.ll_shop_detail_navigation_blogs:
			openBusiness(0);
			break;

		case R.id.rl_shop_detail_praise_title_bg:
		case R.id.ll_shop_detail_navigation_praise:
			openBusiness(2);
			break;

		case R.id.rl_shop_detail_comment_title_bg:
		case R.id.ll_shop_detail_navigation_comment:
			openCommentList();
			break;
		case R.id.ll_shop_detail_navigation_post:
			// 查看贴子
			openPost();
			break;
		default:
			break;
		}

	}

	/**
	 * The uid is re-read so that a login finished after this page loaded is counted; an empty uid
	 * starts LoginActivity through the application context instead of opening the bespeak screen.
	 */
	private void openBespeak() {
		if (shopInfo != null) {
			userId = mIDataSPManager.getUid();
			if (!CommonUtils.isEmpty(userId)) {
				String shopName = shopInfo.getShopName();
				Intent intent = new Intent(this, ShopBespeakActivity.class);
				intent.putExtra("shopAbout", shopAbout);
				intent.putExtra("shopname", shopName);
				intent.putExtra("shopId", shopId);
				baseStartActivity(intent);
			} else {// 没有登陆过的，直接跳登陆界面
				baseStartActivity(getApplicationContext(), LoginActivity.class);
			}
		}
	}

	/**
	 * Same login check as openBespeak, passing the shop name and logo to the comment screen.
	 */
	private void openComment() {
		if (shopInfo != null) {
			userId = mIDataSPManager.getUid();
			if (!CommonUtils.isEmpty(userId)) {
				String shopName = shopInfo.getShopName();
				String shopLogo = shopInfo.getAvatar();
				Intent intent = new Intent(this, ShopCommentActivity.class);
				intent.putExtra("shopname", shopName);
				intent.putExtra("shoplogo", shopLogo);
				intent.putExtra("shopId", shopId);
				baseStartActivity(intent);
			} else {// 没有登陆过的，直接跳登陆界面
				baseStartActivity(getApplicationContext(), LoginActivity.class);
			}
		}
	}

	/**
	 * Passes the whole shopInfo object as an extra along with the section index, which works
	 * because putExtra accepts only types an Intent can carry.
	 */
	private void openBusiness(int index) {
		if (shopInfo != null) {
			Intent intent = new Intent(this, ShopBusinessActivity.class);
			intent.putExtra("businessIndex", index);
			intent.putExtra("shopDetail", shopInfo);
			baseStartActivity(intent);
		}
	}

	/**
	 * Passes the phone, name, logo and about text so the comment list screen can show the shop
	 * without loading it again.
	 */
	private void openCommentList() {
		if (shopInfo != null) {
			Intent intent = new Intent();
			intent.setClass(this, ShopCommentListActivity.class);
			String shopPhone = shopInfo.getTel();
			String shopName = shopInfo.getShopName();
			String shopLogo = shopInfo.getAvatar();
			intent.putExtra("shopId", shopId);
			intent.putExtra("shopPhone", shopPhone);
			intent.putExtra("shopname", shopName);
			intent.putExtra("shoplogo", shopLogo);
			intent.putExtra("shopAbout", shopAbout);
			baseStartActivity(intent);
		}
	}

	/**
	 * Opens the shop's own post by its tid.
	 */
	private void openPost() {
		if (shopInfo != null) {
			String postId = shopInfo.getShopTid();
			Intent intent = new Intent();
			intent.setClass(this, PostDetailActivity.class);
			intent.putExtra("tid", postId);
			baseStartActivity(intent);
		}
	}

	/**
	 * Unlike the other openers, this needs only shopId, so it works before the response arrives.
	 */
	private void openProfile() {
		Intent intent = new Intent();
		intent.setClass(this, ShopProfileActivity.class);
		intent.putExtra("shopId", shopId);
		baseStartActivity(intent);
	}

	/**
	 * Sends the called request with the same shopId and uid parameters, and callPhoneListener
	 * handles the result. It uses userId as it was last read, by loadShopDetail, openBespeak or
	 * openComment.
	 */
	private void callPhone() {
		CommonUtils.showLoading(this);
		StringBuffer mainData = new StringBuffer();
		mainData.append("http://www.app-server.example/plugin.php?id=android:business&func=called&version=1.2"); // 接口地址
		mainData.append("&shopid=");
		mainData.append(shopId);// 店铺id
		if (userId != null) {
			mainData.append("&uid=");
			mainData.append(mEncryptDecrypt.encrypt(userId));
		}
		JsonLoadTask loadTask = new JsonLoadTask(mainData.toString(),
				60, callPhoneListener, this);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			loadTask.execute();
		}

	}

	/**
	 * Four sections open the business detail screen with the tapped row's subId, the praise list
	 * opens that item's post, and any comment row opens the full comment list whatever its
	 * position.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		switch (parent.getId()) {

		case R.id.rlv_shop_detail_new_funtion:
			openBusinessDetail(newFunctionList.get(position).getSubId());
			break;
		case R.id.rgv_shop_detail_works:
			openBusinessDetail(worksList.get(position).getSubId());
			break;
		case R.id.rlv_shop_detail_price:
			openBusinessDetail(priceList.get(position).getSubId());
			break;
		case R.id.rlv_shop_detail_blogs:
			openBusinessDetail(blogs.get(position).getSubId());
			break;
		case R.id.rlv_shop_detail_praise:
			openPraisePost(position);
			break;
		case R.id.rlv_shop_detail_comment:
			openCommentList();
			break;
		default:
			break;
		}
	}

	/**
	 * A praise item opens the post named by its own tid.
	 */
	private void openPraisePost(int position) {
		String postId = praiseList.get(position).getTid();
		Intent intent = new Intent(this, PostDetailActivity.class);
		intent.putExtra("tid", postId);
		baseStartActivity(intent);
	}

	/**
	 * Shared by the list clicks in onItemClick; the id travels as the subid extra.
	 */
	private void openBusinessDetail(String resId) {
		Intent intent = new Intent(this, ShopBusinessDetailActivity.class);
		intent.putExtra("subid", resId);
		baseStartActivity(intent);
	}

	/**
	 * The banner's title serves as its type. "thread" opens a post using the banner id as tid,
	 * "mallshow" opens the business detail using it as subid, and any other title does nothing.
	 */
	@Override
	public void onSlideClick(int position) {
		SlideItem item = slideShowItems.get(position);
		String type = item.getTitle();
		String typeId = item.getId();
		Intent intent = new Intent();
		if (CommonUtils.isEqual("thread", type)) {
			intent.setClass(this, PostDetailActivity.class);
			intent.putExtra("tid", typeId);
			baseStartActivity(intent);
		} else if (CommonUtils.isEqual("mallshow", type)) {
			intent.setClass(this, ShopBusinessDetailActivity.class);
			intent.putExtra("subid", typeId);
			baseStartActivity(intent);
		}
	}

}
