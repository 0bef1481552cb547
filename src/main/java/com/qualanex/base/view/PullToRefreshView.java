/*
 * Stacks header, content and footer in one vertical column and moves all of them by changing only
 * the header's topMargin. A margin of -headerHeight hides the header, 0 shows it, and
 * -headerHeight - footerHeight shows the footer under the content. A drag starts only at the top
 * or bottom edge of the scrollable child found in addView and moves at half the finger's speed.
 * Released past the full header or footer, it switches to refreshing and calls the listener, whose
 * owner must later call onHeaderRefreshComplete or onFooterRefreshComplete, because no new drag
 * starts while either side is refreshing.
 */
package com.qualanex.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.qualanex.base.R;

/**
 * 下拉刷新、上拉加载更多的容器。内容（列表或ScrollView，或包含它们的布局）放在头部与尾部之间，
 * 拖动时通过头部的topMargin整体移动。
 */
public class PullToRefreshView extends LinearLayout {

	/**
	 * Display state for each side: still pulling, far enough to act on release, or refreshing.
	 */
	private static final int STATE_PULL = 0;
	private static final int STATE_RELEASE = 1;
	private static final int STATE_REFRESHING = 2;

	/**
	 * Drag direction chosen in startPull and cleared on each ACTION_DOWN and at release.
	 */
	private static final int PULL_NONE = 0;
	private static final int PULL_DOWN = 1;
	private static final int PULL_UP = 2;

	/** 还有更多数据时为true；为false时上拉不再调用onFooterRefresh */
	public boolean hasMore = true;

	private View headerView;
	private ImageView headerImage;
	private ProgressBar headerProgress;
	private TextView headerText;
	private TextView headerUpdatedText;
	/**
	 * Taken from layout_height, so the header and footer layouts must give an exact size. A
	 * wrap_content or match_parent height would put a negative constant here instead of pixels.
	 */
	private int headerHeight;
	private int headerState = STATE_PULL;

	private View footerView;
	private ImageView footerImage;
	private ProgressBar footerProgress;
	private TextView footerText;
	private int footerHeight;
	private int footerState = STATE_PULL;

	private View contentView;
	/**
	 * Raw screen Y of the last touch point handled. During a pull it moves forward after each move
	 * event.
	 */
	private int lastY;
	private int pullMode = PULL_NONE;
	private int touchSlop;

