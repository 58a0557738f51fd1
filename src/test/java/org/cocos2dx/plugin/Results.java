package org.cocos2dx.plugin;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.List;

import org.robolectric.shadows.ShadowLog;

/** Waits, idling the main looper, for what the plug-in layer's stand-ins log. */
public final class Results {
	private Results() {
	}

	/** The message of the (count+1)-th entry logged under tag, waiting up to ten seconds for it. */
	public static String await(String tag, int count) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		List<ShadowLog.LogItem> logs;
		while ((logs = ShadowLog.getLogsForTag(tag)).size() <= count) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("nothing logged under " + tag + " after " + logs);
			}
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		return logs.get(count).msg;
	}
}
