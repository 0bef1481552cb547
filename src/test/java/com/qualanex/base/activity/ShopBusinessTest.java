/*
 * Robolectric tests of a shop's content tabs in ShopBusinessActivity and of one shop item in
 * ShopBusinessDetailActivity, run against the stub server. Tabs open with the extras
 * "businessIndex" (which tab) and "shopDetail" (a ShopInfo, usually the one ShopPageTest.openPaid
 * returns). Items open with "subid", and openItem waits until the shop name is filled. Row taps,
 * dial checks, list waits and drags come from ShopPageTest, ForumBoardsTest and PersonalListsTest.
 * Likes are checked both on screen and in the server's "sublikes" table.
 */
package com.qualanex.base.activity;

import static com.qualanex.base.AppTestSupport.shownText;
import static com.qualanex.base.AppTestSupport.waitForStarted;
import static com.qualanex.base.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.qualanex.base.AppTestSupport;
import com.qualanex.base.R;
import com.qualanex.base.view.PullToRefreshView;
import com.qualanex.common.data.manager.impl.AccountManager;
import com.qualanex.common.net.model.ShopInfo;
import com.qualanex.stub.server.ForumServer;

import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A shop's content tabs and one shop item: its content, likes, sharing, messages and other works. */
@RunWith(RobolectricTestRunner.class)
public class ShopBusinessTest {

	@Before
	public void setUp() {
		AppTestSupport.startServer();
	}

