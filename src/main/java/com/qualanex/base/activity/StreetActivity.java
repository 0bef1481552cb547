/*
 * Shows a list of forum sections under a header that holds a swipeable banner of slides and a row
 * of dots marking the current slide. loadData sends one JSON request, and its callback returns
 * results through applySlides and applyStreetItems. showSlides starts one image load per slide,
 * and BannerImageCallback adds each finished image to bannerFlipper. Touches reach one
 * GestureDetector, and onFling moves the banner while keeping currentSlide and the dots in step.
 * Views, imageLoader and uid are assigned only in resetLayout.
 */
package com.qualanex.base.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import com.qualanex.base.AppConstants;
import com.qualanex.base.BaseActivity;
import com.qualanex.base.R;
import com.qualanex.base.activity.adapter.StreetAdapter;
import com.qualanex.base.activity.image.BitmapCache;
import com.qualanex.base.activity.image.DialogHelper;
import com.qualanex.base.view.RewriteListView;
import com.qualanex.common.net.model.ForumItem2;
import com.qualanex.common.net.model.SlideItem;
import com.qualanex.common.data.api.net.JsonLoadTask;
import com.qualanex.common.response.HomeResponse2;
import com.qualanex.common.util.CommonUtils;
import com.qualanex.common.util.Logger;
import com.qualanex.common.util.ScreenAdapter;

import java.util.ArrayList;
import java.util.List;

public class StreetActivity extends BaseActivity implements GestureDetector.OnGestureListener, View.OnClickListener, View.OnTouchListener, AdapterView.OnItemClickListener {
	private RewriteListView streetList;
	List<ForumItem2> streetItems;
	private StreetAdapter streetAdapter;

	/**
	 * Minimum horizontal distance in pixels between the down and up points of a fling before the
	 * banner changes slide.
	 */
	private static final int SWIPE_THRESHOLD = 50;
	private static final int ZERO_INDEX = 0;
	private GestureDetector gestureDetector;
	private ViewFlipper bannerFlipper;
	private List<SlideItem> slides;

	BitmapCache imageLoader;
	private LinearLayout slideIconLayout;
	private RadioGroup slideIconGroup;
	private RadioButton[] slideIcons;
	private RelativeLayout slideLayout;
	private String uid;
	/**
	 * Set to true after each fling that changes slide; it is package-visible, so other classes in
	 * the package can read it.
	 */
	boolean swiped = true;
	/**
	 * Cleared to false when the back key is pressed, before the key goes to the default handling.
	 */
	boolean active = true;
	/**
	 * Index of the checked dot, kept within 0 to childCount-1 of bannerFlipper by the wrap-around
	 * in showNextSlide and showPreviousSlide.
	 */
	private int currentSlide = 0;
	private final int startSlide = 1;
	boolean touching = false;
	/**
	 * Set by onFling and cleared by onSingleTapUp; BannerClickListener ignores banner taps while
	 * it is true, so a swipe is not also taken as a click.
	 */
	private boolean suppressClick = false; // States whether a click should be suppressed.

