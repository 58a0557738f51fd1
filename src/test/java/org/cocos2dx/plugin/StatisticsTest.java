/*
 * Checks Statistics in two ways: the JSON it turns into event lines under the ReYun tag, and the
 * device facts it reads from the activity's shadowed telephony, build, wifi and connectivity
 * services. Statistics keeps values between calls, so earlier calls in a test can show up in later
 * lines, and bad input leaves them in place. Each test launches a fresh activity first. The device
 * tests set shadow state and then read it back through the static getters.
 */
package org.cocos2dx.plugin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import java.net.InetAddress;
import java.util.List;

import org.cocos2dx.cpp.AppActivity;
import org.cocos2dx.cpp.TestApp;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {
	private AppActivity activity;

	@Before
	public void launch() {
		activity = TestApp.launch();
	}

	/**
	 * Returns every entry under the ReYun tag so far; lastReYun takes the newest message.
	 */
	private static List<ShadowLog.LogItem> reYun() {
		return ShadowLog.getLogsForTag("ReYun");
	}

	private static String lastReYun() {
		return reYun().get(reYun().size() - 1).msg;
	}

	/**
	 * Register JSON with the gender left as a format slot; the tests fill in 0 or 1.
	 */
	private static final String REGISTER = "{\"account\":\"acc\",\"accountType\":\"qq\",\"gender\":%d,\"age\":\"20\",\"server\":\"s1\"}";

	@Test
	public void reYunEventsCarryTheParsedValues() {
		Statistics.setRegisterWithAccountID(String.format(REGISTER, 0));
		assertEquals("register acc qq M 20 s1", lastReYun());
		Statistics.setLoginWithAccountID("{\"account\":\"acc\",\"level\":7,\"server\":\"s1\"}");
		assertEquals("login acc 7 s1", lastReYun());
		// The currency and virtual-coin amounts come back as 6.0 and 60.0, while iapAmount and
		// level stay whole numbers.
		Statistics.setPayment("{\"transactionId\":\"t1\",\"paymentType\":\"alipay\",\"currenctyType\":\"CNY\",\"iapName\":\"gem\","
				+ "\"currencyAmount\":6,\"virtualCoinAmount\":60,\"level\":3,\"iapAmount\":60}");
		assertEquals("payment t1 alipay CNY 6.0 60.0 gem 60 3", lastReYun());
		Statistics.setEvent("{\"eventName\":\"open_shop\",\"extrainfo\":\"from_main\"}");
		assertEquals("event open_shop {extrainfo=from_main}", lastReYun());
		// Status 1 gives c. The JSON has no level, so the trailing 7 is the level given to
		// setLoginWithAccountID above.
		Statistics.setQuest("{\"questId\":\"q1\",\"questStatus\":1,\"questType\":\"main\"}");
		assertEquals("quest q1 c main 7", lastReYun());
	}

	@Test
	public void genderOtherThanZeroIsFAndQuestStatusOtherThanOneIsF() {
		Statistics.setRegisterWithAccountID(String.format(REGISTER, 1));
		assertEquals("register acc qq F 20 s1", lastReYun());
		Statistics.setQuest("{\"questId\":\"q2\",\"questStatus\":2,\"questType\":\"side\"}");
		// Field 2 of the quest line is the status letter, which is f for status 2.
		assertEquals("f", lastReYun().split(" ")[2]);
	}

	@Test
	public void badJsonKeepsEarlierValues() {
		Statistics.initReYun("{\"appId\":\"A1\",\"channelId\":\"C1\"}");
		// After the bad JSON, the entry before the last still shows appId A1.
		Statistics.initReYun("not json");
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("GameLog----->");
		assertEquals("appId:A1", logs.get(logs.size() - 2).msg);
		Statistics.setRegisterWithAccountID(String.format(REGISTER, 0));
		// Bad JSON leaves the last register line unchanged.
		Statistics.setRegisterWithAccountID("not json");
		assertEquals("register acc qq M 20 s1", lastReYun());
		// Gender 1 with an empty age: the gender changes to F while the age keeps the earlier 20.
		Statistics.setRegisterWithAccountID(String.format(REGISTER, 1).replace("\"20\"", "\"\""));
		assertEquals("register acc qq F 20 s1", lastReYun());
	}

	@Test
	public void deviceInfo() throws Exception {
		shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setSimOperator("46001");
		shadowOf(tm).setDeviceId("861234567890123");
		ShadowBuild.setModel("Mi 9 SE");
		ShadowBuild.setBrand("Xiao mi");
		ShadowBuild.setVersionRelease("15");
		WifiManager wifi = (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);
		wifi.setWifiEnabled(true);
		ShadowWifiInfo info = shadowOf(wifi.getConnectionInfo());
		info.setMacAddress("aa:bb:cc:dd:ee:ff");
		info.setInetAddress(InetAddress.getByName("192.168.0.1"));
		network(ConnectivityManager.TYPE_WIFI, 0);

		// Spaces are dropped from the model and the brand, so Mi 9 SE reads as Mi9SE.
		assertEquals("ChinaUnicom", Statistics.getOperators());
		assertEquals("Mi9SE", Statistics.getDeviceModel());
		assertEquals("Xiaomi", Statistics.getBrandName());
		assertEquals("wifi", Statistics.getNetworkStatus());
		assertEquals("861234567890123", Statistics.getIMEI());
		assertEquals("15", Statistics.getAndroidOSVersion());
		assertEquals("aa:bb:cc:dd:ee:ff", Statistics.getPhoneMAC());
		assertEquals("192.168.0.1", Statistics.getPhoneIP());
		assertEquals("3.6", Statistics.getScreenInfo());
	}

	@Test
	public void resolutionPutsTheLargerSideFirst() {
		// The same string is expected in portrait and after switching to landscape, so the larger
		// side comes first in both.
		assertEquals("470*320", Statistics.getResolutionRatio());
		RuntimeEnvironment.setQualifiers("+land");
		// A fresh activity is handed to Statistics so that it reads the landscape configuration.
		Statistics.setCtxStatistic(TestApp.launch());
		assertEquals("470*320", Statistics.getResolutionRatio());
	}

	/**
	 * Makes a connected active network of the given type and subtype, which getNetworkStatus then
	 * reads.
	 */
	private void network(int type, int subtype) {
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, subtype,
				true, NetworkInfo.State.CONNECTED));
	}

	@Test
	public void operatorsByMccMnc() {
		TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		String[][] cases = { { "46000", "ChinaMobile" }, { "46002", "ChinaMobile" }, { "46007", "ChinaMobile" },
				{ "46003", "ChinaTelecom" }, { "31026", "" } };
		for (String[] c : cases) {
			shadowOf(tm).setSimOperator(c[0]);
			// The MCC-MNC code is the failure message; an unmatched code such as 31026 gives an
			// empty string.
			assertEquals(c[0], c[1], Statistics.getOperators());
		}
	}

	@Test
	public void networkStatusByTypeAndSubtype() {
		// Mobile subtypes map to 2G, 3G or 4G; NR and a non-mobile type such as ethernet both read
		// as unknown.
		network(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE);
		assertEquals("4G", Statistics.getNetworkStatus());
		network(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_EDGE);
		assertEquals("2G", Statistics.getNetworkStatus());
		network(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_HSPAP);
		assertEquals("3G", Statistics.getNetworkStatus());
		network(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_NR);
		assertEquals("unknown", Statistics.getNetworkStatus());
		network(ConnectivityManager.TYPE_ETHERNET, 0);
		assertEquals("unknown", Statistics.getNetworkStatus());
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network at all, the status is "no network".
		shadowOf(cm).setActiveNetworkInfo(null);
		assertEquals("no network", Statistics.getNetworkStatus());
	}

	@Test
	public void emptyImeiIsZeroAndMissingMacIsEmpty() {
		shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		// An empty device id reads as 0, while a null MAC reads as an empty string.
		shadowOf(tm).setDeviceId("");
		assertEquals("0", Statistics.getIMEI());
		WifiManager wifi = (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);
		shadowOf(wifi.getConnectionInfo()).setMacAddress(null);
		assertEquals("", Statistics.getPhoneMAC());
	}
}
