/*
 * Drives the shop directory screen and the shop list it leads to under Robolectric, against the
 * stub forum server. Each test builds an activity from an Intent and then polls, through
 * waitUntil-based helpers, until server data has reached the activity's fields (homeAdapter,
 * shops, works, addressOptions) before it asserts anything. Clicks go to real views and popup
 * rows, and waitForStarted hands back the Intent of the next screen so its extras can be checked.
 * mallIntent reuses openDirectory, so every shop-list test first loads the directory to get the
 * mall's real CategoryItem.
 */
package com.qualanex.base.activity;

import static com.qualanex.base.AppTestSupport.shownText;
import static com.qualanex.base.AppTestSupport.tapRow;
import static com.qualanex.base.AppTestSupport.waitForStarted;
import static com.qualanex.base.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.qualanex.base.AppTestSupport;
import com.qualanex.base.R;
import com.qualanex.common.net.model.CategoryItem;
import com.qualanex.common.net.model.ForumItem;
import com.qualanex.common.net.model.ShopHomeItem;
import com.qualanex.stub.server.ForumServer;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The street tab's shop directory and the shop and works lists it opens. */
@RunWith(RobolectricTestRunner.class)
public class ShopDirectoryTest {

	@Before
	public void setUp() {
		// Runs before each test so every activity built below has a server to load from.
		AppTestSupport.startServer();
	}

	/** The directory shows the malls; a shop-type tile opens that type's shop list. */
	@Test
	public void directoryShowsCategoriesAndATypeOpensItsShopList() throws Exception {
		ShopHomeActivity home = openDirectory();
		// shownText is matched as one string, so the category name and its shop count must appear
		// in this order with a newline between them.
		assertTrue(shownText(home).contains("美发\n2家店铺"));
		// Whatever dialog was shown last must be closed once the categories have loaded.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(View.VISIBLE, home.slideShow.getVisibility());
		// Slide 0 links to thread 3, which reaches the detail screen as the string extra tid.
		home.onSlideClick(0);
		assertEquals("3", waitForStarted(PostDetailActivity.class).getStringExtra("tid"));

		ListView list = (ListView) home.findViewById(R.id.lv_shop_home_banner);
		// Builds row 0 straight from the adapter instead of depending on the ListView having laid
		// out its children.
		View row = home.homeAdapter.getView(0, null, list);
		GridView types = (GridView) row.findViewById(R.id.gv_item_shop_home_child_type1);
		// Clicks grid position 1 of mall 1's row; the extras checked below show that this tile
		// carries the title 烫染 and the child id 2.
		types.performItemClick(types.getAdapter().getView(1, null, types), 1, 1);
		Intent toList = waitForStarted(ShopListActivity.class);
		assertEquals("烫染", toList.getStringExtra("shopListTitle"));
		assertEquals("1", ((CategoryItem) toList.getSerializableExtra("shopHomeInfo")).getMall());
		assertEquals("2", ((ShopHomeItem) toList.getSerializableExtra("shopHomeChildInfo")).getId());

		// Feeds the exact Intent the tile produced into a new ShopListActivity, so the list is
		// built only from what the directory passed on.
		final ShopListActivity shopList = Robolectric.buildActivity(ShopListActivity.class, toList).setup().get();
		waitForShops(shopList, 1);
		assertEquals("王五造型", shopList.shops.get(0).getShopName());
		assertTrue(shownText(shopList).contains("烫染\n"));
	}

