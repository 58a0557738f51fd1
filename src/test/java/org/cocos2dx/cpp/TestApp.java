package org.cocos2dx.cpp;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.jaldara.sdk.server.ConfigServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Starts the app as Android does, and waits, idling the main looper, for what the stand-ins log. */
public final class TestApp {
	private TestApp() {
	}

	/**
	 * Builds AppActivity from the package's launch intent. setup() drives it through create, start
	 * and resume, so callers get a resumed activity.
	 */
	public static AppActivity launch() {
		Context app = RuntimeEnvironment.getApplication();
		return Robolectric
				.buildActivity(AppActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()))
				.setup().get();
	}

	/** The config of stubs/config/init_config.json with the given keys replaced (key, value, ...). */
	public static String config(Object... replaced) throws Exception {
		// The path is relative to the working directory, so tests must run from the project root.
		JSONObject json = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/config/init_config.json")),
				StandardCharsets.UTF_8));
		// Pairs are read two at a time. An odd count throws ArrayIndexOutOfBoundsException, and a
		// key that is not a String throws ClassCastException.
		for (int i = 0; i < replaced.length; i += 2) {
			json.put((String) replaced[i], replaced[i + 1]);
		}
		return json.toString();
	}

	/** The config server stand-in, with this JVM pointed at it. */
	public static ConfigServer server(String config, File folder) throws Exception {
		ConfigServer server = new ConfigServer(config, folder);
		// The proxy settings are JVM-wide and stop() leaves them set, so HTTPS goes to the last
		// server made here.
		server.useAsProxy();
		return server;
	}

	/** Idles the main looper until done holds, for up to ten seconds. */
	public static void until(BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		// done is checked before idling, so a condition that already holds returns at once. The
		// sleep gives background threads time between idles.
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}

	/** The message of the entry at index logged under tag, waiting for it. */
	public static String await(String tag, int index) throws InterruptedException {
		// The index counts from the last ShadowLog.clear(). Waiting for a size above index means
		// the entry at index exists.
		until(() -> ShadowLog.getLogsForTag(tag).size() > index);
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(tag);
		return logs.get(index).msg;
	}
}
