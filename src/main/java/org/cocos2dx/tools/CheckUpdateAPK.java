/*
 * Deletes a leftover hot-update APK named after the app package at the root of external storage,
 * returning true when that file existed.
 */
package org.cocos2dx.tools;

import android.os.Environment;

import java.io.File;

import org.cocos2dx.lib.Cocos2dxActivity;

public class CheckUpdateAPK {
	public static boolean checkUpdateApk() {
		Log.setDebugLog(true);
		boolean isExist = false;
		Log.i("AppTrace----->", "删除apk判断的包名是: "
				+ Cocos2dxActivity.getContext().getPackageName());
		// 热更新APK全路径名
		String target = Environment.getExternalStorageDirectory() + "/"
				+ Cocos2dxActivity.getContext().getPackageName() + ".apk";
		File ff = new File(target);
		if (ff.exists()) {
			isExist = true;
			Log.i("AppTraace----->", "热更新APK存在");
			ff.delete();
		} else {
			Log.i("AppTraace----->", "不存在热更新APK");
		}
		// True reflects that the file existed, not whether delete succeeded.
		return isExist;
	}
}
