/*
 * Stand-in for the app's backend, which can't be had: the JDK's HTTP server on 127.0.0.1 and the shared state.
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.pelderen.server.domain.enums.BusinessResultCode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.crypto.Cipher;

/**
 * Stand-in for the app's backend (the real one can't be had): the JDK's HTTP server on 127.0.0.1,
 * answering every path the app calls in its envelope (rtn_code, rtn_msg, data; "0" is success,
 * errors are BusinessResultCode codes with their messages). State is kept in memory; what the app
 * only reads comes from the seed file /backend/seed.json. SMS codes are not sent, only logged and
 * kept per phone ({@link #lastSmsCode}).
 */
public final class Backend {

	/** 一个路径的处理：返回 data，或抛出 Fail */
	interface Handler {
		Object handle(Call c) throws Fail;
	}

	/** 业务错误，带 BusinessResultCode */
	static final class Fail extends Exception {
		final BusinessResultCode code;

		Fail(BusinessResultCode code) {
			super(code.getCode(), null, false, false);
			this.code = code;
		}
	}

	/** 一次请求：JSON 报文（或 multipart 内容）与当前用户 */
	final class Call {
		final JSONObject body;
		final String token;
		final byte[] raw;
		final String contentType;
		/** 请求头 clientInfo（客户端信息，含 clientAppVersion） */
		JSONObject client;

		Call(JSONObject body, String token, byte[] raw, String contentType) {
			this.body = body;
			this.token = token;
			this.raw = raw;
			this.contentType = contentType;
		}

		/** 当前登录用户，未登录或令牌失效时 TOKEN_INVALID_ERROR */
		JSONObject user() throws Fail {
			JSONObject u = userOrNull();
			if (u == null) {
				throw new Fail(BusinessResultCode.TOKEN_INVALID_ERROR);
			}
			return u;
		}

		JSONObject userOrNull() {
			Long[] s = token == null ? null : userTokens.get(token);
			return s == null || s[1] < System.currentTimeMillis() ? null : usersById.get(s[0].intValue());
		}

		int uid() throws Fail {
			return user().getIntValue("userId");
		}

		Integer integer(String key) {
			return body.getInteger(key);
		}

		String str(String key) {
			String v = body.getString(key);
			return v == null ? null : v.trim();
		}

		/** 必填整数，缺少时给出指定错误 */
		int need(String key, BusinessResultCode err) throws Fail {
			Integer v = integer(key);
			if (v == null) {
				throw new Fail(err);
			}
			return v;
		}
	}

	static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
	static final DateTimeFormatter MINUTE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
	/** 用户令牌有效期 */
	static final long TOKEN_MILLIS = 2 * 3600 * 1000L;

	final JSONObject seed;
	final SecureRandom random = new SecureRandom();
	final Map<String, Handler> routes = new HashMap<String, Handler>();
	/** 不检查用户令牌的路径 */
	final Set<String> open = new HashSet<String>();
	final Map<String, JSONObject> users = new HashMap<String, JSONObject>();
	final Map<Integer, JSONObject> usersById = new HashMap<Integer, JSONObject>();
	/** userToken -> {userId, 失效时间}；accessToken -> userId */
	final Map<String, Long[]> userTokens = new HashMap<String, Long[]>();
	final Map<String, Integer> accessTokens = new HashMap<String, Integer>();
	/** userId -> 推送的客户端ID（该用户的请求头 clientInfo 里的 clientId），推送发往它 */
	final Map<Integer, String> clientIds = new HashMap<Integer, String>();
	/** 手机号 -> 最后一次验证码；tempToken -> {mobileNumber, code, sentAt, verified} */
	final Map<String, String> smsCodes = new HashMap<String, String>();
	final Map<String, JSONObject> tempTokens = new HashMap<String, JSONObject>();
	/** 上传的文件与种子图片 */
	final Map<String, byte[]> files = new HashMap<String, byte[]>();
	final KeyPair keyPair;
	final String keyVersion = Long.toString(System.currentTimeMillis(), 36);
	/** 最新发布的版本（versionName, updateDetail, isEnforcement），安装包在 files/emb.apk；null = 未发布新版本 */
	JSONObject release;
	/** 服务端停机中：每个请求都得到 503 */
	private volatile boolean down;
	int nextId = 1;
	private HttpServer server;
	private final Api api;

