package com.syvivio.emb;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): the backend stand-in up, then the app started under Robolectric as
 * Android starts it, through the manifest's launcher intent; each screen that comes up is named on
 * the console. Run with {@code mvn -B test -Dtest=AppStart} (its name keeps it out of the tests).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	/**
	 * Runs the test through JUnit so it can be started as a plain main class; the exit code is 0
	 * only when the test passed.
	 */
	public static void main(String[] args) {
		System.exit(JUnitCore.runClasses(AppStart.class).wasSuccessful() ? 0 : 1);
	}

	@Test
	public void start() {
		System.out.println("[app] backend stand-in at " + AppTestSupport.BACKEND.baseUrl());
		Context app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// Follows screens only while each one starts another with an explicit component; a start
		// without a component, or none at all, ends the walk.
		while (intent != null) {
			Activity screen = AppTestSupport.open(intent);
			System.out.println("[app] screen: " + screen.getClass().getName());
			final Intent[] started = new Intent[1];
			// Each screen gets up to 10 seconds of main-looper idling to start the next one; the
			// one-element array carries the result out of the lambda.
			AppTestSupport.idleUntil(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication())
					.getNextStartedActivity()) != null);
			intent = started[0] != null && started[0].getComponent() != null ? started[0] : null;
		}
		System.out.println("[app] no further screen comes up by itself");
	}
}
