/*
 * Gives the job tests one shared Backend and helpers that drive the app through Robolectric. The
 * Backend starts when this class is initialised. The static block then publishes the Backend's
 * address as the emb.baseUrl property and checks that UrlsParams.BASE_URL agrees, so this class
 * must be initialised before anything reads UrlsParams. idleUntil is the waiting step behind the
 * other helpers: send, loggedIn and startedActivity start work through the app's own classes, then
 * run the main looper until a callback or a started Intent appears. loggedIn chains a code
 * request, registration and login, and asserts each step before the next.
 */
package com.syvivio.emb;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.Gson;
import com.pelderen.server.domain.vo.child.ChildVO;
import com.pelderen.server.domain.vo.passport.RegisterParamVO;
import com.pelderen.server.domain.vo.passport.VerificationCodeVO;
import com.syvivio.emb.domain.ResultCode;
import com.syvivio.emb.network.AutoLoginReq;
import com.syvivio.emb.network.CommonReq;
import com.syvivio.emb.network.CommonSuccessListener;
import com.syvivio.emb.network.LoginNetWork;
import com.syvivio.emb.network.UrlsParams;
import com.syvivio.emb.service.business.user.EncryptBusinessService;
import com.syvivio.emb.utils.application.UIUtils;
import com.syvivio.emb.utils.json.JsonUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import backend.Backend;

import static org.robolectric.Shadows.shadowOf;

/**
 * Shared support of the job tests: the backend stand-in (started once, before any app class reads
 * emb.baseUrl), idling the main looper until Volley's answer came, and a logged-in start.
 * Use it first in a test class (e.g. a static field or @BeforeClass naming BACKEND).
 */
public final class AppTestSupport {

	/**
	 * One instance per JVM, shared by every test class, so tests keep apart by using fresh phone
	 * numbers rather than by resetting it.
	 */
	public static final Backend BACKEND = Backend.start(0);
	/** 测试用户的密码 */
	public static final String PASSWORD = "abc123";
	/**
	 * Counter behind freshPhone, for example 13900000000, then 13900000001, so two logins in one
	 * JVM never reuse a number.
	 */
	private static long nextPhone = 13900000000L;

	static {
		// The property has to be set before UrlsParams is initialised. If UrlsParams was loaded
		// earlier, BASE_URL holds some other value and the check below stops the run at once.
		System.setProperty("emb.baseUrl", BACKEND.baseUrl());
		if (!UrlsParams.BASE_URL.equals(BACKEND.baseUrl())) {
			throw new IllegalStateException("UrlsParams was loaded before AppTestSupport");
		}
	}

	private AppTestSupport() {
	}

	/** 一个尚未注册的手机号 */
	public static synchronized String freshPhone() {
		// Synchronized so two callers can never both read the same value before the
		// post-increment.
		return String.valueOf(nextPhone++);
	}

