/*
 * Builds a PullToRefreshView holding a ListView, lays it out at 480 by 800 and sends it synthetic
 * drags, counting how often each refresh listener fires. A downward drag triggers the header
 * listener and an upward one the footer listener. The complete calls reset each end, and
 * showNoMoreData stops the footer from firing again.
 */
package com.qualanex.base.view;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.qualanex.base.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Pulling down refreshes until completed; pulling up loads until there is no more data. */
@RunWith(RobolectricTestRunner.class)
public class PullToRefreshViewTest {

	private PullToRefreshView view;
	/**
	 * Incremented by the listeners set in setUp; JUnit makes a new instance per test, so each test
	 * starts at zero.
	 */
	private int headerRefreshes;
	private int footerRefreshes;

	@Before
	public void setUp() {
		Context context = RuntimeEnvironment.getApplication();
		view = new PullToRefreshView(context, null);
		view.addView(new ListView(context), new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		view.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
			public void onHeaderRefresh(PullToRefreshView v) {
				headerRefreshes++;
			}
		});
		view.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
			public void onFooterRefresh(PullToRefreshView v) {
				footerRefreshes++;
			}
		});
		// An exact 480 by 800 measure and layout comes before any drag, so the list and header
		// have real sizes.
		view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, 480, 800);
	}

	/**
	 * Sends down, two moves to the same toY, then up, 10 ms apart, all at x = 100.
	 */
	private void drag(int fromY, int toY) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, toY, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, toY, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, toY, 0));
	}

	@Test
	public void pullDownRefreshesAndFinishedLoadHidesHeader() {
		View header = view.findViewById(R.id.pull_to_refresh_header);
		drag(100, 500);
		assertEquals(1, headerRefreshes);
		// A top margin of 0 means the header is fully shown while refreshing.
		assertEquals(0, ((LinearLayout.LayoutParams) header.getLayoutParams()).topMargin);
		view.onHeaderRefreshComplete();
		// Completion hides the header again: its top margin becomes minus its height, for example
		// -60 for a 60-pixel header.
		assertEquals(-header.getLayoutParams().height,
				((LinearLayout.LayoutParams) header.getLayoutParams()).topMargin);
	}

	@Test
	public void noMoreDataStopsFooterRefresh() {
		drag(500, 100);
		assertEquals(1, footerRefreshes);
		// The footer is completed before showNoMoreData; the second upward drag then leaves the
		// count at 1.
		view.onFooterRefreshComplete();
		view.showNoMoreData();
		drag(500, 100);
		assertEquals(1, footerRefreshes);
		assertEquals("没有更多数据了",
				((TextView) view.findViewById(R.id.pull_to_load_text)).getText().toString());
	}
}
