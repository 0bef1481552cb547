/*
 * 论坛服务器替身 (stand-in for the app's server): the shop directory (module business) and the
 * user's coupons. Each case answers one func the app calls, from and into ForumServer's store,
 * with the JSON keys the app's parsers (common/response) read.
 */
package com.qualanex.stub.server;

import static com.qualanex.stub.server.ForumServer.HOST;
import static com.qualanex.stub.server.ForumServer.delete;
import static com.qualanex.stub.server.ForumServer.eq;
import static com.qualanex.stub.server.ForumServer.face;
import static com.qualanex.stub.server.ForumServer.fmt;
import static com.qualanex.stub.server.ForumServer.img;
import static com.qualanex.stub.server.ForumServer.insert;
import static com.qualanex.stub.server.ForumServer.now;
import static com.qualanex.stub.server.ForumServer.obj;
import static com.qualanex.stub.server.ForumServer.one;
import static com.qualanex.stub.server.ForumServer.page;
import static com.qualanex.stub.server.ForumServer.rows;
import static com.qualanex.stub.server.ForumServer.saveUpload;
import static com.qualanex.stub.server.ForumServer.sort;
import static com.qualanex.stub.server.ForumServer.uname;
import static com.qualanex.stub.server.ForumServer.where;

import com.qualanex.stub.server.ForumServer.Fail;
import com.qualanex.stub.server.ForumServer.Req;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

class ShopApi {

