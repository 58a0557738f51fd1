/*
 * Reads the app's version code and name from PackageManager and joins them as "<code>And<name>".
 * The joined string is saved once to yybsVersion.txt at the external storage root. readVersionInfo
 * returns the raw content of any given file.
 */
package org.cocos2dx.tools;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;

public class GetGameAPPInfo {
	// 获取APP包的版本号和名称, 返回值VersionCode_And_VersionName
	public static String getAndSetVersion(Context ctx) {
		Log.setDebugLog(true);
		String versionName = null;
		int versionCode = 0;
		try {
			PackageManager manager = ctx.getPackageManager();
			PackageInfo info = manager.getPackageInfo(ctx.getPackageName(), 0);
			versionName = info.versionName;
			versionCode = info.versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		String verAll = versionCode + "And" + versionName;
		Log.i("AppTrace----->", "VersionName "
				+ verAll.substring(verAll.lastIndexOf("And") + 3, verAll.length()));
		Log.i("AppTrace----->", "VersionCode "
				+ verAll.substring(0, verAll.lastIndexOf("And")));

		// 将版本号和版本名称写入SD卡文件
		String basePath = Environment.getExternalStorageDirectory()
				.getAbsolutePath();
		File yybsVersion = new File(basePath + File.separator
				+ "yybsVersion.txt");
		// An existing file is left untouched, so the first recorded value persists.
		if (!yybsVersion.exists()) {
			try {
				yybsVersion.createNewFile();
				FileWriter fw = new FileWriter(basePath + File.separator
						+ "yybsVersion.txt");
				fw.write(verAll);
				fw.flush();
				fw.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return versionCode + "And" + versionName;
	}

	// 读取版本信息更新文件
	public static String readVersionInfo(String filePath) {
		Log.setDebugLog(true);
		String versionInfo = null;
		StringBuffer sb = new StringBuffer();
		File versionFile = new File(filePath);
		if (versionFile.exists()) {
			try {
				FileInputStream fis = new FileInputStream(versionFile);

				int c = 0;
				while ((c = fis.read()) != -1) {
					// Each byte read becomes one char.
					sb.append((char) c);
				}
				fis.close();

			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// After a read error, sb still holds the bytes read before it, and those are returned.
			versionInfo = sb.toString();
		} else {
			Log.i("AppTrace----->", "读出的版本号： " + versionInfo);
		}
		// null when the file does not exist.
		return versionInfo;
	}
}
