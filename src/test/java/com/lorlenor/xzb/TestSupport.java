package com.lorlenor.xzb;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.function.BooleanSupplier;

/** What the app's tests share: the stand-in backend and a bounded wait for its answers. */
public final class TestSupport {
	private TestSupport() {
	}

	/**
	 * Starts the stand-in backend once per JVM on a free port and points config.Constant at it, then puts its
	 * state back to the seed, so that each test class starts from the seed. Call it from a @BeforeClass method,
	 * before any app class reads Constant.
	 */
	public static void startBackend() throws IOException {
		backend.StandInServer.start(0);
		// over HTTP: the running instance may live in another Robolectric class loader
		HttpURLConnection reset = (HttpURLConnection) new URL(System.getProperty("xzb.server") + "reset").openConnection();
		reset.setRequestMethod("POST");
		if (reset.getResponseCode() != 200) {
			throw new IOException("the stand-in's reset answered " + reset.getResponseCode());
		}
		reset.disconnect();
	}

	/** Logs the user in as LoginActivity leaves it: the LoginInfo kept in GlobalApp. */
	public static void login(String userId) {
		com.lorlenor.xzb.control.GlobalApp.getInstance().setLoginInfo(
				new com.google.gson.Gson().fromJson("{\"userId\":\"" + userId + "\"}", com.lorlenor.xzb.support.bean.LoginInfo.class));
	}

	/** Runs the main looper until the condition holds; fails after ten seconds. */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10_000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}
}
