package org.cocos2dx.cpp;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.cocos2dx.lib.GameApplication;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

	@Test
	public void launchIntentStartsAppActivityWithItsSdkModule() {
		android.content.Context app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		AppActivity activity = Robolectric.buildActivity(AppActivity.class, launch).setup().get();
		assertTrue(activity.getApplication() instanceof GameApplication);
		assertSame(activity, SdkCommon.getSdkManager().targetActivity);
	}
}
