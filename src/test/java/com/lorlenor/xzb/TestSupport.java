/*
 * Static helpers shared by the test classes. startBackend() starts the local backend once per JVM
 * and resets it over HTTP, rest() posts JSON to it, and smsCode() reads the codes it publishes as
 * system properties. The view helpers idle the main looper after acting, so work that a click
 * posts has run before a test checks. waitFor() is the bounded loop the tests use for answers
 * arriving from other threads.
 */
package com.lorlenor.xzb;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorlenor.xzb.utils.download.DownloadService;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.function.BooleanSupplier;

/** What the app's tests share: the stand-in backend and a bounded wait for its answers. */
public final class TestSupport {
	/**
	 * Only static members, so no instances are made.
	 */
	private TestSupport() {
	}

	/**
	 * Starts the stand-in backend once per JVM on a free port and points config.Constant at it, then puts its
	 * state back to the seed, so that each test class starts from the seed. Call it from a @BeforeClass method,
	 * before any app class reads Constant.
	 */
	public static void startBackend() throws IOException {
		// Port 0 asks for a free port; the address is then read from the xzb.server system
		// property, with the reset path appended straight after it.
		backend.StandInServer.start(0);
		// over HTTP: the running instance may live in another Robolectric class loader
		HttpURLConnection reset = (HttpURLConnection) new URL(System.getProperty("xzb.server") + "reset").openConnection();
		reset.setRequestMethod("POST");
		// Any status other than 200 fails the class set-up rather than letting its tests run on
		// leftover state.
		if (reset.getResponseCode() != 200) {
			throw new IOException("the stand-in's reset answered " + reset.getResponseCode());
		}
		reset.disconnect();
	}

	/**
	 * Logs a seed user in as LoginActivity leaves it: the LoginInfo kept in GlobalApp, with the seed's phone
	 * 1380000000&lt;id&gt;. A null id logs out.
	 */
	public static void login(String userId) {
		// The LoginInfo is built from JSON by Gson; the id goes both into userId and onto the end
		// of the fixed phone prefix, so id "2" gives a cellphone ending in 2.
		com.lorlenor.xzb.control.GlobalApp.getInstance().setLoginInfo(userId == null ? null
				: new com.google.gson.Gson().fromJson("{\"userId\":\"" + userId + "\",\"cellphone\":\"1380000000"
						+ userId + "\"}", com.lorlenor.xzb.support.bean.LoginInfo.class));
	}

	/** The activity the given one started last, which must be of the given class. */
	public static Intent next(Activity act, Class<?> cls) {
		// getNextStartedActivity removes the intent it returns, so started activities are checked
		// one at a time, in the order they were started.
		Intent next = shadowOf(act).getNextStartedActivity();
		assertEquals(cls.getName(), next.getComponent().getClassName());
		return next;
	}

	/** Posts to the stand-in as the app does (test set-up and checks only) and returns its answer. */
	public static String rest(String url, String json) {
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
			// Enabling output makes HttpURLConnection send a POST with the JSON as its UTF-8 body.
			c.setDoOutput(true);
			try (OutputStream out = c.getOutputStream()) {
				out.write(json.getBytes(UTF_8));
			}
			// The whole answer is read as UTF-8; any IOException becomes an AssertionError, so
			// waitFor lambdas can call this without checked exceptions.
			return new String(c.getInputStream().readAllBytes(), UTF_8);
		} catch (IOException e) {
			throw new AssertionError(e);
		}
	}

	/** The code the stand-in made (and printed) for kind ("reg", "pwd", "coin") and phone. */
	public static String smsCode(String kind, String phone) {
		// Read from a property named like xzb.sms.reg:<phone>; null when no code was made for that
		// kind and phone.
		return System.getProperty("xzb.sms." + kind + ":" + phone);
	}

	/** Clicks the view and runs what the click posted. */
	public static void click(View v) {
		v.performClick();
		// Idling runs every task queued on the main looper, including what the click posted.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The text of the TextView with the id under root. */
	public static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** The text of the activity's TextView with the id. */
	public static String text(Activity act, int id) {
		return text(act.getWindow().getDecorView(), id);
	}

	/** The titles of a TabPageIndicator's tabs, space-separated. */
	public static String tabs(View indicator) {
		// The indicator's first child is the row of tab views, each a TextView; the trailing space
		// is trimmed off the joined titles.
		ViewGroup row = (ViewGroup) ((ViewGroup) indicator).getChildAt(0);
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < row.getChildCount(); i++) {
			s.append(((TextView) row.getChildAt(i)).getText()).append(' ');
		}
		return s.toString().trim();
	}

	/** Forgets the process's one DownloadManager, which belongs to an earlier test's app. */
	public static void resetDownloads() throws ReflectiveOperationException {
		// Setting the static field to null through reflection makes the next use create a manager
		// for the current test's app.
		Field manager = DownloadService.class.getDeclaredField("DOWNLOAD_MANAGER");
		manager.setAccessible(true);
		manager.set(null, null);
	}

	/** Pulls a pull-to-refresh view down from its top with a finger, far enough to refresh it. */
	public static void pull(View view) {
		int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
		for (int i = 0; i < actions.length; i++) {
			// Down at y = 10, then move and up at y = 400, all at x = 10 and time 0: a drag of 390
			// px downward.
			view.dispatchTouchEvent(MotionEvent.obtain(0, 0, actions[i], 10, i == 0 ? 10 : 400, 0));
		}
	}

	/** Runs the main looper until the condition holds; fails after ten seconds. */
	public static void waitFor(BooleanSupplier condition) {
		// A wall-clock deadline of ten seconds.
		long end = System.currentTimeMillis() + 10_000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			// Each pass runs the main looper and then sleeps 20 ms so background threads can post
			// their results.
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}
}
