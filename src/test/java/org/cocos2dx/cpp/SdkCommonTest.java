/*
 * Tests the SDK bridge: the back key's exit prompt, and the game details and calls that the bridge
 * passes to SdkModule.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SdkCommonTest {

	@Test
	public void backKeyAsksBeforeExitAndCancelDismisses() {
		AppActivity activity = TestApp.launch();
		// true shows the key was consumed. Cancel then closes the dialog while the activity keeps
		// running.
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否要退出游戏", shadowOf(dialog).getMessage().toString());
		assertEquals("确定", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void bridgeKeepsGameDetailsAndHandsCallsToTheModule() {
		TestApp.launch();
		SdkModule module = SdkCommon.getSdkManager();
		// Values are stored on the module as given, and the pay JSON text is kept unparsed.
		SdkCommon.setGameDetail(12, 3456, 7, "hero");
		assertEquals(12, module.getRoleLevel());
		assertEquals(3456, module.getRoleId());
		assertEquals(7, module.getRoleZone());
		assertEquals("hero", module.getRoleName());
		SdkCommon.pay("{\"productId\":1}");
		assertEquals("{\"productId\":1}", module.sdkPayInfo);
		SdkCommon.login();
		SdkCommon.loginOut();
		SdkCommon.openAccountCenter();
		SdkCommon.enterGame();
		// The five calls post messages 1 to 5 to the bridge's handler, and none of them run until
		// the main looper idles.
		for (int what = 1; what <= 5; what++) {
			assertTrue(SdkCommon.getHander().hasMessages(what));
		}
		shadowOf(Looper.getMainLooper()).idle();
		for (int what = 1; what <= 5; what++) {
			assertFalse(SdkCommon.getHander().hasMessages(what));
		}
	}
}
