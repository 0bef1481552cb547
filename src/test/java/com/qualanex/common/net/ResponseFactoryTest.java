/*
 * Calls ResponseFactory.createResponse with hand-built JSON and a numeric request id. Id 45 must
 * split a category's shops into two lists. Id 62, a reply without the fields id 34 reads, and a
 * null object must each give null.
 */
package com.qualanex.common.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.qualanex.common.net.model.CategoryItem;
import com.qualanex.common.response.HomeResponse;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Rules of the parsing the job tests do not reach: the shop directory's split, and null for unknown ids and bad replies. */
@RunWith(RobolectricTestRunner.class)
public class ResponseFactoryTest {

	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * Wraps the string in a JSONObject, so a malformed string throws here, before the factory is
	 * reached.
	 */
	private Object create(String json, int id) throws Exception {
		return ResponseFactory.createResponse(new JSONObject(json), id, context);
	}

	@Test
	public void shopHomeIdSplitsShopsIntoFirstSixAndMore() throws Exception {
		StringBuffer shops = new StringBuffer();
		// Eight shops, s0 to s7, joined by commas, so a split after six leaves s6 and s7 in the
		// "more" list.
		for (int i = 0; i < 8; i++) {
			shops.append(i > 0 ? "," : "").append("{\"id\":\"s").append(i)
					.append("\",\"name\":\"店").append(i).append("\",\"img\":\"\"}");
		}
		HomeResponse res = (HomeResponse) create("{\"code\":\"1\",\"data\":{"
				+ "\"area\":[{\"id\":\"1\",\"name\":\"全城\"}],"
				+ "\"datalist\":[{\"banner\":\"b\",\"count\":\"8\",\"mall\":\"m\",\"fid\":\"5\",\"name\":\"美食\","
				+ "\"list\":[" + shops + "],\"newthread\":[{\"subject\":\"新帖\"}]}]}}", 45);
		assertEquals("全城", res.getAreas().get(0).getName());
		CategoryItem category = res.getDataList().get(0);
		assertEquals(6, category.getFirstShops().size());
		assertEquals(2, category.getMoreShops().size());
		assertEquals("s6", category.getMoreShops().get(0).getId());
		assertEquals("新帖", category.getNewThreads().get(0));
		// The reply has no slides key, so getSlides stays null.
		assertNull(res.getSlides());
	}

	@Test
	public void unknownIdGivesNull() throws Exception {
		assertNull(create("{\"code\":\"1\"}", 62));
	}

	@Test
	public void replyLackingWhatTheParserReadsGivesNull() throws Exception {
		assertNull(create("{\"code\":\"1\"}", 34));
		assertNull(ResponseFactory.createResponse(null, 3, context));
	}
}
