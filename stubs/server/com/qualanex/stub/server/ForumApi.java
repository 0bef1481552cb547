/*
 * 论坛服务器替身 (stand-in for the app's server): the forum side — modules index, thread, post,
 * search and user. Each case answers one func the app calls, from and into ForumServer's store,
 * with the JSON keys the app's parsers (common/response) read.
 */
package com.qualanex.stub.server;

import static com.qualanex.stub.server.ForumServer.HOST;
import static com.qualanex.stub.server.ForumServer.PAGE_SIZE;
import static com.qualanex.stub.server.ForumServer.db;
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
import static com.qualanex.stub.server.ForumServer.table;
import static com.qualanex.stub.server.ForumServer.uname;
import static com.qualanex.stub.server.ForumServer.user;
import static com.qualanex.stub.server.ForumServer.where;

import com.qualanex.stub.server.ForumServer.Fail;
import com.qualanex.stub.server.ForumServer.Req;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Answers the app's forum requests from ForumServer's store. handle switches on a key of the form
 * module&func and reads parameters through Req. It reads and changes rows through ForumServer's
 * static helpers and returns a JSONObject or JSONArray, null when a case has nothing to return, or
 * UNKNOWN for a key it does not serve. Errors leave as a Fail carrying a numeric code. Many cases
 * change data by putting into the row object they got from one, where, user or r.me, rather than
 * through insert. The helpers below build the row shapes and counts that several cases share, and
 * throw Fail for a thread or board that is not found.
 */
class ForumApi {

	/**
	 * Sentinel that handle returns for a key no case matches, so a caller can tell it apart from
	 * null, which the cases return when a call succeeded with no data.
	 */
	static final Object UNKNOWN = new Object();

