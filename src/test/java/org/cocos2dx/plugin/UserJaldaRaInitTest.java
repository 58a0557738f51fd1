/*
 * Checks that the SDK controller's init reports code 0 both when the config server is gone and
 * when it answers bad JSON. It then checks that a UserJaldaRa init done afterwards with a valid
 * config still succeeds. That init leaves the device id, the pay-once title and the dest path
 * behind.
 */
package org.cocos2dx.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.jaldara.sdk.core.MzwSdkController;
import com.jaldara.sdk.dynamic.utils.IOUtils;
import com.jaldara.sdk.dynamic.utils.UniqueUtils;
import com.jaldara.sdk.server.ConfigServer;

import java.io.File;
import java.util.Hashtable;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.cocos2dx.cpp.AppActivity;
import org.cocos2dx.cpp.TestApp;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserJaldaRaInitTest {

	/**
	 * Blocks for up to ten seconds for the first callback code; if none comes, poll gives null and
	 * the unboxing to int throws.
	 */
	private static int initCode(Activity activity) throws InterruptedException {
		LinkedBlockingQueue<Integer> codes = new LinkedBlockingQueue<Integer>();
		MzwSdkController.getInstance().init(activity, 1, (code, msg) -> codes.add(code));
		return codes.poll(10, TimeUnit.SECONDS);
	}

	@Test
	public void initFailsWithoutServerOrConfigThenALaterInitBindsTheCore() throws Exception {
		AppActivity activity = TestApp.launch();
		UserJaldaRa user = new UserJaldaRa(activity);
		// Started and stopped at once, so the proxy the JVM now points at no longer answers.
		TestApp.server("{}", null).stop();
		assertEquals(0, initCode(activity));
		ConfigServer server = TestApp.server("not json", null);
		assertEquals(0, initCode(activity));
		server.stop();
		assertFalse(user.isInited());

		server = TestApp.server(TestApp.config(), null);
		Hashtable<String, String> cpInfo = new Hashtable<String, String>();
		cpInfo.put("PLUGIN_VERSION", "1.0.0");
		user.init(cpInfo);
		// The MzwService line below shows the channels, menus, website and orientation the config
		// was turned into.
		assertEquals("org.cocos2dx.plugin.UserJaldaRa 0 initd success", TestApp.await("UserWrapper", 0));
		assertEquals("init channels [1, 2, 3] menus [1, 2] website http://sdk.vendor.example/game orientation 1",
				TestApp.await("MzwService", 0));
		server.stop();
		assertTrue(user.isInited());
		assertEquals("example-device-0001", UniqueUtils.getUniqueID(activity));
		assertEquals("首充礼包", activity.getSharedPreferences("pay_once", Activity.MODE_PRIVATE).getString("title", null));
		assertTrue(new File(IOUtils.getDestPath(activity)).exists());
	}
}
