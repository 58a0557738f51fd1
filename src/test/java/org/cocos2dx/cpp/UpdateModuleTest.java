package org.cocos2dx.cpp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;

import com.jaldara.sdk.server.ConfigServer;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class UpdateModuleTest {

	@Test
	public void downloadsThePackageWithProgressAndStartsTheInstaller() throws Exception {
		File served = Files.createTempDirectory("apk").toFile();
		// The single non-zero last byte makes the byte comparison fail if the file is cut short or
		// left zero-filled.
		byte[] apk = new byte[25000];
		apk[24999] = 7;
		Files.write(new File(served, "game.apk").toPath(), apk);
		// Plain HTTP through getUrl, with no proxy; the config JSON goes unused here, and the
		// folder supplies game.apk.
		ConfigServer server = new ConfigServer("{}", served);
		AppActivity activity = TestApp.launch();
		File target = new File(Environment.getExternalStorageDirectory(), "game.apk");

		UpdateModule update = new UpdateModule();
		update.initMsgHanlder();
		update.downloadPackage(server.getUrl() + "/game.apk", target.getPath());
		TestApp.until(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog);
		ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
		TestApp.until(() -> !dialog.isShowing());
		server.stop();

		// 25000 is the length the server declares for game.apk, so the dialog's maximum should
		// match the file size.
		assertEquals(25000, dialog.getMax());
		assertArrayEquals(apk, Files.readAllBytes(target.toPath()));
		Intent install = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(target.getPath(), install.getData().getPath());
	}

	@Test
	public void aFailingDownloadClosesTheDialogAndResumesTheActivity() throws Exception {
		// Stopping the server at once leaves a URL whose port no longer accepts, so the download
		// fails.
		ConfigServer closed = new ConfigServer("{}", null);
		closed.stop();
		AppActivity activity = TestApp.launch();
		AtomicInteger resumed = new AtomicInteger();
		// Registered after launch, so the launch's own resume is not counted and a count of one
		// comes from the failed download.
		activity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
			public void onActivityResumed(Activity a) {
				resumed.incrementAndGet();
			}

			public void onActivityCreated(Activity a, Bundle b) {
			}

			public void onActivityStarted(Activity a) {
			}

			public void onActivityPaused(Activity a) {
			}

			public void onActivityStopped(Activity a) {
			}

			public void onActivitySaveInstanceState(Activity a, Bundle b) {
			}

			public void onActivityDestroyed(Activity a) {
			}
		});
		UpdateModule update = new UpdateModule();
		update.initMsgHanlder();
		update.downloadPackage(closed.getUrl() + "/game.apk", new File(Environment.getExternalStorageDirectory(), "game.apk").getPath());
		TestApp.until(() -> resumed.get() == 1);
		Dialog dialog = ShadowDialog.getLatestDialog();
		TestApp.until(() -> !dialog.isShowing());
	}
}
