/*
 * Relaunches the app: ctx must be an Activity, which is finished before the package's launch
 * intent is started with FLAG_ACTIVITY_CLEAR_TOP from its base context.
 */
package org.cocos2dx.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class RestartActivity {
	public static void restartActicity(Context ctx) {
		Activity atyRestart = (Activity) ctx;
		Intent i = atyRestart.getBaseContext().getPackageManager()
				.getLaunchIntentForPackage(atyRestart.getBaseContext().getPackageName());
		atyRestart.finish();
		android.util.Log.i("AppTrace----->", atyRestart.getBaseContext().getPackageName());
		// getLaunchIntentForPackage returns null for a package without a launcher activity, and
		// this call then throws.
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP );
		atyRestart.getBaseContext().startActivity(i);
	}
}