	static Object handle(String key, Req r) throws Exception {
		JSONObject u;
		JSONObject s;
		List<JSONObject> l;
		switch (key) {
		case "business&newdirectory": {
			u = r.user("uid");
			JSONArray datalist = new JSONArray();
			for (JSONObject m : rows("malls")) {
				JSONArray types = new JSONArray();
				for (JSONObject x : where("shoptypes", "mall", m.opt("mall"))) {
					types.put(obj("id", x.opt("shoptype"), "name", x.opt("name"), "img", img(x.optString("img"))));
				}
				JSONArray news = new JSONArray();
				for (JSONObject t : page(sort(where("threads", "fid", m.opt("fid")), "dateline", true), 0)) {
					news.put(obj("subject", t.opt("subject")));
				}
				datalist.put(obj("banner", img(m.optString("banner")), "count", where("shops", "mall", m.opt("mall")).size(),
						"mall", m.opt("mall"), "fid", m.opt("fid"), "name", m.opt("name"), "list", types, "newthread", news,
						"toforum", ForumApi.forumRefs(m.getJSONArray("toforum"))));
			}
			JSONObject d = obj("area", areas(), "slidedata", ForumApi.slides("shop"), "datalist", datalist);
			ForumApi.viewerExtras(d, u);
			return d;
		}
		case "business&index": {
			u = r.user("uid");
			JSONArray forum = new JSONArray();
			for (JSONObject f : rows("streetforum")) {
				forum.put(obj("fid", f.opt("fid"), "banner", img(f.optString("banner"))));
			}
			JSONObject d = obj("slide", ForumApi.slides("street"), "forum", forum);
			ForumApi.viewerExtras(d, u);
			return d;
		}
		case "business&mall":
		case "business&worksshow": {
			boolean works = key.equals("business&worksshow");
			String mall = r.get(works ? "worksshow" : "mall");
			List<JSONObject> shops = new ArrayList<JSONObject>();
			for (JSONObject x : rows("shops")) {
				if ((r.get("shoptype") == null || eq(x.opt("shoptype"), r.get("shoptype")))
						&& (r.get("area") == null || eq(x.opt("area"), r.get("area"))) && (mall == null || eq(x.opt("mall"), mall))) {
					shops.add(x);
				}
			}
			JSONArray ctype = new JSONArray();
			for (JSONObject x : mall == null ? rows("shoptypes") : where("shoptypes", "mall", mall)) {
				ctype.put(obj("shoptype", x.opt("shoptype"), "shoptypename", x.opt("name")));
			}
			String views = r.get("views") == null ? "default" : r.get("views");
			JSONArray datalist = new JSONArray();
			if (works) {
				l = new ArrayList<JSONObject>();
				for (JSONObject x : shops) {
					l.addAll(subs(x, "news"));
				}
				for (JSONObject x : l) {
					x.put("_likes", where("sublikes", "subid", x.opt("subid")).size());
				}
				sort(l, views.equals("likes") ? "_likes" : views.equals("favs") ? "favs" : views.equals("views") ? "views"
						: "dateline", true);
				for (JSONObject x : page(l, r.page())) {
					s = one("shops", "shopid", x.opt("shopid"));
					datalist.put(obj("state", s.opt("state"), "subject", x.opt("subject"), "shopid", s.opt("shopid"),
							"shopname", s.opt("shopname"), "cover", img(x.optString("cover")), "subid", x.opt("subid"),
							"avatar", img(s.optString("avatar")), "dateline", x.opt("dateline")));
				}
			} else {
				l = shops;
				for (JSONObject x : l) {
					x.put("_news", subs(x, "news").size()).put("_evaluates", evaluates(x).size());
				}
				sort(l, views.equals("news") ? "_news" : views.equals("lastupdate") ? "lastupdate" : views.equals("jointime")
						? "jointime" : views.equals("evaluates") ? "_evaluates" : "shopreco", true);
				for (JSONObject x : page(l, r.page())) {
					JSONArray news = new JSONArray();
					for (JSONObject n : subs(x, "news")) {
						news.put(obj("subid", n.opt("subid"), "subject", n.opt("subject"), "img", img(n.optString("cover"))));
					}
					datalist.put(obj("state", x.opt("state"), "shopreco", x.opt("shopreco"), "shopid", x.opt("shopid"),
							"shopname", x.opt("shopname"), "avatar", img(x.optString("avatar")), "evaluates",
							evaluates(x).size(), "pricebw", x.opt("pricebw"), "newslist", news));
				}
			}
			return obj("count", l.size(), "area", areas(), "datalist", datalist, "ctype", ctype);
		}
		case "business&shopview": {
			u = r.user("uid");
			s = shop(r.need("shopid"));
			JSONObject m = s.getJSONObject("modules");
			JSONObject type = one("shoptypes", "shoptype", s.opt("shoptype"));
			JSONArray banner = new JSONArray();
			JSONArray b = s.getJSONArray("banner");
			for (int i = 0; i < b.length(); i++) {
				JSONObject x = b.getJSONObject(i);
				banner.put(obj("img", img(x.optString("img")), "id", x.opt("id"), "type", x.opt("type")));
			}
			JSONObject info = obj("state", s.opt("state"), "shopreco", s.opt("shopreco"), "mall", s.opt("mall"), "shopid",
					s.opt("shopid"), "shopname", s.opt("shopname"), "admin", uname(s.opt("umid")), "desc", s.opt("desc"),
					"umid", s.opt("umid"), "ads", s.opt("ads"), "tel", s.opt("tel"), "qq", s.opt("qq"), "year",
					s.opt("year"), "pricebw", s.opt("pricebw"), "shoptid", s.opt("shoptid"), "shoptype",
					type == null ? "" : type.opt("name"), "shoptypeid", s.opt("shoptype"), "avatar",
					img(s.optString("avatar")), "evaluates", evaluates(s).size(), "news", m.opt("news"), "newsid",
					s.opt("shopid"), "activitie", m.opt("activitie"), "activitieid", s.opt("shopid"), "goods",
					m.opt("goods"), "goodsid", s.opt("shopid"), "blogs", m.opt("blogs"), "blogsid", s.opt("shopid"),
					"isfans", ForumApi.follows(u, s.opt("umid")), "score", score(s), "about", s.opt("about"), "toforum",
					ForumApi.forumRefs(s.getJSONArray("toforum")), "banner", banner);
			JSONArray acts = new JSONArray();
			for (JSONObject x : page(subs(s, "activitie"), 0)) {
				acts.put(obj("subid", x.opt("subid"), "subject", x.opt("subject"), "content", x.opt("content"), "dateline",
						x.opt("dateline"), "cover", img(x.optString("cover"))));
			}
			JSONArray news = new JSONArray();
			for (JSONObject x : page(subs(s, "news"), 0)) {
				news.put(obj("subid", x.opt("subid"), "subject", x.opt("subject"), "dateline", x.opt("dateline"), "cover",
						img(x.optString("cover"))));
			}
			JSONArray blogs = new JSONArray();
			for (JSONObject x : page(subs(s, "blog"), 0)) {
				blogs.put(subRow(x));
			}
			JSONArray goods = new JSONArray();
			for (JSONObject x : page(subs(s, "goods"), 0)) {
				goods.put(obj("subid", x.opt("subid"), "subject", x.opt("subject"), "dateline", x.opt("dateline"), "cover",
						img(x.optString("cover")), "price2", x.opt("price2")));
			}
			JSONArray evals = new JSONArray();
			for (JSONObject t : page(evaluates(s), 0)) {
				evals.put(obj("tid", t.opt("tid"), "subject", t.opt("subject"), "dateline", t.opt("dateline"), "cover",
						img(t.optString("thumb")), "avatar", face(t.opt("authorid")), "author", uname(t.opt("authorid")),
						"authorid", t.opt("authorid"), "content", t.opt("description"), "views", t.opt("views"), "replies",
						ForumApi.replies(t), "likes", ForumApi.likes(t)));
			}
			JSONArray posts = new JSONArray();
			for (JSONObject c : sort(where("comments", "shopid", s.opt("shopid")), "dateline", true).subList(0,
					Math.min(3, where("comments", "shopid", s.opt("shopid")).size()))) {
				posts.put(commentRow(c));
			}
			JSONArray others = new JSONArray();
			for (JSONObject x : where("shops", "mall", s.opt("mall"))) {
				List<JSONObject> n = subs(x, "news");
				if (x != s && !n.isEmpty()) {
					others.put(obj("shopname", x.opt("shopname"), "shopid", x.opt("shopid"), "newssubject",
							n.get(0).opt("subject"), "nsubid", n.get(0).opt("subid"), "cover", img(n.get(0).optString("cover"))));
				}
			}
			return obj("info", info, "activitielist", acts, "newslist", news, "bloglist", blogs, "goodslist", goods,
					"evaluatelist", evals, "postlist", posts, "otherlist", others);
		}
		case "business&called":
			s = shop(r.need("shopid"));
			s.put("calls", s.optInt("calls") + 1);
			return null;
		case "business&bloglist": {
			s = shop(r.need("shopid"));
			l = subs(s, r.need("mid"));
			if ("recommend".equals(r.get("order"))) {
				sort(l, "recommend", true);
			}
			JSONArray datalist = new JSONArray();
			for (JSONObject x : page(l, r.page())) {
				datalist.put(subRow(x));
			}
			JSONObject m = s.getJSONObject("modules");
			return obj("count", l.size(), "about", s.opt("about"), "info", obj("news", m.opt("news"), "newsid",
					s.opt("shopid"), "activitie", m.opt("activitie"), "activitieid", s.opt("shopid"), "goods", m.opt("goods"),
					"goodsid", s.opt("shopid"), "blogs", m.opt("blogs"), "blogsid", s.opt("shopid"), "evaluate",
					m.opt("evaluate")), "datalist", datalist);
		}
		case "business&blogview": {
			u = r.user("uid");
			JSONObject x = sub(r.need("subid"));
			s = shop(x.opt("shopid"));
			x.put("views", x.optInt("views") + 1);
			String mid = x.optString("mid");
			JSONObject m = s.getJSONObject("modules");
			JSONArray others = new JSONArray();
			for (JSONObject o : subs(s, mid)) {
				if (o != x) {
					others.put(obj("subid", o.opt("subid"), "cover", img(o.optString("cover")), "subject", o.opt("subject")));
				}
			}
			JSONArray posts = new JSONArray();
			for (JSONObject p : sort(where("subposts", "subid", x.opt("subid")), "dateline", true)) {
				posts.put(obj("uid", p.opt("uid"), "username", uname(p.opt("uid")), "message", p.opt("message"), "posttime",
						p.opt("dateline"), "avatar", face(p.opt("uid"))));
			}
			String url = HOST + "/plugin.php?id=android:business&func=subhtml&subid=" + x.opt("subid");
			return obj("info", obj("state", s.opt("state"), "isfans", ForumApi.follows(u, s.opt("umid")), "islike",
					u != null && one("sublikes", "uid", u.opt("uid"), "subid", x.opt("subid")) != null ? 1 : 0, "isfavs", 0,
					"name", m.opt(mid.equals("blog") ? "blogs" : mid), "shopid", s.opt("shopid"), "subid", x.opt("subid"),
					"url", url, "posts", posts.length(), "views", x.opt("views"), "likes",
					where("sublikes", "subid", x.opt("subid")).size(), "subject", x.opt("subject"), "shopname",
					s.opt("shopname"), "shareurl", url, "thumb", img(x.optString("cover")), "dateline", x.opt("dateline"),
					"other", others.length()), "postlist", posts, "otherlist", others);
		}
		case "business&likesub": {
			u = r.me("uid");
			JSONObject x = sub(r.need("subid"));
			JSONObject like = one("sublikes", "uid", u.opt("uid"), "subid", x.opt("subid"));
			if (like == null) {
				insert("sublikes", null, obj("uid", u.opt("uid"), "subid", x.opt("subid")));
			} else {
				delete("sublikes", like);
			}
			return null;
		}
		case "business&evaluates": {
			s = shop(r.need("shopid"));
			l = evaluates(s);
			JSONArray datalist = new JSONArray();
			for (JSONObject t : page(l, r.page())) {
				datalist.put(obj("tid", t.opt("tid"), "author", uname(t.opt("authorid")), "authorid", t.opt("authorid"),
						"subject", t.opt("subject"), "description", t.opt("description"), "cover", img(t.optString("thumb")),
						"favs", ForumApi.favoriteCount(t), "likes", ForumApi.likes(t), "dateline", t.opt("dateline"),
						"avatar", face(t.opt("authorid"))));
			}
			return obj("count", l.size(), "about", s.opt("about"), "datalist", datalist);
		}
		case "business&commentlist": {
			s = shop(r.need("shopid"));
			l = sort(where("comments", "shopid", s.opt("shopid")), "star".equals(r.get("type")) ? "star" : "dateline", true);
			JSONArray datalist = new JSONArray();
			for (JSONObject c : page(l, r.page())) {
				datalist.put(commentRow(c));
			}
			return obj("count", l.size(), "about", s.opt("about"), "datalist", datalist);
		}
		case "business&addcomment": {
			s = shop(r.need("shopid"));
			u = r.me("uid");
			JSONArray images = new JSONArray();
			for (String name : new java.util.TreeSet<String>(r.files.keySet())) {
				images.put(saveUpload(r.files.get(name), r.fileNames.get(name)));
			}
			insert("comments", "cid", obj("shopid", s.opt("shopid"), "uid", u.opt("uid"), "message", r.need("message"),
					"star", Double.parseDouble(r.need("star")), "dateline", now(), "images", images));
			s.put("lastupdate", now());
			return null;
		}
		case "business&postlist": {
			JSONObject x = sub(r.need("subid"));
			l = sort(where("subposts", "subid", x.opt("subid")), "dateline", true);
			JSONArray datalist = new JSONArray();
			for (JSONObject p : page(l, r.page())) {
				datalist.put(obj("uid", p.opt("uid"), "username", uname(p.opt("uid")), "message", p.opt("message"),
						"posttime", fmt(p.optLong("dateline"), "yyyy-MM-dd HH:mm"), "avatar", face(p.opt("uid"))));
			}
			return obj("count", l.size(), "datalist", datalist);
		}
		case "business&addpost": {
			u = r.me("uid");
			JSONObject x = sub(r.need("subid"));
			insert("subposts", "id", obj("subid", x.opt("subid"), "shopid", x.opt("shopid"), "uid", u.opt("uid"),
					"message", r.need("message"), "dateline", now()));
			return null;
		}
		case "business&reserve":
			s = shop(r.need("shopid"));
			u = r.me("uid");
			insert("reserves", "id", obj("shopid", s.opt("shopid"), "uid", u.opt("uid"), "name", r.need("name"), "mobile",
					r.need("mobile"), "dateline", now()));
			return null;
		// ------------------------------------------------------------ coupons
		case "user&mycoupons": {
			u = r.me("uid");
			JSONArray effective = new JSONArray();
			JSONArray expired = new JSONArray();
			for (JSONObject c : where("usercoupons", "uid", u.opt("uid"))) {
				JSONObject p = one("coupons", "privilege_id", c.opt("privilege_id"));
				if (c.optInt("deleted") == 1 || p == null) {
					continue;
				}
				JSONObject row = obj("couponcode", c.opt("couponcode"), "privilege_id", p.opt("privilege_id"), "sketch",
						p.opt("sketch"), "couponname", p.opt("couponname"), "createtime", p.opt("createtime"), "endtime",
						p.opt("endtime"), "logo", img(p.optString("logo")), "cid", c.opt("cid"), "shopid", p.opt("shopid"),
						"status", c.opt("status"), "uid", c.opt("uid"));
				(p.optLong("endtime") > now() ? effective : expired).put(row);
			}
			return obj("effective", effective, "expired", expired);
		}
		case "user&couponsdetail": {
			JSONObject c = one("usercoupons", "cid", r.need("cid"));
			JSONObject p = one("coupons", "privilege_id", c == null ? r.need("privilege_id") : c.opt("privilege_id"));
			if (p == null) {
				throw new Fail(5001);
			}
			return obj("info", obj("title", p.opt("title"), "poster", img(p.optString("poster")), "logo",
					img(p.optString("logo")), "explain", p.opt("explain"), "details", p.opt("details"), "endtime",
					p.opt("endtime"), "createtime", p.opt("createtime"), "cid", r.get("cid")));
		}
		case "user&delete_coupons": {
			u = r.me("uid");
			JSONObject c = one("usercoupons", "cid", r.need("cid"), "uid", u.opt("uid"));
			if (c == null) {
				throw new Fail(5001);
			}
			c.put("deleted", 1);
			return null;
		}
		default:
			return ForumApi.UNKNOWN;
		}
	}

