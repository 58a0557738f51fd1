/*
 * Keeps one generated device id per app in private SharedPreferences.
 */
package com.jaldara.sdk.dynamic.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * 设备唯一标识
 */
public class UniqueUtils {

	private static final String PREFS = "mzw_unique";

	private static final String KEY = "deviceid";

	public static void saveUniqueID(Context context, String deviceid) {
		SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		// commit writes synchronously and overwrites any earlier id.
		sp.edit().putString(KEY, deviceid).commit();
	}

	/** 读取本地设备号，第一次使用时生成并保存 */
	public static String getUniqueID(Context context) {
		String deviceid = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY, null);
		// On first use a random UUID is made and saved, so later calls return the same value until
		// the preferences are cleared.
		if (deviceid == null) {
			deviceid = UUID.randomUUID().toString();
			saveUniqueID(context, deviceid);
		}
		return deviceid;
	}
}
