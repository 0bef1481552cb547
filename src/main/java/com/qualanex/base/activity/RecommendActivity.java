/*
 * Shows recommended posts as a swipeable header of slide images above a paged, pull-to-refresh
 * post list. fetchRecommend starts an asynchronous JSON load that reports to recommendCallback,
 * and appendPosts and showSlides take a HomeDataResponse to fill the list and the slides.
 * resetLayout creates the views and the list's backing store, and the other methods assume those
 * fields exist. Touches reach one shared GestureDetector, whose fling callback moves the flipper
 * and the radio indicators through slideIndex, while isFlinging keeps a swipe from also counting
 * as a slide click.
 */
package com.qualanex.base.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import com.qualanex.base.BaseActivity;
import com.qualanex.base.R;
import com.qualanex.base.activity.adapter.PostListAdapter;
import com.qualanex.base.activity.image.BitmapCache;
import com.qualanex.base.activity.image.DialogHelper;
import android.widget.AdapterView;
import com.qualanex.base.view.XListView;
import com.qualanex.common.net.model.ContentItem;
import com.qualanex.common.net.model.SlideItem;
import com.qualanex.common.data.api.net.JsonLoadTask;
import com.qualanex.common.response.HomeDataResponse;
import com.qualanex.common.util.CommonUtils;
import com.qualanex.common.util.Logger;
import com.qualanex.common.util.ScreenAdapter;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("HandlerLeak")
public class RecommendActivity extends BaseActivity implements
		GestureDetector.OnGestureListener, View.OnTouchListener,
		XListView.XListViewListener, AdapterView.OnItemClickListener {


	private ViewFlipper focusFlipper;
	private View slideView;

	private GestureDetector gestureDetector;
	private PostListAdapter postAdapter;
	/**
	 * Replaced by the response's slider list in showSlides; SlideClickListener indexes it by the
	 * position captured when that slide's image load began.
	 */
	private List<SlideItem> slideItems;

	/**
	 * The one backing list shared with postAdapter: appendPosts adds to it, onRefresh clears it,
	 * and onItemClick reads it with the header offset.
	 */
	private List<ContentItem> postList;
	
	private BitmapCache slideLoader;
	private RadioGroup indicatorGroup;
	/**
	 * One radio button per slide, with its array index equal to the slide position; slideIndex
	 * marks the checked one.
	 */
	private RadioButton[] indicators;
	private LinearLayout slideIconView;

	/**
	 * These flags and pageNumber are package-private, so other classes in this package, such as
	 * the callbacks built with this activity, can read and set them.
	 */
	boolean canRefresh = true;
	boolean active = true;

	/**
	 * Kept between 0 and the flipper's child count minus one by the wrap logic in showNextSlide
	 * and showPreviousSlide.
	 */
	private int slideIndex = 0;
	/**
	 * Minimum horizontal travel, in MotionEvent x pixels, between the start and end of a fling
	 * before the slide changes.
	 */
	private static final int MIN_FLING_DISTANCE = 50;
	private static final int STATE_ZERO = 0;

	private static final int STATE_ONE = 1;

	boolean pending = false;
	private XListView listView;

	/**
	 * Set by every fling and cleared by a single tap-up. dispatchTouchEvent feeds the detector
	 * before the views, so a later plain tap clears it before the image's click listener runs.
	 */
	private boolean isFlinging = false;

	int pageNumber = 0;
	/**
	 * The callbacks, poll thread and handler are all built at field init with this activity; the
	 * thread is started only in showSlides.
	 */
	private JsonLoadTask.JsonCallback recommendCallback = new RecommendDataCallback(this);
	DialogHelper.CancelAction listCallback = new RecommendRefreshCallback(this);
	Thread slideThread = new RecommendPollThread(this);

	Handler slideHandler = new RecommendHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recommend);
		slideLoader = new BitmapCache();
		fetchRecommend();
	}

	@Override
	protected void resetLayout() {
		// Builds the views the other methods rely on. The slide header comes from its own layout
		// and is added as a list header, so slide widgets are looked up in slideView, not in the
		// activity layout.
		ScreenAdapter
				.adaptViewTree(((RelativeLayout) findViewById(R.id.rl_recommend_background)));
		slideView = getLayoutInflater().inflate(
				R.layout.item_list_recommend_slide, null);
		focusFlipper = (ViewFlipper) slideView
				.findViewById(R.id.vf_recommend_focus_photo);
		listView = (XListView) findViewById(R.id.lv_recommend_list);
		gestureDetector = new GestureDetector(this, this);

		// Touches on the flipper go straight to the same gestureDetector that dispatchTouchEvent
		// feeds.
		focusFlipper.setOnTouchListener(new FocusTouchListener());

		listView.addHeaderView(slideView);
		listView.setOnItemClickListener(this);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this);
		listView.setSelector(new ColorDrawable(0));

		// The adapter and the activity share this list, so rows update by changing postList and
		// calling notifyDataSetChanged.
		postList = new ArrayList<ContentItem>();
		postAdapter = new PostListAdapter(this, postList);
		listView.setAdapter(postAdapter);
	}

	final void fetchRecommend() {
		JsonLoadTask myLoadTask = new JsonLoadTask(buildRecommendUrl(),
				4, recommendCallback, this);
		// From Honeycomb on, plain execute runs AsyncTasks one at a time, so the thread pool lets
		// this load run alongside other tasks.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			myLoadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
		} else {
			myLoadTask.execute(new String[0]);
		}

	}

	private String buildRecommendUrl() {
		StringBuffer url = new StringBuffer();
		url.append("http://www.forum.example/plugin.php?id=android:index&func=recommend_thread&version=1.2");
		// pageNumber selects the page; within this class it is only reset to 0, in onRefresh.
		url.append("&page=").append(pageNumber);
		return url.toString();
	}

	final void appendPosts(HomeDataResponse response) {
		ArrayList<ContentItem> itemList = response.getContentList();
		// Items are appended with no duplicate check; getContentList must not return null, because
		// addAll throws NullPointerException on null.
		postList.addAll(itemList);
		postAdapter.setItems(postList);
		postAdapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// the list has two header rows above the posts
		String tid = postList.get(position - 2).getTid();
		Intent postDetailIntent = new Intent();
		postDetailIntent.setClass(RecommendActivity.this, PostDetailActivity.class);
		postDetailIntent.putExtra("tid", tid);
		startActivity(postDetailIntent);
	}

	@SuppressLint("NewApi")
	final void showSlides(HomeDataResponse response) {
		// Each SlideLoadCallback.onLoaded call dismisses this dialog, whether or not its image
		// decoded.
		CommonUtils.showLoading(RecommendActivity.this);
		// Old slide views are removed first, so the images from this response are the flipper's
		// only children.
		focusFlipper.removeAllViews();
		slideItems = new ArrayList<SlideItem>();
		slideItems = response.getSliderList();

		indicatorGroup = (RadioGroup) slideView
				.findViewById(R.id.rg_recommend_slide_icon);
		// Sized to the slide count, so indicators[i] pairs with slide i.
		indicators = new RadioButton[slideItems.size()];

		slideThread.start();

		for (int i = 0; i < slideItems.size(); i++) {
			String imageUrl = slideItems.get(i).getImage();
			// Each load carries its own index i, so a finished image keeps its slide position even
			// if the loads complete out of order.
			slideLoader.loadBitmap(imageUrl, new SlideLoadCallback(i));

			slideIconView = (LinearLayout) getLayoutInflater().inflate(
					R.layout.common_slide_icon, null);
			ScreenAdapter
					.adaptViewTree(((LinearLayout) slideIconView
							.findViewById(R.id.ll_common_slide_icon_background)));
			indicators[i] = ((RadioButton) slideIconView
					.findViewById(R.id.rg_common_slide_icon_point));

			indicators[i].setId(i);
			// A square of 20 scaled units; at mLayoutScale 1.5 that is (int) 30.0 = 30 px per
			// side.
			RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(
					(int) (mLayoutScale * 20), (int) (mLayoutScale * 20));
			indicators[i].setLayoutParams(layoutParams);
			layoutParams.setMargins((int) (mLayoutScale * 5), 0, (int) (mLayoutScale * 5),
					(int) (mLayoutScale * 5));
			// Not clickable: the indicators only mirror slideIndex and are checked by the slide
			// methods.
			indicators[i].setClickable(false);
			// move the indicator from its inflated layout into the group
			slideIconView.removeView(indicators[i]);
			indicatorGroup.addView(indicators[i]);
		}
	}

	/**
	 * Animates forward, then advances slideIndex with wrap-around. With 3 children and slideIndex
	 * 2, the index becomes 3, which equals getChildCount, so indicators[2] is unchecked,
	 * slideIndex returns to 0 and indicators[0] is checked.
	 */
	final void showNextSlide() {
		focusFlipper.setInAnimation(AnimationUtils.loadAnimation(this,
				R.anim.push_left_in));
		focusFlipper.setOutAnimation(AnimationUtils.loadAnimation(this,
				R.anim.push_left_out));
		focusFlipper.showNext();

		slideIndex++;
		// If indicators is null or shorter than the flipper's child count, the exception is logged
		// and slideIndex keeps its new value.
		try {
			if (slideIndex == focusFlipper.getChildCount()) {
				indicators[slideIndex - 1].setChecked(false);
				slideIndex = 0;
				indicators[slideIndex].setChecked(true);
			} else {
				indicators[slideIndex].setChecked(true);
				indicators[slideIndex - 1].setChecked(false);
			}
		} catch (Exception e) {
			Logger.info(e.toString());
		}
	}

	/**
	 * Mirrors showNextSlide. From slideIndex 0 the index drops to -1, so indicators[0] is
	 * unchecked and slideIndex wraps to getChildCount() - 1, which is 2 for three slides.
	 */
	final void showPreviousSlide() {
		focusFlipper.setInAnimation(AnimationUtils.loadAnimation(this,
				R.anim.push_right_in));
		focusFlipper.setOutAnimation(AnimationUtils.loadAnimation(this,
				R.anim.push_right_out));
		focusFlipper.showPrevious();
		slideIndex--;
		try {
			if (slideIndex == -1) {
				indicators[slideIndex + 1].setChecked(false);
				slideIndex = focusFlipper.getChildCount() - 1;
				indicators[slideIndex].setChecked(true);
			} else {
				indicators[slideIndex].setChecked(true);
				indicators[slideIndex + 1].setChecked(false);
			}
		} catch (Exception e) {
			Logger.info(e.toString());
		}
	}

	/**
	 * Each boolean gesture callback here returns false, so the detector watches touches without
	 * claiming them.
	 */
	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		isFlinging = true;
		try {
			// Right-to-left travel beyond the minimum, e.g. from x 300 to x 200 (100 > 50), shows
			// the next slide, and left-to-right travel shows the previous one; any nonzero
			// horizontal velocity is enough.
			if ((e1.getX() - e2.getX() > MIN_FLING_DISTANCE)
					&& Math.abs(velocityX) > 0) {
				showNextSlide();
				canRefresh = true;
			} else if ((e2.getX() - e1.getX() > MIN_FLING_DISTANCE)
					&& Math.abs(velocityX) > 0) {
				showPreviousSlide();
				canRefresh = true;
			}
		} catch (Exception e) {
			Logger.info(e.toString());
		}
		
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		isFlinging = false;
		return false;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return gestureDetector.onTouchEvent(event);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back clears active, and the default key handling still runs afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			active = false;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Asks the flipper and the views above it not to intercept this touch stream.
		focusFlipper.requestDisallowInterceptTouchEvent(true);
		// gestureDetector is null until resetLayout runs. A true result from the detector consumes
		// the event here; otherwise the event is dispatched normally.
		return gestureDetector != null
				&& gestureDetector.onTouchEvent(ev) ? true : super
				.dispatchTouchEvent(ev);
	}

	@Override
	public void onRefresh() {
		// Restarts from page 0. The list is emptied and shown empty at once, and the refresh
		// header stops right away instead of waiting for the asynchronous load.
		pageNumber = 0;
		postList.clear();
		fetchRecommend();
		postAdapter.notifyDataSetChanged();
		listView.stopRefresh();
	}

	@Override
	public void onLoadMore() {
		// Requests the page in pageNumber without changing it. The load is asynchronous, so notify
		// and stopLoadMore run before any results arrive.
		fetchRecommend();
		postAdapter.notifyDataSetChanged();
		listView.stopLoadMore();
	}

	private class FocusTouchListener implements View.OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			return gestureDetector.onTouchEvent(event);
		}

	}

	@SuppressLint("NewApi")
	class SlideLoadCallback implements BitmapCache.Listener {

		private int position;

		public SlideLoadCallback(int position) {
			this.position = position;
		}

		@Override
		public void onLoaded(Bitmap bitmap) {
			ImageView view = new ImageView(RecommendActivity.this);
			view.setOnClickListener(new SlideClickListener(position));
			view.setBackgroundDrawable(new BitmapDrawable(bitmap));
			// A null bitmap falls back to the default background stretched with FIT_XY, so a
			// failed load still takes a slide.
			if (null != bitmap) {
				focusFlipper.addView(view);
				// addView supplies default layout params, so getLayoutParams returns non-null only
				// after the view has been added.
				ViewGroup.LayoutParams temp = view.getLayoutParams();
				// The height below is computed in float: a width of 1080 at scale 1.0 gives 1080 /
				// 640 * 322 = 543.375, which is stored as 543.
				temp.width = ScreenAdapter.getScreenWidth();
				// keep the 640x322 slide aspect ratio
				temp.height = (int) (((float) temp.width)
						/ (int) (640 * mLayoutScale) * (322 * mLayoutScale));
				view.setScaleType(ImageView.ScaleType.CENTER_CROP);
				view.setLayoutParams(temp);
				CommonUtils.dismissLoading();
			} else {
				view.setScaleType(ImageView.ScaleType.FIT_XY);
				view.setBackgroundResource(R.drawable.common_default_background);
				focusFlipper.addView(view);
				CommonUtils.dismissLoading();
			}
		}

		@Override
		public void onLoadedInto(Bitmap bitmap, ImageView view) {

		}
	}

	class SlideClickListener implements View.OnClickListener {

		private int position;

		public SlideClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// Clicks are ignored while isFlinging is set; position indexes slideItems from the
			// latest showSlides.
			if (!isFlinging) {
				String tid = slideItems.get(position).getTid();
				Intent postDetailIntent = new Intent();
				postDetailIntent.setClass(RecommendActivity.this, PostDetailActivity.class);
				postDetailIntent.putExtra("tid", tid);
				baseStartActivity(postDetailIntent);
			}
		}
	}

}
