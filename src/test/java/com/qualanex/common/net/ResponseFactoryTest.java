package com.qualanex.common.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.qualanex.common.net.model.CategoryItem;
import com.qualanex.common.response.AckResponse2;
import com.qualanex.common.response.EmptyResponse;
import com.qualanex.common.response.HomeResponse;
import com.qualanex.common.response.LoginResponse;
import com.qualanex.common.response.ReservedResponseF;
import com.qualanex.common.response.ReservedResponseH;
import com.qualanex.common.response.ReservedResponseK;
import com.qualanex.common.response.ReservedResponseL;
import com.qualanex.common.response.ReservedResponseN;
import com.qualanex.common.response.ReservedResponseQ;
import com.qualanex.common.response.ReservedResponseR;
import com.qualanex.common.response.StatusResponse2;
import com.qualanex.common.response.ThreadListResponse;
import com.qualanex.common.response.UnusedResponse;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Each request id reaches the parser its callback casts to. */
@RunWith(RobolectricTestRunner.class)
public class ResponseFactoryTest {

	private final Context context = RuntimeEnvironment.getApplication();

	private Object create(String json, int id) throws Exception {
		return ResponseFactory.createResponse(new JSONObject(json), id, context);
	}

	@Test
	public void loginIdReachesLoginParser() throws Exception {
		LoginResponse res = (LoginResponse) create(
				"{\"code\":\"1\",\"data\":{\"uid\":\"7\",\"username\":\"小王\"}}", 3);
		assertEquals(1, res.getStatus());
		assertEquals("7", res.getUid());
		assertEquals("小王", res.getUsername());
	}

	@Test
	public void boardThreadListIdParsesTopAndRegularThreads() throws Exception {
		String top = "{\"tid\":\"1\",\"fid\":\"2\",\"title\":\"置顶\",\"username\":\"a\",\"fname\":\"f\","
				+ "\"uid\":\"3\",\"ctime\":\"1700000000\",\"reply_count\":\"4\",\"view_count\":\"5\","
				+ "\"typeId\":\"0\",\"typename\":\"\"}";
		String post = "{\"tid\":\"9\",\"fid\":\"2\",\"title\":\"普通\",\"username\":\"b\",\"fname\":\"f\","
				+ "\"uid\":\"3\",\"ctime\":\"1700000000\",\"reply_count\":\"0\",\"view_count\":\"12\","
				+ "\"typeId\":\"0\",\"typename\":\"\",\"thumb\":\"http://img/t.jpg\",\"digest\":\"1\"}";
		ThreadListResponse res = (ThreadListResponse) create("{\"code\":\"1\",\"data\":{\"topList\":["
				+ top + "],\"threadList\":[" + post + "," + post + "],\"total\":\"30\"}}", 34);
		assertEquals(1, res.getTopPosts().size());
		assertEquals("置顶", res.getTopPosts().get(0).getTitle());
		assertEquals(2, res.getPosts().size());
		assertEquals("9", res.getPosts().get(0).getTid());
		assertEquals(12, res.getPosts().get(0).getViewCount());
		assertEquals(1, res.getPosts().get(0).getDigest());
		assertEquals("http://img/t.jpg", res.getPosts().get(0).getThumb());
		assertEquals(30, res.getTotal());
	}

	@Test
	public void shopHomeIdSplitsShopsIntoFirstSixAndMore() throws Exception {
		StringBuffer shops = new StringBuffer();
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
		assertNull(res.getSlides());
	}

	@Test
	public void leaveMessageIdReadsResult() throws Exception {
		UnusedResponse res = (UnusedResponse) create("{\"code\":\"1\",\"result\":\"ok\"}", 54);
		assertEquals("ok", res.getResult());
	}

	@Test
	public void codeOnlyIdsReachTheClassesTheirCallersCast() throws Exception {
		String json = "{\"code\":\"1\"}";
		assertTrue(create(json, 7) instanceof ReservedResponseF);
		assertTrue(create(json, 19) instanceof ReservedResponseR);
		assertTrue(create(json, 24) instanceof ReservedResponseH);
		assertTrue(create(json, 36) instanceof ReservedResponseK);
		assertTrue(create(json, 37) instanceof ReservedResponseL);
		assertTrue(create(json, 38) instanceof ReservedResponseQ);
		assertTrue(create(json, 44) instanceof ReservedResponseN);
		assertTrue(create(json, 59) instanceof StatusResponse2);
		assertTrue(create(json, 60) instanceof AckResponse2);
		assertTrue(create(json, 61) instanceof EmptyResponse);
	}

	@Test
	public void unknownIdGivesNull() throws Exception {
		assertNull(create("{\"code\":\"1\"}", 0));
		assertNull(create("{\"code\":\"1\"}", 62));
	}

	@Test
	public void replyLackingWhatTheParserReadsGivesNull() throws Exception {
		assertNull(create("{\"code\":\"1\"}", 34));
		assertNull(create("{}", 24));
		assertNull(ResponseFactory.createResponse(null, 3, context));
	}
}