	/** 空转主线程 Looper，直到条件成立（true）或 10 秒过去（false） */
	public static boolean idleUntil(BooleanSupplier done) {
		// The deadline is wall-clock time. Idling the looper does not move it; only real time
		// spent, including the 10 ms sleeps, does.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// Runs every queued main-looper task, including delivered Volley answers, before
			// testing the condition. The condition is therefore tested at least once, even on a
			// slow first pass.
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return true;
			}
			if (System.currentTimeMillis() > end) {
				return false;
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				// Restores the interrupt flag and reports failure instead of waiting on.
				Thread.currentThread().interrupt();
				return false;
			}
		}
	}

	/** 等到应用启动了该界面，返回其 Intent（没有则 null）；先启动的其他界面被跳过 */
	public static Intent startedActivity(final Class<?> activity) {
		final AtomicReference<Intent> found = new AtomicReference<Intent>();
		idleUntil(() -> {
			// Takes started Intents in order and stops as soon as a match is found. Non-matching
			// Intents taken here are gone, so a later wait for one of those screens will not see
			// it.
			for (Intent i; found.get() == null
					&& (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
				if (i.getComponent() != null && activity.getName().equals(i.getComponent().getClassName())) {
					found.set(i);
				}
			}
			return found.get() != null;
		});
		return found.get();
	}

	/** 像系统那样打开 Intent 指向的界面（create、start、resume） */
	public static Activity open(Intent intent) {
		try {
			// The Intent must name an explicit component, because the class name is read from it.
			// A missing class is rethrown below as an AssertionError, so the test fails.
			Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			// setup() runs create, start, postCreate, resume and visible, in that order.
			return Robolectric.buildActivity(screen, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** 等到应用启动了该界面并打开它 */
	public static <T extends Activity> T next(Class<T> activity) {
		Intent intent = startedActivity(activity);
		check(intent != null, activity.getSimpleName() + " was not started");
		return activity.cast(open(intent));
	}

	/**
	 * 登录后的起点：用注册页的请求注册一个新手机号（验证码取自后端替身），再用 LoginNetWork 登录，
	 * 令牌与 loginSuccess 由它存入 CacheUtils。返回手机号，密码为 PASSWORD。
	 */
	public static String loggedIn() {
		return loggedIn(freshPhone());
	}

	/** 同上，用给定的、尚未注册的手机号（如接种档案里登记的号码） */
	public static String loggedIn(final String phone) {
		AutoLoginReq.setLocked(false);
		// The answer's data carries the tempToken that registration must send back. The SMS code
		// itself is read from the Backend for this phone.
		ResultCode code = send(UrlsParams.REGISTER_GET_VERFICATIONCODE, "{\"mobileNumber\":\"" + phone + "\"}");
		RegisterParamVO register = new RegisterParamVO();
		register.setMobileNumber(phone);
		register.setPassword(PASSWORD);
		register.setCityId(440300);
		register.setTempToken(JsonUtils.toObject(JsonUtils.tojson(code.getData()), VerificationCodeVO.class).getTempToken());
		register.setVerificationCode(BACKEND.lastSmsCode(phone));
		final AtomicReference<Object> registered = new AtomicReference<Object>();
		// A null result is stored as a string so the wait below still ends instead of running out
		// the 10 seconds.
		new EncryptBusinessService().doEncryptLogic(new Gson().toJson(register), "registerInfo", UrlsParams.REGISTER,
				result -> registered.set(result == null ? "no answer" : result));
		check(idleUntil(() -> registered.get() != null) && "0".equals(((ResultCode) registered.get()).getRtn_code()),
				"register " + phone);
		final AtomicReference<String> login = new AtomicReference<String>();
		// Maps the three LoginNetWork outcomes to one value: "0" on success, the server's message
		// on failure, "no answer" on a network error. The check then requires "0".
		new LoginNetWork() {
			@Override
			protected void errorNetwork() {
				login.set("no answer");
			}

			@Override
			protected void successSkip(String userToken) {
				login.set("0");
			}

			@Override
			protected void faildeMessage(String message) {
				login.set(message);
			}
		}.getRequestBody(phone, PASSWORD, UIUtils.getContext());
		check(idleUntil(() -> login.get() != null) && "0".equals(login.get()), "login " + phone + ": " + login.get());
		return phone;
	}

	/** 已登录的用户用条形码和生日关联接种档案里的宝宝（后端的关联路径 relationChild），返回 childId */
	public static int boundChild(String barcode, String birthDay) {
		ResultCode code = send(UrlsParams.CHILD_RELATIONCHILD, "{\"type\":1,\"cityId\":440300,\"barcode\":\"" + barcode
				+ "\",\"birthDay\":\"" + birthDay + "\"}");
		check("0".equals(code.getRtn_code()), "relationChild " + barcode + ": " + code.getRtn_msg());
		// getData is an untyped object, so it is turned back into JSON and parsed as ChildVO to
		// reach the id.
		return JsonUtils.toObject(JsonUtils.tojson(code.getData()), ChildVO.class).getChildId();
	}

	/** 用应用的 CommonReq 发一个请求并等到回答 */
	public static ResultCode send(String url, String json) {
		final AtomicReference<ResultCode> got = new AtomicReference<ResultCode>();
		CommonReq.sendReq(url, json, new CommonSuccessListener() {
			@Override
			public void processResponse(ResultCode resultCode) {
				got.set(resultCode);
			}

			@Override
			public void againRequestData() {
			}
		});
		// Fails with the URL when no answer arrives within the 10 seconds of idleUntil.
		check(idleUntil(() -> got.get() != null), "no answer from " + url);
		return got.get();
	}

	private static void check(boolean ok, String what) {
		if (!ok) {
			throw new AssertionError(what);
		}
	}
}