	static Object handle(String key, Req r) throws Exception {
		JSONObject u;
		JSONObject t;
		List<JSONObject> l;
		switch (key) {
		// ------------------------------------------------------------ index
		case "index&update_version": {
			// uid comes through r.plain and may be null; the device row is still written with it
			// whenever a token is sent.
			String uid = r.plain("uid");
			if (r.get("device_tokens") != null) {
				insert("devices", null, obj("uid", uid, "token", r.get("device_tokens"), "dateline", now()));
			}
			// The release and start entries are copied through a toString round trip, so rewriting
			// img on the copy leaves the stored entries as they were.
			JSONObject rel = new JSONObject(db.getJSONObject("release").toString());
			JSONObject start = new JSONObject(db.getJSONObject("start").toString());
			start.put("img", img(start.optString("img")));
			rel.put("start", start);
			return rel;
		}
		case "index&recommend_thread": {
			u = r.user("uid");
			// Only threads whose recommend flag is 1 are listed. total is the full count before
			// page cuts out the requested page.
			l = sort(where("threads", "recommend", 1), "dateline", true);
			JSONObject d = obj("slist", slides("home"), "clist", threadRows(page(l, r.page())), "flist", hotNav(),
					"hlist", table("hot"), "total", l.size(), "hotimg", img(db.optString("hotimg")));
			// u comes from r.user and may be null, in which case viewerExtras adds nothing.
			viewerExtras(d, u);
			return d;
		}
		case "index&index_thread": {
			String type = r.need("type");
			// "100" lists every thread by dateline, "186" every thread by views, and "208" only
			// digest threads. Any other value is matched against the boards' list field, and the
			// threads of every matching board are merged.
			if (type.equals("100")) {
				l = sort(rows("threads"), "dateline", true);
			} else if (type.equals("186")) {
				l = sort(rows("threads"), "views", true);
			} else if (type.equals("208")) {
				l = sort(where("threads", "digest", 1), "dateline", true);
			} else {
				l = new ArrayList<JSONObject>();
				for (JSONObject b : where("boards", "list", type)) {
					l.addAll(where("threads", "fid", b.opt("fid")));
				}
				sort(l, "dateline", true);
			}
			JSONArray clist = new JSONArray();
			for (JSONObject x : page(l, r.page())) {
				JSONObject row = obj("thumb", img(x.optString("thumb")), "data_post_dateline", x.opt("dateline"),
						"data_author", uname(x.opt("authorid")), "data_title", x.opt("subject"),
						"data_post_replies", replies(x), "data_tid", x.opt("tid"), "data_post_views", x.opt("views"),
						"data_digest", x.opt("digest"), "recommend_add", likes(x));
				// Only threads that carry an event_status get the two event fields.
				if (x.has("event_status")) {
					row.put("data_event_status", x.opt("event_status")).put("data_event_str", x.opt("event_str"));
				}
				clist.put(row);
			}
			return obj("clist", clist, "total", l.size());
		}
		case "index&daylogin": {
			u = r.me("uid");
			// One check-in per calendar day, keyed by the formatted date of now(). A second call
			// on the same day fails with 1007 before any credit is given.
			String day = fmt(now(), "yyyy-MM-dd");
			if (one("checkins", "uid", u.opt("uid"), "day", day) != null) {
				throw new Fail(1007);
			}
			insert("checkins", null, obj("uid", u.opt("uid"), "day", day));
			// Each successful check-in adds 2 to the user's credits on the user row itself.
			u.put("credits", u.optInt("credits") + 2);
			return null;
		}
		// ------------------------------------------------------------ thread
		case "thread&forumBorad": {
			u = r.user("uid");
			JSONArray datas = new JSONArray();
			for (JSONObject g : rows("groups")) {
				JSONArray child = new JSONArray();
				// A board belongs to a group when the board's gid equals the group's fid.
				for (JSONObject b : where("boards", "gid", g.opt("fid"))) {
					child.put(boardChild(b));
				}
				datas.put(obj("fid", g.opt("fid"), "name", g.opt("name"), "icon", img(g.optString("icon")), "child", child));
			}
			JSONArray favs = new JSONArray();
			// The favorites pseudo-group is built from forum favorites only. A favorite whose
			// board no longer exists is skipped. For a viewer who is not logged in, the group has
			// an empty child list.
			if (u != null) {
				for (JSONObject f : where("favorites", "uid", u.opt("uid"))) {
					if (f.optString("idtype").equals("forum") && one("boards", "fid", f.opt("id")) != null) {
						favs.put(boardChild(one("boards", "fid", f.opt("id"))));
					}
				}
			}
			// The pseudo-group always goes last with fid 0, after every real group.
			datas.put(obj("fid", 0, "name", "我的收藏", "icon", img("group0.png"), "child", favs));
			JSONObject ad = new JSONObject(db.getJSONObject("forumad").toString());
			ad.put("adimgurl", img(ad.optString("adimgurl")));
			JSONObject d = obj("datas", datas, "ad", ad);
			viewerExtras(d, u);
			return d;
		}
		case "thread&boardWithThreadInfo": {
			u = r.user("uid");
			JSONObject b = board(r.need("fid"));
			JSONArray types = new JSONArray();
			for (JSONObject x : where("types", "fid", b.opt("fid"))) {
				types.put(obj("id", x.opt("typeid"), "name", x.opt("name")));
			}
			// Counts every post, first posts included, across all threads of the board.
			int posts = 0;
			for (JSONObject x : where("threads", "fid", b.opt("fid"))) {
				posts += where("posts", "tid", x.opt("tid")).size();
			}
			return obj("boardclass", types, "boardsort", new JSONArray(), "board", obj("has_favorite",
					favorite(u, "forum", b.opt("fid")) == null ? 0 : 1, "icon", img(b.optString("icon")),
					"description", b.opt("description"), "postperm", b.opt("postperm"), "name", b.opt("name"),
					"posts", posts));
		}
		case "thread&boardWiththread": {
			JSONObject b = board(r.need("fid"));
			List<JSONObject> top = new ArrayList<JSONObject>();
			l = new ArrayList<JSONObject>();
			for (JSONObject x : where("threads", "fid", b.opt("fid"))) {
				// Sticky threads go to topList whatever the typeid and digest filters say, and
				// they are neither paged nor counted in total.
				if (x.optInt("sticky") == 1) {
					top.add(x);
				} else if ((r.get("typeid") == null || eq(x.opt("typeid"), r.get("typeid")))
						&& (r.get("digest") == null || x.optInt("digest") == 1)) {
					l.add(x);
				}
			}
			// type "new" orders by creation time; any other value orders by last reply time.
			sort(l, "new".equals(r.get("type")) ? "dateline" : "lastpost", true);
			return obj("topList", threadRows(sort(top, "lastpost", true)), "threadList", threadRows(page(l, r.page())),
					"total", l.size());
		}
		case "thread&threadDetail": {
			u = r.user("uid");
			t = thread(r.need("tid"));
			String type = r.get("type") == null ? "all" : r.get("type");
			// The view is counted before the response is built, so the returned views already
			// include this request.
			t.put("views", t.optInt("views") + 1);
			// n counts only the posts the chosen type keeps, so total_page follows the filter. The
			// division rounds up and never goes below 1: with a PAGE_SIZE of 10, 25 posts give 3
			// pages and 0 posts give 1.
			int n = postsFor(t, type).size();
			String url = HOST + "/plugin.php?id=android:thread&func=threadhtml&tid=" + t.opt("tid");
			return obj("thread", obj("tid", t.opt("tid"), "typeid", t.opt("typeid"), "typename", typename(t), "fid",
					t.opt("fid"), "subject", t.opt("subject"), "views", t.opt("views"), "replies", replies(t), "ctime",
					t.opt("dateline"), "recommend_add", likes(t), "has_favorite",
					favorite(u, "thread", t.opt("tid")) == null ? 0 : 1, "digest", t.opt("digest"), "isrecommend",
					u != null && one("likes", "uid", u.opt("uid"), "tid", t.opt("tid")) != null ? 1 : 0,
					"favorite_count", favoriteCount(t), "total_page", Math.max(1, (n + PAGE_SIZE - 1) / PAGE_SIZE),
					"url", url + "&type=" + type + "&uid=" + r.get("uid"), "thumb",
					img(t.optString("thumb").length() > 0 ? t.optString("thumb") : "share.png"), "shareurl", url,
					"author", uname(t.opt("authorid"))));
		}
		case "thread&praise": {
			u = r.me("uid");
			t = thread(r.need("tid"));
			// Acts as a toggle: a first call adds the like and a second call removes it.
			JSONObject like = one("likes", "uid", u.opt("uid"), "tid", t.opt("tid"));
			if (like == null) {
				insert("likes", null, obj("uid", u.opt("uid"), "tid", t.opt("tid")));
			} else {
				delete("likes", like);
			}
			return null;
		}
		case "thread&addFavorite":
		case "thread&delFavorite": {
			u = r.me("uid");
			// The type parameter chooses between a thread and a board favorite, and fid carries
			// the id in both cases. thread() or board() throw if that id does not exist.
			String type = "thread".equals(r.get("type")) ? "thread" : "forum";
			String id = r.need("fid");
			if (type.equals("thread")) {
				thread(id);
			} else {
				board(id);
			}
			JSONObject f = favorite(u, type, id);
			// Adding fails with 2003 when the favorite already exists; deleting fails with 2004
			// when it does not.
			if (key.equals("thread&addFavorite")) {
				if (f != null) {
					throw new Fail(2003);
				}
				// The id is stored as a long while the lookup above passed the request string,
				// which is why favorite compares ids with eq.
				insert("favorites", null, obj("uid", u.opt("uid"), "idtype", type, "id", Long.parseLong(id), "dateline", now()));
			} else {
				if (f == null) {
					throw new Fail(2004);
				}
				delete("favorites", f);
			}
			return null;
		}
		case "thread&report":
			// Called only so that an unknown tid throws; the report keeps tid as the raw request
			// string.
			thread(r.need("tid"));
			insert("reports", "id", obj("tid", r.get("tid"), "uid", r.plain("uid"), "report", r.need("report"),
					"dateline", now()));
			return null;
		// ------------------------------------------------------------ post
		case "post&chooseBoard": {
			r.me("uid");
			JSONArray out = new JSONArray();
			for (JSONObject g : rows("groups")) {
				JSONArray clist = new JSONArray();
				for (JSONObject b : where("boards", "gid", g.opt("fid"))) {
					// Only boards whose postperm is 1 are offered for posting.
					if (b.optInt("postperm") == 1) {
						clist.put(obj("fid", b.opt("fid"), "name", b.opt("name")));
					}
				}
				out.put(obj("fid", g.opt("fid"), "name", g.opt("name"), "clist", clist));
			}
			return out;
		}
		case "post&chooseClass": {
			JSONObject b = board(r.need("fid"));
			JSONArray types = new JSONArray();
			for (JSONObject x : where("types", "fid", b.opt("fid"))) {
				types.put(obj("value", x.opt("typeid"), "name", x.opt("name")));
			}
			// Thread sorts are always sent as an empty list; only thread types come from the
			// store.
			return obj("type", obj("threadtypesname", "主题分类", "threadtypes", types), "sort",
					obj("threadsortsname", "分类信息", "threadsorts", new JSONArray()));
		}
		case "post&addthread": {
			u = r.me("uid");
			String message = r.need("message");
			JSONObject attach = new JSONObject();
			for (Map.Entry<String, byte[]> f : r.files.entrySet()) {
				String name = r.fileNames.get(f.getKey());
				// Each attachment is keyed by its file name without the last extension, so
				// "photo.jpg" becomes "photo" and a name with no dot is kept whole. Two files with
				// the same base name keep only the later one.
				String base = name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name;
				attach.put(base, saveUpload(f.getValue(), name));
			}
			// a=reply adds a post to an existing thread; anything else creates a new thread in
			// board fid.
			if ("reply".equals(r.get("a"))) {
				t = thread(r.need("tid"));
				JSONObject post = insert("posts", "pid", obj("tid", t.opt("tid"), "authorid", u.opt("uid"), "first", 0,
						"dateline", now(), "message", message, "attach", attach));
				t.put("lastpost", now());
				// The new reply is last in the thread's all order, so this is its zero-based page:
				// with a PAGE_SIZE of 10, 21 posts give (21 - 1) / 10 = 2, the third page.
				int page = (postsFor(t, "all").size() - 1) / PAGE_SIZE;
				JSONObject note = obj("tid", t.opt("tid"), "pid", post.opt("pid"), "page", page);
				// notice returns without writing when the recipient is the replier or an unknown
				// user, so replying to one's own thread sends nothing.
				notice(t.opt("authorid"), u, "post", u.optString("username") + " 回复了您的帖子 " + t.optString("subject"), note);
				// The quote notice is skipped when the quoted user is the thread author, who was
				// already notified above.
				if (r.get("replyuid") != null && !eq(r.get("replyuid"), t.opt("authorid"))) {
					notice(r.get("replyuid"), u, "quote", u.optString("username") + " 引用了您的回复", note);
				}
				for (JSONObject x : rows("users")) {
					// Any user whose name follows an @ anywhere in the message gets an at notice;
					// this is a plain substring test.
					if (message.contains("@" + x.optString("username"))) {
						notice(x.opt("uid"), u, "at", u.optString("username") + " 在帖子中提到了您", note);
					}
				}
				return obj("tid", t.opt("tid"), "pid", post.opt("pid"), "page", page);
			}
			JSONObject b = board(r.need("fid"));
			String subject = r.need("subject");
			// typeid defaults to the string "0". thumb takes the saved URL of whichever key
			// attach.keys() yields first, or "" when no file was sent.
			t = insert("threads", "tid", obj("fid", b.opt("fid"), "typeid", r.get("typeid") == null ? "0" : r.get("typeid"),
					"authorid", u.opt("uid"), "subject", subject, "dateline", now(), "lastpost", now(), "views", 0,
					"digest", 0, "sticky", 0, "recommend", 0, "thumb", attach.length() > 0 ? attach.optString(
							attach.keys().next()) : "", "description", strip(message)));
			// The opening post is stored with first=1, which mypost uses to leave it out.
			insert("posts", "pid", obj("tid", t.opt("tid"), "authorid", u.opt("uid"), "first", 1, "dateline", now(),
					"message", message, "attach", attach));
			return obj("tid", t.opt("tid"));
		}
		// ------------------------------------------------------------ search
		case "search&searchThread": {
			String k = r.need("key");
			l = new ArrayList<JSONObject>();
			for (JSONObject x : rows("threads")) {
				// A thread matches when the key appears in its subject or in any of its posts'
				// messages. The test is a plain, case-sensitive substring match.
				boolean hit = x.optString("subject").contains(k);
				for (JSONObject p : where("posts", "tid", x.opt("tid"))) {
					hit = hit || p.optString("message").contains(k);
				}
				if (hit) {
					l.add(x);
				}
			}
			JSONArray list = threadRows(page(sort(l, "dateline", true), r.page()));
			for (int i = 0; i < list.length(); i++) {
				// Each result gets the text of its lowest-pid post, with image placeholders
				// stripped.
				JSONObject first = postsFor(thread(list.getJSONObject(i).opt("tid")), "all").get(0);
				list.getJSONObject(i).put("message", strip(first.optString("message")));
			}
			return obj("list", list, "total", l.size());
		}
		case "search&searchUser": {
			String k = r.need("key");
			u = r.user("uid");
			JSONArray list = new JSONArray();
			// type "1" searches shops by shopname and reports the shop's umid as uid; any other
			// value searches users by username.
			if ("1".equals(r.get("type"))) {
				l = new ArrayList<JSONObject>();
				for (JSONObject s : rows("shops")) {
					if (s.optString("shopname").contains(k)) {
						l.add(s);
					}
				}
				for (JSONObject s : page(l, r.page())) {
					list.put(obj("uid", s.opt("umid"), "username", s.opt("shopname"), "userface", img(s.optString("avatar")),
							"follow", follows(u, s.opt("umid")), "grouptitle", "商家", "shopyear", s.opt("year"),
							"state", s.opt("state"), "shopid", s.opt("shopid")));
				}
			} else {
				l = new ArrayList<JSONObject>();
				for (JSONObject x : rows("users")) {
					if (x.optString("username").contains(k)) {
						l.add(x);
					}
				}
				for (JSONObject x : page(l, r.page())) {
					list.put(obj("uid", x.opt("uid"), "username", x.opt("username"), "userface", face(x.opt("uid")),
							"follow", follows(u, x.opt("uid")), "grouptitle", x.opt("grouptitle"), "shopyear", ""));
				}
			}
			return obj("list", list, "total", l.size());
		}
		// ------------------------------------------------------------ user: account
		case "user&on_login": {
			String name = r.need("username");
			// needPlain fails with 1006 on a missing or empty password before the user is looked
			// up.
			String pw = needPlain(r, "password");
			u = one("users", "username", name);
			// An unknown name fails with 1001 and a wrong password with 1002; the stored password
			// is compared as plain text.
			if (u == null) {
				throw new Fail(1001);
			}
			if (!pw.equals(u.optString("password"))) {
				throw new Fail(1002);
			}
			if (r.get("device_tokens") != null) {
				insert("devices", null, obj("uid", u.opt("uid"), "token", r.get("device_tokens"), "dateline", now()));
			}
			return obj("uid", u.opt("uid"), "username", u.opt("username"));
		}
		case "user&sent_message":
			insert("sms", "id", obj("mobile", needPlain(r, "mobile"), "checkcode", r.plain("checkcode") != null
					? r.plain("checkcode") : r.need("checkcode"), "typeid", r.get("typeid"), "dateline", now()));
			return null;
		case "user&on_register": {
			String name = r.need("username");
			String pw = needPlain(r, "password");
			String email = r.plain("email");
			// Checks run in this order: a taken name gives 1003, a password2 mismatch gives 1005,
			// and a taken email gives 1004. The email check runs only when an email was sent.
			if (one("users", "username", name) != null) {
				throw new Fail(1003);
			}
			if (!pw.equals(r.plain("password2"))) {
				throw new Fail(1005);
			}
			if (email != null && one("users", "email", email) != null) {
				throw new Fail(1004);
			}
			u = insert("users", "uid", obj("username", name, "password", pw, "email", email, "mobile", r.plain("mobile"),
					"gender", r.get("gender") == null ? "0" : r.get("gender"), "sightml", "", "province", 0, "city", 0,
					"grouptitle", "新手上路", "credits", 0, "extcredits2", 0, "extcredits3", 0, "regdate", now(),
					"visits", 0, "isshop", 0));
			return obj("uid", u.opt("uid"), "username", name, "email", email);
		}
		case "user&profile": {
			// uid names the profile being shown and userid names the viewer. The visit counter
			// only grows when a viewer is given and is someone else.
			u = r.me("uid");
			JSONObject viewer = r.user("userid");
			Object id = u.opt("uid");
			if (viewer != null && !eq(viewer.opt("uid"), id)) {
				u.put("visits", u.optInt("visits") + 1);
			}
			int posts = where("posts", "authorid", id).size();
			int digest = 0;
			for (JSONObject x : where("threads", "authorid", id)) {
				digest += x.optInt("digest");
			}
			int favs = 0;
			for (JSONObject f : where("favorites", "uid", id)) {
				favs += f.optString("idtype").equals("thread") ? 1 : 0;
			}
			int coupons = 0;
			for (JSONObject c : where("usercoupons", "uid", id)) {
				coupons += c.optInt("deleted") == 0 ? 1 : 0;
			}
			// regage is whole 365-day years since regdate: 40000000 seconds gives 1. bgimg falls
			// back to bg.png when the user has none.
			JSONObject d = obj("myprolile", u.opt("visits"), "follow", follows(viewer, id), "uid", id, "username",
					u.opt("username"), "userface", face(id), "grouptitle", u.opt("grouptitle"), "threads",
					where("threads", "authorid", id).size(), "posts", posts, "follower", where("follows", "fuid", id).size(),
					"following", where("follows", "uid", id).size(), "favtimes", favs, "credits", u.opt("credits"),
					"extcredits2", u.opt("extcredits2"), "extcredits3", u.opt("extcredits3"), "digestposts", digest,
					"regage", (now() - u.optLong("regdate")) / 31536000, "province", region(u.opt("province")), "city",
					region(u.opt("city")), "sightml", u.opt("sightml"), "bgimg", img(u.optString("bgimg", "bg.png")),
					"isshop", u.opt("isshop"), "loginday", checkedIn(u), "coupons", coupons);
			// Unread counts belong to the viewer and are only added when there is one.
			if (viewer != null) {
				d.put("newpm", unreadPms(viewer)).put("newprompt", unreadNotices(viewer));
			}
			JSONObject shop = one("shops", "shopid", u.opt("shopid"));
			// Shop details are added only when the user is flagged as a shop and the shop row
			// exists; a missing shop type gives an empty typename.
			if (u.optInt("isshop") == 1 && shop != null) {
				JSONObject type = one("shoptypes", "shoptype", shop.opt("shoptype"));
				d.put("shoptid", shop.opt("shoptid")).put("address", shop.opt("ads")).put("telephone", shop.opt("tel"))
						.put("typename", type == null ? "" : type.opt("name"));
			}
			return d;
		}
		case "user&uploadAvatar": {
			u = r.me("uid");
			// A request without a file under pic fails with 6001.
			if (!r.files.containsKey("pic")) {
				throw new Fail(6001);
			}
			String url = saveUpload(r.files.get("pic"), r.fileNames.get("pic"));
			// a=background stores the upload as the profile background; any other value replaces
			// the avatar.
			u.put("background".equals(r.get("a")) ? "bgimg" : "avatar", url);
			return obj("picurl", url);
		}
		case "user&editSightml":
			r.me("uid").put("sightml", r.get("sightml") == null ? "" : r.get("sightml"));
			return null;
		case "user&getDistrict": {
			JSONArray out = new JSONArray();
			// With no upid, the top level is listed, using the string "0".
			for (JSONObject x : where("regions", "upid", r.get("upid") == null ? "0" : r.get("upid"))) {
				out.put(obj("id", x.opt("id"), "name", x.opt("name")));
			}
			return out;
		}
		case "user&editDistrict":
			u = r.me("uid");
			// pid and cid are parsed as longs, so a non-numeric value throws NumberFormatException
			// instead of a Fail.
			u.put("province", Long.parseLong(r.need("pid"))).put("city", Long.parseLong(r.need("cid")));
			return null;
		// ------------------------------------------------------------ user: lists
		case "user&myfavthread": {
			u = r.me("uid");
			l = new ArrayList<JSONObject>();
			// The list follows the time each thread was favourited, not the thread's own date.
			// Favorites of deleted threads are dropped, so total counts only threads that still
			// exist.
			for (JSONObject f : sort(where("favorites", "uid", u.opt("uid")), "dateline", true)) {
				if (f.optString("idtype").equals("thread") && one("threads", "tid", f.opt("id")) != null) {
					l.add(one("threads", "tid", f.opt("id")));
				}
			}
			return obj("listdata", threadRows(page(l, r.page())), "total", l.size());
		}
		case "user&mythread":
			l = sort(where("threads", "authorid", r.me("uid").opt("uid")), "dateline", true);
			return obj("listdata", threadRows(page(l, r.page())), "total", l.size());
		case "user&mypost": {
			l = new ArrayList<JSONObject>();
			for (JSONObject p : where("posts", "authorid", r.me("uid").opt("uid"))) {
				// Only replies are listed; a thread's opening post has first=1.
				if (p.optInt("first") == 0) {
					l.add(p);
				}
			}
			JSONArray list = new JSONArray();
			for (JSONObject p : page(sort(l, "dateline", true), r.page())) {
				t = thread(p.opt("tid"));
				list.put(obj("tid", t.opt("tid"), "title", t.opt("subject"), "ctime", p.opt("dateline"), "pid",
						p.opt("pid"), "message", strip(p.optString("message")), "page", postsFor(t, "all").indexOf(p) / PAGE_SIZE));
			}
			return obj("listdata", list, "total", l.size());
		}
		case "user&follower":
		case "user&following": {
			u = r.me("uid");
			JSONObject viewer = r.user("userid");
			boolean fans = key.equals("user&follower");
			// For followers, rows whose fuid is this user are read and the other party is the
			// row's uid; for following, it is the reverse. mutual tells whether the viewer follows
			// each listed user.
			l = sort(where("follows", fans ? "fuid" : "uid", u.opt("uid")), "dateline", true);
			JSONArray list = new JSONArray();
			for (JSONObject f : page(l, r.page())) {
				JSONObject x = user(f.opt(fans ? "uid" : "fuid"));
				list.put(obj("tid", 0, "title", x.opt("sightml"), "username", x.opt("username"), "uid", x.opt("uid"),
						"dateline", f.opt("dateline"), "userface", face(x.opt("uid")), "mutual", follows(viewer, x.opt("uid"))));
			}
			return obj("listdata", list, "total", l.size());
		}
		case "user&addFollow":
		case "user&delFollow": {
			u = r.me("uid");
			JSONObject target = user(r.need("fuid"));
			if (target == null) {
				throw new Fail(1001);
			}
			JSONObject f = one("follows", "uid", u.opt("uid"), "fuid", target.opt("uid"));
			if (key.equals("user&addFollow")) {
				// Following oneself or following twice both fail with 1008; unfollowing someone
				// not followed fails with 1009.
				if (f != null || eq(u.opt("uid"), target.opt("uid"))) {
					throw new Fail(1008);
				}
				insert("follows", null, obj("uid", u.opt("uid"), "fuid", target.opt("uid"), "dateline", now()));
				notice(target.opt("uid"), u, "following", u.optString("username") + " 关注了您", new JSONObject());
			} else {
				if (f == null) {
					throw new Fail(1009);
				}
				delete("follows", f);
			}
			// Returns the target's follower count after the change.
			return obj("total", where("follows", "fuid", target.opt("uid")).size());
		}
		// ------------------------------------------------------------ user: messages
		case "user&msgList": {
			u = r.me("uid");
			Object me = u.opt("uid");
			JSONArray announce = new JSONArray();
			for (JSONObject a : sort(rows("announcements"), "dateline", true)) {
				// isnew is worked out before this user's uid is appended to readby, so an
				// announcement shows as new on the first listing only.
				JSONArray readby = a.getJSONArray("readby");
				announce.put(obj("id", a.opt("id"), "author", a.opt("author"), "dateline", a.opt("dateline"), "title",
						a.opt("title"), "message", a.opt("message"), "isnew", readby.toString().contains("\"" + me + "\"")
								? 0 : 1, "realavatar", img("admin.png")));
				readby.put(String.valueOf(me));
			}
			Map<String, List<JSONObject>> talks = conversations(me);
			List<String> partners = new ArrayList<String>(talks.keySet());
			JSONArray list = new JSONArray();
			// The conversations map runs from the oldest to the latest conversation, so walking it
			// backwards lists the latest first.
			for (int i = partners.size() - 1; i >= 0; i--) {
				String other = partners.get(i);
				List<JSONObject> pms = talks.get(other);
				JSONObject last = pms.get(pms.size() - 1);
				int unread = 0;
				for (JSONObject pm : pms) {
					// Only messages sent to this user count as unread; one's own unread messages
					// to the other party do not.
					unread += eq(pm.opt("touid"), me) && pm.optInt("isnew") == 1 ? 1 : 0;
				}
				list.put(obj("pmid", last.opt("pmid"), "pmnum", pms.size(), "dateline", last.opt("dateline"), "msgtouid",
						other, "message", last.opt("message"), "isnew", unread > 0 ? 1 : 0, "msgtouname", uname(other),
						"realavatar", face(other)));
			}
			return obj("announce", announce, "list", list, "total", talks.size());
		}
		case "user&msgView": {
			u = r.me("uid");
			Object me = u.opt("uid");
			// conversations keys are uid strings, so the fromuid request string looks them up
			// directly.
			List<JSONObject> talk = conversations(me).get(r.need("fromuid"));
			if (talk == null) {
				talk = new ArrayList<JSONObject>();
			}
			l = new ArrayList<JSONObject>();
			for (JSONObject pm : talk) {
				// startdate pages backwards: only messages older than it are kept. The last
				// PAGE_SIZE of them are sent, so with 25 kept messages and a PAGE_SIZE of 10,
				// indices 15 to 24 go out.
				if (r.get("startdate") == null || pm.optLong("dateline") < Long.parseLong(r.get("startdate"))) {
					l.add(pm);
				}
			}
			JSONArray list = new JSONArray();
			for (JSONObject pm : l.subList(Math.max(0, l.size() - PAGE_SIZE), l.size())) {
				list.put(obj("pmid", pm.opt("pmid"), "dateline", pm.opt("dateline"), "message", pm.opt("message"),
						"isnew", pm.opt("isnew"), "msgfromuname", uname(pm.opt("fromuid")), "msgfromuid",
						pm.opt("fromuid"), "realavatar", face(pm.opt("fromuid"))));
				// Messages to this user are marked read only after being written out, so the
				// response still shows their earlier isnew. total is the size of the whole
				// conversation, not of the filtered list.
				if (eq(pm.opt("touid"), me)) {
					pm.put("isnew", 0);
				}
			}
			return obj("list", list, "total", talk.size());
		}
		case "user&msgSend": {
			u = r.me("uid");
			// An unknown recipient fails with 1001 before anything is stored. Each message starts
			// with an empty hide list.
			if (user(r.need("touid")) == null) {
				throw new Fail(1001);
			}
			insert("pms", "pmid", obj("fromuid", u.opt("uid"), "touid", Long.parseLong(r.get("touid")), "message",
					r.need("message"), "dateline", now(), "isnew", 1, "hide", new JSONArray()));
			return null;
		}
		case "user&msgDel": {
			u = r.me("uid");
			List<JSONObject> talk = conversations(u.opt("uid")).get(r.need("deluid"));
			if (talk != null) {
				// Deletion only hides the conversation from this user by adding their uid string
				// to each message's hide list; the other party still sees it.
				for (JSONObject pm : talk) {
					pm.getJSONArray("hide").put(String.valueOf(u.opt("uid")));
				}
			}
			return null;
		}
		case "user&noteList": {
			u = r.me("uid");
			l = sort(where("notices", "uid", u.opt("uid")), "dateline", true);
			JSONArray list = new JSONArray();
			// Notices are not paged. Each one is marked read after it is listed, so the response
			// still carries its earlier new flag.
			for (JSONObject n : l) {
				JSONObject note = obj("content", n.opt("content"));
				// Only the reference fields a notice was created with are copied into note; follow
				// notices have none.
				for (String k : new String[] {"tid", "pid", "page"}) {
					if (n.has(k)) {
						note.put(k, n.opt(k));
					}
				}
				list.put(obj("id", n.opt("id"), "dateline", n.opt("dateline"), "new", n.opt("new"), "note", note,
						"author", uname(n.opt("authorid")), "from_idtype", n.opt("from_idtype")));
				n.put("new", 0);
			}
			return obj("list", list, "total", l.size());
		}
		case "user&chooseContacts": {
			u = r.me("uid");
			JSONArray clist = new JSONArray();
			List<String> partners = new ArrayList<String>(conversations(u.opt("uid")).keySet());
			// Chat partners come latest first, as in msgList, while the follow list is sorted and
			// paged separately.
			for (int i = partners.size() - 1; i >= 0; i--) {
				clist.put(obj("cuname", uname(partners.get(i)), "cuid", partners.get(i), "userface", face(partners.get(i))));
			}
			JSONArray flist = new JSONArray();
			for (JSONObject f : page(sort(where("follows", "uid", u.opt("uid")), "dateline", true), r.page())) {
				flist.put(obj("username", uname(f.opt("fuid")), "uid", f.opt("fuid"), "userface", face(f.opt("fuid"))));
			}
			return obj("clist", clist, "flist", flist);
		}
		default:
			// Any key not handled above ends here, including keys meant for other handlers.
			return UNKNOWN;
		}
	}

