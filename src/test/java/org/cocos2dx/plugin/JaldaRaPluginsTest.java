package org.cocos2dx.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.jaldara.sdk.server.ConfigServer;
import com.jaldara.sdk.service.MzwService;

import java.util.Hashtable;

import org.cocos2dx.cpp.AppActivity;
import org.cocos2dx.cpp.TestApp;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class JaldaRaPluginsTest {
	private ConfigServer server;
	private AppActivity activity;
	private UserJaldaRa user;

	@Before
	public void initUser() throws Exception {
		server = TestApp.server(TestApp.config(), null);
		activity = TestApp.launch();
		user = new UserJaldaRa(activity);
		if (!user.isInited()) {
			user.init(new Hashtable<String, String>());
			TestApp.await("MzwService", 0);
		}
		if (user.isLogined()) {
			user.logout();
			TestApp.until(() -> !user.isLogined());
		}
		// Clearing after setup drops the init and logout entries, so tests can await from index 0.
		ShadowLog.clear();
	}

	@After
	public void stopServer() {
		server.stop();
		MzwService.setPaid(false);
	}

	private static Hashtable<String, String> info(String... keysAndValues) {
		Hashtable<String, String> info = new Hashtable<String, String>();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			info.put(keysAndValues[i], keysAndValues[i + 1]);
		}
		return info;
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void loginKeepsTheSessionAndASecondLoginAnswersWithoutTheSdk() throws Exception {
		user.login();
		assertEquals("org.cocos2dx.plugin.UserJaldaRa 2 login succeed!", TestApp.await("UserWrapper", 0));
		String session = user.getSessionID();
		assertFalse(session.isEmpty());
		assertEquals(session, new JSONObject(user.getParameters()).getString("sessionid"));

		user.login();
		assertEquals("org.cocos2dx.plugin.UserJaldaRa 2 Already logined!", TestApp.await("UserWrapper", 1));
		idle();
		assertEquals(session, user.getSessionID());
	}

	@Test
	public void logoutEndsTheLoginAndDoesNothingWhenLoggedOut() throws Exception {
		// Idling first lets any posted callback run before the log is checked for being empty.
		user.logout();
		idle();
		assertTrue(ShadowLog.getLogsForTag("UserWrapper").isEmpty());

		user.login();
		TestApp.await("UserWrapper", 0);
		user.logout();
		assertEquals("org.cocos2dx.plugin.UserJaldaRa 4 logout succeed!", TestApp.await("UserWrapper", 1));
		assertFalse(user.isLogined());
	}

	@Test
	public void openCenterReportsCodeFive() throws Exception {
		user.openCenter();
		assertEquals("org.cocos2dx.plugin.UserJaldaRa 5 User Open Center", TestApp.await("UserWrapper", 0));
	}

	@Test
	public void submitRoleInfoTagsThePushWithAccountAndServer() throws Exception {
		user.onSubmitRoleInfo(info("AccId", "acc-42", "ServerId", "s9"));
		assertEquals("alias acc-42 tags [s9]", TestApp.await("JPush", 0));
	}

	@Test
	public void payPostsTheOrderAndReportsUnpaidOrPaid() throws Exception {
		IAPOnlineJaldaRa iap = new IAPOnlineJaldaRa(activity);
		user.login();
		TestApp.await("UserWrapper", 0);
		// In the expected order below, Id becomes productid and Extra1 becomes extern, and a Price
		// of 6 gives a name of 60 followed by the Unit; OrderId appears nowhere in it.
		Hashtable<String, String> product = info("Id", "101", "Price", "6", "Unit", "元宝", "Extra1", "trans-1", "OrderId", "o-1");
		iap.payForProduct(product);
		assertEquals("org.cocos2dx.plugin.IAPOnlineJaldaRa 1 pay failed", TestApp.await("IAPWrapper", 0));
		assertEquals("pay MzwOrder [productname=60元宝, money=6, extern=trans-1, productdesc=60元宝, productid=101] paid false",
				TestApp.await("MzwService", 0));

		// With paid set, the same product comes back as code 0.
		MzwService.setPaid(true);
		iap.payForProduct(product);
		assertEquals("org.cocos2dx.plugin.IAPOnlineJaldaRa 0 pay success", TestApp.await("IAPWrapper", 1));
	}

	@Test
	public void aNonNumericPriceThrowsBeforeAnythingIsPosted() {
		IAPOnlineJaldaRa iap = new IAPOnlineJaldaRa(activity);
		try {
			// The price "six" cannot be parsed, so the exception comes out of payForProduct
			// itself.
			iap.payForProduct(info("Id", "101", "Price", "six", "Unit", "元宝"));
			fail();
		} catch (NumberFormatException expected) {
		}
		idle();
		assertTrue(ShadowLog.getLogsForTag("MzwService").isEmpty());
		assertTrue(ShadowLog.getLogsForTag("IAPWrapper").isEmpty());
	}
}