	/** Every three seconds each category row shows the next of its own hot threads. */
	@Test
	public void hotThreadsRotateWithinTheirOwnCategory() throws Exception {
		ShopHomeActivity home = openDirectory();
		ListView list = (ListView) home.findViewById(R.id.lv_shop_home_banner);
		View[] rows = { home.homeAdapter.getView(0, null, list), home.homeAdapter.getView(1, null, list) };
		// Moves the main looper clock on by three seconds, one rotation step, so each switcher
		// should go from thread 0 to thread 1.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		for (int i = 0; i < 2; i++) {
			List<String> texts = home.newsPosts.get(i).getNewThreads();
			TextSwitcher hot = (TextSwitcher) rows[i].findViewById(R.id.atv_shop_home_hot_recommend);
			// Robolectric's shadow keeps its own displayed-child index, so the text may be in either view.
			String shown = ((TextView) hot.getChildAt(0)).getText() + "\n" + ((TextView) hot.getChildAt(1)).getText();
			// 1 % size picks the second thread, or the first one again when a category has a
			// single thread (1 % 1 = 0).
			assertTrue(shown, shown.contains(texts.get(1 % texts.size())));
		}
	}

	/** Type and area popups filter the list; a shop opens the paid or the free shop page. */
	@Test
	public void shopListFiltersByTypeAndAreaAndOpensShops() throws Exception {
		// mallIntent(1) takes the directory's first category, so the list opens on every type of
		// mall 1.
		final ShopListActivity shopList = Robolectric.buildActivity(ShopListActivity.class, mallIntent(1)).setup().get();
		waitForShops(shopList, 2);

		shopList.findViewById(R.id.tv_shop_list_shop_type).performClick();
		ListView popup = latestPopupList();
		assertEquals(3, popup.getAdapter().getCount()); // 全部分类, 剪发, 烫染
		// Row 0 is the all-types entry, so row 1 is the first real type.
		tapRow(popup, 1);
		waitForShops(shopList, 1);
		assertEquals("小李快剪", shopList.shops.get(0).getShopName());
		assertEquals("剪发", ((TextView) shopList.findViewById(R.id.tv_shop_list_shop_type)).getText().toString());

		shopList.findViewById(R.id.ll_shop_list_address_type_bg).performClick();
		popup = latestPopupList();
		assertEquals("全部区域", ((TextView) popup.getAdapter().getView(0, null, popup)
				.findViewById(R.id.tv_popup_windows_type_content)).getText().toString());
		tapRow(popup, 1); // 天河区: no 剪发 shop there
		// waitForShops with 0 also requires addressOptions, so an empty result is accepted only
		// once the area list exists.
		waitForShops(shopList, 0);
		clickPopupRowOf(shopList, R.id.ll_shop_list_shop_type_bg, 0); // 全部分类 in 天河区
		waitForShops(shopList, 1);
		assertEquals("王五造型", shopList.shops.get(0).getShopName());

		ListView shops = (ListView) shopList.findViewById(R.id.rlv_shop_list_shops);
		// The view argument is null and only the position is used; position 0 is the single shop
		// left in this area.
		shops.performItemClick(null, 0, 0);
		assertEquals("1", waitForStarted(ShopDetailActivity.class).getStringExtra("shopId"));

		clickPopupRowOf(shopList, R.id.ll_shop_list_address_type_bg, 2); // 越秀区
		// Checks the name as well as the count, because the previous filter also left exactly one
		// shop.
		waitUntil("the shop in 越秀区", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return shopList.shops.size() == 1 && "小李快剪".equals(shopList.shops.get(0).getShopName());
			}
		});
		shops.performItemClick(null, 0, 0);
		// Shop 2 opens ShopDetailFreeActivity instead, so the detail page chosen depends on the
		// shop and not on the list position.
		assertEquals("2", waitForStarted(ShopDetailFreeActivity.class).getStringExtra("shopId"));
	}

	/** The sort popup orders the list; a further page is appended until the count is reached. */
	@Test
	public void shopListSortsAndPages() throws Exception {
		// Adds ten non-recommended shops to mall 2 with jointime set to now plus i seconds, so 新店9
		// has the latest join time.
		for (int i = 0; i < 10; i++) {
			ForumServer.db.getJSONArray("shops").put(new JSONObject().put("shopid", 100 + i).put("state", 0)
					.put("shopreco", 0).put("mall", 2).put("shoptype", 3).put("area", 2).put("shopname", "新店" + i)
					.put("avatar", "").put("pricebw", "").put("jointime", System.currentTimeMillis() / 1000 + i).put("lastupdate", 0));
		}
		final ShopListActivity shopList = Robolectric.buildActivity(ShopListActivity.class, mallIntent(2)).setup().get();
		// Mall 2 now holds its existing shop plus these ten, eleven in all, so a first page of ten
		// leaves hasMore set.
		waitForShops(shopList, 10);
		assertTrue(shopList.shopRefreshView.hasMore);
		assertEquals("指尖美甲", shopList.shops.get(0).getShopName()); // recommended first

		// Runs the next-page task directly instead of pulling the list; the one remaining shop is
		// appended after the ten.
		new ShopListMorePageTask(shopList).run();
		waitForShops(shopList, 11);
		assertFalse(shopList.shopRefreshView.hasMore);

		clickPopupRowOf(shopList, R.id.ll_shop_list_default_type_bg, 3); // 最新入住
		// Changing the sort replaces the list with a fresh first page of ten rather than keeping
		// all eleven, and the newest shop now leads.
		waitUntil("the newest shop first", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return shopList.shops.size() == 10 && "新店9".equals(shopList.shops.get(0).getShopName());
			}
		});
		// The filter label takes the name of the chosen sort.
		assertEquals("最新入住", ((TextView) shopList.findViewById(R.id.tv_shop_list_default_type)).getText().toString());
	}

	/** The works tab lists the mall's works with its own sort; a work opens its shop. */
	@Test
	public void worksTabListsWorksAndOpensTheirShop() throws Exception {
		final ShopListActivity shopList = Robolectric.buildActivity(ShopListActivity.class, mallIntent(1)).setup().get();
		waitForShops(shopList, 2);
		// Switching tabs loads the works of the same mall and hides the shop list behind them.
		shopList.findViewById(R.id.tv_shop_list_works).performClick();
		waitUntil("the works", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return shopList.worksAdapter.getCount() == 2;
			}
		});
		assertEquals(View.VISIBLE, shopList.worksRefreshView.getVisibility());
		assertEquals(View.GONE, shopList.shopRefreshView.getVisibility());
		assertEquals("空气感短发", shopList.works.get(0).getSubject());

		// Raises the second work's view count so that the most-viewed sort has to reorder the two
		// works.
		ForumServer.db.getJSONArray("subs").getJSONObject(1).put("views", 100);
		// The works tab fills the sort popup with its own options, so row 3 here is not the same
		// option as row 3 on the shop tab.
		clickPopupRowOf(shopList, R.id.ll_shop_list_default_type_bg, 3); // 最多浏览
		waitUntil("the most viewed first", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return shopList.works.size() == 2 && "温柔大波浪".equals(shopList.works.get(0).getSubject());
			}
		});

		GridView grid = (GridView) shopList.findViewById(R.id.rgv_shop_list_works);
		// The work at position 1 belongs to shop 1, and tapping it opens that shop's page.
		grid.performItemClick(null, 1, 1);
		assertEquals("1", waitForStarted(ShopDetailActivity.class).getStringExtra("shopId"));
	}

	/** The forum popup lists the mall's boards and opens the chosen one; a shop with none shows no popup. */
	@Test
	public void forumPopupOpensABoard() throws Exception {
		ShopListActivity shopList = Robolectric.buildActivity(ShopListActivity.class, mallIntent(1)).setup().get();
		waitForShops(shopList, 2);
		shopList.findViewById(R.id.tv_shop_list_goto_forum).performClick();
		ListView popup = latestPopupList();
		// The popup for mall 1 holds two rows.
		assertEquals(2, popup.getAdapter().getCount());
		tapRow(popup, 1);
		Intent toSection = waitForStarted(SectionActivity.class);
		// Row 1 passes board 11 to the section screen as a ForumItem extra.
		assertEquals("11", ((ForumItem) toSection.getSerializableExtra("shopforuminfo")).getFid());

		// A CategoryItem carrying only mall 2, a mall whose shop list has no boards to offer.
		CategoryItem noForums = new CategoryItem();
		noForums.setMall("2");
		ShopListActivity other = Robolectric.buildActivity(ShopListActivity.class,
				new Intent().putExtra("shopListTitle", "美甲").putExtra("shopHomeInfo", noForums)).setup().get();
		waitForShops(other, 1);
		// Records the latest popup before the click; if the click had opened one, the latest popup
		// would differ, so sameness shows none appeared.
		PopupWindow before = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		other.findViewById(R.id.tv_shop_list_goto_forum).performClick();
		assertSame(before, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
	}

	/** The street tab's directory, with its two malls loaded. */
	private static ShopHomeActivity openDirectory() throws Exception {
		final ShopHomeActivity home = Robolectric.buildActivity(ShopHomeActivity.class).setup().get();
		waitUntil("the categories", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Two rows, one for each mall, mean the categories have arrived.
				return home.homeAdapter.getCount() == 2;
			}
		});
		return home;
	}

	private static Intent mallIntent(int mall) throws Exception {
		// mall counts from 1 while newsPosts counts from 0, so mall 1 takes newsPosts.get(0); each
		// call loads a fresh directory.
		CategoryItem category = openDirectory().newsPosts.get(mall - 1);
		return new Intent(RuntimeEnvironment.getApplication(), ShopListActivity.class)
				.putExtra("shopListTitle", "全部分类").putExtra("shopHomeInfo", category);
	}

	private static void waitForShops(final ShopListActivity shopList, final int count) throws Exception {
		waitUntil(count + " shops", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The model list and the adapter must agree on the count, and the area options
				// must be loaded, so that popups opened afterwards already have their rows.
				return shopList.shops.size() == count && shopList.shopListAdapter.getCount() == count
						&& shopList.addressOptions != null;
			}
		});
	}

	private static ListView latestPopupList() {
		// Reads the list from the last popup the application saw, so it has to be called right
		// after the click that opened the wanted popup.
		return (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.lv_popup_windows_shop_content);
	}

	private static void clickPopupRowOf(ShopListActivity shopList, int filter, int position) {
		// Opens the filter's popup first, then taps the given row in it.
		shopList.findViewById(filter).performClick();
		tapRow(latestPopupList(), position);
	}
}
