/*
 * Tests the MzwSdkController singleton against a local config server. Each test starts the server,
 * launches the activity and expects init code 1. Afterwards it stops the server and resets the
 * static auto-update flags, so later tests start with auto-update off.
 */
package com.jaldara.sdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.jaldara.sdk.server.ConfigServer;
import com.jaldara.sdk.service.MzwOrder;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.cocos2dx.cpp.AppActivity;
import org.cocos2dx.cpp.TestApp;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MzwSdkControllerTest {
	private final MzwSdkController controller = MzwSdkController.getInstance();
	private final LinkedBlockingQueue<String> answers = new LinkedBlockingQueue<String>();
	private ConfigServer server;
	private AppActivity activity;

	@Before
	public void bindCore() throws Exception {
		server = TestApp.server(TestApp.config(), null);
		activity = TestApp.launch();
		init();
	}

	@After
	public void stopServer() {
		server.stop();
		MzwSdkController.setUPDATE_AUTO(MzwSdkController.UPDATE_AUTO_NO, MzwSdkController.UPDATE_ISFORCED_NO);
	}

	private void init() throws InterruptedException {
		controller.init(activity, MzwSdkController.ORIENTATION_HORIZONTAL, (code, msg) -> answers.add("init " + code));
		// Waits up to 10 seconds. A timeout returns null, and the assertion then fails.
		assertEquals("init 1", answers.poll(10, TimeUnit.SECONDS));
	}

	@Test
	public void giftCodeHandsBackTheServiceAnswer() throws Exception {
		controller.doLogin((code, msg) -> answers.add("login " + code));
		// poll without a wait requires the callback to have run before doLogin returned.
		assertEquals("login 1", answers.poll());
		controller.doPostGiftCode("GIFT-7", (code, msg) -> answers.add("gift " + code + " " + msg));
		// The service's answer echoes the posted gift code as its message.
		assertEquals("gift 1 GIFT-7", answers.poll());
	}

	@Test
	public void autoUpdateAsksTheServiceOnlyWhenSet() throws Exception {
		// Without auto-update set, only the first MzwService log appears even after the main
		// looper runs, so no update request was made.
		TestApp.await("MzwService", 0);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, ShadowLog.getLogsForTag("MzwService").size());

		MzwSdkController.setUPDATE_AUTO(MzwSdkController.UPDATE_AUTO_YES, MzwSdkController.UPDATE_ISFORCED_YES);
		init();
		// The second init logs the config server's channel, menu and website values, and then a
		// forced auto-update request with the same website.
		assertEquals("init channels [1, 2, 3] menus [1, 2] website http://sdk.vendor.example/game orientation 2",
				TestApp.await("MzwService", 1));
		assertEquals("update auto forced 1 website http://sdk.vendor.example/game", TestApp.await("MzwService", 2));
	}

	@Test
	public void destroyUnbindsTheCoreAndLaterCallsDoNothing() {
		// Once destroyed, login, pay and gift calls give no callback, and a second destroy is
		// harmless.
		controller.destory();
		controller.doLogin((code, msg) -> answers.add("login " + code));
		controller.doPay(new MzwOrder(), (code, order) -> answers.add("pay " + code));
		controller.doPostGiftCode("GIFT-7", (code, msg) -> answers.add("gift " + code));
		controller.destory();
		assertTrue(answers.isEmpty());
	}
}
