/*
 * Tests the tools helpers against shadowed external storage, which is marked mounted before each
 * launch. The helpers cover unpacking the language data, the first-run flag, leftover update APKs,
 * the version file, logcat capture and its cleanup, and restarting the activity. Most checks read
 * the files the helpers write under the external storage directory.
 */
package org.cocos2dx.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;

import com.jaldara.sdk.dynamic.utils.IOUtils;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;

import org.cocos2dx.cpp.AppActivity;
import org.cocos2dx.cpp.TestApp;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ToolsTest {
	private AppActivity activity;
	private File external;

	@Before
	public void launch() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		activity = TestApp.launch();
		external = Environment.getExternalStorageDirectory();
	}

	@Test
	public void copyEngUnpacksTheLanguageData() {
		IOUtils.copyEng(activity);
		assertTrue(new File(external, "tessdata/eng.traineddata").isFile());
		assertTrue(new File(external, "tessdata/tessdata/eng.traineddata").isFile());
	}

	@Test
	public void firstInUntilSetFalse() {
		// The flag is true on first run and stays false once setFirstInFalse has stored it.
		assertTrue(CheckShortCut.checkFisetIn(activity));
		CheckShortCut.setFirstInFalse(activity);
		assertFalse(CheckShortCut.checkFisetIn(activity));
	}

	@Test
	public void leftoverUpdateApkIsFoundAndDeleted() throws Exception {
		// The leftover file is named after the package. The check reports it and deletes it, so a
		// second check finds nothing.
		File apk = new File(external, activity.getPackageName() + ".apk");
		assertTrue(apk.createNewFile());
		assertTrue(CheckUpdateAPK.checkUpdateApk());
		assertFalse(apk.exists());
		assertFalse(CheckUpdateAPK.checkUpdateApk());
	}

	@Test
	public void versionIsCodeAndNameAndItsFileIsWrittenOnce() throws Exception {
		File file = new File(external, "yybsVersion.txt");
		assertNull(GetGameAPPInfo.readVersionInfo(file.getPath()));
		// Version code 1 and name 1.0 are joined by "And"; the file starts absent, so
		// readVersionInfo gives null.
		assertEquals("1And1.0", GetGameAPPInfo.getAndSetVersion(activity));
		assertEquals("1And1.0", GetGameAPPInfo.readVersionInfo(file.getPath()));
		Files.write(file.toPath(), "0And0.9".getBytes());
		// An existing file is left as written, so 0And0.9 survives.
		GetGameAPPInfo.getAndSetVersion(activity);
		assertEquals("0And0.9", GetGameAPPInfo.readVersionInfo(file.getPath()));
	}

	@Test
	public void logcatRunsIntoATimestampedFileUntilStopped() throws Exception {
		File dir = new File(external, "Youybs");
		LogToPhoneTxt log = LogToPhoneTxt.getInstance();
		log.startLog();
		// The log is written by a child process, so the test waits for the file to appear and fill
		// rather than reading it at once.
		TestApp.until(() -> dir.listFiles().length == 1 && dir.listFiles()[0].length() > 0);
		File file = dir.listFiles()[0];
		assertTrue(file.getName().matches("\\d{4}(-\\d\\d){5}\\.log"));
		assertEquals("logcat filters: *:E AppTrace----->:V *:S", new String(Files.readAllBytes(file.toPath())).trim());
		// startLog is expected to leave exactly one child process of this JVM running until
		// stopLog ends it.
		assertEquals(1, ProcessHandle.current().children().count());
		log.stopLog();
		TestApp.until(() -> ProcessHandle.current().children().count() == 0);
	}

	@Test
	public void cleanNativeLogDeletesTheOldestLogOnlyWhenTheSizeReadsInMegabytes() throws Exception {
		File dir = new File(external, "Youybs");
		dir.mkdirs();
		File older = new File(dir, "2026-01-01-00-00-00.log");
		File newer = new File(dir, "2026-01-02-00-00-00.log");
		// older is written after newer and grown later, so its modification time is the later one.
		// 600 KB plus 300 KB is 900 KB, and at that size both files are kept.
		Files.write(newer.toPath(), new byte[600 * 1024]);
		Files.write(older.toPath(), new byte[300 * 1024]);
		LogToPhoneTxt.cleanNativeLog();
		assertTrue(older.exists());

		try (RandomAccessFile grow = new RandomAccessFile(older, "rw")) {
			// Now 600 KB plus 700 KB is 1300 KB, past one megabyte, and the file with the earlier
			// name is the one deleted.
			grow.setLength(700 * 1024);
		}
		LogToPhoneTxt.cleanNativeLog();
		assertFalse(older.exists());
		assertTrue(newer.exists());
	}

	@Test
	public void restartFinishesAndStartsTheLaunchIntent() {
		RestartActivity.restartActicity(activity);
		assertTrue(activity.isFinishing());
		Intent restart = shadowOf(activity.getApplication()).getNextStartedActivity();
		assertEquals(AppActivity.class.getName(), restart.getComponent().getClassName());
		assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
	}
}
