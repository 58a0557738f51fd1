/*
 * Keeps a first-launch flag in the private SharedPreferences file org.cocos2dx.cpp.AppActivity.
 * checkFisetIn reads it, defaulting to true when it was never written, and setFirstInFalse stores
 * false; the static isFirstIn only mirrors the last value read.
 */
package org.cocos2dx.tools;

import android.content.Context;
import android.content.SharedPreferences;

public class CheckShortCut {
	private static Boolean isFirstIn;

	// 返回是否首次进入的标识位
	public static boolean checkFisetIn(Context ctx) {
		SharedPreferences mSharedPreferences = ctx
				.getSharedPreferences("org.cocos2dx.cpp.AppActivity",
						Context.MODE_PRIVATE);

		// 获取上次进入的标识位，默认为true
		isFirstIn = mSharedPreferences.getBoolean("isFirstIn", true);
		android.util.Log.i("AppTrace----->", "首次进入的标识位: " + isFirstIn);
		
		return isFirstIn;
	}

	// 置首次进入的标识位为false
	public static void setFirstInFalse(Context ctx) {
		SharedPreferences mSharedPreferences = ctx
				.getSharedPreferences("org.cocos2dx.cpp.AppActivity",
						Context.MODE_PRIVATE);
		// 存储字段isFirstIn为false
		SharedPreferences.Editor mEditor = mSharedPreferences.edit();
		mEditor.putBoolean("isFirstIn", false);
		// commit writes synchronously, so the read-back below sees the stored false.
		mEditor.commit();
		// 验证是否成功写入
		isFirstIn = mSharedPreferences.getBoolean("isFirstIn", true);
		android.util.Log.i("AppTrace----->", "首次进入的标识位: " + isFirstIn);
	}

}