	static JSONObject shop(Object shopid) {
		JSONObject s = one("shops", "shopid", shopid);
		if (s == null) {
			throw new Fail(4001);
		}
		return s;
	}

	static JSONObject sub(Object subid) {
		JSONObject x = one("subs", "subid", subid);
		if (x == null) {
			throw new Fail(4002);
		}
		return x;
	}

	/** A shop's articles of one module (news, activitie, goods, blog), newest first. */
	static List<JSONObject> subs(JSONObject s, String mid) {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject x : where("subs", "shopid", s.opt("shopid"))) {
			if (x.optString("mid").equals(mid)) {
				l.add(x);
			}
		}
		return sort(l, "dateline", true);
	}

	/** The shop's reviews: forum threads linked to it. */
	static List<JSONObject> evaluates(JSONObject s) {
		return sort(where("threads", "shopid", s.opt("shopid")), "dateline", true);
	}

	static double score(JSONObject s) {
		List<JSONObject> l = where("comments", "shopid", s.opt("shopid"));
		double sum = 0;
		for (JSONObject c : l) {
			sum += c.optDouble("star");
		}
		return l.isEmpty() ? 0 : Math.round(sum * 10 / l.size()) / 10.0;
	}

	static JSONArray areas() throws Exception {
		JSONArray out = new JSONArray();
		for (JSONObject a : rows("areas")) {
			out.put(obj("id", a.opt("id"), "name", a.opt("name")));
		}
		return out;
	}

	static JSONObject subRow(JSONObject x) throws Exception {
		JSONArray attachment = new JSONArray();
		JSONArray images = x.optJSONArray("images");
		for (int i = 0; images != null && i < images.length(); i++) {
			attachment.put(obj("img", img(images.getString(i))));
		}
		return obj("subid", x.opt("subid"), "mid", x.opt("mid"), "subject", x.opt("subject"), "likes",
				where("sublikes", "subid", x.opt("subid")).size(), "views", x.opt("views"), "content", x.opt("content"),
				"recommend", x.opt("recommend"), "dateline", x.opt("dateline"), "img", img(x.optString("cover")), "cover",
				img(x.optString("cover")), "price2", x.optString("price2"), "posts",
				where("subposts", "subid", x.opt("subid")).size(), "attachment", attachment);
	}

	static JSONObject commentRow(JSONObject c) throws Exception {
		JSONObject row = obj("cid", c.opt("cid"), "star", c.opt("star"), "dateline", c.opt("dateline"), "avatar",
				face(c.opt("uid")), "username", uname(c.opt("uid")), "uid", c.opt("uid"), "message", c.opt("message"));
		images(row, c.getJSONArray("images"));
		JSONObject reply = c.optJSONObject("reply");
		if (reply != null) {
			JSONObject w = obj("cid", reply.opt("cid"), "dateline", reply.opt("dateline"), "message", reply.opt("message"));
			images(w, reply.getJSONArray("images"));
			row.put("wyreplay", w);
		}
		return row;
	}

	private static void images(JSONObject row, JSONArray images) throws Exception {
		JSONArray a = new JSONArray();
		for (int i = 0; i < images.length(); i++) {
			a.put(obj("img", img(images.getString(i)), "thumb", img(images.getString(i))));
		}
		row.put("attachments", String.valueOf(images.length())).put("attachment", a);
	}
}