	/** Each tab loads its module's list; an entry opens its item, a review its thread. */
	@Test
	public void contentTabsLoadEachModule() throws Exception {
		// The tabs take their ShopInfo from the shop page, so it carries what that page loaded.
		ShopInfo shop = ShopPageTest.openPaid("1").shopInfo;
		// Tab index 0 opens the experience list, as the title check below shows.
		final ShopBusinessActivity tabs = Robolectric.buildActivity(ShopBusinessActivity.class,
				new Intent().putExtra("businessIndex", 0).putExtra("shopDetail", shop)).setup().get();
		waitForShown(tabs, "烫发后怎么护理");
		assertEquals("美容经验", ((TextView) tabs.findViewById(R.id.tv_common_title_text)).getText().toString());
		ShopPageTest.clickRow(tabs, R.id.rlv_fragment_shop_blogs_list, 0);
		// The first experience entry is item 5.
		assertEquals("5", waitForStarted(ShopBusinessDetailActivity.class).getStringExtra("subid"));

		// The price tab's first row is item 4, and the works tab changes the title.
		tabs.findViewById(R.id.tv_shop_business_function).performClick();
		waitForShown(tabs, "烫发八折");
		tabs.findViewById(R.id.tv_shop_business_price).performClick();
		waitForShown(tabs, "洗剪吹");
		ShopPageTest.clickRow(tabs, R.id.rlv_fragment_shop_price_list, 0);
		assertEquals("4", waitForStarted(ShopBusinessDetailActivity.class).getStringExtra("subid"));
		tabs.findViewById(R.id.tv_shop_business_works).performClick();
		waitForShown(tabs, "温柔大波浪");
		assertEquals("店员作品", ((TextView) tabs.findViewById(R.id.tv_common_title_text)).getText().toString());

		tabs.findViewById(R.id.tv_shop_business_praise).performClick();
		waitUntil("the review threads", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The review list may not be in the layout until its tab is built, so a null view
				// counts as not loaded yet.
				View list = tabs.findViewById(R.id.rlv_fragment_shop_praise_list);
				return list != null && ((android.widget.ListView) list).getAdapter().getCount() > 0;
			}
		});
		ShopPageTest.clickRow(tabs, R.id.rlv_fragment_shop_praise_list, 0);
		assertNotNull(waitForStarted(PostDetailActivity.class).getStringExtra("tid"));

		tabs.findViewById(R.id.ll_shop_detail_footer_call_phone).performClick();
		// The dial intent's data is "tel:" followed by the shop's phone number.
		assertEquals("tel:020-88880001", ShopPageTest.waitForDial().getDataString());
	}

	/** A shop without a works module shows the empty note and asks nothing. */
	@Test
	public void worksTabWithoutModuleShowsItsEmptyNote() throws Exception {
		// A ShopInfo carrying only the shop id has no module data, so the works tab shows its
		// empty note and hides the refresh view.
		ShopInfo shop = new ShopInfo();
		shop.setShopId("1");
		ActivityController<ShopBusinessActivity> screen = Robolectric.buildActivity(ShopBusinessActivity.class,
				new Intent().putExtra("businessIndex", 4).putExtra("shopDetail", shop)).setup();
		ShopBusinessActivity tabs = screen.get();
		assertEquals(View.VISIBLE, tabs.findViewById(R.id.tv_shop_works_no_data).getVisibility());
		assertEquals(View.GONE, tabs.findViewById(R.id.rv_fragment_shop_works_refresh).getVisibility());
		// Recreated, as on rotation, the screen builds the tab again from its intent.
		tabs = screen.recreate().get();
		assertEquals(View.VISIBLE, tabs.findViewById(R.id.tv_shop_works_no_data).getVisibility());
	}

	/** A works page the server refuses ends the pull, and the next pull asks for that page again. */
	@Test
	public void worksTabAsksAgainForARefusedPage() throws Exception {
		for (int i = 0; i < 10; i++) {
			// Ten works for shop 1 are added before the tab opens. With the seeded works they fill
			// the first page of 10, and the next page brings 12.
			ForumServer.db.getJSONArray("subs").put(new JSONObject().put("subid", 100 + i).put("shopid", 1)
					.put("mid", "news").put("subject", "作品" + i).put("dateline", i));
		}
		ShopInfo shop = ShopPageTest.openPaid("1").shopInfo;
		ShopBusinessActivity tabs = Robolectric.buildActivity(ShopBusinessActivity.class,
				new Intent().putExtra("businessIndex", 4).putExtra("shopDetail", shop)).setup().get();
		PullToRefreshView refresh = (PullToRefreshView) tabs.findViewById(R.id.rv_fragment_shop_works_refresh);
		GridView grid = (GridView) tabs.findViewById(R.id.rgv_fragment_shop_works_list);
		waitUntil("10 works", ForumBoardsTest.listHas(grid, 10));
		// Keeping the old array lets the test restore it. While "shops" is empty the server
		// answers the page request with the E4001 message.
		JSONArray shops = ForumServer.db.getJSONArray("shops");
		ForumServer.db.put("shops", new JSONArray());
		PersonalListsTest.drag(refresh, -400);
		AppTestSupport.waitForToast(RuntimeEnvironment.getApplication().getString(R.string.response_message_E4001));
		// The footer label is back to its resting text, so the failed pull ended instead of
		// hanging.
		assertEquals("上拉加载更多", PersonalListsTest.label(refresh, R.id.pull_to_load_text));
		ForumServer.db.put("shops", shops);
		// With the shops back, the same pull asks for the refused page again and brings the grid
		// to 12.
		PersonalListsTest.drag(refresh, -400);
		waitUntil("12 works", ForumBoardsTest.listHas(grid, 12));
	}

	/** The item shows its content page, counts, messages and the shop's other works, which link on. */
	@Test
	public void itemShowsContentMessagesAndOtherWorks() throws Exception {
		final ShopBusinessDetailActivity item = openItem("1");
		String shown = shownText(item);
		assertTrue(shown, shown.contains("[作品]空气感短发"));
		assertTrue(shown, shown.contains("41次浏览　1条留言"));
		assertTrue(shown, shown.contains("这个发型好看，想约。"));
		assertTrue(shown, shown.contains("温柔大波浪"));
		// The like count view shows 1 for item 1.
		assertEquals("1", ((TextView) item.findViewById(R.id.tv_shop_business_detail_addviews)).getText().toString());
		String url = shadowOf((WebView) item.findViewById(R.id.wv_shop_business_detail_content)).getLastLoadedUrl();
		// The WebView loads the item's content page, addressed by "func=subhtml" and the subid.
		assertTrue(url, url.endsWith("func=subhtml&subid=1"));

		item.findViewById(R.id.tv_shop_business_detail_replies_more).performClick();
		Intent messages = waitForStarted(ShopLeaveMsgListActivity.class);
		assertEquals("1", messages.getStringExtra("shopId"));
		assertEquals("1", messages.getStringExtra("subid"));
		// A reply needs a login, so the tap starts LoginActivity.
		item.findViewById(R.id.ll_shop_business_detail_reply_bg).performClick();
		waitForStarted(LoginActivity.class);
		// The first of the shop's other works is item 2.
		ShopPageTest.clickRow(item, R.id.rgv_shop_business_detail_other_works, 0);
		assertEquals("2", waitForStarted(ShopBusinessDetailActivity.class).getStringExtra("subid"));
		item.findViewById(R.id.ll_shop_business_detail_shop_homepage_bg).performClick();
		assertEquals("1", waitForStarted(ShopDetailActivity.class).getStringExtra("shopId"));
	}

	/** Liking needs a login; a signed-in tap likes, a second tap takes the like back. */
	@Test
	public void likeAndUnlike() throws Exception {
		final ShopBusinessDetailActivity item = openItem("2");
		// The first tap is made before any uid is set in this test, and it leads to the login
		// screen.
		item.findViewById(R.id.ll_shop_business_detail_addviews_bg).performClick();
		waitForStarted(LoginActivity.class);

		// Setting the uid signs in. Each tap then flips the like, checked in both the shown count
		// and the server's table.
		AccountManager.getInstance(RuntimeEnvironment.getApplication()).setUid("1");
		item.findViewById(R.id.ll_shop_business_detail_addviews_bg).performClick();
		waitForLikes(item, "1");
		assertNotNull(likeOf("1", "2"));
		item.findViewById(R.id.ll_shop_business_detail_addviews_bg).performClick();
		waitForLikes(item, "0");
		assertNull(likeOf("1", "2"));
	}

	/** Sharing hands the item's title and link, not its image address, to the share chooser and SMS. */
	@Test
	public void shareSendsTitleAndLink() throws Exception {
		ShopBusinessDetailActivity item = openItem("1");
		item.findViewById(R.id.ll_shop_business_detail_share_bg).performClick();
		// The share tap starts a chooser that wraps the SEND intent under EXTRA_INTENT.
		Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = (Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("空气感短发", send.getStringExtra(Intent.EXTRA_SUBJECT));
		String text = send.getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(text, text.startsWith("空气感短发 http") && text.endsWith("func=subhtml&subid=1"));
		// The SMS body is the same text with every space removed.
		assertEquals(text.replace(" ", ""), send.getStringExtra("sms_body"));
	}

	private static ShopBusinessDetailActivity openItem(String subid) throws Exception {
		final ShopBusinessDetailActivity item = Robolectric.buildActivity(ShopBusinessDetailActivity.class,
				new Intent().putExtra("subid", subid)).setup().get();
		waitUntil("the item", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The shop name is filled only once the item's answer is shown, so a non-empty
				// name means the item has loaded.
				return ((TextView) item.findViewById(R.id.tv_shop_business_detail_shop_name)).getText().length() > 0;
			}
		});
		return item;
	}

	private static void waitForLikes(final ShopBusinessDetailActivity item, final String likes) throws Exception {
		waitUntil(likes + " likes", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The same view shows the like count, so its text is compared as a string.
				return likes.equals(((TextView) item.findViewById(R.id.tv_shop_business_detail_addviews)).getText()
						.toString());
			}
		});
	}

	private static Object likeOf(String uid, String subid) throws Exception {
		JSONArray likes = ForumServer.db.getJSONArray("sublikes");
		for (int i = 0; i < likes.length(); i++) {
			// optString turns numbers and strings alike into text, so a row matches whether the
			// server stored its ids as numbers or as strings.
			if (uid.equals(likes.getJSONObject(i).optString("uid")) && subid.equals(likes.getJSONObject(i).optString("subid"))) {
				return likes.getJSONObject(i);
			}
		}
		// A null result means user uid has no like on that item.
		return null;
	}

	private static void waitForShown(final android.app.Activity activity, final String text) throws Exception {
		waitUntil(text, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The whole text shown in the activity is searched, so the check passes whichever
				// tab's view holds the text.
				return shownText(activity).contains(text);
			}
		});
	}
}
