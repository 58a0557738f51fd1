/*
 * Stand-in for the cocos2d-x plug-in layer's UserWrapper. The real one passes results to the
 * game's C++ side; this one logs the plug-in's class name, the code and the message.
 */
package org.cocos2dx.plugin;

import android.util.Log;

public class UserWrapper {
	public static void onActionResult(InterfaceUser obj, int ret, String msg) {
		Log.i("UserWrapper", obj.getClass().getName() + " " + ret + " " + msg);
	}
}
