/*
 * Drives the shop screens under Robolectric: each test builds an activity with a shopId extra,
 * polls until its data field is filled, then checks the shown text, view visibility and the
 * Intents that clicks start. openPaid, waitForDial and clickRow are the shared helpers. openPaid
 * builds the paid page and waits for its data. waitForDial drains started activities until a dial
 * Intent turns up. clickRow fires a list row's item click. Call counts are read straight from the
 * server's JSON store, ForumServer.db, after the click returns.
 */
package com.qualanex.base.activity;

import static com.qualanex.base.AppTestSupport.shownText;
import static com.qualanex.base.AppTestSupport.waitForStarted;
import static com.qualanex.base.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.qualanex.base.AppTestSupport;
import com.qualanex.base.R;
import com.qualanex.common.data.manager.impl.AccountManager;
import com.qualanex.common.net.model.ShopInfo;
import com.qualanex.stub.server.ForumServer;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** A shop's page (paid and free), its introduction, calling the shop and the footer's links. */
@RunWith(RobolectricTestRunner.class)
public class ShopPageTest {

	@Before
	public void setUp() {
		// Called before every test and before any activity is built, because each page asks the
		// server for its shop as soon as it is set up.
		AppTestSupport.startServer();
	}

	/** The paid page shows the header and every section, and its links open the sub-pages. */
	@Test
	public void paidShopPageShowsItsSectionsAndLinks() throws Exception {
		// openPaid returns only once shopInfo is set, so the text and visibility checks below see
		// the loaded shop rather than the empty layout.
		final ShopDetailActivity page = openPaid("1");
		String shown = shownText(page);
		// The "\n" after the name requires a line break to follow it in the shown text, so a
		// longer text that merely starts with the name would not match.
		assertTrue(shown, shown.contains("王五造型\n"));
		assertTrue(shown, shown.contains("天河区体育西路1号"));
		// One entry per section of the paid page; the entry is also the failure message, so a
		// failure names the missing section.
		for (String section : new String[] { "烫发八折", "空气感短发", "洗剪吹", "烫发后怎么护理", "师傅手艺很好" }) {
			assertTrue(section, shown.contains(section));
		}
		assertEquals(View.VISIBLE, page.findViewById(R.id.ll_shop_detail_praise_bg).getVisibility());
		assertEquals(View.VISIBLE, page.findViewById(R.id.iv_shop_detail_authentication_icon).getVisibility());
		assertEquals("立即预约", ((Button) page.findViewById(R.id.btn_shop_detail_bespeak)).getText().toString());

		// Each click is followed by waitForStarted for the expected class, which returns the
		// started Intent so its extras can be checked; all clicks go to the same page instance.
		page.findViewById(R.id.ll_shop_detail_navigation_profile).performClick();
		assertEquals("1", waitForStarted(ShopProfileActivity.class).getStringExtra("shopId"));
		page.findViewById(R.id.ll_shop_detail_navigation_works).performClick();
		// The works link passes a tab index plus the whole ShopInfo as a Serializable extra, and
		// both are checked.
		Intent business = waitForStarted(ShopBusinessActivity.class);
		assertEquals(4, business.getIntExtra("businessIndex", -1));
		assertEquals("1", ((ShopInfo) business.getSerializableExtra("shopDetail")).getShopId());
		page.findViewById(R.id.rl_shop_detail_comment_title_bg).performClick();
		Intent comments = waitForStarted(ShopCommentListActivity.class);
		// The comment list also receives the shop's phone number.
		assertEquals("020-88880001", comments.getStringExtra("shopPhone"));
		page.findViewById(R.id.ll_shop_detail_navigation_post).performClick();
		// The thread id "3" differs from the shop id "1", so it comes from the shop's data and not
		// from the extra the page was opened with.
		assertEquals("3", waitForStarted(PostDetailActivity.class).getStringExtra("tid"));

		// clickRow builds the row's view from the adapter, so no layout pass is needed before the
		// click.
		clickRow(page, R.id.rlv_shop_detail_price, 0);
		assertEquals("4", waitForStarted(ShopBusinessDetailActivity.class).getStringExtra("subid"));
		clickRow(page, R.id.rlv_shop_detail_praise, 0);
		// Only the class of the started screen is checked for the praise row.
		waitForStarted(PostDetailActivity.class);
		page.onSlideClick(1); // a "mallshow" banner opens the shop item
		// Slide 1's subid "1" differs from the price row's "4", so the two paths to the item
		// screen can be told apart.
		assertEquals("1", waitForStarted(ShopBusinessDetailActivity.class).getStringExtra("subid"));
	}

