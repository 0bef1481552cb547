/*
 * Shows one forum post inside a WebView and handles the actions around it. On create or on a new
 * intent, it reads the thread id, an optional reply pid and a page from the intent, then requests
 * the detail JSON for the current sort type. The detail callback object passes the result to
 * refreshData, which fills the like count, like icon, favorite flag and share data, then loads the
 * post page. Title and tab clicks go through onClick; the popup menu's listener calls the
 * package-visible collect, page-jump and report methods. mSortType and mCurPosition choose what
 * the next request and page load show, and mIsCollection decides whether collecting adds or
 * removes the favorite.
 */
package com.qualanex.base.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualanex.base.BaseActivity;
import com.qualanex.base.R;
import com.qualanex.base.share.SocialShareHelper;
import com.qualanex.base.activity.adapter.PageSelectAdapter;
import com.qualanex.base.activity.adapter.PopMenuAdapter;
import com.qualanex.base.view.PopupListWindow;
import com.qualanex.base.view.RewriteWebView;
import com.qualanex.common.data.api.net.JsonLoadTask;
import com.qualanex.common.data.manager.interfaces.JavaScriptInterface;
import com.qualanex.common.net.model.BoardClass;
import com.qualanex.common.response.ThreadDetailResponse;
import com.qualanex.common.util.CommonUtils;
import com.qualanex.common.util.ScreenAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 帖子详情页面
 * 
 */
@SuppressLint({ "NewApi", "SetJavaScriptEnabled" })
public class PostDetailActivity extends BaseActivity implements OnClickListener {

	/** 帖子详情控件 **/
	private RewriteWebView mWvPostDetail;

	/** 添加 **/
	private RelativeLayout mRlAdd;
	/** 回帖 **/
	private RelativeLayout mRlReply;
	/** 分享 **/
	private RelativeLayout mRlShare;

	/** 返回 **/
	private LinearLayout mLlBack;

	/** 加精 **/
	TextView mTvRecommendAdd;
	/** 是否添加过精 **/
	int mIsLike;
	/** 加精后的图标 **/
	ImageView mIvAddAfter;
	/** 只看楼主 **/
	private TextView mTvOnlyHost;
	/** 帖子详细主题 **/
	String mStrSubject;
	/** 加精次数 **/
	int mCurAddNum;
	/** 用户id **/
	String mStrUid;
	/** 版块id **/
	String mFId;
	/** 主题id **/
	String mThemeId;
	/** 总页数 **/
	int mTotalPage;
	/** 分享图片URL **/
	private String mStrImageUrl;
	/** 当前page **/
	public int mCurPosition = 0;
	/** 回复页码 **/
	private String mStrReplyPage;
	/** 回复某资源id **/
	private String mStrPid;
	/** 分享的url **/
	private String mStrShareUrl;
	/** 帖子id **/
	private String mStrTid;

	/** 排序方式 **/
	public int mSortType = 0;
	/** 排序方式 **/
	private String[] mStrSortType = { SortType_All, SortType_OnlyHost,
			SortType_Image, SortType_Desc };
	/** 排序方式-全部 **/
	private static final String SortType_All = "all";
	/** 排序方式-只看楼主 **/
	private static final String SortType_OnlyHost = "author";
	/** 排序方式-只看图片 **/
	private static final String SortType_Image = "image";
	/** 排序方式-倒序查看 **/
	private static final String SortType_Desc = "order";

	/** 帖子详情 **/
	ThreadDetailResponse mPostDetailInfo;
	/** 更多选项背景 **/
	private RelativeLayout mLlSelectMore;
	/** 更多选项标题 **/
	private String[] mStrSelectMore = new String[] { "默认排序", "只看图片", "倒序查看", "收藏",
			"跳页", "举报" };
	/**
	 * 页码选择Adapter
	 */
	private PageSelectAdapter mPageAdapter;

	/**
	 * popupWindow全局
	 */
	private PopupListWindow popupWindow;

	/**
	 * popMenu的adapter
	 */
	PopMenuAdapter popAdapter;

	// Each callback is built once, at field initialization, with a reference to this activity, so
	// every request of a kind reuses the same listener instance.
	private JsonLoadTask.JsonCallback mPostDetailListener = new PostDetailInfoCallback(
			this);

