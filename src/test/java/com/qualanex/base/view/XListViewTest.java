/*
 * Places an XListView with an empty adapter in a started Activity and drives it with drags and a
 * footer click, counting onRefresh and onLoadMore calls. A short pull leaves the header idle,
 * while a longer one starts a refresh. Once setPullLoadEnable(true) is called, the footer loads on
 * click until stopLoadMore restores its hint.
 */
package com.qualanex.base.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.qualanex.base.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The list's pull-down and tap-to-load footer. */
@RunWith(RobolectricTestRunner.class)
public class XListViewTest {

	private XListView list;
	private int refreshes;
	private int loads;

	@Before
	public void setUp() {
		Activity activity = Robolectric.setupActivity(Activity.class);
		list = new XListView(activity);
		list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, new String[0]));
		list.setXListViewListener(new XListView.XListViewListener() {
			public void onRefresh() {
				refreshes++;
			}

			public void onLoadMore() {
				loads++;
			}
		});
		activity.setContentView(list);
		// Runs the main looper's pending tasks, so work posted during setContentView has finished
		// before the test touches the list.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void drag(int fromY, int toY) {
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, toY, 0));
		// One move, then up, with 10 ms between events.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 100, toY, 0));
	}

	private String text(int id) {
		return ((TextView) list.findViewById(id)).getText().toString();
	}

	@Test
	public void headerRefreshesOnlyWhenPulledPastItsHeight() {
		// A 50-pixel pull is too short to refresh; the 200-pixel pull below is enough.
		drag(200, 250);
		assertEquals(0, refreshes);
		drag(200, 400);
		assertEquals(1, refreshes);
		assertEquals("正在刷新数据…", text(R.id.xlistview_header_hint_textview));
	}

	@Test
	public void footerTapLoadsMoreUntilStopped() {
		list.setPullLoadEnable(true);
		View hint = list.findViewById(R.id.xlistview_footer_hint_textview);
		((View) hint.getParent().getParent().getParent()).performClick();
		assertEquals(1, loads);
		assertEquals(View.VISIBLE, list.findViewById(R.id.xlistview_footer_progressbar).getVisibility());
		list.stopLoadMore();
		assertEquals(View.VISIBLE, hint.getVisibility());
		assertEquals("查看更多", text(R.id.xlistview_footer_hint_textview));
	}
}
