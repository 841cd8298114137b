/*
 * Stand-in for the app's backend, which can't be had: the paths the app calls, answered over in-memory state.
 */
package backend;

import static backend.Backend.o;
import static backend.Backend.page;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelderen.server.domain.enums.BusinessResultCode;
import com.pelderen.server.domain.enums.child.ChildInfoEnums;
import com.pelderen.server.domain.enums.child.RelationTypeEnums;
import com.pelderen.server.domain.enums.community.IssueEnum;
import com.pelderen.server.domain.enums.inoculation.InoculationEnums;
import com.pelderen.server.domain.enums.passport.UserRegisterEums;

import java.time.LocalDate;
import java.time.Period;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the app's backend: one handler per path the app calls, over the in-memory state
 * (users, children and their plan, bookings, favourites, likes, questions, replies, messages).
 */
final class Api {

	private static final String[] RELATIONS = {"", "爸爸", "妈妈", "爷爷", "奶奶", "外公", "外婆", "其他亲人"};
	/** 接种状态里算作已接种的 */
	private static final Set<String> DONE = new HashSet<String>(java.util.Arrays.asList("1", "4", "5"));
	private static final String RESERVED = "3", CANCELLED = "-1";
	private static final String BOUND = ChildInfoEnums.CHILD_IS_BIND.getCode(), UNBOUND = ChildInfoEnums.CHILD_UN_BOUND.getCode();

	private final Backend b;
	private final Map<Integer, JSONObject> children = new LinkedHashMap<Integer, JSONObject>();
	/** childId -> (userId -> 关系编号) */
	private final Map<Integer, Map<Integer, Integer>> links = new HashMap<Integer, Map<Integer, Integer>>();
	/** 接种计划的每一剂，按 id */
	private final Map<Long, JSONObject> doses = new LinkedHashMap<Long, JSONObject>();
	private final List<JSONObject> reservations = new ArrayList<JSONObject>();
	private final List<JSONObject> favorites = new ArrayList<JSONObject>();
	private final List<JSONObject> notices = new ArrayList<JSONObject>();
	private final List<JSONObject> issues = new ArrayList<JSONObject>();
	private final List<JSONObject> replies = new ArrayList<JSONObject>();
	private final List<JSONObject> feedbacks = new ArrayList<JSONObject>();
	private final Map<Long, Set<Integer>> likes = new HashMap<Long, Set<Integer>>();
	/** 客户端ID -> 最后推送给它的消息 */
	private final Map<String, JSONObject> pushed = new HashMap<String, JSONObject>();

	Api(Backend b) {
		this.b = b;
		for (Object x : b.seed.getJSONArray("issues")) {
			JSONObject i = (JSONObject) ((JSONObject) x).clone();
			i.put("userAvatar", "p.png");
			issues.add(i);
		}
		for (Object x : b.seed.getJSONArray("replies")) {
			replies.add(((JSONObject) x).fluentPut("replyId", (long) b.nextId++));
		}
	}

	private void r(String path, Backend.Handler h) {
		b.routes.put(path, h);
	}

	private void open(String path, Backend.Handler h) {
		r(path, h);
		b.open.add(path);
	}

	private static Backend.Fail fail(BusinessResultCode code) {
		return new Backend.Fail(code);
	}

	void register() {
		account();
		child();
		plan();
		reservation();
		look();
		ask();
		messages();
	}

	// ---------------------------------------------------------------- launch, login, register, user

	private void account() {
		open("registerLaunch", c -> o("encryptionVersion", b.keyVersion, "appVersionVO", version(c)));
		open("versionUpdate", c -> version(c));
		open("getStratPictureList", c -> {
			JSONArray list = new JSONArray();
			for (Object p : b.seed.getJSONArray("launchImages")) {
				list.add(o("picUrl", b.url((String) p)));
			}
			return list;
		});
		open("getCityList", c -> {
			JSONArray all = new JSONArray(), hot = new JSONArray();
			for (Object x : b.seed.getJSONArray("cities")) {
				JSONObject city = (JSONObject) x, vo = o("id", city.get("id"), "name", city.get("name"), "initials", city.get("initials"));
				all.add(vo);
				if (city.getBooleanValue("hot")) {
					hot.add(vo);
				}
			}
			return o("cityVOList", all, "hotCityVOList", hot);
		});
		open("checkCityOpen", c -> cityOpen(c.integer("id")));
		open("getPublicKey", c -> b.publicKey());
		open("loginEncry", c -> {
			JSONObject p = b.decrypt(c, "loginInfo");
			String mobile = p.getString("userName");
			if (!Backend.isMobile(mobile)) {
				throw fail(BusinessResultCode.LOGIN_USERNAME_ERROR);
			}
			JSONObject u = b.users.get(mobile);
			if (u == null) {
				throw fail(BusinessResultCode.LOGIN_USERNAME_NOT_EXITS);
			}
			if (u.getString("password") == null || !u.getString("password").equals(p.getString("password"))) {
				throw fail(BusinessResultCode.LOGIN_PASSWORD_ERROR);
			}
			return b.login(u);
		});
		open("autoLogin", c -> {
			Integer id = b.accessTokens.get(c.str("accessToken") == null ? "" : c.str("accessToken"));
			if (id == null) {
				throw fail(BusinessResultCode.AUTO_LOGIN_ACCESS_TOKEN_INVALID);
			}
			return b.login(b.usersById.get(id));
		});
		open("getRegisterVerificationCode", c -> {
			String mobile = c.str("mobileNumber");
			if (mobile == null || mobile.isEmpty()) {
				throw fail(BusinessResultCode.REGISTER_MOBILE_NUMBER_IS_NULL);
			}
			if (!Backend.isMobile(mobile)) {
				throw fail(BusinessResultCode.MOBILE_NUMBER_ILLEGAL);
			}
			JSONObject u = b.users.get(mobile);
			// 无 type 为注册，"1" 找回密码，"2" 老用户验证手机号
			String type = c.str("type");
			if (type == null && u != null || "2".equals(type) && u != null && u.getString("password") != null) {
				// 社康登记过、还没有密码的老用户：去设密码
				throw fail(u.getString("password") == null ? BusinessResultCode.REGISTER_USER_EXITS_WITHOUT_PASSWORD : BusinessResultCode.REGISTER_USER_EXITS);
			}
			if (type != null && u == null) {
				throw fail(BusinessResultCode.FORGET_PASSWORD_USER_NOTEXITS);
			}
			return o("tempToken", b.sendSms(mobile));
		});
		open("register", c -> {
			JSONObject p = b.decrypt(c, "registerInfo");
			String mobile = p.getString("mobileNumber");
			if (mobile == null || mobile.isEmpty()) {
				throw fail(BusinessResultCode.REGISTER_MOBILE_NUMBER_IS_NULL);
			}
			if (!Backend.isMobile(mobile)) {
				throw fail(BusinessResultCode.MOBILE_NUMBER_ILLEGAL);
			}
			String password = Backend.password(p.getString("password"));
			b.checkSms(mobile, p.getString("tempToken"), p.getString("verificationCode"));
			if (b.users.containsKey(mobile)) {
				throw fail(BusinessResultCode.REGISTER_USER_EXITS);
			}
			int id = b.nextId++;
			JSONObject u = o("userId", id, "mobileNumber", mobile, "password", password, "userName", mobile,
					"userAvatar", null, "cityId", p.getInteger("cityId"));
			b.users.put(mobile, u);
			b.usersById.put(id, u);
			b.tempTokens.remove(p.getString("tempToken"));
			UserRegisterEums type = !records(mobile, id).isEmpty() ? UserRegisterEums.REGISTER_RESULT_TYPE_HAVING_AUTOUNION
					: cityOpen(u.getInteger("cityId")) ? UserRegisterEums.REGISTER_RESULT_TYPE_CITY_CAN_UNION
					: UserRegisterEums.REGISTER_RESULT_TYPE_UNABLE;
			JSONObject r = b.login(u);
			r.put("type", Integer.valueOf(type.getValue()));
			return r;
		});
		open("forgetPassword", c -> {
			String mobile = c.str("mobileNumber");
			if (!b.users.containsKey(mobile)) {
				throw fail(BusinessResultCode.FORGET_PASSWORD_USER_NOTEXITS);
			}
			b.checkSms(mobile, c.str("tempToken"), c.str("verificationCode"));
			return c.str("tempToken");
		});
		open("setPassword", c -> {
			JSONObject p = b.decrypt(c, "setPasswordInfo");
			String mobile = p.getString("mobileNumber");
			JSONObject t = b.tempTokens.get(p.getString("tempToken"));
			if (t == null || !t.getBooleanValue("verified") || !t.getString("mobileNumber").equals(mobile)) {
				throw fail(BusinessResultCode.REGISTER_VERIFICATIONCODE_NOTEXITS);
			}
			JSONObject u = b.users.get(mobile);
			if (u == null) {
				throw fail(BusinessResultCode.FORGET_PASSWORD_USER_NOTEXITS);
			}
			u.put("password", Backend.password(p.getString("password")));
			b.tempTokens.remove(p.getString("tempToken"));
			b.logout(u.getIntValue("userId"));
			return b.login(u);
		});
		r("modifyPassword", c -> {
			JSONObject u = c.user(), p = b.decrypt(c, "modifyInfo");
			if (!u.getString("password").equals(p.getString("currentPassword"))) {
				throw fail(BusinessResultCode.MODIFY_PASSWORD_CURRENTPASSWORD_ERROR);
			}
			u.put("password", Backend.password(p.getString("newPassword")));
			b.logout(u.getIntValue("userId"));
			return null;
		});
		r("updateUserInfo", c -> {
			JSONObject u = c.user();
			String name = c.str("userName"), avatar = c.str("userAvatar");
			if ((name == null || name.isEmpty()) && avatar == null) {
				throw fail(BusinessResultCode.USER_UPDATE_FAILURE_ERROR);
			}
			if (name != null && !name.isEmpty()) {
				u.put("userName", name);
			}
			if (avatar != null) {
				u.put("userAvatar", avatar);
			}
			return userVO(u);
		});
		r("getUserInfo", c -> userVO(c.user()));
		r("getPushAcceptTime", c -> pushTimes(c.user()));
		r("updatePushAcceptTime", c -> {
			String type = c.str("type");
			if (!"2".equals(type) && !"3".equals(type)) {
				throw fail(BusinessResultCode.PUSH_TIME_UPDATE_ERROR);
			}
			for (Object x : pushTimes(c.user())) {
				JSONObject t = (JSONObject) x;
				if (type.equals(t.getString("type"))) {
					for (String k : new String[] {"status", "messageDesc", "earlyDate", "startTime", "endTime"}) {
						if (c.body.get(k) != null) {
							t.put(k, c.str(k));
						}
					}
				}
			}
			return null;
		});
		r("feedback", c -> {
			String content = c.str("content");
			if (content == null || content.isEmpty()) {
				throw fail(BusinessResultCode.PARAM_NULL_ERROR);
			}
			JSONObject u = c.userOrNull();
			feedbacks.add(o("userId", u == null ? null : u.get("userId"), "content", content, "time", Backend.now()));
			return null;
		});
		open("uploadFile", c -> {
			byte[] file = multipartFile(c);
			if (file == null) {
				throw fail(BusinessResultCode.UPLOAD_PARAM_ERROR);
			}
			String name = "u" + (b.files.size() + 1);
			b.files.put(name, file);
			JSONObject vo = o("url", b.url(name));
			return o("defaultUploadResultVO", vo, "miniUploadResultVO", vo);
		});
	}

