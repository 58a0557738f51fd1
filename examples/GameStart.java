import com.jaldara.sdk.server.ConfigServer;

import java.util.Hashtable;

import org.cocos2dx.cpp.AppActivity;
import org.cocos2dx.cpp.TestApp;
import org.cocos2dx.plugin.IAPOnlineJaldaRa;
import org.cocos2dx.plugin.UserJaldaRa;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as Android would and does the game's C++ side's part: loads the login and pay
 * plug-ins, then init, login, pay and logout, printing each result the plug-in layer receives.
 * Run: mvn -q test -Dtest=GameStart
 */
@RunWith(RobolectricTestRunner.class)
public class GameStart {

	@Test
	public void start() throws Exception {
		// Started before launch so init can reach the configuration it needs; stopped once the run
		// ends.
		ConfigServer server = TestApp.server(TestApp.config(), null);

		AppActivity activity = TestApp.launch();
		UserJaldaRa user = new UserJaldaRa(activity);
		IAPOnlineJaldaRa iap = new IAPOnlineJaldaRa(activity);

		Hashtable<String, String> cpInfo = new Hashtable<String, String>();
		cpInfo.put("PLUGIN_VERSION", "1.0.0");
		user.init(cpInfo);
		System.out.println("init:   " + TestApp.await("UserWrapper", 0));

		user.login();
		// Login must finish before pay and logout, and the session is read only after login
		// answers.
		System.out.println("login:  " + TestApp.await("UserWrapper", 1) + ", session " + user.getSessionID());

		Hashtable<String, String> product = new Hashtable<String, String>();
		product.put("Id", "101");
		product.put("Price", "6");
		product.put("Unit", "元宝");
		product.put("Extra1", "trans-0001");
		product.put("OrderId", "order-0001");
		// Pay runs between login and logout, so it happens while a session is open.
		iap.payForProduct(product);
		System.out.println("pay:    " + TestApp.await("IAPWrapper", 0));

		user.logout();
		System.out.println("logout: " + TestApp.await("UserWrapper", 2));
		server.stop();
	}
}
