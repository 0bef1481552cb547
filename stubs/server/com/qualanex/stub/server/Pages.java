/*
 * 论坛服务器替身 (stand-in for the app's server): the HTML pages the app shows in WebViews —
 * the thread page of PostDetailActivity (threadDetail's url: posts of one page, calling the
 * activity's "android" bridge: showToast(action, json) with toUserHome, toReply, toPage and
 * toThread), a shop article page (blogview's url) and the shop profile page (func=pagehtml).
 */
package com.qualanex.stub.server;

import static com.qualanex.stub.server.ForumServer.PAGE_SIZE;
import static com.qualanex.stub.server.ForumServer.face;
import static com.qualanex.stub.server.ForumServer.fmt;
import static com.qualanex.stub.server.ForumServer.img;
import static com.qualanex.stub.server.ForumServer.uname;
import static com.qualanex.stub.server.ForumServer.where;

import com.qualanex.stub.server.ForumServer.Fail;
import com.qualanex.stub.server.ForumServer.Req;

import org.json.JSONObject;

import java.util.Iterator;
import java.util.List;

class Pages {

	static String page(String key, Req r) {
		try {
			if (key.equals("thread&threadhtml")) {
				return thread(r);
			}
			if (key.equals("business&subhtml")) {
				JSONObject x = ShopApi.sub(r.need("subid"));
				StringBuilder h = head(x.optString("subject"));
				h.append("<h3>").append(esc(x.optString("subject"))).append("</h3><p>").append(esc(x.optString("content")))
						.append("</p><img src=\"").append(img(x.optString("cover"))).append("\">");
				return h.append("</body></html>").toString();
			}
			JSONObject s = ShopApi.shop(r.need("shopid"));
			StringBuilder h = head(s.optString("shopname"));
			h.append("<h3>").append(esc(s.optString("shopname"))).append("</h3><img src=\"").append(img(s.optString("avatar")))
					.append("\"><p>").append(esc(s.optString("desc"))).append("</p><p>地址：").append(esc(s.optString("ads")))
					.append("</p><p>电话：").append(esc(s.optString("tel"))).append("</p>").append(s.optString("profile"));
			return h.append("</body></html>").toString();
		} catch (Fail f) {
			return head("出错了").append("<p>内容不存在(").append(f.code).append(")</p></body></html>").toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** One page of a thread's posts, in the order the type asks for. */
	private static String thread(Req r) throws Exception {
		JSONObject t = ForumApi.thread(r.need("tid"));
		String type = r.get("type") == null ? "all" : r.get("type");
		List<JSONObject> posts = ForumApi.postsFor(t, type);
		int page = r.page();
		int pages = Math.max(1, (posts.size() + PAGE_SIZE - 1) / PAGE_SIZE);
		List<JSONObject> all = ForumApi.postsFor(t, "all");
		StringBuilder h = head(t.optString("subject"));
		h.append("<script>function go(a,o){if(window.android){android.showToast(a,JSON.stringify(o));}}</script>");
		h.append("<h3 id=\"subject\">").append(esc(t.optString("subject"))).append("</h3>");
		for (JSONObject p : ForumServer.page(posts, page)) {
			String uid = p.optString("authorid");
			h.append("<div class=\"post\" id=\"pid").append(p.opt("pid")).append("\"><img class=\"face\" src=\"")
					.append(face(uid)).append("\"> <a class=\"author\" href=\"javascript:go('toUserHome',{uid:'")
					.append(uid).append("'})\">").append(esc(uname(uid))).append("</a> <span class=\"floor\">")
					.append(all.indexOf(p) + 1).append("楼</span> <span class=\"time\">")
					.append(fmt(p.optLong("dateline"), "yyyy-MM-dd HH:mm")).append("</span><div class=\"message\">")
					.append(message(p)).append("</div><a class=\"reply\" href=\"javascript:go('toReply',{replyuid:'")
					.append(uid).append("',replypid:'").append(p.opt("pid")).append("'})\">回复</a></div>");
		}
		h.append("<p class=\"pager\"><a id=\"prev\" href=\"javascript:go('toPage',{page:'left'})\">上一页</a> ")
				.append(page + 1).append("/").append(pages)
				.append(" <a id=\"next\" href=\"javascript:go('toPage',{page:'right'})\">下一页</a></p><ul class=\"more\">");
		for (JSONObject o : where("threads", "fid", t.opt("fid"))) {
			if (o != t) {
				h.append("<li><a href=\"javascript:go('toThread',{tid:'").append(o.opt("tid")).append("'})\">")
						.append(esc(o.optString("subject"))).append("</a></li>");
			}
		}
		return h.append("</ul></body></html>").toString();
	}

	/** A post's text with its [appattachimg]name[/appattachimg] placeholders as images. */
	private static String message(JSONObject p) {
		String m = esc(p.optString("message")).replace("\n", "<br>");
		JSONObject attach = p.optJSONObject("attach");
		if (attach != null) {
			Iterator<String> keys = attach.keys();
			while (keys.hasNext()) {
				String k = keys.next();
				m = m.replace("[appattachimg]" + k + "[/appattachimg]", "<img class=\"attach\" src=\""
						+ img(attach.optString(k)) + "\">");
			}
		}
		return m;
	}

	private static StringBuilder head(String title) {
		return new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" ")
				.append("content=\"width=device-width\"><title>").append(esc(title)).append("</title><style>")
				.append("img{max-width:100%} .face{width:32px;height:32px} .post{border-bottom:1px solid #ddd;padding:6px}")
				.append("</style></head><body>");
	}

	static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
