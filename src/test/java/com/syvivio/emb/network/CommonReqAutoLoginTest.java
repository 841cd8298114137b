/*
 * Drives CommonReq and AutoLoginReq against the in-process backend from AppTestSupport. Each test
 * first logs a user in, then expires that user's tokens on the backend so the next request meets
 * the expired-token code. It then checks what the caller's listener receives, whether the cached
 * userToken changed, and whether LoginUI was started. Listeners are plain collectors made by
 * answerInto, and idleUntil lets queued work run until both expected answers have arrived.
 */
package com.syvivio.emb.network;

import android.content.Context;

import com.android.volley.Request;
import com.syvivio.emb.LoginUI;
import com.syvivio.emb.domain.ResultCode;
import com.syvivio.emb.utils.cache.CacheUtils;
import com.syvivio.emb.utils.json.JsonUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import static com.syvivio.emb.AppTestSupport.BACKEND;
import static com.syvivio.emb.AppTestSupport.idleUntil;
import static com.syvivio.emb.AppTestSupport.loggedIn;
import static com.syvivio.emb.AppTestSupport.send;
import static com.syvivio.emb.AppTestSupport.startedActivity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * CommonReq 的自动登录：令牌失效（000000000002）时应用自己重新登录（AutoLoginReq）并用新令牌重发
 * 同一个请求；每次失效重发的都是当时的请求；自动登录被拒时打开登录页，调用方收不到回答。
 */
@RunWith(RobolectricTestRunner.class)
public class CommonReqAutoLoginTest {

	@BeforeClass
	public static void backendFirst() {
		// 后端替身先于应用类启动，UrlsParams 才会读到它的地址
		assertNotNull(BACKEND);
	}

	private final Context app = RuntimeEnvironment.getApplication();

	@Test
	public void eachExpiryLogsInAgainAndRepeatsTheRequestThatMetIt() {
		// loggedIn() returns the phone number, which the user-info answer must contain; that shows
		// the retried request ran for the same user after the automatic login.
		String phone = loggedIn();
		String token = CacheUtils.getString(app, "userToken");
		BACKEND.expireTokens();
		ResultCode info = send(UrlsParams.USER_GETUSERINFO, "{}");
		assertEquals("0", info.getRtn_code());
		assertTrue(JsonUtils.tojson(info.getData()).contains(phone));
		// A changed cached userToken shows the automatic login stored the new token it received.
		String second = CacheUtils.getString(app, "userToken");
		assertNotEquals(token, second);

		// 再次失效：重发的是这一次的请求，不是第一次的
		BACKEND.expireTokens();
		// A different path is used for the second expiry, so an answer with push-time data rather
		// than user info shows that the request retried was this one.
		ResultCode times = send(UrlsParams.USER_GETPUSHACCEPTTIME, "{}");
		assertEquals("0", times.getRtn_code());
		assertTrue(JsonUtils.tojson(times.getData()).contains("接种提醒"));
		assertNotEquals(second, CacheUtils.getString(app, "userToken"));
	}

	@Test
	public void requestsMeetingTheExpiryWhileItLogsInAgainAreAnsweredToo() {
		loggedIn();
		BACKEND.expireTokens();
		// Both requests are queued back to back, so each meets the same expired token before any
		// answer is handled.
		final AtomicReference<ResultCode> first = new AtomicReference<ResultCode>(), second = new AtomicReference<ResultCode>();
		CommonReq.sendReq(UrlsParams.USER_GETUSERINFO, "{}", answerInto(first));
		CommonReq.sendReq(UrlsParams.USER_GETPUSHACCEPTTIME, "{}", answerInto(second));
		// Asserting idleUntil's result makes the test fail here rather than read a null answer
		// below.
		assertTrue(idleUntil(() -> first.get() != null && second.get() != null));
		assertEquals("0", first.get().getRtn_code());
		assertEquals("0", second.get().getRtn_code());
	}

	@Test
	public void refusedAutoLoginOpensLoginAndLeavesTheCallerUnanswered() {
		loggedIn();
		BACKEND.expireTokens();
		// Replacing the cached accessToken with a value the backend never issued makes the
		// automatic login be refused.
		CacheUtils.setString(app, "accessToken", "bad");
		final AtomicReference<ResultCode> got = new AtomicReference<ResultCode>();
		CommonReq.sendReq(UrlsParams.USER_GETUSERINFO, "{}", answerInto(got));
		assertNotNull(startedActivity(LoginUI.class));
		// The listener is never called when the automatic login fails; the caller is left waiting
		// and the login page takes over.
		assertNull(got.get());
	}

	@Test
	public void requestsMeetingTheSameExpiryLogInAgainWithTheSameAccessToken() {
		loggedIn();
		BACKEND.expireTokens();
		// 同时失效的请求：第二次自动登录在第一次的回答之前，用的是同一个缓存的 accessToken
		final AtomicReference<ResultCode> first = new AtomicReference<ResultCode>(), second = new AtomicReference<ResultCode>();
		// autoLogin() is called directly on two instances, one after the other, so both read the
		// cached accessToken before either answer arrives; both must still succeed.
		AutoLoginReq.getInstance(Request.Method.POST, UrlsParams.USER_GETUSERINFO, null, "{}", answerInto(first), null).autoLogin();
		AutoLoginReq.getInstance(Request.Method.POST, UrlsParams.USER_GETPUSHACCEPTTIME, null, "{}", answerInto(second), null).autoLogin();
		assertTrue(idleUntil(() -> first.get() != null && second.get() != null));
		assertEquals("0", first.get().getRtn_code());
		assertEquals("0", second.get().getRtn_code());
		// No started activity means neither automatic login was refused, so LoginUI was not
		// opened.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	/**
	 * Only processResponse records anything; againRequestData is left empty because these tests
	 * check just the answer delivered.
	 */
	private static CommonSuccessListener answerInto(final AtomicReference<ResultCode> got) {
		return new CommonSuccessListener() {
			@Override
			public void processResponse(ResultCode resultCode) {
				got.set(resultCode);
			}

			@Override
			public void againRequestData() {
			}
		};
	}
}
