/*
 * Runs a search screen that sends the typed keyword to a server and shows matching posts, users or
 * businesses, each kind in its own list. The radio group picks the kind. Switching kinds gives
 * that kind a fresh list and adapter, sets its page back to zero and, if the trimmed keyword is
 * not empty, starts an asynchronous JsonLoadTask whose reply goes to that kind's callback field.
 * The keyboard's search action restarts the checked kind from page zero. Scrolling a list to its
 * end and letting it settle asks for another request while that kind's total is larger than the
 * number of rows held. Tapping a row opens a post detail, a user homepage or one of two shop
 * detail screens.
 */
package com.qualanex.base.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualanex.base.BaseActivity;
import com.qualanex.base.R;
import com.qualanex.base.activity.adapter.SearchBusinessAdapter;
import com.qualanex.base.activity.adapter.SearchPostAdapter;
import com.qualanex.base.activity.adapter.SearchUserAdapter;
import com.qualanex.common.data.api.net.JsonLoadTask;
import com.qualanex.common.data.api.net.JsonLoadTask.JsonCallback;
import com.qualanex.common.net.model.FollowUser;
import com.qualanex.common.net.model.PostItem3;
import com.qualanex.common.util.CommonUtils;
import com.qualanex.common.util.ScreenAdapter;

import java.util.ArrayList;

/**
 * The activity is its own listener for everything, so each callback tells its source apart by view
 * ID: the three lists, the input, the clear and cancel views, and the back view.
 */