	// ---------------------------------------------------------------- helpers

	static String needPlain(Req r, String key) {
		// Reads through r.plain and treats an empty string the same as a missing one, failing with
		// 1006.
		String v = r.plain(key);
		if (v == null || v.length() == 0) {
			throw new Fail(1006);
		}
		return v;
	}

	static JSONObject thread(Object tid) {
		JSONObject t = one("threads", "tid", tid);
		if (t == null) {
			throw new Fail(2001);
		}
		return t;
	}

	static JSONObject board(Object fid) {
		JSONObject b = one("boards", "fid", fid);
		if (b == null) {
			throw new Fail(2002);
		}
		return b;
	}

	/** A thread's posts in the order of a threadDetail type: all, author, image or order (newest first). */
	static List<JSONObject> postsFor(JSONObject t, String type) {
		// Posts are first put in ascending pid order. author keeps the thread author's posts,
		// image keeps posts with a non-empty attach, and any other type keeps every post.
		List<JSONObject> all = sort(where("posts", "tid", t.opt("tid")), "pid", false);
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject p : all) {
			JSONObject attach = p.optJSONObject("attach");
			if (type.equals("author") ? eq(p.opt("authorid"), t.opt("authorid"))
					: !type.equals("image") || (attach != null && attach.length() > 0)) {
				l.add(p);
			}
		}
		return type.equals("order") ? sort(l, "pid", true) : l;
	}

	static int replies(JSONObject t) {
		// The opening post is not a reply, so one is subtracted, and a thread without posts gives
		// 0 instead of -1.
		return Math.max(0, where("posts", "tid", t.opt("tid")).size() - 1);
	}

	static int likes(JSONObject t) {
		return where("likes", "tid", t.opt("tid")).size();
	}

	static int favoriteCount(JSONObject t) {
		int n = 0;
		// Only thread favorites count, so a board favorite whose id happens to equal this tid is
		// not added.
		for (JSONObject f : where("favorites", "id", t.opt("tid"))) {
			n += f.optString("idtype").equals("thread") ? 1 : 0;
		}
		return n;
	}

	static String typename(JSONObject t) {
		JSONObject type = one("types", "typeid", t.opt("typeid"));
		// Gives "" when the thread's typeid matches no type.
		return type == null ? "" : type.optString("name");
	}

	/** The row most thread lists share (their parsers each read a subset). */
	static JSONArray threadRows(List<JSONObject> threads) throws Exception {
		JSONArray out = new JSONArray();
		for (JSONObject t : threads) {
			// A thread whose board is gone still gets a row, with an empty fname.
			JSONObject b = one("boards", "fid", t.opt("fid"));
			out.put(obj("tid", t.opt("tid"), "fid", t.opt("fid"), "title", t.opt("subject"), "username",
					uname(t.opt("authorid")), "fname", b == null ? "" : b.opt("name"), "uid", t.opt("authorid"), "ctime",
					t.opt("dateline"), "reply_count", replies(t), "view_count", t.opt("views"), "typeId", t.opt("typeid"),
					"typename", typename(t), "thumb", img(t.optString("thumb")), "digest", t.opt("digest"), "userface",
					face(t.opt("authorid")), "description", t.opt("description"), "recommend_add", likes(t)));
		}
		return out;
	}

	static JSONObject boardChild(JSONObject b) throws Exception {
		// Threads are ordered by last reply time, so the first one supplies the lastpost fields.
		List<JSONObject> threads = sort(where("threads", "fid", b.opt("fid")), "lastpost", true);
		// Start of the current day, counted in whole 86400-second days: a now() of 100000 gives
		// 86400.
		long today = now() - now() % 86400;
		int todayPosts = 0;
		for (JSONObject t : threads) {
			for (JSONObject p : where("posts", "tid", t.opt("tid"))) {
				todayPosts += p.optLong("dateline") >= today ? 1 : 0;
			}
		}
		// An empty board uses an empty object, so the lastpost fields are null and the date falls
		// back to now().
		JSONObject last = threads.isEmpty() ? new JSONObject() : threads.get(0);
		return obj("fid", b.opt("fid"), "name", b.opt("name"), "icon", img(b.optString("icon")), "todayposts", todayPosts,
				"lastpost_tid", last.opt("tid"), "lastpost_title", last.opt("subject"), "lastpost_date",
				fmt(last.optLong("lastpost", now()), "yyyy-MM-dd HH:mm"), "lastpost_author", uname(last.opt("authorid")));
	}

	static JSONArray slides(String slot) throws Exception {
		JSONArray out = new JSONArray();
		for (JSONObject s : where("slides", "slot", slot)) {
			out.put(obj("title", s.opt("title"), "tid", s.opt("tid"), "image", img(s.optString("image"))));
		}
		return out;
	}

	static JSONArray hotNav() throws Exception {
		JSONArray out = new JSONArray();
		for (JSONObject n : rows("hotnav")) {
			JSONObject row = obj("type", n.opt("type"), "id", n.opt("id"), "title", n.opt("title"), "intro", n.opt("intro"),
					"img", img(n.optString("img")));
			// Only entries that carry a toforum array get it rewritten as fid and name pairs.
			if (n.has("toforum")) {
				row.put("toforum", forumRefs(n.getJSONArray("toforum")));
			}
			out.put(row);
		}
		return out;
	}

	static JSONArray forumRefs(JSONArray fids) throws Exception {
		JSONArray out = new JSONArray();
		for (int i = 0; i < fids.length(); i++) {
			JSONObject b = one("boards", "fid", fids.get(i));
			// A fid with no board keeps its place in the list with an empty name.
			out.put(obj("fid", fids.get(i), "name", b == null ? "" : b.opt("name")));
		}
		return out;
	}

	/** The viewer's avatar, unread count and check-in flag that several pages show. */
	static void viewerExtras(JSONObject d, JSONObject u) throws Exception {
		if (u != null) {
			// news adds unread private messages and unread notices into one count.
			d.put("news", unreadPms(u) + unreadNotices(u)).put("avatar", face(u.opt("uid"))).put("loginday", checkedIn(u));
		}
	}

	static int unreadPms(JSONObject u) {
		int n = 0;
		for (JSONObject pm : where("pms", "touid", u.opt("uid"))) {
			// A message hidden by this user is skipped. The hide list holds uid strings, so the
			// quoted-uid substring test matches them.
			n += pm.optInt("isnew") == 1 && !pm.optJSONArray("hide").toString().contains("\"" + u.opt("uid") + "\"") ? 1 : 0;
		}
		return n;
	}

	static int unreadNotices(JSONObject u) {
		int n = 0;
		for (JSONObject x : where("notices", "uid", u.opt("uid"))) {
			// Adds up the new flags, which notice sets to 1 and noteList resets to 0.
			n += x.optInt("new");
		}
		return n;
	}

	static int checkedIn(JSONObject u) {
		return one("checkins", "uid", u.opt("uid"), "day", fmt(now(), "yyyy-MM-dd")) == null ? 0 : 1;
	}

	static int follows(JSONObject viewer, Object uid) {
		// A null viewer, such as a visitor who is not logged in, always gives 0.
		return viewer != null && one("follows", "uid", viewer.opt("uid"), "fuid", uid) != null ? 1 : 0;
	}

	static JSONObject favorite(JSONObject u, String type, Object id) {
		if (u == null) {
			// No user means no favorite. Otherwise the first favorite matching both idtype and id
			// is returned, with the id compared through eq.
			return null;
		}
		for (JSONObject f : where("favorites", "uid", u.opt("uid"))) {
			if (f.optString("idtype").equals(type) && eq(f.opt("id"), id)) {
				return f;
			}
		}
		return null;
	}

	static String region(Object id) {
		JSONObject x = one("regions", "id", id);
		return x == null ? "" : x.optString("name");
	}

	static void notice(Object uid, JSONObject from, String type, String content, JSONObject note) throws Exception {
		// No notice is written for a message to oneself or to a uid with no user row.
		if (eq(uid, from.opt("uid")) || user(uid) == null) {
			return;
		}
		// The note is copied because addthread passes one note object to several notice calls, and
		// each notice gets its own fields. The uid is stored as a long even when it arrives as a
		// request string.
		JSONObject n = new JSONObject(note.toString());
		n.put("uid", Long.parseLong(String.valueOf(uid))).put("from_idtype", type).put("authorid", from.opt("uid"))
				.put("content", content).put("dateline", now()).put("new", 1);
		insert("notices", "id", n);
	}

	/** My private messages that I have not deleted, by the other party's uid, oldest first. */
	static Map<String, List<JSONObject>> conversations(Object me) {
		Map<String, List<JSONObject>> talks = new LinkedHashMap<String, List<JSONObject>>();
		for (JSONObject pm : sort(rows("pms"), "pmid", false)) {
			boolean mine = eq(pm.opt("fromuid"), me) || eq(pm.opt("touid"), me);
			if (!mine || pm.optJSONArray("hide").toString().contains("\"" + me + "\"")) {
				continue;
			}
			// The key is the other party's uid as a string, whichever direction the message went.
			String other = String.valueOf(eq(pm.opt("fromuid"), me) ? pm.opt("touid") : pm.opt("fromuid"));
			// Removing and re-adding the key moves the partner to the end on each message:
			// messages with 2, then 3, then 2 leave the order 3, 2.
			List<JSONObject> l = talks.remove(other);
			if (l == null) {
				l = new ArrayList<JSONObject>();
			}
			l.add(pm);
			talks.put(other, l); // so the map runs from the oldest to the latest conversation
		}
		return talks;
	}

	/** A post's text without the image placeholders. */
	static String strip(String message) {
		// The inner pattern stops at the first '[', so "hi [appattachimg]a.jpg[/appattachimg]"
		// becomes "hi", but a placeholder with a '[' inside it is left in place.
		return message.replaceAll("\\[appattachimg\\][^\\[]*\\[/appattachimg\\]", "").trim();
	}
}