	private OnHeaderRefreshListener headerListener;
	private OnFooterRefreshListener footerListener;

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(PullToRefreshView view);
	}

	public interface OnFooterRefreshListener {
		void onFooterRefresh(PullToRefreshView view);
	}

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		LayoutInflater inflater = LayoutInflater.from(context);
		View header = inflater.inflate(R.layout.item_refresh_header, this, false);
		headerImage = (ImageView) header.findViewById(R.id.pull_to_refresh_image);
		headerProgress = (ProgressBar) header.findViewById(R.id.pull_to_refresh_progress);
		headerText = (TextView) header.findViewById(R.id.pull_to_refresh_text);
		headerUpdatedText = (TextView) header.findViewById(R.id.pull_to_refresh_updated_at);
		// The negative top margin lifts the whole column so the header sits just above this view's
		// top edge.
		headerHeight = header.getLayoutParams().height;
		((LayoutParams) header.getLayoutParams()).topMargin = -headerHeight;
		addView(header);
		View footer = inflater.inflate(R.layout.item_refresh_footer, this, false);
		footerImage = (ImageView) footer.findViewById(R.id.pull_to_load_image);
		footerProgress = (ProgressBar) footer.findViewById(R.id.pull_to_load_progress);
		footerText = (TextView) footer.findViewById(R.id.pull_to_load_text);
		footerHeight = footer.getLayoutParams().height;
		addView(footer);
		// footerView is set only after both addView calls, so the addView override appends the
		// header and the footer in order instead of putting one before the footer.
		headerView = header;
		footerView = footer;
	}

	/** 布局里的内容插在尾部之前 */
	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		// Children added with no index, as from XML, go just before the footer. Example: with
		// header and footer present the count is 2, so the first content child goes at 1 and the
		// next at 2, still ahead of the footer.
		if (footerView != null && index < 0) {
			index = getChildCount() - 1;
		}
		super.addView(child, index, params);
		// The last added child that holds an AdapterView or ScrollView becomes contentView, which
		// decides whether a drag may start.
		View scrollable = findScrollable(child);
		if (scrollable != null) {
			contentView = scrollable;
		}
	}

	/**
	 * Depth-first: returns the view itself or the first matching descendant in child order, or
	 * null.
	 */
	private static View findScrollable(View view) {
		if (view instanceof AdapterView || view instanceof ScrollView) {
			return view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				View found = findScrollable(group.getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		headerListener = listener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
		footerListener = listener;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		int y = (int) e.getRawY();
		if (e.getAction() == MotionEvent.ACTION_DOWN) {
			lastY = y;
			pullMode = PULL_NONE;
		} else if (e.getAction() == MotionEvent.ACTION_MOVE) {
			// Once startPull reports a drag, this view takes the gesture and later moves arrive in
			// onTouchEvent. Until then lastY stays at the down point, so the total travel must
			// pass touchSlop.
			return startPull(y - lastY);
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		int y = (int) e.getRawY();
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = y;
			pullMode = PULL_NONE;
			break;
		case MotionEvent.ACTION_MOVE:
			if (pullMode != PULL_NONE || startPull(y - lastY)) {
				// 阻尼：手指移动两像素，头部/尾部移动一像素
				moveBy((y - lastY) / 2);
				lastY = y;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			release();
			break;
		}
		// Always true, so this view keeps receiving the rest of a gesture once it has it.
		return true;
	}

	/** 在列表顶部下拉，或在底部上拉，且没有正在刷新时，开始拖动 */
	private boolean startPull(int deltaY) {
		// No new drag starts during either refresh. This lock holds until the matching complete
		// method runs.
		if (headerState == STATE_REFRESHING || footerState == STATE_REFRESHING) {
			return false;
		}
		// A positive delta means the finger moved down. Example: with touchSlop 8, a move of 12 at
		// the list top starts PULL_DOWN, and a move of -12 at the bottom starts PULL_UP.
		if (deltaY > touchSlop && isContentAtTop()) {
			pullMode = PULL_DOWN;
		} else if (deltaY < -touchSlop && isContentAtBottom()) {
			pullMode = PULL_UP;
		}
		return pullMode != PULL_NONE;
	}

	private boolean isContentAtTop() {
		if (contentView instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) contentView;
			View first = list.getChildAt(0);
			// An empty list counts as at the top. Otherwise the first item must be on screen and
			// sit no higher than the top padding.
			return first == null
					|| (list.getFirstVisiblePosition() == 0 && first.getTop() >= list.getPaddingTop());
		}
		// For other content, no child or a scroll offset of zero or less counts as the top.
		return contentView == null || contentView.getScrollY() <= 0;
	}

	private boolean isContentAtBottom() {
		if (contentView instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) contentView;
			View last = list.getChildAt(list.getChildCount() - 1);
			// Likewise the last item must be on screen and end within the bottom padding. An empty
			// list counts as at the bottom.
			return last == null || (list.getLastVisiblePosition() == list.getCount() - 1
					&& last.getBottom() <= list.getHeight() - list.getPaddingBottom());
		}
		if (contentView instanceof ScrollView) {
			View child = ((ScrollView) contentView).getChildAt(0);
			// Example: a child 1500 high in a view 800 high at scrollY 700 gives 1500 <= 1500, so
			// the content is at the bottom.
			return child == null
					|| child.getHeight() <= contentView.getHeight() + contentView.getScrollY();
		}
		// Content that is neither a list nor a ScrollView, or no content at all, always counts as
		// at the bottom.
		return true;
	}

	private void moveBy(int delta) {
		int top = getHeaderTop() + delta;
		if (pullMode == PULL_DOWN) {
			// Example: with headerHeight 60 the margin starts at -60 and is kept at -60 or above
			// while pulling down. Once it reaches 0, after about 120 px of finger travel, the full
			// header shows and a release will refresh.
			setHeaderTop(Math.max(top, -headerHeight));
			setHeaderState(top >= 0 ? STATE_RELEASE : STATE_PULL);
		} else {
			// Pulling up moves the margin below -headerHeight. Example: with header 60 and footer
			// 50, a margin of -110 shows the whole footer and the state becomes RELEASE.
			setHeaderTop(Math.min(top, -headerHeight));
			setFooterState(-top >= headerHeight + footerHeight ? STATE_RELEASE : STATE_PULL);
		}
	}

	/** 松手：拉过头部/尾部高度则开始刷新/加载，否则收回 */
	private void release() {
		if (pullMode == PULL_DOWN && headerState == STATE_RELEASE) {
			// The header stays fully open at margin 0 while it refreshes.
			setHeaderTop(0);
			setHeaderState(STATE_REFRESHING);
			if (headerListener != null) {
				headerListener.onHeaderRefresh(this);
			}
		} else if (pullMode == PULL_UP && footerState == STATE_RELEASE && hasMore) {
			// The margin stays where the footer is shown while loading. When hasMore is false a
			// pull up falls through to the next branch and snaps back.
			setHeaderTop(-headerHeight - footerHeight);
			setFooterState(STATE_REFRESHING);
			if (footerListener != null) {
				footerListener.onFooterRefresh(this);
			}
		} else if (pullMode != PULL_NONE) {
			// A pull that did not reach the release point returns to the resting margin and sets
			// both sides back to PULL.
			setHeaderTop(-headerHeight);
			setHeaderState(STATE_PULL);
			setFooterState(STATE_PULL);
		}
		pullMode = PULL_NONE;
	}

	public void onHeaderRefreshComplete() {
		// The margin moves back only if a refresh was running, but the state is reset to PULL in
		// every case.
		if (headerState == STATE_REFRESHING) {
			setHeaderTop(-headerHeight);
		}
		setHeaderState(STATE_PULL);
	}

	public void onHeaderRefreshComplete(String updatedAt) {
		headerUpdatedText.setText(updatedAt);
		headerUpdatedText.setVisibility(View.VISIBLE);
		onHeaderRefreshComplete();
	}

	public void onFooterRefreshComplete() {
		if (footerState == STATE_REFRESHING) {
			setHeaderTop(-headerHeight);
		}
		setFooterState(STATE_PULL);
	}

	public void showNoMoreData() {
		hasMore = false;
		// Applying the current state again redraws the footer at once, so its text switches to the
		// no-more label or back to the pull label.
		setFooterState(footerState);
	}

	public void showLoadMore() {
		hasMore = true;
		setFooterState(footerState);
	}

	private int getHeaderTop() {
		return ((LayoutParams) headerView.getLayoutParams()).topMargin;
	}

	private void setHeaderTop(int top) {
		LayoutParams params = (LayoutParams) headerView.getLayoutParams();
		params.topMargin = top;
		// setLayoutParams requests a new layout, which moves every child by the change in margin.
		headerView.setLayoutParams(params);
	}

	private void setHeaderState(int state) {
		headerState = state;
		headerImage.setVisibility(state == STATE_REFRESHING ? View.GONE : View.VISIBLE);
		// The arrow turns 180 degrees in RELEASE to show that letting go will act.
		headerImage.setRotation(state == STATE_RELEASE ? 180 : 0);
		headerProgress.setVisibility(state == STATE_REFRESHING ? View.VISIBLE : View.GONE);
		if (state == STATE_PULL) {
			headerText.setText(R.string.pull_to_refresh_pull_label);
		} else if (state == STATE_RELEASE) {
			headerText.setText(R.string.pull_to_refresh_release_label);
		} else {
			headerText.setText(R.string.pull_to_refresh_refreshing_label);
		}
	}

	private void setFooterState(int state) {
		footerState = state;
		footerImage.setVisibility(state == STATE_REFRESHING || !hasMore ? View.GONE : View.VISIBLE);
		footerImage.setRotation(state == STATE_RELEASE ? 180 : 0);
		footerProgress.setVisibility(state == STATE_REFRESHING ? View.VISIBLE : View.GONE);
		// When there is no more data, that text wins over every state, and the arrow is hidden as
		// well.
		if (!hasMore) {
			footerText.setText(R.string.pull_to_refresh_tap_label);
		} else if (state == STATE_PULL) {
			footerText.setText(R.string.pull_to_refresh_footer_pull_label);
		} else if (state == STATE_RELEASE) {
			footerText.setText(R.string.pull_to_refresh_footer_release_label);
		} else {
			footerText.setText(R.string.pull_to_refresh_footer_refreshing_label);
		}
	}
}
