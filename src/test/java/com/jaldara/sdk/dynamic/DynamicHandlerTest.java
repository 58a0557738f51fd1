/*
 * Checks how controller init handles a core patch. Each test serves a small zip whose
 * res/raw/version holds "2", restarts the config server with a chosen update path, force flag and
 * md5, sets wifi or mobile, and then compares the core file with the patch or with the assets
 * core. Init codes are collected in a queue, and 1 means success.
 */
package com.jaldara.sdk.dynamic;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.jaldara.sdk.core.MzwSdkController;
import com.jaldara.sdk.dynamic.utils.FileMD5;
import com.jaldara.sdk.dynamic.utils.IOUtils;
import com.jaldara.sdk.server.ConfigServer;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.cocos2dx.cpp.AppActivity;
import org.cocos2dx.cpp.TestApp;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class DynamicHandlerTest {
	private static final String PATCH_URL = "https://sdk.vendor.example/patch.jar";
	private final LinkedBlockingQueue<Integer> codes = new LinkedBlockingQueue<Integer>();
	private AppActivity activity;
	private File served;
	private byte[] patch;
	private ConfigServer server;

	@Before
	public void servePatch() throws Exception {
		activity = TestApp.launch();
		served = Files.createTempDirectory("served").toFile();
		ByteArrayOutputStream zip = new ByteArrayOutputStream();
		try (ZipOutputStream out = new ZipOutputStream(zip)) {
			out.putNextEntry(new ZipEntry("res/raw/version"));
			out.write("2".getBytes());
		}
		patch = zip.toByteArray();
		Files.write(new File(served, "patch.jar").toPath(), patch);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	private void wifi(boolean on) {
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The network is always reported as connected, and only its type changes, so each test
		// picks whether the update counts as wifi.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				on ? ConnectivityManager.TYPE_WIFI : ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
	}

	private void init(String updatePath, int force, String md5) throws Exception {
		// Each call restarts the server with new settings, so one test can run init several times.
		if (server != null) {
			server.stop();
		}
		server = TestApp.server(TestApp.config("updatePath", updatePath, "force", force, "md5", md5), served);
		MzwSdkController.getInstance().init(activity, 1, (code, msg) -> codes.add(code));
	}

	private int initCode() throws InterruptedException {
		// Waits up to 10 seconds. On a timeout, poll gives null and unboxing it throws, failing
		// the test.
		return codes.poll(10, TimeUnit.SECONDS);
	}

	private byte[] core() throws Exception {
		return Files.readAllBytes(new File(IOUtils.getDestPath(activity)).toPath());
	}

	private byte[] assetsCore() throws Exception {
		try (InputStream in = activity.getAssets().open("olsdk_core")) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			IOUtils.in2out(in, out);
			return out.toByteArray();
		}
	}

	@Test
	public void forcedUpdateOnWifiWritesThePatchOverTheCoreThenBinds() throws Exception {
		wifi(true);
		init(PATCH_URL, 1, "");
		assertEquals(1, initCode());
		assertArrayEquals(patch, core());
	}

	@Test
	public void forcedUpdateOffWifiAsksFirst() throws Exception {
		wifi(false);
		init(PATCH_URL, 1, "");
		TestApp.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("有部分内容需要更新，您当前为非WIFI网络，是否确定更新？", shadowOf(ask).getMessage().toString());
		assertEquals("下载", ask.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, initCode());
		assertArrayEquals(patch, core());

		init(PATCH_URL, 1, "");
		// Waits for a dialog other than the first, so the decline click goes to the new prompt.
		TestApp.until(() -> ShadowAlertDialog.getLatestAlertDialog() != ask);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
		assertTrue(codes.isEmpty());
	}

	@Test
	public void unforcedUpdateBindsAtOnceAndFetchesThePatchBehind() throws Exception {
		wifi(true);
		init(PATCH_URL, 0, "");
		assertEquals(1, initCode());
		assertArrayEquals(assetsCore(), core());
		File temp = new File(IOUtils.getTempPath(activity));
		TestApp.until(() -> {
			try {
				return Arrays.equals(patch, Files.readAllBytes(temp.toPath()));
			} catch (Exception e) {
				return false;
			}
		});
	}

	@Test
	public void md5OfTheCoreOrOfTheDownloadedPatchSparesTheDownload() throws Exception {
		wifi(true);
		IOUtils.copyCore(activity);
		init(PATCH_URL, 1, FileMD5.getFileMD5String(IOUtils.getDestPath(activity)));
		assertEquals(1, initCode());
		assertArrayEquals(assetsCore(), core());
		assertFalse(new File(IOUtils.getTempPath(activity)).exists());

		Files.write(new File(IOUtils.getTempPath(activity)).toPath(), patch);
		init("https://sdk.vendor.example/missing.jar", 1, FileMD5.getFileMD5String(IOUtils.getTempPath(activity)));
		assertEquals(1, initCode());
		assertArrayEquals(patch, core());
	}

	@Test
	public void cancelDownloadStopsTheForcedUpdate() throws Exception {
		CountDownLatch started = new CountDownLatch(1);
		CountDownLatch release = new CountDownLatch(1);
		HttpServer slow = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		// Announces 4096 bytes but sends 1024, signals, and waits before sending the rest, so the
		// download is held mid-stream.
		slow.createContext("/", exchange -> {
			exchange.sendResponseHeaders(200, 4096);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(new byte[1024]);
				out.flush();
				started.countDown();
				release.await(10, TimeUnit.SECONDS);
				out.write(new byte[3072]);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		});
		slow.start();
		wifi(true);
		init("http://127.0.0.1:" + slow.getAddress().getPort() + "/slow.jar", 1, "");
		assertTrue(started.await(10, TimeUnit.SECONDS));
		// Cancel comes after the first chunk and before the rest. Releasing lets the next read
		// return and see the stop, so init reports 0 and no core file is written.
		DynamicHandler.cancelDownload();
		release.countDown();
		assertEquals(0, initCode());
		assertFalse(new File(IOUtils.getDestPath(activity)).exists());
		slow.stop(0);
	}

	@Test
	public void aNewerCoreInTheAssetsReplacesTheRunningOne() throws Exception {
		File dest = new File(IOUtils.getDestPath(activity));
		Files.write(dest.toPath(), "core without a version".getBytes());
		init("", 0, "");
		assertEquals(1, initCode());
		assertArrayEquals(assetsCore(), core());
	}
}