	/** JavaScriptInterface监听 **/
	private JavaScriptInterface.ToastListener mJavaScriptListener = new PostDetailJsBridge(this);
	// Taken from the "loadingFlag" extra; the value 1 makes back navigation open HomeActivity
	// instead of finishing.
	private int mPageFlag;
	// Set from the detail response's favorite flag; it drives the collect menu label and whether
	// collecting adds or removes.
	boolean mIsCollection;

	private JsonLoadTask.JsonCallback mAddListener = new PostDetailLikeCallback(
			this);

	private JsonLoadTask.JsonCallback mCollectCancelPostListener = new PostDetailCancelCollectCallback(this);

	private JsonLoadTask.JsonCallback mCollectPostListener = new PostDetailCollectCallback(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_post_detail);
		getIntentData();
	}

	// The uid is read fresh from the shared-preferences manager. The page extra is applied only
	// when present, so "3" loads page 3; with no extra, mCurPosition keeps its initial 0.
	private void getIntentData() {
		mStrUid = mIDataSPManager.getUid();
		final Intent intent = getIntent();
		mStrTid = intent.getStringExtra("tid");
		mStrPid = intent.getStringExtra("postDetailReplyPid");
		mStrReplyPage = intent.getStringExtra("postReplyPage");
		mPageFlag = intent.getIntExtra("loadingFlag", 0);
		if (mStrReplyPage != null) {
			mCurPosition = CommonUtils.parseIntSafe(mStrReplyPage);
		}
		// Called before any detail response arrives, so mIsCollection is still false here and the
		// collect item keeps its default label.
		initPopData();
		mSortType = 0;
		requestDetailTask();
	}

	// Unlike the first launch, a missing page extra resets mCurPosition to 0, so the previous
	// post's page is not reused. mPageFlag is not re-read and keeps its first-launch value.
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		mStrTid = intent.getStringExtra("tid");
		mStrPid = intent.getStringExtra("postDetailReplyPid");
		mStrReplyPage = intent.getStringExtra("postReplyPage");
		if (mStrReplyPage != null) {
			mCurPosition = CommonUtils.parseIntSafe(mStrReplyPage);
		} else {
			mCurPosition = 0;
		}
		mSortType = 0;
		requestDetailTask();
	}

	@Override
	protected void resetLayout() {
		// JavaScript is enabled because the loaded page uses the "android" bridge that refreshData
		// registers.
		final RelativeLayout rlBar = (RelativeLayout) findViewById(R.id.rl_post_detail_background);
		ScreenAdapter.adaptLayout(rlBar);
		mWvPostDetail = (RewriteWebView) findViewById(R.id.wv_post_detail);
		mWvPostDetail.getSettings().setJavaScriptEnabled(true);
		mLlSelectMore = (RelativeLayout) findViewById(R.id.rl_post_detail_title_more_bg);
		mRlAdd = (RelativeLayout) findViewById(R.id.rl_post_detail_tab_add);
		mRlReply = (RelativeLayout) findViewById(R.id.rl_post_detail_tab_reply);
		mRlShare = (RelativeLayout) findViewById(R.id.rl_post_detail_tab_share);
		mTvRecommendAdd = (TextView) findViewById(R.id.tv_recommend_post_data_detail_add);
		mTvOnlyHost = (TextView) findViewById(R.id.tv_post_detail_title_only_host);
		mIvAddAfter = (ImageView) findViewById(R.id.iv_recommend_post_data_detail_pride);
		mLlBack = (LinearLayout) findViewById(R.id.ll_post_detail_title_back);

		mLlBack.setOnClickListener(this);
		mLlSelectMore.setOnClickListener(this);
		mRlAdd.setOnClickListener(this);
		mRlReply.setOnClickListener(this);
		mRlShare.setOnClickListener(this);
		mTvRecommendAdd.setOnClickListener(this);
		mTvOnlyHost.setOnClickListener(this);
		// Sends link taps to another activity instead of navigating inside this WebView.
		mWvPostDetail.setWebViewClient(new DetailWebViewClient());
	}

	// The URL depends on mStrTid and mSortType, so both must be set before calling. On API 11 and
	// above the task runs on the thread pool instead of the serial default executor.
	public void requestDetailTask() {
		CommonUtils.showLoading(this);
		final String detailLink = getPostDetailParams(mStrTid);
		final JsonLoadTask task = new JsonLoadTask(detailLink,
				35, mPostDetailListener, this);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			task.executeOnExecutor(
					AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			task.execute();
		}
	}

	// Builds six entries whose ids "0" to "5" match the indexes of mStrSelectMore. Index 3 is the
	// collect item, which is renamed to reflect the favorite state.
	private void initPopData() {
		ArrayList<BoardClass> listData = new ArrayList<BoardClass>();
		BoardClass bean;
		for (int i = 0; i < 6; i++) {
			bean = new BoardClass();
			final String strPosition = Integer.toString(i);
			bean.setId(strPosition);
			final String strSelectMore = mStrSelectMore[i];
			bean.setName(strSelectMore);
			listData.add(bean);
		}

		if (mIsCollection) {
			listData.get(3).setName("已收藏");
		}
		popAdapter = new PopMenuAdapter(this, listData);
	}

	// mSortType must be between 0 and 3 to index mStrSortType; for example, 1 selects "author" and
	// 3 selects "order". The uid is sent encrypted.
	private String getPostDetailParams(String strTid) {
		final StringBuffer sBuffer = new StringBuffer(
				"http://www.forum.example/plugin.php?id=android:thread&func=threadDetail&version=1.2")
				.append("&tid=").append(strTid)
				.append("&uid=").append(mEncryptDecrypt.encrypt(mStrUid))
				.append("&type=").append(mStrSortType[mSortType]);
		return sBuffer.toString();
	}

	// Caches the ids, subject, page count and share data that the reply, like, share, page-jump
	// and collect actions read later. These actions see stale or null values until this method has
	// run once.
	final void refreshData(ThreadDetailResponse info) {
		final String strNum = info.getRecommendAdd();
		mTvRecommendAdd.setText(strNum);
		mStrImageUrl = info.getThumb();
		mThemeId = info.getThreadId();
		mFId = info.getForumId();
		mStrSubject = info.getSubject();
		mTotalPage = info.getTotalPage();
		mIsLike = info.getIsRecommend();
		// A like flag of 0 shows the plain icon; any other value shows the liked icon.
		if (mIsLike == 0) {
			mIvAddAfter.setBackgroundResource(R.drawable.recommend_post_add);
		} else {
			mIvAddAfter
					.setBackgroundResource(R.drawable.recommend_post_add_after);
		}
		// Only the value 1 counts as favorited; any other value clears the flag.
		if (info.getHasFavorite() == 1) {
			mIsCollection = true;
		} else {
			mIsCollection = false;
		}
		mStrShareUrl = info.getShareUrl();
		String strPostURL = info.getUrl();
		final StringBuilder sBuilder = new StringBuilder();
		// Example: url "X", mCurPosition 2 and pid "55" give "X&page=2#pid55", which scrolls to
		// that reply.
		sBuilder.append(strPostURL).append("&page=").append(mCurPosition);
		if (mStrPid != null) {
			sBuilder.append("#").append("pid").append(mStrPid);
		}
		strPostURL = sBuilder.toString();
		mWvPostDetail.loadUrl(strPostURL);
		// The bridge is registered again on each refresh, under the name "android". Its toast
		// callbacks go to mJavaScriptListener.
		mWvPostDetail.addJavascriptInterface(new JavaScriptInterface(
				mJavaScriptListener), "android");
	}

	// Needs mThemeId from a prior refreshData; the like result is handled by mAddListener.
	private void requestAddTask() {
		CommonUtils.showLoading(this);
		final String detailLink = getAddParams();
		final JsonLoadTask task = new JsonLoadTask(detailLink,
				38, mAddListener, this);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			task.executeOnExecutor(
					AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			task.execute();
		}
	}

	private String getAddParams() {
		final StringBuffer buffer = new StringBuffer(
				"http://www.forum.example/plugin.php?id=android:thread&func=praise&version=1.2")
				.append("&tid=").append(mThemeId)
				.append("&pid=").append(mStrTid)
				.append("&uid=").append(mEncryptDecrypt.encrypt(mStrUid));
		return buffer.toString();
	}

	// Views with no matching case, including the like count text, do nothing here.
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_post_detail_title_only_host: {
			btnOnlyHostOnClickListener();
			break;
		}
		case R.id.rl_post_detail_title_more_bg: {
			btnSelectMoreOnClickListener(v);
			break;
		}

		case R.id.ll_post_detail_title_back: {
			btnBackOnClickListener();
			break;
		}

		case R.id.rl_post_detail_tab_add: {
			btnAddOnClickListener();
			break;
		}

		case R.id.rl_post_detail_tab_reply: {
			btnReplyOnClickListener();
			break;
		}

		case R.id.rl_post_detail_tab_share: {
			btnShareOnClickListener();
			break;
		}

		default:
			break;
		}
	}

	// Chooses the mode from the button's current label. "只看楼主" switches to sort 1 and relabels the
	// button "查看全部"; any other label returns to sort 0. Either way the request restarts at page 0.
	private void btnOnlyHostOnClickListener() {
		mCurPosition = 0;
		final String strOnlyHost = mTvOnlyHost.getText().toString();
		if (strOnlyHost.equals("只看楼主")) {
			mTvOnlyHost.setText("查看全部");
			mSortType = 1;
			requestDetailTask();
		} else {
			mTvOnlyHost.setText("只看楼主");
			mSortType = 0;
			requestDetailTask();
		}
	}

	// A new popup is created on every click. Item 3 is renamed here because popAdapter was built
	// before the favorite state was known.
	private void btnSelectMoreOnClickListener(View v) {
		popupWindow = new PopupListWindow(this);
		// 收藏项按当前收藏状态命名
		((BoardClass) popAdapter.getItem(3)).setName(mIsCollection ? "已收藏" : mStrSelectMore[3]);
		popupWindow.showAtAnchor(v, popAdapter);
		popupWindow.setItemSelectListener(new PostDetailMenuListener(this));
	}

	// With flag 1 it opens HomeActivity without calling finish; otherwise it closes this screen.
	private void btnBackOnClickListener() {
		if (mPageFlag == 1) {
			baseStartActivity(this, HomeActivity.class);
		} else {
			finish();
		}
	}

	// The back key follows the same path as the title back button. The method returns false for
	// every key.
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			btnBackOnClickListener();
		}
		return false;
	}

	// The uid is re-read so a login done in another screen takes effect. An empty uid opens
	// LoginActivity instead of sending the like.
	private void btnAddOnClickListener() {
		{
			mStrUid = mIDataSPManager.getUid();
			if (CommonUtils.isEmpty(mStrUid)) {
				baseStartActivity(this, LoginActivity.class);
			} else {
				requestAddTask();
			}
		}
	}

	// Passes the forum id, thread id and subject cached by the last refreshData.
	private void btnReplyOnClickListener() {
		{
			mStrUid = mIDataSPManager.getUid();
			if (CommonUtils.isEmpty(mStrUid)) {
				baseStartActivity(this, LoginActivity.class);
			} else {
				final Intent intent = new Intent();
				intent.setClass(PostDetailActivity.this,
						ReplyPostActivity.class);
				intent.putExtra("fid", mFId);
				intent.putExtra("themeId", mThemeId);
				intent.putExtra("postDetailSubjectName", mStrSubject);
				baseStartActivity(intent);
			}
		}
	}

	// The flag comes from the last detail response and is not changed here. Toggling depends on
	// the collect callbacks updating it.
	final void btnToCollectionOnClickListener() {
		mStrUid = mIDataSPManager.getUid();
		if (CommonUtils.isEmpty(mStrUid)) {
			baseStartActivity(this, LoginActivity.class);
		} else {
			final boolean iIsCollection = mIsCollection;
			if (iIsCollection) {
				collectCancelPostTask();
			} else {
				collectPostTask();
			}
		}
	}

	/**
	 * 跳页功能
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	final void btnToPageOnClickListener() {
		// Page indexes run from 0 to mTotalPage-1; for example, 3 gives 0, 1, 2. With 0 pages the
		// list is empty.
		List<Integer> pageData = new ArrayList<Integer>();
		for (int i = 0; i < mTotalPage; i++) {
			pageData.add(i);
		}
		final LayoutInflater inflater = getLayoutInflater();
		final View view = inflater.inflate(
				R.layout.item_list_post_detail_page_select, null);
		final ListView pageListView = (ListView) view
				.findViewById(R.id.lv_item_list_post_detail_page_select_data);
		mPageAdapter = new PageSelectAdapter(this, pageData);
		pageListView.setAdapter(mPageAdapter);
		// Tapping a list item only records mCurPosition. The confirm button's listener,
		// PostDetailRetryClickListener, performs the jump.
		final AlertDialog dialog = new AlertDialog.Builder(this,
				AlertDialog.THEME_HOLO_LIGHT).setView(view)
				.setPositiveButton("确定", new PostDetailRetryClickListener(this))
				.show();
		final int screenWidth = ScreenAdapter.getScreenWidth();
		final int screenHeight = ScreenAdapter.getScreenHeight();
		// The dialog is half the screen width and height, anchored at the bottom.
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		dialog.getWindow().setLayout(screenWidth / 2, screenHeight / 2);
		pageListView.setOnItemClickListener(new PageItemClickListener());
	}

	// Does nothing until mPostDetailInfo is non-null.
	final void btnToReportOnClickListener() {
		if (mPostDetailInfo != null) {
			final Intent intent = new Intent();
			intent.setClass(PostDetailActivity.this, ReportActivity.class);
			intent.putExtra("report_author",
					mPostDetailInfo.getAuthor());
			intent.putExtra("report_tid",
					mPostDetailInfo.getThreadId());
			intent.putExtra("report_title", mStrSubject);
			baseStartActivity(intent);
		}
	}

	/**
	 * 取消收藏帖子
	 */
	private void collectCancelPostTask() {
		CommonUtils.showLoading(this);
		final String detailLink = getCollectCancelPostParams();
		final JsonLoadTask task = new JsonLoadTask(detailLink,
				37, mCollectCancelPostListener,
				this);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			task.executeOnExecutor(
					AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			task.execute();
		}
	}

	// The thread id is sent as "fid", with the type "thread".
	private String getCollectCancelPostParams() {
		final String uid = mIDataSPManager.getUid();
		final StringBuffer sb = new StringBuffer(
				"http://www.forum.example/plugin.php?id=android:thread&func=delFavorite&version=1.2");
		sb.append("&uid=").append(mEncryptDecrypt.encrypt(uid))
				.append("&fid=").append(mStrTid)
				.append("&type=").append("thread");
		return sb.toString();
	}

	/**
	 * 收藏帖子
	 */
	private void collectPostTask() {
		CommonUtils.showLoading(this);
		final String detailLink = getCollectPostParams();
		final JsonLoadTask task = new JsonLoadTask(detailLink,
				36, mCollectPostListener,
				this);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			task.executeOnExecutor(
					AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			task.execute();
		}
	}

	// Same parameters as removing a favorite, plus a fixed pid of 0.
	private String getCollectPostParams() {
		final String uid = mIDataSPManager.getUid();
		final StringBuffer sb = new StringBuffer(
				"http://www.forum.example/plugin.php?id=android:thread&func=addFavorite&version=1.2");
		sb.append("&uid=")
				.append(mEncryptDecrypt.encrypt(uid)).append("&fid=")
				.append(mStrTid).append("&type=").append("thread");
		sb.append("&pid=").append(0);
		return sb.toString();
	}

	// Configures the platforms, offers a web-page share and a multi-platform share, and then a
	// text share of subject plus share URL concatenated without a separator. It ends by logging
	// out all platforms.
	private void btnShareOnClickListener() {
		SocialShareHelper.configurePlatforms(this);
		SocialShareHelper.shareWebPage(PostDetailActivity.this,
				mStrSubject, mStrImageUrl, mStrShareUrl, mStrSubject);
		SocialShareHelper.shareMultiple(PostDetailActivity.this,
				mStrSubject, mStrImageUrl, mStrShareUrl, mStrSubject);
		final StringBuilder sb = new StringBuilder();
		sb.append(mStrSubject).append(mStrShareUrl);
		SocialShareHelper.shareText(PostDetailActivity.this,
				sb.toString(), mStrImageUrl);
		SocialShareHelper.logoutAll(this);
	}

	// Records the tapped row as the target page and redraws the list so that row shows as
	// selected.
	class PageItemClickListener implements OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			mCurPosition = position;
			mPageAdapter.setSelected(position);
			mPageAdapter.notifyDataSetInvalidated();
		}
	}

	class DetailWebViewClient extends WebViewClient {

		/**
		 * Every link the page navigates to opens in WebViewActivity, with "webFlag" 1. Returning
		 * true stops this WebView from loading the link. Direct loadUrl calls do not pass through
		 * this method.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String uRL) {
			final Intent intent = new Intent();
			intent.setClass(PostDetailActivity.this, WebViewActivity.class);
			intent.putExtra("pushMessage", uRL);
			intent.putExtra("webFlag", 1);
			baseStartActivity(intent);
			return true;
		}
	}
}