	/** 客户端版本低于最新发布的版本时可升级（isUpdate 1），否则 2 */
	private JSONObject version(Backend.Call c) {
		String have = c.client == null ? null : c.client.getString("clientAppVersion");
		JSONObject r = b.release;
		if (r == null || have == null || compareVersions(have, r.getString("versionName")) >= 0) {
			return o("isUpdate", "2", "isEnforcement", "0", "downloadLink", null, "updateDetail", null);
		}
		return o("isUpdate", "1", "isEnforcement", r.get("isEnforcement"), "downloadLink", b.url("emb.apk"),
				"updateDetail", r.get("updateDetail"));
	}

	/** 按点分隔的数字逐段比较版本号 */
	private static int compareVersions(String x, String y) {
		String[] a = x.split("\\."), z = y.split("\\.");
		for (int i = 0; i < Math.max(a.length, z.length); i++) {
			int d = Integer.compare(i < a.length ? Integer.parseInt(a[i]) : 0, i < z.length ? Integer.parseInt(z[i]) : 0);
			if (d != 0) {
				return d;
			}
		}
		return 0;
	}

	private boolean cityOpen(Integer cityId) {
		JSONObject city = b.find("cities", "id", cityId);
		return city != null && city.getBooleanValue("open");
	}

	private JSONObject userVO(JSONObject u) {
		return o("userId", u.get("userId"), "userName", u.get("userName"), "mobileNumber", u.get("mobileNumber"),
				"userAvatar", b.url(u.getString("userAvatar") == null ? "p.png" : u.getString("userAvatar")));
	}

	private static JSONArray pushTimes(JSONObject u) {
		if (u.getJSONArray("pushTimes") == null) {
			u.put("pushTimes", new JSONArray(java.util.Arrays.<Object>asList(
					o("type", "2", "status", "1", "messageDesc", "接种提醒", "earlyDate", "1", "startTime", "8", "endTime", "20"),
					o("type", "3", "status", "1", "messageDesc", "逾期提醒", "earlyDate", "1", "startTime", "8", "endTime", "20"))));
		}
		return u.getJSONArray("pushTimes");
	}