public class SearchActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener,
	AbsListView.OnScrollListener, AdapterView.OnItemClickListener, RadioGroup.OnCheckedChangeListener,
	TextView.OnEditorActionListener {

	// 组件
	private RadioGroup typeGroup;
	/**
	 * Each button's text turns green while its kind is shown and gray otherwise; onEditorAction
	 * reads which button is checked.
	 */
	private RadioButton businessRadio, userRadio, postRadio;
	
	/**
	 * The keyword is always read trimmed, and an empty keyword stops every request from being
	 * sent.
	 */
	private EditText searchInput;
	private ImageView clearButton;
	private TextView cancelText;
	
	/**
	 * The show methods keep exactly one of these three lists visible at a time.
	 */
	private ListView userList;
	SearchUserAdapter userAdapter;
	private ListView businessList;
	SearchBusinessAdapter businessAdapter;
	private ListView postList;
	SearchPostAdapter postAdapter;
	
	// 变量
	private boolean businessesAtBottom, usersAtBottom,
	postsAtBottom;
	/**
	 * Current page for each kind; the show methods and the search action set it back to 0, and the
	 * URL builders put it into the page parameter.
	 */
	int businessPage = 0, userPage = 0, postPage = 0;
	/**
	 * Result total for each kind; a load-more request is sent only while the total is greater than
	 * the size of the matching list.
	 */
	int businessTotal, userTotal, postTotal;
	/**
	 * Rows of each kind; the show methods replace each list with a new one and give that same
	 * object to a new adapter, and row clicks look up these fields by position.
	 */
	ArrayList<FollowUser> businesses = new ArrayList<FollowUser>(), users = new ArrayList<FollowUser>();
	ArrayList<PostItem3> posts = new ArrayList<PostItem3>();
	
	/*************************** 生命周期 ***************************/
	// 生命周期：（一）onCreate
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置布局文件
		setContentView(R.layout.activity_search);
	}

	// 初始化布局与监听器
	protected void resetLayout() {
		// 适配背景
		RelativeLayout parent = (RelativeLayout) findViewById(R.id.rl_search_background);
		// The view tree under the search background is scaled before any views are looked up.
		ScreenAdapter.adaptViewTree(parent);
		
		// 设置标题栏 - 标题只有返回按钮
		setTitleOnlyBack(R.string.search_001);
		
		// 主体
		// - 输入框、清除按钮、取消文字
		searchInput = (EditText) findViewById(R.id.et_search_input);
		clearButton = (ImageView) findViewById(R.id.iv_search_input_clear);
		cancelText = (TextView) findViewById(R.id.tv_search_cancel);
		
		// - 查找类型
		typeGroup = (RadioGroup) findViewById(R.id.rg_search_choose_type);
		postRadio = (RadioButton) findViewById(R.id.rb_search_post);
		userRadio = (RadioButton) findViewById(R.id.rb_search_user);
		businessRadio = (RadioButton) findViewById(R.id.rb_search_businesses);
		
		// - 三类信息
		userList = (ListView) findViewById(R.id.lv_search_user_message);
		// Each adapter is built on the application context and on the current list object; the
		// show methods rebuild it whenever they replace the list.
		userAdapter = new SearchUserAdapter(getApplicationContext(), users);
		userList.setAdapter(userAdapter);
		
		businessList = (ListView) findViewById(R.id.lv_search_businesses_message);
		businessAdapter = new SearchBusinessAdapter(getApplicationContext(), businesses);
		businessList.setAdapter(businessAdapter);
		
		postList = (ListView) findViewById(R.id.lv_search_posts_message);
		postAdapter = new SearchPostAdapter(getApplicationContext(), posts);
		postList.setAdapter(postAdapter);
		
		// 设置事件监听器
		typeGroup.setOnCheckedChangeListener(this);
		
		// - 清除输入、退出输入、监听输入
		searchInput.setOnTouchListener(this);
		// Searching is driven by the editor action; touching the input only switches it into
		// editing mode.
		searchInput.setOnEditorActionListener(this);
		clearButton.setOnClickListener(this);
		cancelText.setOnClickListener(this);
		// - 返回
		mLlBack.setOnClickListener(this);
		
		// - 滚动加载
		userList.setOnScrollListener(this);
		// All three lists report scrolling here: onScroll records whether the end of a list is
		// visible, and onScrollStateChanged decides whether to fetch more.
		businessList.setOnScrollListener(this);
		postList.setOnScrollListener(this);
		// - 返回
		mLlBack.setOnClickListener(this);
		
		// - 列表点击
		userList.setOnItemClickListener(this);
		businessList.setOnItemClickListener(this);
		postList.setOnItemClickListener(this);
	}
	
	/*************************** 查询方式：商家、用户、帖子 ***************************/
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// 获取当前搜索值
		String searchName = searchInput.getText().toString().trim();
		
		// Each branch reuses the current keyword, so switching kinds runs the same search again
		// for the newly chosen kind; an ID not listed is ignored.
		switch (checkedId) {
		case R.id.rb_search_post:
			showPosts(searchName);
			break;
		case R.id.rb_search_user:
			showUsers(searchName);
			break;
		case R.id.rb_search_businesses:
			showBusinesses(searchName);
			break;
		}
	}
	
	/*************************** 显示商家 ***************************/
	private void showBusinesses(String searchName) {
		// 隐藏另外两项，显示商家
		userList.setVisibility(View.GONE);
		businessList.setVisibility(View.VISIBLE);
		postList.setVisibility(View.GONE);

		// 改变标题颜色
		postRadio.setTextColor(Color.GRAY);
		userRadio.setTextColor(Color.GRAY);
		businessRadio.setTextColor(getResources().getColor(R.color.common_green));
		
		// 显示商家
		// - 初始化商家数据
		businesses = new ArrayList<FollowUser>();
		// The list and the adapter are replaced together, so the adapter and the businesses field
		// share one list; earlier results are dropped, not cleared in place.
		businessAdapter = new SearchBusinessAdapter(getApplicationContext(), businesses);
		businessList.setAdapter(businessAdapter);
		// - 重置页数
		this.businessPage = 0;
		
		// - 显示商家（首先显示第一页）
		if (!CommonUtils.isEmpty(searchName)) {
			// With an empty keyword the list stays empty and no request is sent.
			fetchBusinesses(searchName);
		}
	}

	/*************************** 加载搜索的商家 ***************************/
	private void fetchBusinesses(String searchName) {
		// Loading
		CommonUtils.showLoading(this);
		// 使用type=1标示商家
		String url = buildUserUrl(searchName, "1");

		// The business search reuses buildUserUrl with type "1", so the page parameter comes from
		// businessPage; the reply goes to businessCallback.
		JsonLoadTask loadTask = new JsonLoadTask(url, 39,
				businessCallback, this);
		
		// 异步加载任务
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			// From Honeycomb on, plain execute runs tasks one at a time on a serial executor, so
			// the thread pool lets this load run alongside other tasks; older versions fall back
			// to execute.
			loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}else {
			loadTask.execute();
		}
	}
	
	// 搜索商家回调
	private JsonCallback businessCallback = new SearchItemsCallback(this);
	
	/*************************** 显示用户 ***************************/
	private void showUsers(String searchName) {
		// 显示用户信息，隐藏另外两项
		userList.setVisibility(View.VISIBLE);
		businessList.setVisibility(View.GONE);
		postList.setVisibility(View.GONE);

		// 将标题栏字体设置成当前项
		postRadio.setTextColor(Color.GRAY);
		userRadio.setTextColor(getResources().getColor(R.color.common_green));
		businessRadio.setTextColor(Color.GRAY);
		
		// - 清空用户数据
		users = new ArrayList<FollowUser>();
		userAdapter = new SearchUserAdapter(getApplicationContext(), users);
		userList.setAdapter(userAdapter);
		// - 重置页数
		this.userPage = 0;
		
		// 搜索用户信息
		if (!CommonUtils.isEmpty(searchName)) {
			// 首先搜索第一页
			fetchUsers(searchName);
		}
	}
	
	/*************************** 加载搜索的用户 ***************************/
	private void fetchUsers(String searchName) {
		// Loading
		CommonUtils.showLoading(this);
		// 使用type=0标示用户
		String url = buildUserUrl(searchName, "0");

		// Type "0" makes buildUserUrl take the page from userPage; the reply goes to userCallback.
		JsonLoadTask loadTask = new JsonLoadTask(url, 39,
				userCallback, this);
		
		// 异步加载任务
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}else {
			loadTask.execute();
		}
	}
	
	// 搜索用户回调
	private JsonCallback userCallback = new SearchPagedCallback(this);
	
	/*************************** 用户、商家搜索url ***************************/
	private String buildUserUrl(String searchName, String type) {
		// 部份url
		StringBuffer url = new StringBuffer();
		
		// 用户信息
		// - 获取用户Uid
		String uid = mIDataSPManager.getUid();
		
		// - 组拼url
		url.append("http://www.app-host.example/plugin.php?id=android:search&func=searchUser");
		// Example: keyword "tea", type "1", businessPage 2 gives "...&key=tea&type=1&page=2",
		// followed by "&uid=" and the encrypted uid only when a uid is stored; the keyword is
		// URL-encoded because it is typed by the user.
		url.append("&key=");
		url.append(CommonUtils.urlEncode(searchName));
		url.append("&type=");
		url.append(type);			// 搜索的类型：用户、商家
		url.append("&page=");
		// Any type other than "0" takes the business page.
		if ("0".equals(type)) {
			url.append(this.userPage);		// 当前搜索用户的页数
		} else {
			url.append(this.businessPage);		// 当前搜索商家的页数
		}
		// - 用户信息
		if (!CommonUtils.isEmpty(uid)) {
			// When no uid is stored, the uid parameter is left out entirely.
			url.append("&uid=");
			url.append(this.mEncryptDecrypt.encrypt(uid));
		}
		
		return url.toString();
	}

	/*************************** 显示帖子 ***************************/
	private void showPosts(String searchName) {
		// 显示帖子，隐藏另外两项
		userList.setVisibility(View.GONE);
		businessList.setVisibility(View.GONE);
		postList.setVisibility(View.VISIBLE);

		// 将标题栏字体设置成当前项
		postRadio.setTextColor(getResources().getColor(R.color.common_green));
		userRadio.setTextColor(Color.GRAY);
		businessRadio.setTextColor(Color.GRAY);
		
		// - 清空所有信息
		this.posts = new ArrayList<PostItem3>();
		postAdapter = new SearchPostAdapter(getApplicationContext(), posts);
		postList.setAdapter(postAdapter);
		// - 重置页数
		this.postPage = 0;
		
		// 搜索帖子信息（首先搜索第一页）
		if (!CommonUtils.isEmpty(searchName)) {
			fetchPosts(searchName);
		}
	}

	/*************************** 加载搜索的帖子 ***************************/
	private void fetchPosts(String searchName) {
		// Loading
		CommonUtils.showLoading(this);
		// Posts use their own URL builder and postPage, and the reply goes to postCallback.
		String url = buildPostUrl(searchName);
		
		JsonLoadTask loadTask = new JsonLoadTask(url, 40,
				postCallback, this);
		
		// 异步加载任务
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}else {
			loadTask.execute();
		}
	}
	
	// 搜索帖子回调
	private JsonCallback postCallback = new SearchSecondaryCallback(this);
	
	/*************************** 帖子 ***************************/
	private String buildPostUrl(String searchName) {
		// 部份url
		StringBuffer url = new StringBuffer();
		
		// 用户信息
		// - 获取用户Uid
		String uid = mIDataSPManager.getUid();
		
		// - 组拼url
		url.append("http://www.app-host.example/plugin.php?id=android:search&func=searchThread&version=1.2");
		// Unlike the user URL, this one has no type parameter and carries a fixed version
		// parameter.
		url.append("&key=");
		url.append(CommonUtils.urlEncode(searchName));
		url.append("&page=");
		url.append(this.postPage);
		// - 用户信息
		if (!CommonUtils.isEmpty(uid)) {
			url.append("&uid=");
			url.append(this.mEncryptDecrypt.encrypt(uid));
		}
		
		return url.toString();
	}

	/*************************** 返回键 ***************************/
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// This only delegates, so the back key keeps its default behaviour.
		return super.onKeyDown(keyCode, event);
	}
	
	/*************************** 点击事件 ***************************/
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_search_cancel:
			// 退出输入框
			exitSearchInput();
			break;
		case R.id.iv_search_input_clear:
			// 清空输入框
			searchInput.setText(null);
			break;
		case R.id.ll_common_title_back:
			// 退出搜索
			finish();
			break;
		}
	}

	/*
	 * 点击取消文本时，退出搜索栏
	 */
	private void exitSearchInput() {
		// Turning off focusability takes focus away from the input, and onTouch turns it back on,
		// so these two methods switch editing mode on and off together with the cancel text.
		searchInput.setFocusable(false);
		searchInput.setFocusableInTouchMode(false);
		cancelText.setVisibility(View.GONE);
		hideKeyboard();
	}

	/*
	 * 隐藏软键盘
	 */
	private void hideKeyboard() {
		InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// The keyboard is hidden through the input's window token, and only while the input method
		// is active.
		if (manager.isActive()) {
			manager.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
		}
	}

	/*
	 * 点击输入框，进入输入框状态
	 */
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// This runs for every touch event on the input, not only taps; returning false lets the
		// EditText still handle the event itself.
		searchInput.setFocusable(true);
		searchInput.setFocusableInTouchMode(true);
		cancelText.setVisibility(View.VISIBLE);
		return false;
	}
	
	/*
	 * 监听键盘事件，进行查询
	 */
	@Override
	public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
		// Only the soft keyboard's search action starts a query; returning false leaves the
		// editor's default handling in place.
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			String searchName = searchInput.getText().toString().trim();
			
			if (!CommonUtils.isEmpty(searchName)) {
				// 判断搜索帖子、用户、商家中的哪一项
				if (postRadio.isChecked()) {
					// 重置帖子页数
					this.postPage = 0;
					// 重置所有帖子
					this.posts = new ArrayList<PostItem3>();
					// 隐藏键盘
					this.hideKeyboard();
					// 加载新的搜索结果
					this.fetchPosts(searchName);
				} else if (userRadio.isChecked()) {
					// 重置用户页数
					this.userPage = 0;
					// 重置所有用户
					this.users = new ArrayList<FollowUser>();
					// 隐藏键盘
					this.hideKeyboard();
					// 加载新的搜索结果
					this.fetchUsers(searchName);
				} else if (businessRadio.isChecked()) {
					// 重置商家页数
					this.businessPage = 0;
					// 重置所有商家
					this.businesses = new ArrayList<FollowUser>();
					// 隐藏键盘
					this.hideKeyboard();
					// 加载新的搜索结果
					this.fetchBusinesses(searchName);
				}
			}
		}
		return false;
	}
	
	/*************************** 滚动事件 ***************************/
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Each list ID is sent to the load-more check for its own kind.
		switch (view.getId()) {
		case R.id.lv_search_businesses_message:
			this.loadMoreBusinesses(scrollState);
			break;
		case R.id.lv_search_user_message:
			this.loadMoreUsers(scrollState);
			break;
		case R.id.lv_search_posts_message:
			this.loadMorePosts(scrollState);
			break;
		}
	}
	
	
	// 判断滚动到是否底部、是否还有更多
	private void loadMorePosts(int scrollState) {
		// scrollState 0 is AbsListView.SCROLL_STATE_IDLE, so a fetch happens once the list settles
		// at its end, not on every scroll frame. Example: postTotal 25 with 20 posts held at the
		// bottom calls fetchPosts with the current postPage; with 25 of 25 held, nothing is sent.
		if(this.postsAtBottom && scrollState == 0 && this.postTotal > this.posts.size()) {
			// 还有更多时，继续加载
			String searchName = this.searchInput.getText().toString().trim();
			// An empty current keyword stops the request even when more results remain.
			if(CommonUtils.isEmpty(searchName)) {
				return ;
			} else {
				this.fetchPosts(searchName);
			}
		}
	}

	private void loadMoreUsers(int scrollState) {
		// The same rule as for posts, using the user flag, userTotal and the users list.
		if(this.usersAtBottom && scrollState == 0 && this.userTotal > this.users.size()) {
			// 还有更多时，继续加载
			String searchName = this.searchInput.getText().toString().trim();
			if(CommonUtils.isEmpty(searchName)) {
				return ;
			} else {
				this.fetchUsers(searchName);
			}
		}
	}

	private void loadMoreBusinesses(int scrollState) {
		// The same rule again, for businesses.
		if(this.businessesAtBottom && scrollState == 0 && this.businessTotal > this.businesses.size()) {
			// 还有更多时，继续加载
			String searchName = this.searchInput.getText().toString().trim();
			if(CommonUtils.isEmpty(searchName)) {
				return ;
			} else {
				this.fetchBusinesses(searchName);
			}
		}
	}
	

	/**
	 * onScroll fires many times while the list moves, so it only records a flag and leaves
	 * fetching to the idle state.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		switch(view.getId()) {
		case R.id.lv_search_businesses_message:
			// Example: 20 items, first visible 12, 8 visible gives 12 + 8 = 20, which counts as at
			// the bottom; with first visible 11 the sum is 19, so not at the bottom. An empty list
			// (0, 0, 0) also counts as at the bottom.
			this.businessesAtBottom = (totalItemCount == firstVisibleItem + visibleItemCount ? true : false);
			break;
		case R.id.lv_search_user_message:
			this.usersAtBottom = (totalItemCount == firstVisibleItem + visibleItemCount ? true : false);
			break;
		case R.id.lv_search_posts_message:
			this.postsAtBottom = (totalItemCount == firstVisibleItem + visibleItemCount ? true : false);
			break;
		}
	}
	
	/*************************** 列表事件 ***************************/
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The click position is used directly as an index into that kind's list field.
		switch (parent.getId()) {
		case R.id.lv_search_posts_message:
			this.openPostDetail(position);
			break;
		case R.id.lv_search_user_message:
			this.openUserHomepage(position);
			break;
		case R.id.lv_search_businesses_message:
			this.openBusinessDetail(position);
			break;
		}
	}

	// 查看帖子详情
	private void openPostDetail(int position) {
		// 获取帖子Tid
		String tid = this.posts.get(position).getTid();
		
		// 启动详情页
		Intent intent = new Intent(this, PostDetailActivity.class);
		// The post's tid is passed under the key "tid".
		intent.putExtra("tid", tid);
		baseStartActivity(intent);
	}
	
	// 查看用户详情
	private void openUserHomepage(int position) {
		// 获取用户Id
		String uid = this.users.get(position).getUid();
		
		// 打开用户主页
		Intent intent = new Intent(this, PersonalHomepageActivity.class);
		// The user's uid is passed under the key "uid" and opened with baseStartNewActivity, not
		// baseStartActivity.
		intent.putExtra("uid", uid);
		baseStartNewActivity(intent);
	}
	
	// 查看商家详情
	private void openBusinessDetail(int position) {
		// 获取商家类型
		int type = this.businesses.get(position).getState();
		// The class is chosen before the extras are added; both shop screens get the same "shopId"
		// extra, read from the same list entry by position.
		Intent intent = new Intent();
		// 1：商家详情页；其他：免费商家详情页
		if(type == 1) {
			intent.setClass(this, ShopDetailActivity.class);
		} else {
			intent.setClass(this, ShopDetailFreeActivity.class);
		}
		// 获取商家Id
		intent.putExtra("shopId", this.businesses.get(position).getShopId());
		baseStartActivity(intent);
	}
}