	/**
	 * Each helper holds this activity and is created with the instance; showSlides starts
	 * slideThread only when it is not alive.
	 */
	private JsonLoadTask.JsonCallback loadCallback = new StreetDataCallback(this);
	BitmapCache.Listener imageCallback = new StreetImageCallback(this);
	DialogHelper.CancelAction refreshCallback = new StreetRetryListener(this);
	Thread slideThread = new StreetRefreshThread(this);
	Handler slideHandler = new StreetRefreshHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_street);
		loadData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 设置新闻未读总数
		if (AppConstants.unreadMessageCount <= 0) {
			mTvNewsCount.setVisibility(View.GONE);
		} else {
			mTvNewsCount.setVisibility(View.VISIBLE);
			String newsCount = CommonUtils.formatCount(AppConstants.unreadMessageCount);
			mTvNewsCount.setText(newsCount);
		}
		// 加载用户图片
		if (!CommonUtils.isEmpty(uid)) {
			// Runs only when uid is non-empty, and reloads the stored head image through
			// imageCallback on every resume.
			String file = mIDataSPManager.getUserHead();
			imageLoader.loadBitmap(file, imageCallback);
		}
	}

	@Override
	protected void resetLayout() {
		ScreenAdapter.adaptViewTree((RelativeLayout) (findViewById(R.id.rl_street_background)));

		setTitleImageSearchPosting();
		setMenuOnlyStreet();
		mLlPosting.setOnClickListener(this);

		// Created here rather than at declaration, so onResume and showSlides depend on
		// resetLayout having run.
		imageLoader = new BitmapCache();
		streetList = (RewriteListView) findViewById(R.id.lv_street_banner);
		// This header holds the banner and dots and becomes list position 0, which onItemClick
		// offsets for.
		View headerView = getLayoutInflater().inflate(R.layout.layout_street_header, null);
		// 适屏
		ScreenAdapter.adaptViewTree((LinearLayout) headerView.findViewById(R.id.ll_layout_street_header_background));

		bannerFlipper = (ViewFlipper) headerView.findViewById(R.id.vf_street_focus_photo);

		slideIconGroup = (RadioGroup) headerView.findViewById(R.id.rg_street_slide_icon); // 滚动条点
		slideLayout = (RelativeLayout) headerView.findViewById(R.id.rl_street_slide);
		gestureDetector = new GestureDetector(this, this);
		bannerFlipper.setOnTouchListener(this);
		// Read once here. A null value sends post taps to LoginActivity and leaves uid out of the
		// request URL.
		uid = mIDataSPManager.getUid();
		streetItems = new ArrayList<ForumItem2>();
		streetAdapter = new StreetAdapter(this, streetItems);
		// addHeaderView is called before setAdapter, the order ListView requires on older platform
		// versions.
		streetList.addHeaderView(headerView);
		streetList.setAdapter(streetAdapter);
		streetList.setOnItemClickListener(this);
	}

	/**
	 * 加载广场数据
	 */
	public void loadData() {
		CommonUtils.showLoading(this);
		JsonLoadTask task = new JsonLoadTask(buildUrl(), 41, loadCallback, this);
		// From Honeycomb on, plain execute runs AsyncTasks one at a time, so the thread pool
		// executor lets this request run alongside other tasks.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			task.execute();
		}
	}

	private String buildUrl() {
		StringBuffer sb = new StringBuffer();
		sb.append("http://www.styleforum.example/plugin.php?id=android:business&func=index&version=1.2");
		// An absent uid leaves the parameter out entirely; a present one is sent only in encrypted
		// form.
		if (uid != null) {
			sb.append("&uid=").append(mEncryptDecrypt.encrypt(uid));
		}
		return sb.toString();
	}

	/**
	 * Shows the next slide.
	 */
	final void showNextSlide() {
		// Left-push animations are set before each showNext so the motion matches a right-to-left
		// swipe.
		bannerFlipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.push_left_in));
		bannerFlipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.push_left_out));
		bannerFlipper.showNext();
		// Example with 3 slides: currentSlide 2 becomes 3 and equals the child count, so dot 2 is
		// unchecked, currentSlide wraps to 0 and dot 0 is checked.
		currentSlide++;
		try {
			if (currentSlide == bannerFlipper.getChildCount()) {
				slideIcons[currentSlide - 1].setChecked(false);
				currentSlide = 0;
				slideIcons[currentSlide].setChecked(true);
			} else {
				slideIcons[currentSlide].setChecked(true);
				slideIcons[currentSlide - 1].setChecked(false);
			}
		} catch (Exception e) {
			// Any failure in the dot updates, such as slideIcons still being null before slides
			// arrive, is only logged, so the flipper still moves.
			Logger.info(e.toString());
		}
	}

	/**
	 * Shows the previous slide.
	 */
	final void showPreviousSlide() {
		bannerFlipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.push_right_in));
		bannerFlipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.push_right_out));
		bannerFlipper.showPrevious();
		// Example with 3 slides: currentSlide 0 becomes -1, so dot 0 is unchecked and currentSlide
		// wraps to 2, the last child.
		currentSlide--;
		try {
			if (currentSlide == -1) {
				slideIcons[currentSlide + 1].setChecked(false);
				currentSlide = bannerFlipper.getChildCount() - 1;
				slideIcons[currentSlide].setChecked(true);
			} else {
				slideIcons[currentSlide].setChecked(true);
				slideIcons[currentSlide + 1].setChecked(false);
			}
		} catch (Exception e) {
			Logger.info(e.toString());
		}
	}

	// 供回调类调用
	static void applySlides(StreetActivity activity, HomeResponse2 response) {
		activity.showSlides(response);
	}

	/**
	 * 展示banner图
	 * 
	 * @param response
	 */
	@SuppressLint("NewApi")
	void showSlides(HomeResponse2 response) {
		// Clears the images of any earlier response before new ones are added as their loads
		// finish.
		bannerFlipper.removeAllViews();
		slides = new ArrayList<SlideItem>();
		slides = response.getSlides();

		if (slides != null && slides.size() > 0) {
			slideLayout.setVisibility(View.VISIBLE);
			// One dot per slide, indexed like slides.
			slideIcons = new RadioButton[slides.size()];
			// Started only when not alive, so a second response does not start the running thread
			// again.
			if (!slideThread.isAlive()) {
				slideThread.start();
			}
			for (int i = 0; i < slides.size(); i++) {
				String imageUrl = slides.get(i).getImage();
				// Each load gets its own callback holding index i, which later ties the banner
				// view to slides.get(i).
				imageLoader.loadBitmap(imageUrl, new BannerImageCallback(i));

				slideIconLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.common_slide_icon, null);
				slideIcons[i] = (RadioButton) slideIconLayout.findViewById(R.id.rg_common_slide_icon_point); // 滚动条点
				slideIcons[i].setId(i);
				// The dot size of 19 by 20 and the 5-unit margins are multiplied by mLayoutScale;
				// a scale of 1.5 gives 28 by 30 pixels.
				RadioGroup.LayoutParams params = new RadioGroup.LayoutParams((int) (19 * mLayoutScale), (int) (20 * mLayoutScale));
				slideIcons[i].setLayoutParams(params);
				params.setMargins((int) (5 * mLayoutScale), (int) (5 * mLayoutScale), (int) (5 * mLayoutScale), (int) (5 * mLayoutScale));
				// Dots only show position; tapping them does nothing.
				slideIcons[i].setClickable(false);
				// The button must leave its inflated parent first, because a view that already has
				// a parent cannot be added to another group.
				slideIconLayout.removeView(slideIcons[i]);
				this.slideIconGroup.addView(slideIcons[i]);
			}
		} else {
			// With no slides, the whole banner area is hidden.
			slideLayout.setVisibility(View.GONE);
		}
	}

	// 供回调类调用
	static void applyStreetItems(StreetActivity activity, List list) {
		activity.setStreetItems(list);
	}

	void setStreetItems(List<ForumItem2> items) {
		streetAdapter.setItems(items);
		streetAdapter.notifyDataSetChanged();
	}

	@Override
	public boolean onDown(MotionEvent arg0) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY) {
		suppressClick = true; // 滑动特殊处理
		// Both bounds scale with mLayoutScale and round by adding 0.5; with a scale of 1.0 the
		// fling must start with y between 120 and 600.
		int firstLine = (int) (120 * mLayoutScale + 0.5); // 区域一
		double secondLine = 600 * mLayoutScale; // 区域二
		try {
			if (event1.getY() > firstLine && event1.getY() < (int) (secondLine + 0.5)) {
				// A leftward move longer than SWIPE_THRESHOLD advances and a rightward one goes
				// back. For example, down at x=300 and up at x=200 is 100 to the left, above 50,
				// so showNextSlide runs.
				if (event1.getX() - event2.getX() > SWIPE_THRESHOLD && Math.abs(velocityX) > 0) {
					showNextSlide();
					swiped = true;
				} else if (event2.getX() - event1.getX() > SWIPE_THRESHOLD && Math.abs(velocityX) > 0) {
					showPreviousSlide();
					swiped = true;
				}
			}
		} catch (Exception e) {
		}
		// Returning false leaves the event unconsumed, so dispatchTouchEvent still passes it on to
		// the views.
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		// A plain tap clears the flag that onFling set, so the next banner click goes through.
		suppressClick = false;
		return false;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// The flipper's touches go to the same detector that dispatchTouchEvent feeds.
		return gestureDetector.onTouchEvent(event);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.active = false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Asks the flipper's parents, including the list, not to intercept the rest of this
		// gesture, so horizontal swipes stay with the banner.
		bannerFlipper.requestDisallowInterceptTouchEvent(true);
		// Every touch on the screen goes through the detector first; if it reports the event as
		// handled, normal dispatch is skipped.
		if (gestureDetector != null && gestureDetector.onTouchEvent(ev))
			return true;
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_common_title_posting:
			onPostClick();
			break;
		default:
			break;
		}
	}

	private void onPostClick() {
		// uid was read once in resetLayout; when it is null the user goes to LoginActivity instead
		// of PostingActivity.
		if (uid == null) {
			baseStartActivity(this, LoginActivity.class);
		}
		else {
			baseStartActivity(this, PostingActivity.class);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View arg1, int position, long arg3) {
		// Position 0 is the banner header, so list row 1 maps to streetItems index 0.
		ForumItem2 item = streetItems.get(position - 1);
		Intent intent = new Intent();
		intent.putExtra("forumStreetDataId", item);
		intent.setClass(this, SectionActivity.class);
		baseStartActivity(intent);
	}

	/**
	 * Builds one banner view per loaded slide image and appends it to bannerFlipper, so the
	 * flipper's order follows the order in which onLoaded is called.
	 */
	class BannerImageCallback implements BitmapCache.Listener {
		private int position;

		public BannerImageCallback(int position) {
			this.position = position;
		}

		@Override
		public void onLoaded(Bitmap bitmap) {
			ImageView imageView = new ImageView(StreetActivity.this);
			imageView.setOnClickListener(new BannerClickListener(position));
			imageView.setImageBitmap(bitmap);
			// A missing bitmap still adds a view with the default background, so the slide keeps a
			// banner entry and a tap target.
			if (bitmap != null) {
				bannerFlipper.addView(imageView);
				// Layout params exist only after addView, which is why the view is added before
				// they are read.
				ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();

				// Span the screen width
				layoutParams.width = ScreenAdapter.getScreenWidth();
				// Height scales with mLayoutScale and rounds to the nearest pixel; a scale of 2.0
				// gives 870.
				layoutParams.height = (int) (435 * mLayoutScale + 0.5);
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				imageView.setLayoutParams(layoutParams);
			} else {
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				imageView.setBackgroundResource(R.drawable.common_default_background);
				bannerFlipper.addView(imageView);
			}
		}

		@Override
		public void onLoadedInto(Bitmap bitmap, ImageView imageView) {

		}
	}

	/**
	 * Opens the post for one slide, chosen by the index captured when the listener was created.
	 */
	class BannerClickListener implements View.OnClickListener {
		private int position;

		public BannerClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			if (!suppressClick) {
				String bannerKey = StreetActivity.this.getString(R.string.umeng_analysis_011);
				com.umeng.a.f.b(StreetActivity.this, bannerKey);
				// Reads slides at tap time, so the index refers to whatever list the latest
				// showSlides stored.
				String tid = slides.get(position).getTid();
				Intent intent = new Intent();
				intent.setClass(StreetActivity.this, PostDetailActivity.class);
				intent.putExtra("tid", tid);
				baseStartActivity(intent);
			}
		}
	}
}
