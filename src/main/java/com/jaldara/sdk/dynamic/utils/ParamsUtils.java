/*
 * Builds the request parameters and their signature. The parameters are package name, app version
 * code, running core version and device id. The signature is an MD5 over the URL and the sorted
 * parameters, and encodeParams turns a map into a URL-encoded query string.
 */
package com.jaldara.sdk.dynamic.utils;

import android.app.Activity;
import android.content.Context;

import java.io.InputStream;
import java.math.BigInteger;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 请求参数
 */
public class ParamsUtils {

	/** 当前运行的core的版本号，没有core时为0 */
	public static int getSDKVersion(Context context) {
		// Reads the first whitespace-separated token of res/raw/version inside the core file. A
		// missing core, a file that is not a zip, a missing entry, an empty entry or a non-number
		// all give 0. For example, an entry holding "2" gives 2.
		try (ZipFile core = new ZipFile(IOUtils.getDestPath(context))) {
			ZipEntry entry = core.getEntry("res/raw/version");
			if (entry == null) {
				return 0;
			}
			try (InputStream in = core.getInputStream(entry); Scanner scanner = new Scanner(in, "UTF-8")) {
				return Integer.parseInt(scanner.next().trim());
			}
		} catch (Exception e) {
			return 0;
		}
	}

	/** 通用参数：包名、版本号、core版本、设备号 */
	public static HashMap<String, String> getGeneralParams(Activity activity) throws Exception {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("package", activity.getPackageName());
		params.put("versioncode", String.valueOf(activity.getPackageManager()
				.getPackageInfo(activity.getPackageName(), 0).versionCode));
		params.put("sdkversion", String.valueOf(getSDKVersion(activity)));
		params.put("deviceid", UniqueUtils.getUniqueID(activity));
		return params;
	}

	/** 签名：url和按键排序的参数的MD5 */
	public static String initGeneralKey(String url, HashMap<String, Object> params) throws Exception {
		// The URL is followed directly by key=value pairs in ascending key order, with no
		// separators. For example, url "u" with {b=2, a=1} hashes "ua=1b=2".
		StringBuilder sb = new StringBuilder(url);
		for (Map.Entry<String, Object> e : new TreeMap<String, Object>(params).entrySet()) {
			sb.append(e.getKey()).append('=').append(e.getValue());
		}
		MessageDigest md = MessageDigest.getInstance("MD5");
		return String.format("%032x", new BigInteger(1, md.digest(sb.toString().getBytes("UTF-8"))));
	}

	public static String encodeParams(HashMap<String, Object> params) throws Exception {
		StringBuilder sb = new StringBuilder();
		// Pairs come out in HashMap order, not sorted. A null value becomes the text "null", and
		// URLEncoder turns spaces into '+'.
		for (Map.Entry<String, Object> e : params.entrySet()) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
					.append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
		}
		return sb.toString();
	}
}