	/** Calling tells the server, then opens the dialer with the shop's number. */
	@Test
	public void callingTheShopCountsTheCallAndDials() throws Exception {
		ShopDetailActivity page = openPaid("1");
		page.findViewById(R.id.ll_shop_detail_footer_call_phone).performClick();
		// waitForDial skips any other activity the click starts and returns the first ACTION_DIAL
		// Intent.
		Intent dial = waitForDial();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:020-88880001", dial.getDataString());
		// The count is read from the server's store, so this checks that the click reached the
		// server and not only the dialer.
		assertEquals(1, ForumServer.db.getJSONArray("shops").getJSONObject(0).getInt("calls"));
	}

	/** Booking and reviewing need a login; signed in they open their screens with the shop. */
	@Test
	public void footerBookingAndReviewNeedALogin() throws Exception {
		ShopDetailActivity page = openPaid("1");
		page.findViewById(R.id.btn_shop_detail_bespeak).performClick();
		// No uid has been set yet, so the booking button leads to LoginActivity.
		waitForStarted(LoginActivity.class);

		// Setting a uid is enough for the next click on the same page to count as logged in; the
		// page is not reloaded.
		AccountManager.getInstance(RuntimeEnvironment.getApplication()).setUid("2");
		page.findViewById(R.id.btn_shop_detail_bespeak).performClick();
		Intent bespeak = waitForStarted(ShopBespeakActivity.class);
		assertEquals("1", bespeak.getStringExtra("shopId"));
		assertEquals("王五造型", bespeak.getStringExtra("shopname"));
		// shopAbout carries the shop's HTML with its tags.
		assertEquals("<p>预约请提前一天。</p>", bespeak.getStringExtra("shopAbout"));
		page.findViewById(R.id.ll_shop_detail_footer_comments).performClick();
		Intent comment = waitForStarted(ShopCommentActivity.class);
		assertEquals("1", comment.getStringExtra("shopId"));
		// The logo is matched by its ending alone, so the check does not depend on the host part
		// of the address.
		assertTrue(comment.getStringExtra("shoplogo").endsWith("shop1.png"));
	}

