/*
 * Checks that launching the game builds the app's GameApplication, and that onCreate hands the new
 * activity both to the SDK module and to Statistics.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.cocos2dx.lib.GameApplication;
import org.cocos2dx.plugin.Statistics;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

	@Test
	public void launchIntentStartsAppActivityWithItsSdkModule() {
		AppActivity activity = TestApp.launch();
		assertTrue(activity.getApplication() instanceof GameApplication);
		assertSame(activity, SdkCommon.getSdkManager().targetActivity);
		assertSame(activity, Statistics.getCtxStatistic());
	}
}