	/** multipart 报文里名为 file 的部分 */
	private static byte[] multipartFile(Backend.Call c) {
		int at = c.contentType == null ? -1 : c.contentType.indexOf("boundary=");
		if (at < 0) {
			return null;
		}
		String text = new String(c.raw, java.nio.charset.StandardCharsets.ISO_8859_1);
		String boundary = "--" + c.contentType.substring(at + 9).replace("\"", "").split(";")[0];
		for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
			int head = part.indexOf("\r\n\r\n");
			if (head > 0 && part.substring(0, head).contains("name=\"file\"")) {
				return part.substring(head + 4, part.length() - 2).getBytes(java.nio.charset.StandardCharsets.ISO_8859_1);
			}
		}
		return null;
	}

	// ---------------------------------------------------------------- children

	private void child() {
		r("getHomeChildInfo", c -> {
			List<JSONObject> list = myChildren(c.uid());
			if (list.isEmpty()) {
				throw fail(BusinessResultCode.USER_NOT_HAVE_BABY);
			}
			return list;
		});
		r("getChilds", c -> myChildren(c.uid()));
		r("getChild", c -> childVO(own(c), c.uid()));
		r("addChild", c -> {
			int uid = c.uid();
			String nick = c.str("nickName");
			if (nick == null || nick.isEmpty() || c.integer("cityId") == null) {
				throw fail(BusinessResultCode.PARAM_NULL_ERROR);
			}
			LocalDate birth = birthDay(c.str("birthDay"));
			JSONObject child = newChild(o("nickName", nick, "realName", nick, "birthDay", birth.format(Backend.DAY),
					"sex", "1".equals(c.str("sex")) ? "1" : "2", "cityId", c.integer("cityId"), "isBind", UNBOUND), null);
			link(child, uid, c.integer("realtionId"));
			return childVO(child, uid);
		});
		r("updateChildInfo", c -> {
			JSONObject child = own(c);
			int uid = c.uid();
			if (c.str("nickName") != null && !c.str("nickName").isEmpty()) {
				child.put("nickName", c.str("nickName"));
			}
			if (c.integer("realtionId") != null) {
				links.get(child.getInteger("childId")).put(uid, relation(c.integer("realtionId")));
			}
			// 已关联的宝宝由接种档案决定生日、性别和城市
			if (!BOUND.equals(child.getString("isBind"))) {
				if (c.str("birthDay") != null) {
					LocalDate birth = birthDay(c.str("birthDay"));
					child.put("birthDay", birth.format(Backend.DAY));
					replan(child);
				}
				if (c.str("sex") != null) {
					child.put("sex", "1".equals(c.str("sex")) ? "1" : "2");
				}
				if (c.integer("cityId") != null) {
					child.put("cityId", c.integer("cityId"));
				}
			}
			return childVO(child, uid);
		});
		r("updateRelation", c -> {
			JSONObject child = own(c);
			links.get(child.getInteger("childId")).put(c.uid(), relation(c.need("realtionId", BusinessResultCode.PARAM_NULL_ERROR)));
			return null;
		});
		r("uploadAvatar", c -> {
			JSONObject child = own(c);
			String url = c.str("avatarUrl");
			if (url == null || url.isEmpty()) {
				throw fail(BusinessResultCode.CHILD_AVATAR_UPLOAD_ERROR);
			}
			child.put("avatarUrl", url);
			return null;
		});
		r("delChild", c -> {
			JSONObject child = own(c);
			if (links.get(child.getInteger("childId")).remove(c.uid()) == null) {
				throw fail(BusinessResultCode.REMOVE_RELATION_FAILURE);
			}
			return null;
		});
		r("getAvailableBindingChild", c -> {
			JSONObject u = c.user();
			List<JSONObject> list = records(u.getString("mobileNumber"), u.getIntValue("userId"));
			if (list.isEmpty()) {
				throw fail(BusinessResultCode.AUTO_UNION_NOT_HAVE_BABY);
			}
			List<JSONObject> vos = new ArrayList<JSONObject>();
			for (JSONObject rec : list) {
				vos.add(o("childCode", rec.get("childCode"), "barCode", rec.get("barCode"), "nickName", rec.get("nickName"),
						"realName", rec.get("realName"), "sex", sex(rec.getString("sex")), "age", age(rec.getString("birthDay")),
						"cityId", rec.get("cityId"), "hospitalName", hospitalName(rec.getString("hospitalCode")),
						"isBind", UNBOUND));
			}
			return vos;
		});
		r("bindingChild", c -> {
			JSONObject u = c.user();
			int uid = u.getIntValue("userId");
			JSONArray success = new JSONArray(), failure = new JSONArray();
			JSONArray list = c.body.getJSONArray("childList");
			if (list == null || list.isEmpty()) {
				throw fail(BusinessResultCode.CHILD_NULL_ERROR);
			}
			for (Object x : list) {
				JSONObject want = (JSONObject) x, rec = null;
				for (JSONObject r : records(u.getString("mobileNumber"), uid)) {
					if (r.getString("childCode").equals(want.getString("childCode"))) {
						rec = r;
					}
				}
				if (rec == null) {
					failure.add(want);
				} else {
					success.add(childVO(bind(rec, uid, null, null), uid));
				}
			}
			return o("successChildVO", success, "failureChildVO", failure);
		});
		r("relationChild", c -> {
			int uid = c.uid();
			if (!cityOpen(c.integer("cityId"))) {
				throw fail(BusinessResultCode.CITY_RELATION_NOT_AVAILABLE);
			}
			String type = c.str("type"), key, value;
			if (RelationTypeEnums.RELATION_TYPE_BARCODE.getCode().equals(type)) {
				key = "barCode";
				value = c.str("barcode");
				if (value == null || value.isEmpty()) {
					throw fail(BusinessResultCode.RELATION_CHILD_BAR_CODE_ERROR);
				}
			} else if (RelationTypeEnums.RELATION_TYPE_MOBILE.getCode().equals(type)) {
				key = "mobile";
				value = c.str("mobile");
				if (!Backend.isMobile(value)) {
					throw fail(BusinessResultCode.RELATION_CHILD_MOBILE_ERROR);
				}
			} else {
				throw fail(BusinessResultCode.RELATION_CHILD_TYPE_ERROR);
			}
			String birth = birthDay(c.str("birthDay")).format(Backend.DAY);
			JSONObject rec = null;
			for (Object x : b.seed.getJSONArray("records")) {
				JSONObject r = (JSONObject) x;
				if (value.equals(r.getString(key)) && birth.equals(r.getString("birthDay"))) {
					rec = r;
				}
			}
			if (rec == null) {
				throw fail(BusinessResultCode.RELATION_CHILD_CHILD_NOTFOUND);
			}
			JSONObject known = byCode(rec.getString("childCode"));
			if (known != null && links.get(known.getInteger("childId")).containsKey(uid)) {
				throw fail(BusinessResultCode.CHILD_IS_BIND);
			}
			JSONObject into = null;
			if (c.integer("childId") != null) {
				into = own(c);
				if (BOUND.equals(into.getString("isBind"))) {
					throw fail(BusinessResultCode.CHILD_IS_BIND);
				}
			}
			return childVO(bind(rec, uid, into, null), uid);
		});
	}

	private List<JSONObject> myChildren(int uid) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject child : children.values()) {
			if (links.get(child.getInteger("childId")).containsKey(uid)) {
				list.add(childVO(child, uid));
			}
		}
		return list;
	}

	/** 报文里 childId 指的、属于当前用户的宝宝 */
	private JSONObject own(Backend.Call c) throws Backend.Fail {
		int uid = c.uid();
		JSONObject child = children.get(c.need("childId", BusinessResultCode.CHILD_NULL_ERROR));
		if (child == null) {
			throw fail(BusinessResultCode.CHILD_NOT_FOUND);
		}
		if (!links.get(child.getInteger("childId")).containsKey(uid)) {
			throw fail(BusinessResultCode.USER_NOT_RELATION_CHILD);
		}
		return child;
	}

	private static LocalDate birthDay(String s) throws Backend.Fail {
		if (s == null || s.isEmpty()) {
			throw fail(BusinessResultCode.PARAM_NULL_ERROR);
		}
		LocalDate d = Backend.day(s);
		if (d.isAfter(LocalDate.now())) {
			throw fail(BusinessResultCode.PARAM_ILLEGAL_ERROR);
		}
		return d;
	}

	private static int relation(Integer id) {
		return id == null || id < 1 || id >= RELATIONS.length ? 7 : id;
	}

	private JSONObject newChild(JSONObject child, List<String> done) {
		int id = b.nextId++;
		child.put("childId", id);
		children.put(id, child);
		links.put(id, new LinkedHashMap<Integer, Integer>());
		replan(child);
		for (JSONObject d : plan(id)) {
			if (done != null && done.contains(d.getString("code") + "#" + d.getString("time"))) {
				d.put("inoculateStatus", InoculationEnums.INOCULATE_STATUS_ACCINATED.getCode());
				d.put("hospitalName", hospitalName(child.getString("hospitalCode")));
			}
		}
		return child;
	}

	private void link(JSONObject child, int uid, Integer relationId) {
		links.get(child.getInteger("childId")).put(uid, relation(relationId));
		// 关联了接种医院的宝宝，把医院的公告发给用户
		for (Object x : b.seed.getJSONArray("hospitalNotices")) {
			JSONObject n = (JSONObject) x;
			boolean sent = false;
			for (JSONObject m : notices) {
				sent |= m.getIntValue("userId") == uid && n.getInteger("noticeID").equals(m.getInteger("noticeID"));
			}
			if (!sent && n.getString("hospitalCode").equals(child.getString("hospitalCode"))) {
				notify(uid, 2, n.getString("title"), n.getString("content")).put("noticeID", n.get("noticeID"));
				notices.get(notices.size() - 1).put("hospitalCode", n.get("hospitalCode"));
			}
		}
	}

	/** 接种档案里的宝宝与用户关联：已有的宝宝沿用，否则新建（或并入 into） */
	private JSONObject bind(JSONObject rec, int uid, JSONObject into, Integer relationId) {
		JSONObject child = byCode(rec.getString("childCode"));
		if (child == null && into != null) {
			child = into;
			for (String k : new String[] {"childCode", "barCode", "realName", "birthDay", "sex", "cityId", "hospitalCode"}) {
				child.put(k, rec.get(k));
			}
			child.put("isBind", BOUND);
			for (JSONObject d : plan(child.getIntValue("childId"))) {
				doses.remove(d.getLong("id"));
			}
			replan(child);
			for (JSONObject d : plan(child.getIntValue("childId"))) {
				if (rec.getJSONArray("done").contains(d.getString("code") + "#" + d.getString("time"))) {
					d.put("inoculateStatus", InoculationEnums.INOCULATE_STATUS_ACCINATED.getCode());
				}
			}
		} else if (child == null) {
			child = newChild(o("nickName", rec.get("nickName"), "realName", rec.get("realName"), "birthDay", rec.get("birthDay"),
					"sex", rec.get("sex"), "cityId", rec.get("cityId"), "childCode", rec.get("childCode"),
					"barCode", rec.get("barCode"), "hospitalCode", rec.get("hospitalCode"), "isBind", BOUND),
					rec.getJSONArray("done").toJavaList(String.class));
		}
		link(child, uid, relationId);
		return child;
	}

	private JSONObject byCode(String childCode) {
		for (JSONObject child : children.values()) {
			if (childCode.equals(child.getString("childCode"))) {
				return child;
			}
		}
		return null;
	}

	/** 接种档案中登记了该手机号、且尚未与该用户关联的宝宝 */
	private List<JSONObject> records(String mobile, int uid) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (Object x : b.seed.getJSONArray("records")) {
			JSONObject rec = (JSONObject) x, known = byCode(rec.getString("childCode"));
			if (mobile.equals(rec.getString("mobile")) && (known == null || !links.get(known.getInteger("childId")).containsKey(uid))) {
				list.add(rec);
			}
		}
		return list;
	}

	private String hospitalName(String code) {
		JSONObject h = b.find("hospitals", "hospitalCode", code);
		return h == null ? null : h.getString("hospitalName");
	}

	private static String age(String birthDay) {
		LocalDate birth = LocalDate.parse(birthDay, Backend.DAY);
		Period p = Period.between(birth, LocalDate.now());
		if (p.getYears() == 0 && p.getMonths() == 0) {
			return p.getDays() + "天";
		}
		return (p.getYears() > 0 ? p.getYears() + "岁" : "") + (p.getMonths() > 0 ? p.getMonths() + "个月" : "");
	}

	/** 性别：请求与档案里是 1/2，宝宝的 VO 里是文字 */
	private static String sex(String code) {
		return "1".equals(code) ? "男" : "女";
	}

	private JSONObject childVO(JSONObject child, int uid) {
		JSONObject vo = (JSONObject) child.clone();
		JSONObject city = b.find("cities", "id", child.get("cityId"));
		Integer rel = links.get(child.getInteger("childId")).get(uid);
		vo.put("sex", sex(child.getString("sex")));
		vo.put("age", age(child.getString("birthDay")));
		vo.put("birthTime", child.getString("birthDay"));// 日期文字：应用有的用 Gson 默认的日期格式解析
		vo.put("cityName", city == null ? null : city.get("name"));
		vo.put("hospitalName", hospitalName(child.getString("hospitalCode")));
		vo.put("hospitalUrl", child.getString("hospitalCode") == null ? null : b.url("p.png"));
		vo.put("avatarUrl", child.getString("avatarUrl") == null ? b.url("p.png") : child.getString("avatarUrl"));
		vo.put("relation", rel == null ? null : RELATIONS[rel]);
		return vo;
	}

	// ---------------------------------------------------------------- plan (from birthday and the seed schedule)

	/** 按生日与种子接种程序生成每一剂 */
	private void replan(JSONObject child) {
		int childId = child.getIntValue("childId");
		LocalDate birth = LocalDate.parse(child.getString("birthDay"), Backend.DAY);
		if (!plan(childId).isEmpty()) {
			for (JSONObject d : plan(childId)) {
				d.put("inocDate", birth.plusMonths(d.getIntValue("months")).format(Backend.DAY));
			}
			return;
		}
		int n = 0;
		for (Object x : b.seed.getJSONArray("vaccines")) {
			JSONObject v = (JSONObject) x;
			JSONArray months = v.getJSONArray("months");
			for (int i = 0; i < months.size(); i++) {
				long id = childId * 100L + n++;
				doses.put(id, o("id", id, "childId", childId, "code", v.get("code"), "months", months.getInteger(i),
						"time", i + 1, "totalTime", months.size(), "inocDate",
						birth.plusMonths(months.getIntValue(i)).format(Backend.DAY),
						"inoculateStatus", InoculationEnums.INOCULATE_STATUS_UNACCINATED.getCode()));
			}
		}
	}

	private List<JSONObject> plan(int childId) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject d : doses.values()) {
			if (d.getIntValue("childId") == childId) {
				list.add(d);
			}
		}
		list.sort(Comparator.comparing((JSONObject d) -> d.getString("inocDate")).thenComparing(d -> d.getIntValue("months")));
		return list;
	}

	private List<JSONObject> undone(int childId) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject d : plan(childId)) {
			if (!DONE.contains(d.getString("inoculateStatus"))) {
				list.add(d);
			}
		}
		return list;
	}

	private JSONObject vaccine(String code) {
		return b.find("vaccines", "code", code);
	}

	private JSONObject inoculationVO(JSONObject d) {
		JSONObject v = vaccine(d.getString("code")), vo = (JSONObject) d.clone();
		vo.remove("feedback");
		vo.put("vaccineVO", o("code", v.get("code"), "vaccineName", v.get("vaccineName"), "isFree", v.get("isFree"),
				"isMust", v.get("isMust"), "months", d.get("months"), "fungibleVaccineList", new JSONArray()));
		return vo;
	}

	private List<JSONObject> inoculationVOs(List<JSONObject> list) {
		List<JSONObject> r = new ArrayList<JSONObject>();
		for (JSONObject d : list) {
			r.add(inoculationVO(d));
		}
		return r;
	}

	private void plan() {
		r("getInoculation", c -> {
			// 按月龄分组（应用每遇到新的月龄就加一个表头），组内按日期
			List<JSONObject> list = plan(own(c).getIntValue("childId"));
			list.sort(Comparator.comparingInt((JSONObject d) -> d.getIntValue("months")).thenComparing(d -> d.getString("inocDate")));
			return inoculationVOs(list);
		});
		r("getMayBeInoculation", c -> {
			// 到今天为止应接种而未确认的剂次，供新加的宝宝确认
			List<JSONObject> list = new ArrayList<JSONObject>();
			for (JSONObject d : undone(own(c).getIntValue("childId"))) {
				if (d.getString("inocDate").compareTo(Backend.today()) <= 0) {
					JSONObject v = vaccine(d.getString("code"));
					list.add(o("code", v.get("code"), "shortName", v.get("shortName"), "fullName", v.get("vaccineName"),
							"aliasName", v.get("aliasName"), "recommendAge", d.get("months"), "times", d.get("time"),
							"type", Integer.valueOf(v.getString("isFree"))));
				}
			}
			return list;
		});
		r("confirmInoculation", c -> {
			int childId = own(c).getIntValue("childId");
			JSONArray select = c.body.getJSONArray("selectCodeList");
			if (select == null || select.isEmpty()) {
				throw fail(BusinessResultCode.INOCULATION_CONFIRM_IS_NULL);
			}
			List<JSONObject> hit = new ArrayList<JSONObject>();
			for (Object x : select) {
				JSONObject s = (JSONObject) x;
				for (JSONObject d : plan(childId)) {
					if (d.getString("code").equals(s.getString("code")) && d.getIntValue("time") == s.getIntValue("times")) {
						hit.add(d);
					}
				}
			}
			if (hit.size() != select.size()) {
				throw fail(BusinessResultCode.INOCULATION_CONFIRM_HAS_ERROR);
			}
			for (JSONObject d : hit) {
				d.put("inoculateStatus", InoculationEnums.INOCULATE_STATUS_ACCINATED.getCode());
			}
			return null;
		});
		r("updateGeneralInoculation", c -> {
			JSONObject d = doses.get(c.body.getLong("id"));
			if (d == null) {
				throw fail(BusinessResultCode.INOCULATION_NOT_FOUND_ERROR);
			}
			JSONObject child = children.get(d.getInteger("childId"));
			if (!links.get(child.getInteger("childId")).containsKey(c.uid())
					|| c.str("childCode") != null && !c.str("childCode").equals(child.getString("childId"))) {
				throw fail(BusinessResultCode.INOCULATION_NOT_BELONG_ERROR);
			}
			String status = c.str("inoculateStatus"), date = c.str("inocDate");
			if (status == null) {
				throw fail(BusinessResultCode.INOCULATION_UPDATE_ERROR);
			}
			if (date != null && !date.isEmpty()) {
				if (Backend.day(date).isBefore(LocalDate.parse(child.getString("birthDay"), Backend.DAY))) {
					throw fail(BusinessResultCode.INOCULATION_DATE_MUST_AFTER_BIRTHDATE);
				}
				d.put("inocDate", date);
			} else if (!DONE.contains(status)) {
				// 撤销接种：回到按程序算出的日期
				d.put("inocDate", LocalDate.parse(child.getString("birthDay"), Backend.DAY).plusMonths(d.getIntValue("months")).format(Backend.DAY));
			}
			d.put("inoculateStatus", status);
			if (DONE.contains(status)) {
				inoculationNotice(c.uid(), 10, "接种完成", child, java.util.Collections.singletonList(d), "接种完成，请留意接种后注意事项");
			}
			return inoculationVO(d);
		});
		r("delayInoculation", c -> {
			if (Integer.valueOf(2).equals(c.integer("type"))) {
				// 迁出本市：不再提醒
				own(c).put("movedOut", true);
				return null;
			}
			List<JSONObject> next = nextGroup(own(c).getIntValue("childId"));
			if (next.isEmpty()) {
				throw fail(BusinessResultCode.DELAY_VACCINATION_FAILURE);
			}
			for (JSONObject d : next) {
				String from = d.getString("inocDate").compareTo(Backend.today()) < 0 ? Backend.today() : d.getString("inocDate");
				d.put("inocDate", LocalDate.parse(from, Backend.DAY).plusDays(7).format(Backend.DAY));
			}
			return null;
		});
		r("getInoculationFeedbackDetail", c -> {
			JSONObject last = null;
			for (JSONObject d : plan(own(c).getIntValue("childId"))) {
				if (DONE.contains(d.getString("inoculateStatus")) && d.get("feedback") == null) {
					last = d;
				}
			}
			if (last == null) {
				throw fail(BusinessResultCode.INOCULATION_FEED_BACK_AVAILABLE);
			}
			return inoculationVO(last);
		});
		r("inoculationFeedback", c -> {
			int childId = own(c).getIntValue("childId");
			String content = c.str("feedbackContent");
			if (content == null || content.isEmpty()) {
				throw fail(BusinessResultCode.PARAM_NULL_ERROR);
			}
			for (JSONObject d : plan(childId)) {
				if (d.getString("code").equals(c.str("vaccineCode")) && d.getInteger("time").equals(c.integer("time"))) {
					if (d.get("feedback") != null) {
						throw fail(BusinessResultCode.INOCULATION_HAS_FEED_BACK);
					}
					d.put("feedback", content);
					return null;
				}
			}
			throw fail(BusinessResultCode.INOCULATION_NOT_FOUND_ERROR);
		});
		open("vaccinedetail", c -> {
			String code = c.str("code");
			if (code == null || code.isEmpty()) {
				throw fail(BusinessResultCode.VACCINE_CODE_NULL_ERROR);
			}
			JSONObject v = vaccine(code);
			if (v == null) {
				throw fail(BusinessResultCode.VACCINE_CODEQUERY_EMPTY_ERROR);
			}
			return v;
		});
		r("getHomeReservationInfo", c -> {
			int childId = own(c).getIntValue("childId");
			List<JSONObject> next = nextGroup(childId);
			if (next.isEmpty()) {
				throw fail(BusinessResultCode.RESERVATION_UNAVAILABLE);
			}
			LocalDate date = LocalDate.parse(next.get(0).getString("inocDate"), Backend.DAY);
			long days = ChronoUnit.DAYS.between(LocalDate.now(), date);
			return o("day", (int) Math.abs(days), "needleTimes", next.size(), "inoculationDay", days >= 0 ? date.format(Backend.DAY) : null,
					"type", active(childId) == null ? 0 : 1);
		});
		r("getUnreadCount", c -> {
			int uid = c.uid(), notice = 0, hospital = 0, ask = 0;
			for (JSONObject n : notices) {
				if (n.getIntValue("userId") == uid && "2".equals(n.getString("isNew"))) {
					notice++;
					hospital += n.getIntValue("noticyType") == 2 ? 1 : 0;
				}
			}
			for (JSONObject i : unreadIssues(uid)) {
				ask += i.getIntValue("unread");
			}
			return o("askCount", ask, "noticeCount", notice, "hospitalNoticeCount", hospital);
		});
	}

	/** 未接种剂次中最早的那一天的全部剂次 */
	private List<JSONObject> nextGroup(int childId) {
		List<JSONObject> list = undone(childId), group = new ArrayList<JSONObject>();
		for (JSONObject d : list) {
			if (d.getString("inocDate").equals(list.get(0).getString("inocDate"))) {
				group.add(d);
			}
		}
		return group;
	}

	// ---------------------------------------------------------------- reservations (each uses up a place)

	private JSONObject active(int childId) {
		for (JSONObject r : reservations) {
			if (r.getIntValue("childId") == childId && RESERVED.equals(r.getString("inoculateStatus"))
					&& r.getString("reserveDate").compareTo(Backend.today()) >= 0) {
				return r;
			}
		}
		return null;
	}

	private int places(JSONObject hospital, String date) {
		int used = 0;
		for (JSONObject r : reservations) {
			if (r.getString("hospitalCode").equals(hospital.getString("hospitalCode")) && r.getString("reserveDate").equals(date)
					&& RESERVED.equals(r.getString("inoculateStatus"))) {
				used++;
			}
		}
		return hospital.getIntValue("places") - used;
	}

	/** 明天起 7 天里还有名额的日期 */
	private List<JSONObject> dates(JSONObject hospital) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (int i = 1; i <= 7; i++) {
			String date = LocalDate.now().plusDays(i).format(Backend.DAY);
			if (places(hospital, date) > 0) {
				list.add(o("date", date, "quantityAvailable", places(hospital, date)));
			}
		}
		return list;
	}

	private JSONObject hospitalVO(JSONObject h) {
		return o("id", h.get("hospitalCode"), "hospitalCode", h.get("hospitalCode"), "hospitalName", h.get("hospitalName"),
				"hospitalAddress", h.get("hospitalAddress"), "isAppointment", dates(h).isEmpty() ? "2" : "1");
	}

	private List<JSONObject> hospitals(Integer cityId, String key) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (Object x : b.seed.getJSONArray("hospitals")) {
			JSONObject h = (JSONObject) x;
			if (h.getInteger("cityId").equals(cityId) && (key == null || h.getString("hospitalName").contains(key))) {
				list.add(hospitalVO(h));
			}
		}
		return list;
	}

	private JSONObject hospital(Backend.Call c) throws Backend.Fail {
		JSONObject h = b.find("hospitals", "hospitalCode", c.str("hospitalCode"));
		if (h == null) {
			throw fail(BusinessResultCode.HOSPITAL_NOT_FOUND_ERROR);
		}
		return h;
	}

	/** 截至某日已逾期与当日应接种的剂次 */
	private JSONObject due(int childId, String date) {
		List<JSONObject> overdue = new ArrayList<JSONObject>(), tobe = new ArrayList<JSONObject>();
		for (JSONObject d : undone(childId)) {
			int cmp = d.getString("inocDate").compareTo(date);
			if (cmp < 0) {
				overdue.add(inoculationVO(d));
			} else if (cmp == 0 || tobe.isEmpty() || d.getString("inocDate").equals(tobe.get(0).getString("inocDate"))) {
				tobe.add(inoculationVO(d));
			}
		}
		return o("overdueInoculationVOList", overdue, "tobeInoculationVOList", tobe);
	}

	private JSONObject reservationVO(JSONObject r) {
		JSONObject vo = (JSONObject) r.clone(), child = children.get(r.getInteger("childId"));
		vo.put("nickname", child.get("nickName"));
		vo.put("avatarThumbUrl", child.getString("avatarUrl") == null ? b.url("p.png") : child.get("avatarUrl"));
		vo.put("inoculateStatus", RESERVED.equals(r.getString("inoculateStatus")) && r.getString("reserveDate").compareTo(Backend.today()) < 0
				? 2 : r.getIntValue("inoculateStatus"));
		return vo;
	}

	private void reservation() {
		r("initReservation", c -> {
			JSONObject child = own(c);
			int childId = child.getIntValue("childId");
			Integer cityId = c.integer("cityId") == null || c.integer("cityId") < 0 ? child.getInteger("cityId") : c.integer("cityId");
			List<JSONObject> hs = hospitals(cityId, null);
			if (undone(childId).isEmpty()) {
				throw fail(BusinessResultCode.RESERVATION_UNAVAILABLE);
			}
			if (hs.isEmpty()) {
				throw fail(BusinessResultCode.RESERVATION_AVAILABLE_HOSPITAL_NOTFOUND);
			}
			JSONObject own = b.find("hospitals", "hospitalCode", child.getString("hospitalCode"));
			JSONObject h = own != null ? own : b.find("hospitals", "hospitalCode", hs.get(0).getString("hospitalCode"));
			List<JSONObject> dates = dates(h);
			String first = dates.isEmpty() ? Backend.today() : dates.get(0).getString("date");
			JSONObject vo = due(childId, first);
			vo.put("reservationDateVOList", dates.isEmpty() ? dates : dates.subList(0, 1));
			vo.put("reservationTimeVOList", dates.isEmpty() ? new JSONArray() : h.getJSONArray("times"));
			List<JSONObject> ordered = new ArrayList<JSONObject>();
			ordered.add(hospitalVO(h));
			for (JSONObject x : hs) {
				if (!x.getString("hospitalCode").equals(h.getString("hospitalCode"))) {
					ordered.add(x);
				}
			}
			vo.put("hospitalVOList", page(ordered, c));
			return vo;
		});
		r("getAvailableInoculation", c -> {
			hospital(c);
			String date = c.str("inocDate") == null ? Backend.today() : Backend.day(c.str("inocDate")).format(Backend.DAY);
			JSONObject vo = due(own(c).getIntValue("childId"), date);
			if (vo.getJSONArray("overdueInoculationVOList").isEmpty() && vo.getJSONArray("tobeInoculationVOList").isEmpty()) {
				throw fail(BusinessResultCode.RESERVATION_UNAVAILABLE);
			}
			return vo;
		});
		r("getHospitalReservationDate", c -> {
			JSONObject h = hospital(c);
			if ("2".equals(c.str("type"))) {
				int left = places(h, Backend.day(c.str("inocDate")).format(Backend.DAY));
				if (left <= 0) {
					throw fail(BusinessResultCode.RESERVATION_DATE_NOTFOUND);
				}
				// 每个时段带上当天所剩名额
				JSONArray times = new JSONArray();
				for (Object t : h.getJSONArray("times")) {
					times.add(o("begin", ((JSONObject) t).get("begin"), "end", ((JSONObject) t).get("end"), "quantityAvailable", left));
				}
				return times;
			}
			List<JSONObject> dates = dates(h);
			if (dates.isEmpty()) {
				throw fail(BusinessResultCode.RESERVATION_DATE_NOTFOUND);
			}
			return dates;
		});
		r("reservation", c -> {
			JSONObject child = own(c), h = hospital(c);
			int childId = child.getIntValue("childId");
			if (active(childId) != null) {
				throw fail(BusinessResultCode.RESERVATION_IS_RESERVED);
			}
			String date = Backend.day(c.str("inocDate")).format(Backend.DAY);
			JSONArray codes = c.body.getJSONArray("vaccineCodeList");
			if (codes == null || codes.isEmpty() || c.str("beginTime") == null) {
				throw fail(BusinessResultCode.PARAM_NULL_ERROR);
			}
			if (date.compareTo(Backend.today()) <= 0 || places(h, date) <= 0) {
				throw fail(BusinessResultCode.RESERVATION_HOSPITAL_UNAVAILABLE);
			}
			String code = String.format("%08d", b.random.nextInt(100000000));
			reservations.add(0, o("reserveCode", code, "childId", childId, "userId", c.uid(), "hospitalCode", h.get("hospitalCode"),
					"hospitalId", h.get("hospitalCode"), "hospitalName", h.get("hospitalName"), "reserveDate", date,
					"reserveTimeBegin", c.str("beginTime"), "reserveTimeEnd", c.str("endTime"), "vaccineCodeList", codes,
					"inoculateStatus", RESERVED, "cancelDate", null));
			notify(c.uid(), 6, "预约成功", child.getString("nickName") + "已预约" + date + "在" + h.getString("hospitalName") + "接种，预约码" + code);
			return code;
		});
		r("isReserved", c -> active(own(c).getIntValue("childId")) != null);
		r("getReservationInfo", c -> {
			int childId = own(c).getIntValue("childId");
			for (JSONObject r : reservations) {
				if (r.getIntValue("childId") == childId) {
					return reservationVO(r);
				}
			}
			throw fail(BusinessResultCode.RESERVATION_NOT_FOUND);
		});
		r("cancelReservation", c -> {
			JSONObject child = own(c), r = active(child.getIntValue("childId"));
			int uid = c.uid(), today = 0;
			if (r == null || !r.getString("reserveCode").equals(c.str("reservationCode"))) {
				throw fail(BusinessResultCode.RESERVATION_NOT_FOUND);
			}
			for (JSONObject x : reservations) {
				today += x.getIntValue("userId") == uid && Backend.today().equals(x.getString("cancelDate")) ? 1 : 0;
			}
			if (today >= 3) {
				throw fail(BusinessResultCode.USER_RESERVATION_CANCEL_THREE_TIMES);
			}
			r.put("inoculateStatus", CANCELLED);
			r.put("cancelDate", Backend.today());
			notify(uid, 7, "取消预约成功", child.getString("nickName") + "在" + r.getString("reserveDate") + "的预约已取消");
			return null;
		});
		r("getReservationList", c -> {
			int uid = c.uid();
			List<JSONObject> list = new ArrayList<JSONObject>();
			for (JSONObject r : reservations) {
				if (links.get(r.getInteger("childId")).containsKey(uid)) {
					list.add(reservationVO(r));
				}
			}
			return page(list, c);
		});
		r("getReservationHospital", c -> {
			List<JSONObject> list = hospitals(c.integer("cityId"), c.str("key") == null || c.str("key").isEmpty() ? null : c.str("key"));
			if (list.isEmpty()) {
				throw fail(BusinessResultCode.RESERVATION_AVAILABLE_HOSPITAL_NOTFOUND);
			}
			return page(list, c);
		});
		r("hospitaldetail", c -> {
			JSONObject h = hospital(c);
			int uid = c.uid();
			List<JSONObject> list = new ArrayList<JSONObject>();
			for (JSONObject n : notices) {
				if (n.getIntValue("userId") == uid && h.getString("hospitalCode").equals(n.getString("hospitalCode"))) {
					list.add(n);
				}
			}
			return o("hospitalInfoVO", o("hospitalCode", h.get("hospitalCode"), "name", h.get("hospitalName"), "address", h.get("hospitalAddress"),
					"telephone", h.get("telephone"), "hospitalUrl", b.url("p.png")), "noticeVOs", page(list, c));
		});
	}

	// ---------------------------------------------------------------- articles, favourites

	private JSONObject article(Object id) throws Backend.Fail {
		JSONObject a = b.find("articles", "articleId", id);
		if (a == null) {
			throw fail(BusinessResultCode.LOOK_ARTICLE_NOT_FOUND);
		}
		JSONObject vo = (JSONObject) a.clone();
		vo.put("articleUrl", b.urls(a.getJSONArray("articleUrl")));
		return vo;
	}

	private List<JSONObject> articles(Integer categoryId) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (Object x : b.seed.getJSONArray("articles")) {
			JSONObject a = (JSONObject) x;
			if (categoryId == null || a.getInteger("categoryId").equals(categoryId)) {
				JSONObject vo = (JSONObject) a.clone();
				vo.put("articleUrl", b.urls(a.getJSONArray("articleUrl")));
				list.add(vo);
			}
		}
		return list;
	}

	private JSONObject favorite(int uid, Long articleId) {
		for (JSONObject f : favorites) {
			if (f.getIntValue("userId") == uid && f.getLong("articleId").equals(articleId)) {
				return f;
			}
		}
		return null;
	}

	private void look() {
		r("getLookCategoryList", c -> b.seed.getJSONArray("categories"));
		r("getArticleByCategoryId", c -> page(articles(c.integer("categoryId")), c));
		r("getLookCategoryRecommendationBanner", c -> {
			List<JSONObject> list = new ArrayList<JSONObject>();
			for (JSONObject a : articles(c.integer("categoryId"))) {
				if (a.getBooleanValue("banner")) {
					list.add(o("articleId", a.get("articleId"), "bannerUrl", a.getJSONArray("articleUrl").get(0)));
				}
			}
			if (list.isEmpty()) {
				throw fail(BusinessResultCode.LOOK_ARTICLE_BANNER_NOT_FOUND);
			}
			return list;
		});
		r("getArticleDetail", c -> {
			JSONObject a = article(c.body.getLong("articleId")), u = c.userOrNull();
			a.put("isFav", u != null && favorite(u.getIntValue("userId"), a.getLong("articleId")) != null ? 1 : 2);
			a.put("canShare", 1);
			return a;
		});
		r("getArticleShareInfo", c -> {
			JSONObject a = article(c.body.getLong("articleId"));
			return o("articleId", a.get("articleId"), "title", a.get("articleTitle"), "content", a.get("summary"),
					"imageUrl", a.getJSONArray("articleUrl").get(0), "url", b.baseUrl() + "getArticleDetail?articleId=" + a.get("articleId"));
		});
		r("addFavorite", c -> {
			int uid = c.uid();
			JSONObject a = article(c.body.getLong("articeleId"));
			if (favorite(uid, a.getLong("articleId")) != null) {
				throw fail(BusinessResultCode.FAVORITE_IS_EXITS);
			}
			favorites.add(0, o("favoriteId", (long) b.nextId++, "userId", uid, "articleId", a.getLong("articleId"),
					"type", c.integer("type"), "collectTime", Backend.now()));
			return null;
		});
		r("delFavorite", c -> {
			int uid = c.uid();
			Long favoriteId = c.body.getLong("favoriteId");
			JSONObject f = favoriteId == null ? favorite(uid, c.body.getLong("articeleId")) : null;
			for (JSONObject x : favorites) {
				f = x.getLong("favoriteId").equals(favoriteId) && x.getIntValue("userId") == uid ? x : f;
			}
			if (f == null) {
				throw fail(BusinessResultCode.FAVORITE_DEL_FAILURE);
			}
			favorites.remove(f);
			return null;
		});
		r("getFavoriteList", c -> {
			int uid = c.uid();
			List<JSONObject> list = new ArrayList<JSONObject>();
			for (JSONObject f : favorites) {
				if (f.getIntValue("userId") == uid) {
					list.add(o("favoriteId", f.get("favoriteId"), "collectTime", f.get("collectTime"), "type", f.get("type"),
							"lookArticleVO", article(f.get("articleId"))));
				}
			}
			return page(list, c);
		});
		r("getHomeRecommended", c -> {
			JSONObject u = c.userOrNull();
			return java.util.Arrays.asList(
					o("id", 1L, "label", "推荐阅读", "type", "1", "lookArticleVOList", top(articles(null))),
					o("id", 2L, "label", "热门问题", "type", "2", "articleVOList", top(issueVOs(hot(), u))));
		});
		r("getRecommended", c -> page(Long.valueOf(2).equals(c.body.getLong("recommendedId")) ? issueVOs(hot(), c.userOrNull())
				: articles(null), c));
	}

	private static List<JSONObject> top(List<JSONObject> list) {
		return list.subList(0, Math.min(3, list.size()));
	}

	// ---------------------------------------------------------------- questions, replies, likes

	private JSONObject issue(Object id) throws Backend.Fail {
		for (JSONObject i : issues) {
			if (i.getString("articleId").equals(String.valueOf(id))) {
				return i;
			}
		}
		throw fail(BusinessResultCode.ASK_ISSUE_NOT_FOUND);
	}

	private List<JSONObject> repliesOf(long issueId) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject r : replies) {
			if (r.getLongValue("issueId") == issueId) {
				list.add(r);
			}
		}
		return list;
	}

	private JSONObject issueVO(JSONObject i, JSONObject user) {
		JSONObject vo = (JSONObject) i.clone();
		long id = i.getLongValue("articleId");
		Set<Integer> who = likes.getOrDefault(id, new HashSet<Integer>());
		List<JSONObject> rs = repliesOf(id);
		vo.put("userVO", o("userName", i.get("userName"), "userAvatar", b.url(i.getString("userAvatar"))));
		vo.put("picUrl", b.urls(i.getJSONArray("picUrl")));
		vo.put("miniPicUrl", b.urls(i.getJSONArray("miniPicUrl")));
		vo.put("approvalNum", who.size());
		vo.put("isLike", user != null && who.contains(user.getIntValue("userId")) ? 1 : 2);
		vo.put("countReply", rs.size());
		vo.put("replyCount", rs.size());
		vo.put("isReplied", rs.isEmpty() ? 2 : 1);
		return vo;
	}

	private List<JSONObject> issueVOs(List<JSONObject> list, JSONObject user) {
		List<JSONObject> r = new ArrayList<JSONObject>();
		for (JSONObject i : list) {
			r.add(issueVO(i, user));
		}
		return r;
	}

	private List<JSONObject> issues(String key, Object value) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject i : issues) {
			if (String.valueOf(value).equals(i.getString(key))) {
				list.add(i);
			}
		}
		return list;
	}

	/** 热帖：按点赞与回复数排序 */
	private List<JSONObject> hot() {
		List<JSONObject> list = new ArrayList<JSONObject>(issues);
		list.sort(Comparator.comparingInt((JSONObject i) -> -likes.getOrDefault(i.getLongValue("articleId"), new HashSet<Integer>()).size()
				- repliesOf(i.getLongValue("articleId")).size()));
		return list;
	}

	/** 用户的帖子里有未读回复的，带 unread 数 */
	private List<JSONObject> unreadIssues(int uid) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject i : issues(("userId"), uid)) {
			int unread = 0;
			for (JSONObject r : repliesOf(i.getLongValue("articleId"))) {
				unread += r.getBooleanValue("read") ? 0 : 1;
			}
			if (unread > 0) {
				JSONObject x = (JSONObject) i.clone();
				x.put("unread", unread);
				list.add(x);
			}
		}
		return list;
	}

	private JSONObject doctor(Backend.Call c) throws Backend.Fail {
		JSONObject d = b.find("doctors", "dcotorId", c.need("doctorId", BusinessResultCode.ASK_DOCTOR_DCOTOR_ID_NULL_ERROR));
		if (d == null) {
			throw fail(BusinessResultCode.ASK_DOCTOR_NOT_FOUND);
		}
		JSONObject vo = (JSONObject) d.clone();
		vo.put("doctorAvatar", b.url(d.getString("doctorAvatar")));
		return vo;
	}

	private void ask() {
		r("getAskModelList", c -> {
			JSONObject u = c.userOrNull();
			List<JSONObject> unread = u == null ? new ArrayList<JSONObject>() : unreadIssues(u.getIntValue("userId"));
			List<JSONObject> models = new ArrayList<JSONObject>();
			String[][] all = {{IssueEnum.ISSUE_TYPE_IS_HOT.getCode(), "热门问题", "大家都在问"},
					{IssueEnum.ISSUE_TYPE_ASK_DOCTOR.getCode(), "问医生", "专业医生在线解答"},
					{IssueEnum.ISSUE_TYPE_MOM_FORUM.getCode(), "妈妈说", "妈妈们的经验"}};
			for (String[] m : all) {
				JSONObject model = o("modelType", m[0], "modelName", m[1], "subTitle", m[2], "iconUrl", b.url("p.png"), "replyCount", 0);
				for (JSONObject i : unread) {
					if (m[0].equals(i.getString("articleType"))) {
						model.put("replyCount", model.getIntValue("replyCount") + i.getIntValue("unread"));
						model.put("issueVO", issueVO(i, u));
					}
				}
				models.add(model);
			}
			return models;
		});
		r("getMomForumList", c -> page(issueVOs(issues("articleType", IssueEnum.ISSUE_TYPE_MOM_FORUM.getCode()), c.userOrNull()), c));
		r("getHotIssueList", c -> page(issueVOs(hot(), c.userOrNull()), c));
		r("getMyIssueList", c -> page(issueVOs(issues("userId", c.uid()), c.user()), c));
		r("getIssueDetail", c -> issueVO(issue(c.body.get("issueId")), c.userOrNull()));
		r("getDoctorList", c -> {
			List<JSONObject> list = new ArrayList<JSONObject>();
			for (Object x : b.seed.getJSONArray("doctors")) {
				JSONObject d = (JSONObject) ((JSONObject) x).clone();
				d.put("doctorAvatar", b.url(d.getString("doctorAvatar")));
				list.add(d);
			}
			return page(list, c);
		});
		r("getDoctorDetail", this::doctor);
		r("getDoctorIssueList", c -> page(issueVOs(issues("doctorId", doctor(c).get("dcotorId")), c.userOrNull()), c));
		r("like", c -> {
			JSONObject i = issue(c.body.get("issueId"));
			if (!likes.computeIfAbsent(i.getLong("articleId"), k -> new HashSet<Integer>()).add(c.uid())) {
				throw fail(BusinessResultCode.ASK_LIKE_FAILURE);
			}
			return null;
		});
		r("cancelLike", c -> {
			JSONObject i = issue(c.body.get("issueId"));
			if (!likes.getOrDefault(i.getLong("articleId"), new HashSet<Integer>()).remove(c.uid())) {
				throw fail(BusinessResultCode.ASK_USER_NOT_LIKE);
			}
			return null;
		});
		r("postIssue", c -> {
			JSONObject u = c.user();
			String title = c.str("title"), details = c.str("issueDetails");
			if ((title == null || title.isEmpty()) && (details == null || details.isEmpty())) {
				throw fail(BusinessResultCode.ASK_POST_ISSUE_FAILURE);
			}
			String type = c.integer("doctorId") != null ? IssueEnum.ISSUE_TYPE_ASK_DOCTOR.getCode() : IssueEnum.ISSUE_TYPE_MOM_FORUM.getCode();
			if (c.integer("doctorId") != null) {
				doctor(c);
			}
			JSONObject i = o("articleId", (long) b.nextId++, "articleType", type, "doctorId", c.integer("doctorId"), "title", title,
					"issueDetails", details, "picUrl", c.body.getJSONArray("picUrl"), "miniPicUrl", c.body.getJSONArray("miniPicUrl"),
					"postTime", Backend.now(), "userId", u.get("userId"), "userName", u.get("userName"), "userAvatar", u.get("userAvatar"));
			issues.add(0, i);
			return issueVO(i, u);
		});
		r("replyIssue", c -> {
			JSONObject u = c.user(), i = issue(c.body.get("issueId"));
			String content = c.str("replyContent");
			if (content == null || content.isEmpty()) {
				throw fail(BusinessResultCode.PARAM_NULL_ERROR);
			}
			boolean own = u.getInteger("userId").equals(i.getInteger("userId"));
			replies.add(o("replyId", (long) b.nextId++, "issueId", i.getLong("articleId"), "isDoctor", "1", "replyContent", content,
					"replyTime", Backend.now(), "picUrl", c.body.getJSONArray("replyPic"), "miniUrl", c.body.getJSONArray("miniReplyPic"),
					"userName", u.get("userName"), "userAvatar", u.get("userAvatar"), "read", own || i.get("userId") == null));
			if (!own && i.get("userId") != null) {
				notify(i.getIntValue("userId"), 13, "您的问题有新回复", content).put("issueId", i.get("articleId"));
			}
			return null;
		});
		Backend.Handler replyList = c -> {
			JSONObject i = issue(c.body.get("issueId")), u = c.userOrNull();
			List<JSONObject> list = new ArrayList<JSONObject>();
			int doctor = 0;
			for (JSONObject r : repliesOf(i.getLongValue("articleId"))) {
				if (u != null && u.getInteger("userId").equals(i.getInteger("userId"))) {
					r.put("read", true);
				}
				JSONObject vo = (JSONObject) r.clone();
				vo.put("userVO", o("userName", r.get("userName"), "userAvatar", b.url(r.getString("userAvatar") == null ? "p.png" : r.getString("userAvatar"))));
				vo.put("picUrl", b.urls(r.getJSONArray("picUrl")));
				vo.put("miniUrl", b.urls(r.getJSONArray("miniUrl")));
				doctor += "2".equals(r.getString("isDoctor")) ? 1 : 0;
				list.add(vo);
			}
			return o("resultPage", page(list, c), "doctorReplyCount", doctor, "normalReplyCount", list.size() - doctor);
		};
		r("getReplyList", replyList);
		r("getReplyList/V2", replyList);
	}

	// ---------------------------------------------------------------- messages

	/** 给用户发一条消息，isNew：2 未读，1 已读 */
	private JSONObject notify(int uid, int type, String title, String content) {
		JSONObject n = o("userNoticeId", b.nextId++, "noticeID", 0, "userId", uid, "noticyType", type, "title", title,
				"content", content, "createDate", Backend.now(), "isNew", "2");
		notices.add(n);
		String clientId = b.clientIds.get(uid);
		if (clientId != null) {
			pushed.put(clientId, n);
		}
		return n;
	}

	/** 接种提醒、接种完成等关于宝宝几剂疫苗的消息，noticeID 供 getPushInfo 查询 */
	private void inoculationNotice(int uid, int type, String title, JSONObject child, List<JSONObject> list, String content) {
		List<String> codes = new ArrayList<String>();
		for (JSONObject d : list) {
			codes.add(d.getString("code"));
		}
		notify(uid, type, title, child.getString("nickName") + "：" + content).fluentPut("noticeID", b.nextId++)
				.fluentPut("childId", child.get("childId")).put("codes", codes);
	}

	/** 每日的接种提醒：未迁出的宝宝下一次接种的剂次，日期已过的为逾期 */
	void remind() {
		for (JSONObject child : children.values()) {
			List<JSONObject> next = nextGroup(child.getIntValue("childId"));
			if (next.isEmpty() || child.getBooleanValue("movedOut")) {
				continue;
			}
			String date = next.get(0).getString("inocDate");
			boolean overdue = date.compareTo(Backend.today()) < 0;
			for (int uid : links.get(child.getInteger("childId")).keySet()) {
				inoculationNotice(uid, overdue ? 5 : 4, overdue ? "逾期提醒" : "接种提醒", child, next, (overdue ? "已逾期，应于" : "请于") + date + "接种");
			}
		}
	}

	/** 推送的透传内容：点开通知打开的页面地址（NotificationFactory）与消息ID */
	byte[] push(String clientId) {
		JSONObject n = pushed.get(clientId);
		if (n == null) {
			return null;
		}
		int type = n.getIntValue("noticyType");
		String url = type == 2 ? "emb://hospitalnotice" : type == 4 || type == 5 ? "emb://inoculationbefore"
				: type == 9 || type == 10 ? "emb://inoculationbehind" : type == 13 ? "emb://communitydetail" : "emb://mainpage";
		JSONObject p = o("messageTitle", n.get("title"), "messageContent", n.get("content"), "url", url, "noticeId", n.get("noticeID"),
				"params", n.get("issueId") == null ? null : o("issueId", n.get("issueId")).toJSONString());
		return p.toJSONString().getBytes(java.nio.charset.StandardCharsets.UTF_8);
	}

	private JSONObject notice(Backend.Call c) throws Backend.Fail {
		int uid = c.uid();
		for (JSONObject n : notices) {
			if (n.getIntValue("userId") == uid && n.getInteger("userNoticeId").equals(c.integer("userNoticeId"))) {
				return n;
			}
		}
		throw fail(BusinessResultCode.MESSAGE_NOT_FOUND);
	}

	private void messages() {
		r("getPushInfo", c -> {
			int uid = c.uid();
			for (JSONObject n : notices) {
				if (n.getIntValue("userId") == uid && n.getIntValue("noticeID") != 0 && n.getInteger("noticeID").equals(c.integer("noticeId"))) {
					JSONObject child = children.get(n.getInteger("childId")), h = b.find("hospitals", "hospitalCode", n.get("hospitalCode"));
					JSONArray vaccines = new JSONArray();
					for (Object code : n.getJSONArray("codes") == null ? new JSONArray() : n.getJSONArray("codes")) {
						JSONObject v = vaccine((String) code);
						vaccines.add(o("vaccineName", v.get("vaccineName"), "pushVaccineInfoVO", o("precautionsAfter", v.get("afterAnnouncements"))));
					}
					return o("childVO", child == null ? null : childVO(child, uid), "hospitalVO", h == null ? null
							: o("hospitalCode", h.get("hospitalCode"), "hospitalName", h.get("hospitalName"), "hospitalAddress", h.get("hospitalAddress")),
							"messageContent", n.get("content"), "messageTitle", n.get("title"), "pushVaccineResultVOList", vaccines,
							"sendDate", n.get("createDate"), "type", n.get("noticyType"));
				}
			}
			throw fail(BusinessResultCode.MESSAGE_NOT_FOUND);
		});
		r("getMyMessageList", c -> {
			int uid = c.uid();
			List<JSONObject> list = new ArrayList<JSONObject>();
			for (int i = notices.size() - 1; i >= 0; i--) {
				if (notices.get(i).getIntValue("userId") == uid) {
					list.add(notices.get(i));
				}
			}
			return page(list, c);
		});
		r("setNoticeIsRead", c -> {
			notice(c).put("isNew", "1");
			return null;
		});
		r("delNotice", c -> {
			notices.remove(notice(c));
			return null;
		});
		r("setAllNoticeIsRead", c -> {
			int uid = c.uid();
			for (JSONObject n : notices) {
				if (n.getIntValue("userId") == uid) {
					n.put("isNew", "1");
				}
			}
			return null;
		});
		r("delAllNotice", c -> {
			int uid = c.uid();
			notices.removeIf(n -> n.getIntValue("userId") == uid);
			return null;
		});
	}
}
