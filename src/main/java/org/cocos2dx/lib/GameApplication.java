/*
 * Logs one info message after the superclass setup when Android creates this app's Application
 * object.
 */
package org.cocos2dx.lib;

import android.app.Application;

import org.cocos2dx.tools.Log;

public class GameApplication extends Application {
	@Override
    public void onCreate() {
        super.onCreate();
        Log.i("GameLog-----。","执行Applicatio层onCreate");
    }
}