	private Backend() {
		try (InputStream in = Backend.class.getResourceAsStream("/backend/seed.json")) {
			seed = JSON.parseObject(new String(readAll(in), StandardCharsets.UTF_8));
			KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
			generator.initialize(1024);
			keyPair = generator.generateKeyPair();
		} catch (Exception e) {
			throw new IllegalStateException("backend stand-in cannot start", e);
		}
		JSONObject images = seed.getJSONObject("images");
		for (String name : images.keySet()) {
			files.put(name, Base64.getDecoder().decode(images.getString(name)));
		}
		for (Object x : seed.getJSONArray("users")) {
			JSONObject u = ((JSONObject) x).fluentPut("userId", nextId++);
			users.put(u.getString("mobileNumber"), u);
			usersById.put(u.getInteger("userId"), u);
		}
		api = new Api(this);
		api.register();
	}

	/** 在 127.0.0.1 的端口上启动（0 = 任一空闲端口） */
	public static Backend start(int port) {
		Backend b = new Backend();
		try {
			b.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		} catch (IOException e) {
			throw new IllegalStateException("backend stand-in cannot bind port " + port, e);
		}
		b.server.createContext("/", b::serve);
		b.server.start();
		log("listening on " + b.baseUrl());
		return b;
	}

	public int port() {
		return server.getAddress().getPort();
	}

	/** 应用的 BASE_URL，以 "/" 结尾 */
	public String baseUrl() {
		return "http://127.0.0.1:" + port() + "/";
	}

	public void stop() {
		server.stop(0);
	}

	/** 最后一次发给该手机号的验证码（短信不真的发送） */
	public synchronized String lastSmsCode(String mobileNumber) {
		return smsCodes.get(mobileNumber);
	}

	/** 最后一条推给该手机号用户的客户端ID的透传消息（推送不真的发出：com.igexin.sdk.PushManager.deliver 把它交给应用） */
	public synchronized byte[] lastPush(String mobileNumber) {
		JSONObject u = users.get(mobileNumber);
		String clientId = u == null ? null : clientIds.get(u.getInteger("userId"));
		return clientId == null ? null : api.push(clientId);
	}

	/** 每日的接种提醒（服务端定时发出）：每个宝宝下一次接种的提醒消息 */
	public synchronized void remind() {
		api.remind();
	}

	/** 让所有用户令牌失效，应用随后走自动登录 */
	public synchronized void expireTokens() {
		userTokens.clear();
	}

	/** 发布新版本：版本低于 versionName 的客户端检查更新时得到它 */
	public synchronized void release(String versionName, String updateDetail, boolean force, byte[] apk) {
		files.put("emb.apk", apk);
		release = o("versionName", versionName, "updateDetail", updateDetail, "isEnforcement", force ? "1" : "0");
	}

	/** 服务端停机（true）或恢复（false） */
	public void down(boolean down) {
		this.down = down;
	}

	public static void main(String[] args) throws InterruptedException {
		start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		Thread.currentThread().join();
	}

	static void log(String msg) {
		System.out.println("[backend] " + msg);
	}

	private void serve(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath().substring(1);
		byte[] raw = readAll(ex.getRequestBody());
		if (down) {
			ex.sendResponseHeaders(503, -1);
			ex.close();
			return;
		}
		byte[] out;
		String type = "application/json;charset=UTF-8";
		int status = 200;
		synchronized (this) {
			if (path.startsWith("files/") && files.containsKey(path.substring(6))) {
				out = files.get(path.substring(6));
				type = "image/png";
			} else {
				// 没有的文件答 404
				if (path.startsWith("files/")) {
					status = 404;
				}
				out = reply(path, ex.getRequestHeaders().getFirst("userToken"),
						ex.getRequestHeaders().getFirst("Content-Type"), raw, ex.getRequestHeaders().getFirst("clientInfo"))
						.getBytes(StandardCharsets.UTF_8);
			}
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, out.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(out);
		}
	}

