/*
 * Fetches a remote JSON configuration over HTTP and turns it into a DynamicConfig, also saving one
 * nested object to SharedPreferences. loadConfig asks getURL for the request address, which is the
 * base URL plus general parameters and a computed key. It reads the whole response into memory,
 * decodes it as UTF-8 and passes it to parseConfig, which calls jsonToLocal before filling the
 * config. Any failure on that path is printed and loadConfig returns null. isWifiEnable is
 * independent and only checks the active network type.
 */
package com.jaldara.sdk.dynamic.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.jaldara.sdk.dynamic.DynamicConfig;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HttpUtils {

	/**
	 * Returns true only when the active network is Wi-Fi. With no active network,
	 * getActiveNetworkInfo returns null, and the resulting exception is caught and mapped to
	 * false.
	 */
	public static boolean isWifiEnable(Activity context){
		 try{
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
			if(activeNetwork.getType() == ConnectivityManager.TYPE_WIFI){
				return true;
			}else {
				return false;
			}
		}catch(Exception e){
			return false;
		}
	}

	/**
	 * 加载配置文件
	 */
	public static DynamicConfig loadConfig(Activity activity) {
		// Both streams are declared outside the try so the finally block can close whichever ones
		// were opened. The method returns null whenever any step throws, including a connection
		// error or malformed JSON.
		ByteArrayOutputStream bos = null;
		InputStream in = null;
		try {
			String path = getURL(activity);
			HttpURLConnection urlConnection = (HttpURLConnection) new URL(path).openConnection();
			in = urlConnection.getInputStream();
			// The body is gathered in 1024-byte chunks until read returns -1 and is decoded only
			// afterwards. This keeps multi-byte UTF-8 characters that fall across a chunk boundary
			// intact.
			byte[] bbs = new byte[1024];
			int len = 0;
			bos = new ByteArrayOutputStream();
			while ((len = in.read(bbs)) != -1) {
				bos.write(bbs, 0, len);
			}
			String json = new String(bos.toByteArray(), "UTF-8");
			return parseConfig(json, activity);
		} catch (Throwable e) {
			e.printStackTrace();
		} finally {
			try {
				if (bos != null) {
					bos.close();
					bos = null;
				}
				if (in != null) {
					in.close();
					in = null;
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return null;

	}

	/**
	 * Missing scalar keys take the optX defaults: empty string for text and 0 for force. Missing
	 * arrays give empty lists. jsonToLocal runs before any setter, so an exception from it
	 * propagates to loadConfig, which then returns null.
	 */
	private static DynamicConfig parseConfig(String json, Activity activity) throws Throwable {
		DynamicConfig config = new DynamicConfig();
		JSONObject jsonObject = new JSONObject(json);
		JSONArray channels = jsonObject.optJSONArray("payChannel");
		String updatePath = jsonObject.optString("updatePath");
		int force = jsonObject.optInt("force");
		String deviceid = jsonObject.optString("deviceid");
		String website = jsonObject.optString("website");
		JSONArray init_icon = jsonObject.optJSONArray("init_icon");
		jsonToLocal(jsonObject, activity);
		config.setDeviceid(deviceid);
		config.setForce(force);
		config.setUpdatepath(updatePath);
		config.setWebsite(website);
		config.setMd5(jsonObject.optString("md5"));
		List<Integer> channelist = new ArrayList<Integer>();
		if (channels != null) {
			for (int i = 0; i < channels.length(); i++) {
				// optInt coerces numeric strings and yields 0 for anything else, so ["3","x",5]
				// becomes [3,0,5].
				channelist.add(channels.optInt(i));
			}
		}
		config.setChannels(channelist);
		List<Integer> menulist = new ArrayList<Integer>();
		if (init_icon != null) {
			for (int i = 0; i < init_icon.length(); i++) {
				menulist.add(init_icon.optInt(i));
			}
		}
		config.setInit_icon(menulist);
		return config;
	}

	/**
	 * Stores the URL-decoded title and the raw originalurl from the "pay_once" object in the
	 * private "pay_once" preferences file. commit writes synchronously before parsing continues.
	 */
	private static void jsonToLocal(JSONObject jsonObject, Activity activity) {
		//一次付费数据写到本地
		String title = URLDecoder.decode(jsonObject.optJSONObject("pay_once").optString("title"));
		String originalurl = jsonObject.optJSONObject("pay_once").optString("originalurl");
		SharedPreferences sp = activity.getSharedPreferences("pay_once", Activity.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		edit.putString("title", title);
		edit.putString("originalurl", originalurl);
		edit.commit();
	}

	/**
	 * The key is computed from the base URL and the general parameters before it is added, so it
	 * does not cover itself. All parameters, including the key, are then encoded and appended
	 * after "?".
	 */
	private static String getURL(Activity activity)throws Throwable {
		String url = "https://sdk.vendor.example/init_config1.0.1.php";
		HashMap<String, String> initGeneralParams = ParamsUtils.getGeneralParams(activity);
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.putAll(initGeneralParams);
		String keystr = ParamsUtils.initGeneralKey(url, params);
		params.put("key", keystr);
		String paramsStr = ParamsUtils.encodeParams(params);
		url += "?" + paramsStr;
		return url;
	}

}
