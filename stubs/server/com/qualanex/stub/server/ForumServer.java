/*
 * 论坛服务器替身 (stand-in for the app's server): the forum plugin and shop directory behind
 * http(s)://<host>/plugin.php?id=android:<module>&func=<func>. It keeps an in-memory store seeded
 * from stubs/server/seed.json, listens on port 80 (and 443 with the build's keystore) of the address the hosts file gives www.forum.example, and
 * answers every request from that store. Hosts are mapped by stubs/server/hosts
 * (-Djdk.net.hosts.file). Start: ForumServer.start() (tests, @BeforeClass) or main().
 */
package com.qualanex.stub.server;

import com.qualanex.common.util.AesCipher;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.Provider;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class ForumServer implements HttpHandler {

	/** Every URL the server hands out starts with this. */
	public static final String HOST = "http://www.forum.example";
	static final int PAGE_SIZE = 10;

	/**
	 * Error codes (all mapped in common/net/ErrorMessages): 1001 unknown user / not logged in,
	 * 1002 wrong password, 1003 user name taken, 1004 e-mail taken, 1005 passwords differ,
	 * 1006 missing field, 1007 already checked in today, 1008 already following / cannot follow
	 * oneself, 1009 not following, 2001 no such thread, 2002 no such board, 2003 already
	 * favourited, 2004 not favourited, 4001 no such shop, 4002 no such shop article,
	 * 5001 no such coupon, 6001 no file uploaded, 9999 unknown request.
	 */
	static class Fail extends RuntimeException {
		final int code;

		Fail(int code) {
			super("error " + code);
			this.code = code;
		}
	}

	/** One request: its parameters (query, form body or multipart text) and uploaded files. */
	static class Req {
		final Map<String, String> p = new HashMap<String, String>();
		final Map<String, byte[]> files = new HashMap<String, byte[]>();
		final Map<String, String> fileNames = new HashMap<String, String>();

		String get(String key) {
			return p.get(key);
		}

		String need(String key) {
			String v = p.get(key);
			if (v == null || v.length() == 0 || v.equals("null")) {
				throw new Fail(1006);
			}
			return v;
		}

		int page() {
			try {
				return Math.max(0, Integer.parseInt(p.get("page")));
			} catch (Exception e) {
				return 0;
			}
		}

		/** A ciphered field (uid, password, mobile...) in plain text, or null. */
		String plain(String key) {
			String v = p.get(key);
			if (v == null || v.length() == 0 || v.equals("null")) {
				return null;
			}
			String d = new AesCipher().decrypt(v);
			return d == null ? null : d.trim();
		}

		/** The user named by a ciphered uid field, or null. */
		JSONObject user(String key) {
			String id = plain(key);
			return id == null ? null : one("users", "uid", id);
		}

		/** The user named by a ciphered uid field; an unknown or missing one fails with 1001. */
		JSONObject me(String key) {
			JSONObject u = user(key);
			if (u == null) {
				throw new Fail(1001);
			}
			return u;
		}
	}

	public static JSONObject db;
	static final Map<String, byte[]> uploads = new HashMap<String, byte[]>();
	static HttpServer http;
	static HttpsServer https;

	/** Starts the server once (later calls, also from another class loader, just reseed it). */
	public static synchronized void start() {
		if (http != null) {
			reseed();
			return;
		}
		reseed();
		try {
			http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("www.forum.example"), 80), 50);
		} catch (BindException e) {
			resetRunning();
			return;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		http.createContext("/", new ForumServer());
		http.setExecutor(Executors.newCachedThreadPool());
		http.start();
		File ks = new File(System.getProperty("forum.keystore", "target/forum-server.p12"));
		if (!ks.exists()) {
			System.err.println("ForumServer: no keystore " + ks + ", https is off");
			return;
		}
		try {
			char[] pass = System.getProperty("forum.keystore.password", "changeit").toCharArray();
			KeyStore store = KeyStore.getInstance("PKCS12");
			InputStream in = new FileInputStream(ks);
			store.load(in, pass);
			in.close();
			KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			kmf.init(store, pass);
			SSLContext ssl;
			try {
				// Under Robolectric the JDK's own TLS breaks once Conscrypt is installed (ECFieldF2m):
				// use Conscrypt from the start when it is on the class path.
				ssl = SSLContext.getInstance("TLS",
						(Provider) Class.forName("org.conscrypt.OpenSSLProvider").getConstructor().newInstance());
			} catch (ClassNotFoundException e) {
				ssl = SSLContext.getInstance("TLS");
			}
			ssl.init(kmf.getKeyManagers(), null, null);
			https = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("www.forum.example"), 443), 50);
			https.setHttpsConfigurator(new HttpsConfigurator(ssl));
			https.createContext("/", new ForumServer());
			https.setExecutor(Executors.newCachedThreadPool());
			https.start();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** The port is held by a server started elsewhere in this JVM (another class loader): reseed that one. */
	private static void resetRunning() {
		try {
			HttpURLConnection c = (HttpURLConnection) new URL("http://www.forum.example/_reset").openConnection();
			c.getResponseCode();
			c.disconnect();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** Loads seed.json afresh; times in it are seconds relative to now. */
	public static synchronized void reseed() {
		try {
			File f = new File(System.getProperty("forum.seed", "stubs/server/seed.json"));
			db = new JSONObject(new String(Files.readAllBytes(f.toPath()), "UTF-8"));
			shiftTimes(db, now());
			uploads.clear();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	private static void shiftTimes(Object node, long now) throws Exception {
		if (node instanceof JSONArray) {
			JSONArray a = (JSONArray) node;
			for (int i = 0; i < a.length(); i++) {
				shiftTimes(a.get(i), now);
			}
		} else if (node instanceof JSONObject) {
			JSONObject o = (JSONObject) node;
			Iterator<String> keys = o.keys();
			List<String> names = new ArrayList<String>();
			while (keys.hasNext()) {
				names.add(keys.next());
			}
			for (String k : names) {
				Object v = o.get(k);
				if (v instanceof Number && (k.equals("dateline") || k.endsWith("time") || k.equals("lastpost")
						|| k.equals("regdate") || k.equals("lastupdate"))) {
					o.put(k, now + ((Number) v).longValue());
				} else {
					shiftTimes(v, now);
				}
			}
		}
	}

	public static void main(String[] args) {
		start();
		System.out.println(http == null ? "ForumServer: reseeded the server already on port 80"
				: "ForumServer on " + http.getAddress() + " (port 80)" + (https != null ? " and :443" : ""));
	}

	// ---------------------------------------------------------------- transport

	@Override
	public void handle(HttpExchange ex) {
		try {
			String path = ex.getRequestURI().getPath();
			Req r = new Req();
			parseQuery(ex.getRequestURI().getRawQuery(), r.p, true);
			if ("POST".equals(ex.getRequestMethod())) {
				byte[] body = readAll(ex.getRequestBody());
				String ct = ex.getRequestHeaders().getFirst("Content-Type");
				if (ct != null && ct.startsWith("multipart/form-data")) {
					parseMultipart(body, ct.substring(ct.indexOf("boundary=") + 9), r);
				} else {
					// The app's form bodies are not URL-encoded: read them raw.
					parseQuery(new String(body, "UTF-8"), r.p, false);
				}
			}
			synchronized (ForumServer.class) {
				route(ex, path, r);
			}
		} catch (Throwable t) {
			t.printStackTrace();
			try {
				send(ex, 500, "text/plain", String.valueOf(t).getBytes("UTF-8"));
			} catch (Exception ignored) {
			}
		}
	}

	private static void route(HttpExchange ex, String path, Req r) throws Exception {
		if (path.equals("/_reset")) {
			reseed();
			send(ex, 200, "text/plain", "ok".getBytes("UTF-8"));
		} else if (path.startsWith("/static/")) {
			send(ex, 200, "image/png", placeholder(path));
		} else if (path.startsWith("/upload/")) {
			byte[] b = uploads.get(path);
			send(ex, b == null ? 404 : 200, "image/jpeg", b == null ? new byte[0] : b);
		} else if (path.startsWith("/release/")) {
			send(ex, 200, "application/vnd.android.package-archive", releaseFile());
		} else if (path.equals("/plugin.php")) {
			String id = r.p.containsKey("id") ? r.p.get("id").replace("android:", "") : "";
			String key = id + "&" + r.p.get("func");
			Object out = key.equals("thread&threadhtml") || key.equals("business&pagehtml")
					|| key.equals("business&subhtml") ? Pages.page(key, r) : call(key, r);
			if (out instanceof String) {
				send(ex, 200, "text/html; charset=utf-8", ((String) out).getBytes("UTF-8"));
			} else {
				send(ex, 200, "application/json; charset=utf-8", out.toString().getBytes("UTF-8"));
			}
		} else {
			send(ex, 404, "text/plain", "not found".getBytes("UTF-8"));
		}
	}

	/** Runs one JSON endpoint: {"code":1,"data":...}, or {"code":<error>} when it fails. */
	static JSONObject call(String key, Req r) throws Exception {
		Object data;
		try {
			data = ForumApi.handle(key, r);
			if (data == ForumApi.UNKNOWN) {
				data = ShopApi.handle(key, r);
			}
			if (data == ForumApi.UNKNOWN) {
				throw new Fail(9999);
			}
		} catch (Fail f) {
			return obj("code", f.code, "message", "error " + f.code);
		}
		JSONObject out = obj("code", 1);
		if (data != null) {
			out.put("data", data);
		}
		return out;
	}

	static void send(HttpExchange ex, int status, String type, byte[] body) throws Exception {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		if (body.length > 0) {
			ex.getResponseBody().write(body);
		}
		ex.close();
	}

	static byte[] readAll(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) > 0) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}

	static void parseQuery(String q, Map<String, String> into, boolean decode) {
		if (q == null) {
			return;
		}
		for (String pair : q.split("&")) {
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			if (decode) {
				try {
					v = URLDecoder.decode(v, "UTF-8");
				} catch (Exception e) {
					// keep it raw
				}
			}
			into.put(k, v);
		}
	}

	/** Splits a multipart body into text fields (into p) and files (name -> bytes, file name). */
	static void parseMultipart(byte[] body, String boundary, Req r) throws Exception {
		byte[] delim = ("--" + boundary).getBytes("UTF-8");
		int pos = indexOf(body, delim, 0);
		while (pos >= 0) {
			int start = pos + delim.length;
			if (start + 2 > body.length || (body[start] == '-' && body[start + 1] == '-')) {
				break;
			}
			int next = indexOf(body, delim, start);
			if (next < 0) {
				break;
			}
			int headEnd = indexOf(body, "\r\n\r\n".getBytes("UTF-8"), start);
			String head = new String(body, start, headEnd - start, "UTF-8");
			int end = next - 2; // the CRLF before the next delimiter
			byte[] data = new byte[Math.max(0, end - headEnd - 4)];
			System.arraycopy(body, headEnd + 4, data, 0, data.length);
			String name = attr(head, "name");
			String file = attr(head, "filename");
			if (file != null) {
				r.files.put(name, data);
				r.fileNames.put(name, file);
			} else if (name != null) {
				r.p.put(name, new String(data, "UTF-8"));
			}
			pos = next;
		}
	}

	private static String attr(String head, String key) {
		int i = head.indexOf(" " + key + "=\"");
		if (i < 0) {
			i = head.indexOf(";" + key + "=\"");
		}
		if (i < 0) {
			return null;
		}
		int s = i + key.length() + 3;
		return head.substring(s, head.indexOf('"', s));
	}

	private static int indexOf(byte[] hay, byte[] needle, int from) {
		outer:
		for (int i = from; i <= hay.length - needle.length; i++) {
			for (int j = 0; j < needle.length; j++) {
				if (hay[i + j] != needle[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	/** Keeps an uploaded file and returns its absolute URL. */
	static String saveUpload(byte[] data, String fileName) {
		String path = "/upload/" + (uploads.size() + 1) + "-" + fileName;
		uploads.put(path, data);
		return HOST + path;
	}

	/** A plain PNG, one colour per image name. */
	static byte[] placeholder(String name) throws Exception {
		int rgb = 0x808080 | (name.hashCode() & 0x7f7f7f);
		BufferedImage img = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < 120; y++) {
			for (int x = 0; x < 160; x++) {
				img.setRGB(x, y, rgb);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	/** The release file: a small zip standing in for the APK. */
	static byte[] releaseFile() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ZipOutputStream zip = new ZipOutputStream(out);
		zip.putNextEntry(new ZipEntry("release.txt"));
		JSONObject rel = db.getJSONObject("release");
		zip.write(("版本 " + rel.optString("version") + "\n" + rel.optString("description")).getBytes("UTF-8"));
		zip.closeEntry();
		zip.close();
		return out.toByteArray();
	}

	// ---------------------------------------------------------------- store and JSON helpers

	static long now() {
		return System.currentTimeMillis() / 1000;
	}

	static String fmt(long seconds, String pattern) {
		return new SimpleDateFormat(pattern).format(new Date(seconds * 1000));
	}

	static String img(String name) {
		if (name == null || name.length() == 0 || name.startsWith("http")) {
			return name == null ? "" : name;
		}
		return HOST + "/static/" + name;
	}

	static boolean eq(Object a, Object b) {
		return String.valueOf(a).equals(String.valueOf(b));
	}

	static JSONArray table(String name) {
		JSONArray a = db.optJSONArray(name);
		if (a == null) {
			a = new JSONArray();
			try {
				db.put(name, a);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
		return a;
	}

	static List<JSONObject> rows(String name) {
		JSONArray a = table(name);
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (int i = 0; i < a.length(); i++) {
			l.add(a.optJSONObject(i));
		}
		return l;
	}

	static List<JSONObject> where(String name, String key, Object value) {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject o : rows(name)) {
			if (eq(o.opt(key), value)) {
				l.add(o);
			}
		}
		return l;
	}

	static JSONObject one(String name, String key, Object value) {
		List<JSONObject> l = where(name, key, value);
		return l.isEmpty() ? null : l.get(0);
	}

	/** The first row matching both pairs. */
	static JSONObject one(String name, String k1, Object v1, String k2, Object v2) {
		for (JSONObject o : where(name, k1, v1)) {
			if (eq(o.opt(k2), v2)) {
				return o;
			}
		}
		return null;
	}

	/** Adds a row, giving it the next id under idKey (when idKey is not null). */
	static JSONObject insert(String name, String idKey, JSONObject row) throws Exception {
		if (idKey != null) {
			long max = 0;
			for (JSONObject o : rows(name)) {
				max = Math.max(max, o.optLong(idKey));
			}
			row.put(idKey, max + 1);
		}
		table(name).put(row);
		return row;
	}

	static void delete(String name, JSONObject row) {
		JSONArray a = table(name);
		for (int i = 0; i < a.length(); i++) {
			if (a.opt(i) == row) {
				a.remove(i);
				return;
			}
		}
	}

	/** Sorts by a numeric key, largest first when desc. */
	static List<JSONObject> sort(List<JSONObject> l, final String key, final boolean desc) {
		Collections.sort(l, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				int c = Double.compare(a.optDouble(key, 0), b.optDouble(key, 0));
				return desc ? -c : c;
			}
		});
		return l;
	}

	/** The rows of a 0-based page. */
	static List<JSONObject> page(List<JSONObject> l, int page) {
		int from = Math.min(l.size(), page * PAGE_SIZE);
		return l.subList(from, Math.min(l.size(), from + PAGE_SIZE));
	}

	static JSONObject obj(Object... kv) throws Exception {
		JSONObject o = new JSONObject();
		for (int i = 0; i < kv.length; i += 2) {
			o.put((String) kv[i], kv[i + 1] == null ? "" : kv[i + 1]);
		}
		return o;
	}

	static JSONObject user(Object uid) {
		return one("users", "uid", uid);
	}

	static String uname(Object uid) {
		JSONObject u = user(uid);
		return u == null ? "" : u.optString("username");
	}

	static String face(Object uid) {
		JSONObject u = user(uid);
		return u == null ? img("avatar.png") : img(u.optString("avatar", "avatar" + uid + ".png"));
	}
}
