// Stand-in for the app's remote servers (sign-in and the car are plain): one local HTTP server answering, by path
// only, the AOS endpoints (account, favourites, weather, send-to-car, car location), the VolleyApi endpoints
// (SMS sign-in, cloud data sync), the mtop gateway (update list, async jobs, dispatch config, the config center's
// token and group sync), the CDN of the config groups' content and the network SDK's host dispatch (HTTP-DNS). The
// app reaches it through the system properties gd.server = baseUrl() (read by CustomHttpStack), mtop.gateway =
// baseUrl() + "/gw" and amdc.server = baseUrl() (read by anet's DispatchConfig).
// State lives in memory: issued SMS codes (printed to stdout, no SMS is sent), sessions, profiles with avatars,
// favourites per user, the last message sent to the car; the car's location is only what setCarLocation gives.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.taobao.wireless.security.sdk.SecurityGuardManager;
import com.taobao.wireless.security.sdk.SecurityGuardParamContext;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public final class StandInServer {

	/** Error codes the app acts on (14 logs out, 1005 = no car) and the stand-in's own ones. */
	static final int OK = 1, BAD_PARAMS = 2, BAD_SIGN = 3, BAD_CODE = 4, SESSION_INVALID = 14, CAR_NOT_FOUND = 1005;

	/** The fields of a host-dispatch request's signed text, in the client's order (anet's RequestSigner). */
	private static final String[] DISPATCH_SIGNED = {"appkey", "domain", "appName", "appVersion", "bssid", "channel",
			"deviceId", "lat", "lng", "machine", "netType", "lng", "platform", "platformVersion", "preIp", "sid", "t", "v"};

	/** Signed fields per AOS path, in the client's order (AosVolleyClient, CookieStringRequest). */
	private static final Map<String, String[]> SIGNED = new HashMap<>();
	/** AOS paths answered only with a known session cookie. */
	private static final Set<String> NEED_SESSION = new HashSet<>(Arrays.asList(
			"/ws/pp/account/logout/", "/ws/pp/account/profile/get/", "/ws/pp/account/profile/update/",
			"/ws/archive/favorites/upload/", "/ws/archive/favorites/download/",
			"/ws/tservice/send2car/poi", "/ws/tservice/location/getLast"));

	static {
		SIGNED.put("/ws/pp/verifycode/get/", new String[]{"channel", "code_type", "target_type", "target_value"});
		SIGNED.put("/ws/pp/account/login/mobile/", new String[]{"channel", "mobile", "code"});
		SIGNED.put("/ws/pp/account/logout/", new String[]{});
		SIGNED.put("/ws/auth/user-device/", new String[]{"channel", "diu"});
		SIGNED.put("/ws/pp/account/profile/get/", new String[]{"channel", "mode"});
		SIGNED.put("/ws/pp/account/profile/update/", new String[]{"channel"});
		SIGNED.put("/ws/archive/favorites/upload/", new String[]{"channel", "batch_id", "done"});
		SIGNED.put("/ws/archive/favorites/download/", new String[]{"channel", "batch_id"});
		SIGNED.put("/ws/valueadded/weather/forecast/", new String[]{"channel", "adcode", "days"});
		SIGNED.put("/ws/tservice/send2car/poi", new String[]{"channel", "message", "isReliable", "expiration"});
		SIGNED.put("/ws/tservice/location/getLast", new String[]{"channel"});
	}

	/** Made-up stable weather per adcode: city, live weather name, weather code, temperature, max, min, wash index. */
	private static final Map<String, String[]> WEATHER = new HashMap<>();

	static {
		WEATHER.put("110000", new String[]{"北京市", "晴", "00", "8", "12", "-2", "适宜"});
		WEATHER.put("310000", new String[]{"上海市", "多云", "01", "14", "17", "9", "较适宜"});
		WEATHER.put("440100", new String[]{"广州市", "阴", "02", "22", "25", "17", "较适宜"});
		WEATHER.put("440300", new String[]{"深圳市", "小雨", "07", "21", "24", "18", "不宜"});
		WEATHER.put("330100", new String[]{"杭州市", "多云", "01", "13", "16", "7", "较适宜"});
		WEATHER.put("510100", new String[]{"成都市", "阴", "02", "11", "13", "6", "较不宜"});
	}

	private static final class User {
		final String uid, mobile;
		String nickname, avatarUrl, sentToCar;
		byte[] avatar;
		double[] car;
		double favoritesTs;
		final Map<String, JsonObject> favorites = new LinkedHashMap<>(); // item id -> item (ac 3 = deleted)
		final Map<String, Double> favoriteTs = new HashMap<>();          // item id -> ts of its last change
		final Map<String, JsonObject> history = new LinkedHashMap<>();   // cloud-synced history POIs

		User(String uid, String mobile) {
			this.uid = uid;
			this.mobile = mobile;
			this.nickname = "用户" + mobile.substring(Math.max(0, mobile.length() - 4));
		}
	}

	/** One answer: status, content type, body and an optional Set-Cookie value. */
	private static final class Reply {
		final int status;
		final String type;
		final byte[] body;
		String cookie;
		final Map<String, String> headers = new HashMap<>();

		Reply(int status, String type, byte[] body) {
			this.status = status;
			this.type = type;
			this.body = body;
		}

		static Reply json(JsonObject json) {
			return new Reply(200, "application/json;charset=UTF-8", json.toString().getBytes(StandardCharsets.UTF_8));
		}
	}

	private final HttpServer http;
	private final SecureRandom random = new SecureRandom();
	private final Map<String, String> codes = new HashMap<>();    // mobile -> SMS code issued, not yet used
	private final Map<String, User> users = new LinkedHashMap<>(); // mobile -> user
	private final Map<String, User> sessions = new HashMap<>();   // AOS sessionid -> user
	private final Map<String, User> tokens = new HashMap<>();     // VolleyApi access token -> user
	private final Map<String, Map<String, String>> devices = new HashMap<>(); // diu -> last reported params
	private double lastTs;
	private final Map<String, String[]> updates = new HashMap<>();  // "group/name" -> version, size, info, url
	private final Map<String, AsyncJob> asyncApis = new HashMap<>(); // api -> its job's terms
	private final Map<String, AsyncJob> jobs = new HashMap<>();      // rtId -> open job
	private final List<String> asyncPolls = new ArrayList<>();       // data of each poll, as sent
	private final List<String> mtopCalls = new ArrayList<>();        // "api data" of each gateway call
	private final List<String> mtopHosts = new ArrayList<>();        // the Host each gateway call was addressed to
	private final List<String> dispatchedHosts = new ArrayList<>();  // each host a dispatch request was answered for
	private String dispatchConfig;
	private final Map<String, ConfigGroup> configGroups = new LinkedHashMap<>(); // name -> its latest version
	private final Map<String, String> cdn = new HashMap<>();                     // CDN path -> content
	private final List<String> configReceipts = new ArrayList<>();               // receipts the config syncs brought
	private int configPushes;

	/** A config group: its id, latest version and the CDN path of that version's content. */
	private static final class ConfigGroup {
		final long id;
		long version;
		String path;

		ConfigGroup(long id) {
			this.id = id;
		}
	}

	/** An async API's job: done after `polls` polls, answering `result`; tryTime and interval go to the client. */
	private static final class AsyncJob {
		final int polls, tryTime, interval;
		final String result;
		int polled;

		AsyncJob(int polls, int tryTime, int interval, String result) {
			this.polls = polls;
			this.tryTime = tryTime;
			this.interval = interval;
			this.result = result;
		}
	}

	private StandInServer(HttpServer http) {
		this.http = http;
	}

	/** Starts a server on 127.0.0.1:port (0 = a free port). */
	public static StandInServer start(int port) throws IOException {
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		StandInServer server = new StandInServer(http);
		http.createContext("/", server::handle);
		http.start();
		return server;
	}

	public String baseUrl() {
		return "http://127.0.0.1:" + http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	public static void main(String[] args) throws IOException {
		StandInServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println(server.baseUrl());
		System.out.println("[stand-in] app settings: -Dgd.server=" + server.baseUrl() + " -Dmtop.gateway=" + server.baseUrl() + "/gw"
				+ " -Damdc.server=" + server.baseUrl());
	}

	// ---------------------------------------------------------------- accessors for tests

	/** The SMS code issued to a mobile and not used yet, or null. */
	public synchronized String issuedCode(String mobile) {
		return codes.get(mobile);
	}

	/** The last message (the app's JSON) sent to the car of a mobile's user, or null. */
	public synchronized String sentToCar(String mobile) {
		User user = users.get(mobile);
		return user == null ? null : user.sentToCar;
	}

	/** A mobile's stored favourites that are not deleted: item id -> item JSON {id, ac, data}. */
	public synchronized Map<String, String> favorites(String mobile) {
		Map<String, String> result = new LinkedHashMap<>();
		User user = users.get(mobile);
		if (user != null) {
			user.favorites.forEach((id, item) -> {
				if (ac(item) != 3) {
					result.put(id, item.toString());
				}
			});
		}
		return result;
	}

	/** Stores a favourite item {id, ac, data} for a mobile's user as another device's upload would (ac 3 = deleted). */
	public synchronized void putFavorite(String mobile, String itemJson) {
		User user = user(mobile);
		JsonObject item = JsonParser.parseString(itemJson).getAsJsonObject();
		user.favoritesTs = nextTs();
		user.favorites.put(item.get("id").getAsString(), item);
		user.favoriteTs.put(item.get("id").getAsString(), user.favoritesTs);
	}

	/** Whether a session cookie ("sessionid=...", as the app keeps it) is still open. */
	public synchronized boolean hasSession(String cookie) {
		return cookie != null && sessions.containsKey(cookie.substring(cookie.indexOf('=') + 1));
	}

	/** The parameters of the last device report for a device id (diu), or null. */
	public synchronized Map<String, String> reportedDevice(String diu) {
		return devices.get(diu);
	}

	/** Sets the car's last location (degrees) for a user given by uid or mobile; getLast answers it. */
	public synchronized void setCarLocation(String uidOrMobile, double lat, double lon) {
		User user = null;
		for (User u : users.values()) {
			if (u.uid.equals(uidOrMobile)) {
				user = u;
			}
		}
		if (user == null) {
			user = user(uidOrMobile);
		}
		user.car = new double[]{lat, lon};
	}

	/** Puts an app's latest version on the update list (group and name as the app sends them; size in bytes). */
	public synchronized void putUpdate(String group, String name, String version, String size, String info, String url) {
		updates.put(group + "/" + name, new String[]{version, size, info, url});
	}

	/** Makes an API answer asynchronously: its job is done after that many polls, then answers the result data. */
	public synchronized void putAsyncApi(String api, int polls, int tryTime, int intervalMs, String resultJson) {
		asyncApis.put(api, new AsyncJob(polls, tryTime, intervalMs, resultJson));
	}

	/** The data of each async poll received, as sent ({"rtId","count"}). */
	public synchronized List<String> asyncPolls() {
		return new ArrayList<>(asyncPolls);
	}

	/** Each gateway call received, as "api data" (the data JSON as sent). */
	public synchronized List<String> mtopCalls() {
		return new ArrayList<>(mtopCalls);
	}

	/** The host (and port) each gateway call was addressed to, as its Host header gives it, in order. */
	public synchronized List<String> mtopHosts() {
		return new ArrayList<>(mtopHosts);
	}

	/** Each host a signed host-dispatch request was answered for, in order. */
	public synchronized List<String> dispatchedHosts() {
		return new ArrayList<>(dispatchedHosts);
	}

	/** The gateway dispatch config ("version:V;key:type,domain,failover,times,period") every gateway answer carries, signed. */
	public synchronized void setDispatchConfig(String content) {
		dispatchConfig = content;
	}

	/**
	 * Puts a config group's next version: its content ({"key":"value",...[, "extCfgAttrs":{"key":[restoreValue,
	 * startMs, stopMs]}]}) goes on the CDN under a path of its own, which the gateway's sync names.
	 */
	public synchronized void putConfigGroup(String name, String contentJson) {
		ConfigGroup group = configGroups.computeIfAbsent(name, n -> new ConfigGroup(1001 + configGroups.size()));
		group.version++;
		group.path = "/cdn/config/" + name + "/" + group.version + ".json";
		cdn.put(group.path, contentJson);
	}

	/** A pushed command (xcmd) to update those groups to their latest version, with that update mode (1 receipt, 4 force). */
	public synchronized String configPush(int mode, String... names) {
		JsonArray groups = new JsonArray();
		for (String name : names) {
			ConfigGroup group = configGroups.get(name);
			JsonObject entity = new JsonObject();
			entity.addProperty("g", name);
			entity.addProperty("r", baseUrl() + group.path);
			entity.addProperty("v", String.valueOf(group.version));
			entity.addProperty("s", mode);
			entity.addProperty("i", group.id);
			JsonArray ids = new JsonArray();
			ids.add(group.id);
			entity.add("oi", ids);
			groups.add(entity);
		}
		JsonObject command = new JsonObject();
		command.addProperty("f", "u");
		command.addProperty("av", "1");
		command.addProperty("cv", String.valueOf(++configPushes));
		command.add("d", groups);
		return command.toString();
	}

	/** The receipts ({g,v,t,i,e}) the config syncs brought, in order. */
	public synchronized List<String> configReceipts() {
		return new ArrayList<>(configReceipts);
	}

	// ---------------------------------------------------------------- routing

	private void handle(HttpExchange exchange) throws IOException {
		Reply reply;
		try {
			byte[] body = exchange.getRequestBody().readAllBytes();
			synchronized (this) {
				reply = route(exchange, exchange.getRequestURI().getPath(), body);
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			reply = new Reply(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
		exchange.getResponseHeaders().set("Content-Type", reply.type);
		if (reply.cookie != null) {
			exchange.getResponseHeaders().set("Set-Cookie", reply.cookie);
		}
		reply.headers.forEach(exchange.getResponseHeaders()::set);
		exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(reply.body);
		}
	}

	private Reply route(HttpExchange exchange, String path, byte[] body) {
		Map<String, String> query = AosCodec.parseQuery(exchange.getRequestURI().getRawQuery());
		if (SIGNED.containsKey(path)) {
			return aos(exchange, path, query, body);
		} else if (path.equals("/uc_web/oauth/authorize")) {
			return oauth(query);
		} else if (path.equals("/anav_web/event/userCloudData")) {
			return cloudData(query, body);
		} else if (path.equals("/gw")) {
			return mtop(exchange, query, body);
		} else if (path.equals("/amdc/mobileDispatch")) {
			return dispatch(exchange, query);
		} else if (cdn.containsKey(path)) {
			return new Reply(200, "application/json;charset=UTF-8", cdn.get(path).getBytes(StandardCharsets.UTF_8));
		} else if (path.startsWith("/avatar/")) {
			for (User user : users.values()) {
				if (user.avatar != null && path.equals("/avatar/" + user.uid)) {
					return new Reply(200, "image/png", user.avatar);
				}
			}
		}
		return new Reply(404, "text/plain", ("no such path: " + path).getBytes(StandardCharsets.UTF_8));
	}

	// ---------------------------------------------------------------- AOS

	private Reply aos(HttpExchange exchange, String path, Map<String, String> query, byte[] body) {
		Map<String, String> form = query;
		Map<String, byte[]> files = new HashMap<>();
		String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
		if (contentType != null && contentType.startsWith("multipart/form-data")) {
			form = new HashMap<>();
			parseMultipart(body, contentType, form, files);
		} else if (body.length > 0) {
			form = AosCodec.parseQuery(new String(body, StandardCharsets.UTF_8));
		}
		Map<String, String> p = AosCodec.decode(form.get("in"));
		if (p == null) {
			return aosError(BAD_PARAMS, "parameter in missing or not decodable");
		}
		if (!AosCodec.sign(SIGNED.get(path), p).equals(p.get("sign"))) {
			return aosError(BAD_SIGN, "sign error");
		}
		String sessionId = cookie(exchange.getRequestHeaders().getFirst("Cookie"), "sessionid");
		User user = sessionId == null ? null : sessions.get(sessionId);
		if (user == null && NEED_SESSION.contains(path)) {
			return aosError(SESSION_INVALID, "session invalid, please login again");
		}
		JsonObject reply = aosOk();
		switch (path) {
			case "/ws/pp/verifycode/get/":
				String target = p.get("target_value");
				if (target == null || target.isEmpty()) {
					return aosError(BAD_PARAMS, "target_value missing");
				}
				issueCode(target);
				return Reply.json(reply);
			case "/ws/pp/account/login/mobile/":
				user = signIn(p.get("mobile"), p.get("code"));
				if (user == null) {
					return aosError(BAD_CODE, "verify code error");
				}
				sessionId = newId();
				sessions.put(sessionId, user);
				String token = newId(); // the access token of the cloud data sync (history)
				tokens.put(token, user);
				reply.add("profile", profile(user));
				reply.getAsJsonObject("profile").addProperty("access_token", token);
				Reply login = Reply.json(reply);
				login.cookie = "sessionid=" + sessionId + "; Path=/";
				return login;
			case "/ws/pp/account/logout/":
				sessions.remove(sessionId);
				return Reply.json(reply);
			case "/ws/auth/user-device/":
				devices.put(p.get("diu"), p);
				return Reply.json(reply);
			case "/ws/pp/account/profile/get/":
				reply.add("profile", profile(user));
				return Reply.json(reply);
			case "/ws/pp/account/profile/update/":
				if (files.get("avatar") == null) {
					return aosError(BAD_PARAMS, "avatar missing");
				}
				user.avatar = files.get("avatar");
				user.avatarUrl = baseUrl() + "/avatar/" + user.uid;
				reply.add("profile", profile(user));
				return Reply.json(reply);
			case "/ws/archive/favorites/upload/":
				return uploadFavorites(user, p, reply);
			case "/ws/archive/favorites/download/":
				double since = number(p.get("ts"));
				JsonArray data = new JsonArray();
				for (Map.Entry<String, JsonObject> item : user.favorites.entrySet()) {
					if (user.favoriteTs.get(item.getKey()) > since) {
						data.add(item.getValue());
					}
				}
				reply.add("data", data);
				reply.addProperty("ts", Math.max(user.favoritesTs, since));
				return Reply.json(reply);
			case "/ws/valueadded/weather/forecast/":
				return weather(p.get("adcode"), reply);
			case "/ws/tservice/send2car/poi":
				user.sentToCar = p.get("message");
				System.out.println("[stand-in] sent to the car of " + user.mobile + ": " + user.sentToCar);
				return Reply.json(reply);
			default: // "/ws/tservice/location/getLast"
				if (user.car == null) {
					return aosError(CAR_NOT_FOUND, "car not found");
				}
				JsonObject location = new JsonObject();
				location.addProperty("latitude", user.car[0]);
				location.addProperty("longitude", user.car[1]);
				location.addProperty("altitude", 0);
				location.addProperty("bearing", 0);
				location.addProperty("speed", 0);
				location.addProperty("diu", "CAR" + user.uid);
				reply.add("data", location);
				return Reply.json(reply);
		}
	}

	/** Stores the uploaded items by id (ac 3 = deleted); need_down "1" when the server had newer items than the client's ts. */
	private Reply uploadFavorites(User user, Map<String, String> p, JsonObject reply) {
		double since = number(p.get("ts"));
		JsonArray items;
		try {
			items = JsonParser.parseString(p.get("data")).getAsJsonArray();
		} catch (RuntimeException e) {
			return aosError(BAD_PARAMS, "data is not a JSON array");
		}
		boolean needDown = user.favoriteTs.values().stream().anyMatch(ts -> ts > since);
		double ts = nextTs();
		for (JsonElement element : items) {
			JsonObject item = element.getAsJsonObject();
			String id = item.has("id") && !item.get("id").isJsonNull() ? item.get("id").getAsString() : "";
			if (id.isEmpty()) {
				continue;
			}
			if (ac(item) == 3) {
				item = new JsonObject();
				item.addProperty("id", id);
				item.addProperty("ac", 3);
			}
			user.favorites.put(id, item);
			user.favoriteTs.put(id, ts);
		}
		user.favoritesTs = ts;
		reply.addProperty("need_down", needDown ? "1" : "0");
		reply.addProperty("ts", ts);
		return Reply.json(reply);
	}

	/** Today's forecast for an adcode, found as given, else by its city (xxxx00) or province (xx0000). */
	private Reply weather(String adcode, JsonObject reply) {
		String[] w = null;
		if (adcode != null && adcode.length() == 6) {
			for (String key : new String[]{adcode, adcode.substring(0, 4) + "00", adcode.substring(0, 2) + "0000"}) {
				if (w == null) {
					w = WEATHER.get(key);
				}
			}
		}
		if (w == null) {
			return aosError(BAD_PARAMS, "no weather for adcode " + adcode);
		}
		JsonObject day = new JsonObject();
		day.addProperty("forecast_date", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
		day.addProperty("adcode", adcode);
		day.addProperty("city", w[0]);
		JsonObject index = new JsonObject();
		index.addProperty("name", "洗车指数");
		index.addProperty("desc", w[6]);
		JsonArray indexes = new JsonArray();
		indexes.add(index);
		day.add("index", indexes);
		JsonObject daytime = new JsonObject();
		daytime.addProperty("daynight", "0");
		daytime.addProperty("weather_name", w[1]);
		daytime.addProperty("max_temp", w[4]);
		JsonObject night = new JsonObject();
		night.addProperty("daynight", "1");
		night.addProperty("weather_name", w[1]);
		night.addProperty("min_temp", w[5]);
		JsonArray forecast = new JsonArray();
		forecast.add(daytime);
		forecast.add(night);
		day.add("forecast_data", forecast);
		JsonObject live = new JsonObject();
		live.addProperty("weather_name", w[1]);
		live.addProperty("weather_code", w[2]);
		live.addProperty("temperature", w[3]);
		day.add("live", live);
		JsonArray data = new JsonArray();
		data.add(day);
		reply.add("data", data);
		return Reply.json(reply);
	}

	private JsonObject aosOk() {
		JsonObject json = new JsonObject();
		json.addProperty("code", OK);
		json.addProperty("result", true);
		json.addProperty("message", "Successful.");
		json.addProperty("timestamp", System.currentTimeMillis() / 1000.0);
		return json;
	}

	private static Reply aosError(int code, String message) {
		JsonObject json = new JsonObject();
		json.addProperty("code", code);
		json.addProperty("result", false);
		json.addProperty("message", message);
		return Reply.json(json);
	}

	private static JsonObject profile(User user) {
		JsonObject profile = new JsonObject();
		profile.addProperty("uid", user.uid);
		profile.addProperty("username", user.mobile);
		profile.addProperty("nickname", user.nickname);
		profile.addProperty("mobile", user.mobile);
		profile.addProperty("email", "");
		profile.addProperty("avatar", user.avatarUrl == null ? "" : user.avatarUrl);
		return profile;
	}

	// ---------------------------------------------------------------- VolleyApi

	private Reply oauth(Map<String, String> q) {
		String mobile = q.get("phone_no");
		if (mobile == null || mobile.isEmpty()) {
			return volley(BAD_PARAMS, "phone_no missing", null);
		}
		if ("sms_code".equals(q.get("response_type"))) {
			issueCode(mobile);
			return volley(0, "", new JsonPrimitive(true));
		} else if ("sms_token".equals(q.get("response_type"))) {
			User user = signIn(mobile, q.get("sms_code"));
			if (user == null) {
				return volley(BAD_CODE, "verify code error", null);
			}
			String token = newId();
			tokens.put(token, user);
			JsonObject info = profile(user);
			info.addProperty("phone_no", user.mobile);
			info.addProperty("access_token", token);
			return volley(0, "", info);
		}
		return volley(BAD_PARAMS, "unknown response_type", null);
	}

	/** Gzip body [SyncInfo{type, processTime, poiList}]: the POIs join the user's history, which is answered, gzipped. */
	private Reply cloudData(Map<String, String> q, byte[] body) {
		User user = tokens.get(q.get("token"));
		Reply reply;
		if (user == null) {
			reply = volley(SESSION_INVALID, "token invalid, please login again", null);
		} else {
			try (InputStream in = new GZIPInputStream(new ByteArrayInputStream(body))) {
				for (JsonElement info : JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonArray()) {
					JsonElement pois = info.getAsJsonObject().get("poiList");
					for (JsonElement poi : pois == null || pois.isJsonNull() ? new JsonArray() : pois.getAsJsonArray()) {
						JsonObject o = poi.getAsJsonObject();
						user.history.put(o.has("id") ? o.get("id").getAsString() : o.get("name") + "@" + o.get("x") + "," + o.get("y"), o);
					}
				}
				JsonArray history = new JsonArray();
				user.history.values().forEach(history::add);
				reply = volley(0, "", history);
			} catch (IOException | RuntimeException e) {
				reply = volley(BAD_PARAMS, "body is not gzip JSON: " + e, null);
			}
		}
		ByteArrayOutputStream zipped = new ByteArrayOutputStream();
		try (GZIPOutputStream out = new GZIPOutputStream(zipped)) {
			out.write(reply.body);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return new Reply(200, "application/octet-stream", zipped.toByteArray());
	}

	private static Reply volley(int code, String message, JsonElement data) {
		JsonObject json = new JsonObject();
		json.addProperty("resp_code", code);
		json.addProperty("resp_msg", message);
		json.add("resp_data", data);
		return Reply.json(json);
	}

	// ---------------------------------------------------------------- mtop gateway

	/** A POST ?api&v&appKey&t[&ttid] with the form body data=JSON; header m-async 10 opens a job, 12 polls it. */
	private Reply mtop(HttpExchange exchange, Map<String, String> q, byte[] body) {
		String api = q.get("api");
		JsonObject in = JsonParser.parseString(AosCodec.parseQuery(new String(body, StandardCharsets.UTF_8))
				.getOrDefault("data", "{}")).getAsJsonObject();
		mtopCalls.add(api + " " + in);
		mtopHosts.add(exchange.getRequestHeaders().getFirst("Host"));
		JsonObject json = new JsonObject();
		json.addProperty("api", api);
		json.addProperty("v", q.get("v"));
		String ret = "SUCCESS::调用成功";
		JsonObject data = new JsonObject();
		String async = null;
		AsyncJob terms = asyncApis.get(api);
		if ("mtop.atlas.getBaseUpdateList".equals(api)) {
			String[] update = updates.get(string(in, "group") + "/" + string(in, "name"));
			boolean newer = update != null && compareVersions(update[0], string(in, "version")) > 0;
			data.addProperty("hasAvailableUpdate", String.valueOf(newer));
			if (newer) {
				JsonObject info = new JsonObject();
				info.addProperty("name", string(in, "name"));
				info.addProperty("version", update[0]);
				info.addProperty("size", update[1]);
				info.addProperty("info", update[2]);
				info.addProperty("url", update[3]);
				data.add("updateInfo", info);
			}
		} else if ("mtop.configcenter.registerToken".equals(api)) {
			JsonObject token = new JsonObject();
			token.addProperty("token", newId());
			data.add("result", token);
		} else if ("mtop.configcenter.syncConfigs".equals(api)) {
			String receipts = string(in, "receipts");
			if (receipts != null) {
				JsonParser.parseString(receipts).getAsJsonArray().forEach(receipt -> configReceipts.add(receipt.toString()));
			}
			JsonArray files = new JsonArray();
			for (String name : String.valueOf(string(in, "groupNames")).split(",")) {
				ConfigGroup group = configGroups.get(name);
				if (group != null) {
					JsonObject file = new JsonObject();
					file.addProperty("configName", name);
					file.addProperty("id", group.id);
					file.addProperty("version", group.version);
					file.addProperty("refer", baseUrl() + group.path);
					files.add(file);
				}
			}
			data.add("result", files);
		} else if (terms != null && "12".equals(exchange.getRequestHeaders().getFirst("m-async"))) {
			asyncPolls.add(in.toString());
			String rtId = string(in, "rtId");
			AsyncJob job = jobs.get(rtId);
			if (job == null) {
				ret = "FAIL_BIZ_ASYNC_JOB_NOT_FOUND::任务不存在";
			} else if (++job.polled >= job.polls) {
				jobs.remove(rtId);
				async = "20";
				data = JsonParser.parseString(job.result).getAsJsonObject();
			} else {
				async = "22";
				data = pollTerms(rtId, job);
			}
		} else if (terms != null) {
			String rtId = newId();
			jobs.put(rtId, new AsyncJob(terms.polls, terms.tryTime, terms.interval, terms.result));
			async = "22";
			data = pollTerms(rtId, terms);
		} else {
			ret = "FAIL_SYS_API_NOT_FOUNDED::API不存在";
		}
		JsonArray rets = new JsonArray();
		rets.add(ret);
		json.add("ret", rets);
		json.add("data", data);
		Reply reply = Reply.json(json);
		if (async != null) {
			reply.headers.put("m-async", async);
		}
		if (dispatchConfig != null) {
			SecurityGuardParamContext sign = new SecurityGuardParamContext();
			sign.appKey = q.get("appKey");
			sign.paramMap.put("INPUT", dispatchConfig);
			reply.headers.put("x-dispatch-config", dispatchConfig + ";md5:"
					+ SecurityGuardManager.getInstance(null).getSecureSignatureComp().signRequest(sign));
		}
		return reply;
	}

	private static JsonObject pollTerms(String rtId, AsyncJob job) {
		JsonObject terms = new JsonObject();
		terms.addProperty("rtId", rtId);
		terms.addProperty("tryTime", job.tryTime);
		terms.addProperty("tkStartTime", job.interval);
		return terms;
	}

	private static String string(JsonObject json, String key) {
		return json.has(key) && !json.get(key).isJsonNull() ? json.get(key).getAsString() : null;
	}

	/** Compares dotted versions part by part as numbers ("1.10" after "1.9"); a missing version is oldest. */
	private static int compareVersions(String a, String b) {
		String[] x = a == null ? new String[0] : a.split("\\."), y = b == null ? new String[0] : b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int diff = Double.compare(i < x.length ? number(x[i]) : 0, i < y.length ? number(y[i]) : 0);
			if (diff != 0) {
				return diff;
			}
		}
		return 0;
	}

	// ---------------------------------------------------------------- host dispatch (HTTP-DNS)

	/**
	 * A GET ?domain&appkey&t&sign from the network SDK, signed with the security guard under the app's key: each asked
	 * host (space-separated) is answered with this server's address, as the request reached it, and port, as a plain
	 * (Common) connection. A request of another app key or with a signature that does not match is refused (403).
	 */
	private Reply dispatch(HttpExchange exchange, Map<String, String> q) {
		List<String> signed = new ArrayList<>();
		for (String field : DISPATCH_SIGNED) {
			signed.add(q.getOrDefault(field, ""));
		}
		SecurityGuardParamContext sign = new SecurityGuardParamContext();
		sign.appKey = q.get("appkey");
		sign.paramMap.put("INPUT", String.join("&", signed));
		SecurityGuardManager guard = SecurityGuardManager.getInstance(null);
		if (!guard.getAppKey().equals(sign.appKey) || !guard.getSecureSignatureComp().signRequest(sign).equals(q.get("sign"))) {
			return new Reply(403, "text/plain", "bad app key or sign".getBytes(StandardCharsets.UTF_8));
		}
		JsonObject strategy = new JsonObject();
		strategy.addProperty("ip", exchange.getLocalAddress().getAddress().getHostAddress());
		strategy.addProperty("port", http.getAddress().getPort());
		strategy.addProperty("connType", "Common");
		JsonArray dns = new JsonArray();
		for (String host : q.getOrDefault("domain", "").trim().split("\\s+")) {
			if (!host.isEmpty()) {
				dispatchedHosts.add(host);
				JsonObject entry = new JsonObject();
				entry.addProperty("host", host);
				JsonArray strategies = new JsonArray();
				strategies.add(strategy);
				entry.add("strategies", strategies);
				dns.add(entry);
			}
		}
		JsonObject json = new JsonObject();
		json.add("dns", dns);
		return Reply.json(json);
	}

	// ---------------------------------------------------------------- sign-in (plain) and helpers

	private void issueCode(String mobile) {
		String code = String.valueOf(1000 + random.nextInt(9000));
		codes.put(mobile, code);
		System.out.println("[stand-in] SMS code for " + mobile + ": " + code);
	}

	/** The user of a mobile when the code is the one issued to it (used up then), else null. */
	private User signIn(String mobile, String code) {
		if (mobile == null || code == null || !code.trim().equals(codes.get(mobile))) {
			return null;
		}
		codes.remove(mobile);
		return user(mobile);
	}

	private User user(String mobile) {
		return users.computeIfAbsent(mobile, m -> new User(String.valueOf(10001 + users.size()), m));
	}

	private synchronized double nextTs() {
		lastTs = Math.max(lastTs + 0.001, System.currentTimeMillis() / 1000.0);
		return lastTs;
	}

	private String newId() {
		byte[] bytes = new byte[16];
		random.nextBytes(bytes);
		StringBuilder id = new StringBuilder();
		for (byte b : bytes) {
			id.append(String.format("%02x", b & 0xFF));
		}
		return id.toString();
	}

	/** An item's operation (3 = deleted); 1 when it has none. */
	private static int ac(JsonObject item) {
		return item.has("ac") && !item.get("ac").isJsonNull() ? item.get("ac").getAsInt() : 1;
	}

	private static double number(String value) {
		try {
			return value == null ? 0 : Double.parseDouble(value);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** A cookie's value from a Cookie header ("name=value; name2=value2"), or null. */
	private static String cookie(String header, String name) {
		if (header != null) {
			for (String pair : header.split(";")) {
				String[] kv = pair.trim().split("=", 2);
				if (kv.length == 2 && kv[0].equals(name)) {
					return kv[1];
				}
			}
		}
		return null;
	}

	/** Text fields and file parts of a multipart/form-data body. */
	private static void parseMultipart(byte[] body, String contentType, Map<String, String> fields, Map<String, byte[]> files) {
		Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(contentType);
		if (!b.find()) {
			return;
		}
		String text = new String(body, StandardCharsets.ISO_8859_1);
		for (String part : text.split(Pattern.quote("--" + b.group(1)))) {
			int headerEnd = part.indexOf("\r\n\r\n");
			if (headerEnd < 0) {
				continue;
			}
			String headers = part.substring(0, headerEnd);
			String content = part.substring(headerEnd + 4);
			if (content.endsWith("\r\n")) {
				content = content.substring(0, content.length() - 2);
			}
			String name = attribute(headers, "name");
			byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
			if (name == null) {
				continue;
			} else if (attribute(headers, "filename") != null) {
				files.put(name, bytes);
			} else {
				fields.put(name, new String(bytes, StandardCharsets.UTF_8));
			}
		}
	}

	private static String attribute(String headers, String key) {
		Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(headers);
		return m.find() ? m.group(1) : null;
	}
}