	private String reply(String path, String token, String contentType, byte[] raw, String clientInfo) {
		JSONObject env = new JSONObject(true);
		try {
			Handler h = routes.get(path);
			if (h == null) {
				throw new Fail(BusinessResultCode.SYSTEM_ERROR);
			}
			JSONObject body = null;
			if (contentType == null || !contentType.startsWith("multipart/")) {
				String text = new String(raw, StandardCharsets.UTF_8).trim();
				Object parsed = text.isEmpty() ? null : JSON.parse(text);
				body = parsed instanceof JSONObject ? (JSONObject) parsed : null;
			}
			Call c = new Call(body == null ? new JSONObject() : body, token == null || token.isEmpty() ? null : token,
					raw, contentType);
			Object client = clientInfo == null || clientInfo.trim().isEmpty() ? null : JSON.parse(clientInfo);
			c.client = client instanceof JSONObject ? (JSONObject) client : null;
			JSONObject user = c.userOrNull();
			if (c.token != null && !open.contains(path) && user == null) {
				throw new Fail(BusinessResultCode.TOKEN_INVALID_ERROR);
			}
			String clientId = c.client == null ? null : c.client.getString("clientId");
			if (clientId != null && user != null) {
				clientIds.values().remove(clientId);
				clientIds.put(user.getInteger("userId"), clientId);
			}
			Object data = h.handle(c);
			env.put("rtn_code", "0");
			env.put("rtn_msg", "成功");
			env.put("data", data);
		} catch (Fail f) {
			env.put("rtn_code", f.code.getCode());
			env.put("rtn_msg", f.code.getDetail());
		} catch (RuntimeException e) {
			e.printStackTrace();
			env.put("rtn_code", BusinessResultCode.PARAM_ILLEGAL_ERROR.getCode());
			env.put("rtn_msg", BusinessResultCode.PARAM_ILLEGAL_ERROR.getDetail());
		}
		log(path + " -> " + env.getString("rtn_code"));
		return JSON.toJSONString(env, SerializerFeature.DisableCircularReferenceDetect);
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;) {
			bos.write(buf, 0, n);
		}
		return bos.toByteArray();
	}

	// ---------------------------------------------------------------- shared helpers

	/** JSONObject from key/value pairs, keeping their order */
	static JSONObject o(Object... kv) {
		JSONObject j = new JSONObject(true);
		for (int i = 0; i < kv.length; i += 2) {
			j.put((String) kv[i], kv[i + 1]);
		}
		return j;
	}

	/** 分页：currentPage 从 1 起，pageSize 默认 10；页外为空列表 */
	static JSONObject page(List<?> all, Call c) {
		int size = Math.max(1, c.integer("pageSize") == null ? 10 : c.integer("pageSize"));
		int current = Math.max(1, c.integer("currentPage") == null ? 1 : c.integer("currentPage"));
		int from = Math.min(all.size(), (current - 1) * size);
		return o("totalSize", all.size(), "currentPage", current, "pageSize", size,
				"objList", new JSONArray(new ArrayList<Object>(all.subList(from, Math.min(all.size(), from + size)))));
	}

	static String today() {
		return LocalDate.now().format(DAY);
	}

	static String now() {
		return LocalDateTime.now().format(MINUTE);
	}

	static LocalDate day(String s) throws Fail {
		try {
			return LocalDate.parse(s.trim(), DAY);
		} catch (RuntimeException e) {
			throw new Fail(BusinessResultCode.DATE_PARSE_ERROR);
		}
	}

	/** 种子里 key 字段等于 value 的一项 */
	JSONObject find(String list, String key, Object value) {
		for (Object x : seed.getJSONArray(list)) {
			JSONObject j = (JSONObject) x;
			if (value != null && String.valueOf(value).equals(j.getString(key))) {
				return j;
			}
		}
		return null;
	}

	String url(String file) {
		return file == null ? null : file.startsWith("http") ? file : baseUrl() + "files/" + file;
	}

	List<String> urls(JSONArray list) {
		List<String> r = new ArrayList<String>();
		for (int i = 0; list != null && i < list.size(); i++) {
			r.add(url(list.getString(i)));
		}
		return r;
	}

	// ---------------------------------------------------------------- accounts

	static boolean isMobile(String s) {
		return s != null && s.matches("1\\d{10}");
	}

	/** 新的 userToken 与 accessToken */
	JSONObject login(JSONObject user) {
		String userToken = UUID.randomUUID().toString().replace("-", "");
		String accessToken = UUID.randomUUID().toString().replace("-", "");
		userTokens.put(userToken, new Long[] {user.getLongValue("userId"), System.currentTimeMillis() + TOKEN_MILLIS});
		accessTokens.put(accessToken, user.getInteger("userId"));
		return o("userToken", userToken, "accessToken", accessToken, "userId", user.get("userId"));
	}

	void logout(int userId) {
		userTokens.values().removeIf(s -> s[0] == userId);
		accessTokens.values().removeIf(id -> id == userId);
	}

	/** getPublicKey 给出的公钥 */
	JSONObject publicKey() {
		return o("publicKey", Base64.getEncoder().encodeToString(keyPair.getPublic().getEncoded()),
				"keyAlgorithm", "RSA", "version", keyVersion);
	}

	/** 解开应用用公钥分段加密、再 Base64 的报文字段 */
	JSONObject decrypt(Call c, String field) throws Fail {
		String text = c.str(field);
		if (text == null || text.isEmpty()) {
			throw new Fail(BusinessResultCode.PARAM_NULL_ERROR);
		}
		try {
			byte[] data = Base64.getMimeDecoder().decode(text);
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.DECRYPT_MODE, keyPair.getPrivate());
			ByteArrayOutputStream plain = new ByteArrayOutputStream();
			for (int i = 0; i < data.length; i += 128) {
				plain.write(cipher.doFinal(data, i, Math.min(128, data.length - i)));
			}
			return JSON.parseObject(new String(plain.toByteArray(), StandardCharsets.UTF_8));
		} catch (Exception e) {
			throw new Fail(BusinessResultCode.ENCRYPTION_NOT_FOUND_EXCEPTION);
		}
	}

	/** 发验证码：记下并打印，返回 tempToken */
	String sendSms(String mobile) throws Fail {
		for (JSONObject t : tempTokens.values()) {
			if (mobile.equals(t.getString("mobileNumber"))
					&& System.currentTimeMillis() - t.getLongValue("sentAt") < 60_000L) {
				throw new Fail(BusinessResultCode.SEND_MOBILE_INTERVAL);
			}
		}
		String code = String.format("%04d", random.nextInt(10000));
		String temp = UUID.randomUUID().toString().replace("-", "");
		tempTokens.put(temp, o("mobileNumber", mobile, "code", code, "sentAt", System.currentTimeMillis(), "verified", false));
		smsCodes.put(mobile, code);
		log("SMS code for " + mobile + ": " + code);
		return temp;
	}

	/** 校验验证码（30 分钟内有效），成功后返回 tempToken 记录 */
	JSONObject checkSms(String mobile, String temp, String code) throws Fail {
		if (code == null || code.isEmpty()) {
			throw new Fail(BusinessResultCode.REGISTER_VERIFICATIONCODE_NULL_ERROR);
		}
		if (temp == null || temp.isEmpty()) {
			throw new Fail(BusinessResultCode.REGISTER_VERIFICATIONCODE_TEMPTOKEN_NULL_ERROR);
		}
		JSONObject t = tempTokens.get(temp);
		if (t == null || !t.getString("mobileNumber").equals(mobile)) {
			throw new Fail(BusinessResultCode.REGISTER_VERIFICATIONCODE_NOTEXITS);
		}
		if (System.currentTimeMillis() - t.getLongValue("sentAt") > 30 * 60_000L) {
			throw new Fail(BusinessResultCode.REGISTER_VERIFICATIONCODE_TEMPTOKEN_ERROR);
		}
		if (!t.getString("code").equals(code)) {
			throw new Fail(BusinessResultCode.REGISTER_VERIFICATIONCODE_ERROR);
		}
		t.put("verified", true);
		return t;
	}

	static String password(String p) throws Fail {
		if (p == null || p.length() < 6 || p.length() > 12) {
			throw new Fail(BusinessResultCode.REGISTER_PASSWORD_ERROR);
		}
		return p;
	}
}