	/** The free page shows the shop's facts and other shops of its mall, and links on from there. */
	@Test
	public void freeShopPageShowsDetailsAndOtherShops() throws Exception {
		// The free page keeps its data in shopDetail, not shopInfo, so openPaid cannot be used
		// here.
		final ShopDetailFreeActivity page = Robolectric.buildActivity(ShopDetailFreeActivity.class,
				new Intent().putExtra("shopId", "2")).setup().get();
		waitUntil("the free shop", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return page.shopDetail != null;
			}
		});
		// Once shopDetail is set, the latest dialog Robolectric recorded must no longer be
		// showing.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		String shown = shownText(page);
		assertTrue(shown, shown.contains("小李快剪\n"));
		assertTrue(shown, shown.contains("剪发\n"));
		assertTrue(shown, shown.contains("020-88880002"));
		assertTrue(shown, shown.contains("十元快剪"));
		// A shop from the other-shops list shows its name with its item on the next line.
		assertTrue(shown, shown.contains("王五造型\n空气感短发"));
		assertEquals(View.GONE, page.findViewById(R.id.ll_shop_detail_free_blogs_bg).getVisibility());
		// The same button id carries different text on the free page than on the paid one.
		assertEquals("预约咨询", ((Button) page.findViewById(R.id.btn_shop_detail_bespeak)).getText().toString());

		// Row 0 of the other shops is shop 1, and it opens the paid page class.
		clickRow(page, R.id.rlv_shop_detail_free_other, 0);
		assertEquals("1", waitForStarted(ShopDetailActivity.class).getStringExtra("shopId"));
		page.findViewById(R.id.rl_shop_detail_free_other_title_bg).performClick();
		// Robolectric only records a started Intent, so the Intent is fed into a new
		// ShopListActivity to check that screen's own load.
		final ShopListActivity sameType = Robolectric.buildActivity(ShopListActivity.class,
				waitForStarted(ShopListActivity.class)).setup().get();
		waitUntil("the shops of its type", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Exactly one result, this same shop, shows that the list was filtered by the
				// shop's type.
				return sameType.shops.size() == 1 && "小李快剪".equals(sameType.shops.get(0).getShopName());
			}
		});
		assertEquals("剪发", ((TextView) sameType.findViewById(R.id.tv_common_title_text)).getText().toString());
		page.findViewById(R.id.rl_shop_detail_free_profile_title_bg).performClick();
		assertEquals("2", waitForStarted(ShopProfileActivity.class).getStringExtra("shopId"));

		page.findViewById(R.id.ll_shop_detail_footer_call_phone).performClick();
		assertEquals("tel:020-88880002", waitForDial().getDataString());
		// Index 1 in the server's shops array is this free shop, and its own count rises, not shop
		// 1's.
		assertEquals(1, ForumServer.db.getJSONArray("shops").getJSONObject(1).getInt("calls"));
	}

	/** A shop the server does not know shows its error and leaves the page empty. */
	@Test
	public void unknownShopShowsTheServersError() throws Exception {
		final ShopDetailActivity page = Robolectric.buildActivity(ShopDetailActivity.class,
				new Intent().putExtra("shopId", "99")).setup().get();
		waitUntil("the error", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Id 99 is unknown to the server, so the test waits for the toast that carries the
				// server's error text.
				return "商家不存在".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		page.findViewById(R.id.ll_shop_detail_navigation_works).performClick();
		// With no shop loaded, the works link must queue no Intent at all.
		assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	/** The introduction page loads the shop's pagehtml page. */
	@Test
	public void profileLoadsTheIntroductionPage() throws Exception {
		ShopProfileActivity profile = Robolectric.buildActivity(ShopProfileActivity.class,
				new Intent().putExtra("shopId", "1")).setup().get();
		// No waitUntil is used: the address is checked right after setup(), so the page must load
		// it during creation.
		ShadowWebView web = shadowOf((android.webkit.WebView) profile.findViewById(R.id.wv_shop_profile_content));
		// The whole URL is compared, so any change in a parameter's value or order fails this
		// test.
		assertEquals("http://www.portal.example/plugin.php?id=android:business&func=pagehtml&order=default&version=1.2&shopid=1",
				web.getLastLoadedUrl());
		assertEquals("店铺简介", ((TextView) profile.findViewById(R.id.tv_common_title_text)).getText().toString());
	}

	/**
	 * Builds the paid page for shopId and waits until shopInfo is set, which is the sign that the
	 * server reply was applied; it throws whatever waitUntil throws if that never happens.
	 */
	static ShopDetailActivity openPaid(String shopId) throws Exception {
		final ShopDetailActivity page = Robolectric.buildActivity(ShopDetailActivity.class,
				new Intent().putExtra("shopId", shopId)).setup().get();
		waitUntil("the shop", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return page.shopInfo != null;
			}
		});
		return page;
	}

	/** Waits for the dialer the app opens. */
	static Intent waitForDial() throws Exception {
		// A one-slot array lets the anonymous Callable store the Intent it finds, since a captured
		// local must be final.
		final Intent[] found = new Intent[1];
		waitUntil("the dialer", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
				// Each poll drains the started-activity queue, discarding non-dial Intents, and
				// stops at the first ACTION_DIAL. For a queue of [login, dial], found[0] becomes
				// the dial.
				while (next != null && found[0] == null) {
					if (Intent.ACTION_DIAL.equals(next.getAction())) {
						found[0] = next;
					}
					next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
				}
				return found[0] != null;
			}
		});
		return found[0];
	}

	static void clickRow(Activity activity, int listId, int position) {
		AdapterView<?> list = (AdapterView<?>) activity.findViewById(listId);
		// The adapter builds the row view with no convertView, and the id passed is the position
		// itself.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}
}
