/*
 * Sends analytics to the ReYun SDK and reads facts about the device. The game passes JSON strings
 * to the set methods. These parse fields into locals or shared static fields, log them and forward
 * them to ReYun. setLoginWithAccountID stores the level that setQuest later reports. The device
 * getters, apart from model, brand and OS version, read the context stored by setCtxStatistic, so
 * it must be set first; getScreenInfo also needs that context to be an Activity.
 */
package org.cocos2dx.plugin;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.DisplayMetrics;
import android.util.Log;

import com.reyun.sdk.ReYun;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Statistics  {

	/**
	 * Null until setCtxStatistic runs, so most context-based getters then fail with a
	 * NullPointerException; getOperators instead catches it and returns "".
	 */
	private static Context ctxStatistic = null;
	private static String appId = null;
	private static String channelId = null;
	private static String accountId = null;
	/**
	 * Written by setLoginWithAccountID and read by setQuest; setPayment keeps its own local level
	 * and never changes this one.
	 */
	private static int level = 0;
	private static String accountType = null;
    private static ReYun.Gender gender;
    private static int age = 0;
    private static String serverId = null;

   public static String getAccountId() {
		return accountId;
	}
    
	public static Context getCtxStatistic() {
		return ctxStatistic;
	}

	public static void setCtxStatistic(Context ctxStatistic) {
		Statistics.ctxStatistic = ctxStatistic;
	}

	/**
	 * Parses and stores appId and channelId. If the JSON lacks channelId, appId is still updated
	 * and channelId keeps its previous value.
	 */
	public static void initReYun(String param) {
		
		Log.i("GameLog----->", "调用了热云初始化");
		Log.i("GameLog----->", "参数"+param);
		try {
			JSONObject jb = new JSONObject(param);
			appId = jb.getString("appId");
			channelId = jb.getString("channelId");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Log.i("GameLog----->", "appId:"+appId);
		Log.i("GameLog----->", "channelId:"+channelId);
	}
	
	public static void setRegisterWithAccountID(String param) {
		
		Log.i("GameLog----->", "调用了热云统计注册");
		Log.i("GameLog----->", "参数"+param);
	
        
		// A missing or mistyped key stops parsing at that key. Fields read earlier get new values
		// and later ones keep the previous call's values, and ReYun is still called with the mix.
		try {
			JSONObject jb = new JSONObject(param);
			accountId = jb.getString("account");
			accountType = jb.getString("accountType");
			int result = jb.getInt("gender");
			// Gender 0 maps to M; any other integer, including 1, maps to F.
			if(result == 0 ){
				gender = ReYun.Gender.M;
			}else{
				gender = ReYun.Gender.F;
			}
			// "age" may be a number or a numeric string; any other value throws JSONException.
			age = jb.getInt("age");
			serverId =  jb.getString("server");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Log.i("GameLog----->", "accountId:"+accountId);
		Log.i("GameLog----->", "accountType:"+accountType);
		Log.i("GameLog----->", "gender:"+gender);
		Log.i("GameLog----->", "age:"+age);
		Log.i("GameLog----->", "serverId:"+serverId);
		ReYun.setRegisterWithAccountID(accountId,accountType, gender, age, serverId);
	}
	
	public static void setLoginWithAccountID(String param) {
		
		Log.i("GameLog----->", "调用了热云统计登录");
		Log.i("GameLog----->", "参数"+param);
	
		// These start null, so a parse failure before a key is read passes null for that field to
		// ReYun.
		String accountIdLogin = null;
		String serverIdLogin = null;
		
		try {
			JSONObject jb = new JSONObject(param);
			accountIdLogin = jb.getString("account");
			 // Kept in the static field so later setQuest calls report this level.
			 level = jb.getInt("level");
			 serverIdLogin =  jb.getString("server");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Log.i("GameLog----->", "accountIdLogin:"+accountIdLogin);
		Log.i("GameLog----->", "levelLogin:"+level);
		Log.i("GameLog----->", "serverIdLogin:"+serverIdLogin);
		ReYun.setLoginWithAccountID(accountIdLogin,level,serverIdLogin);
	}
	
	
	public static void setPayment(String param) {
        
		Log.i("GameLog----->", "调用了热云统计充值成功数据");
		Log.i("GameLog----->", "参数"+param);
	
		String transactionId = null;
	    String paymentType = null;
	    String currencyType = null;
	    Float currencyAmount = null;
		Float virtualCoinAmount = null;
		String iapName = null;
		long iapAmount = 0;
		// This local shadows the static level, so the payment level is reported here only and
		// never reaches setQuest.
		int level = 0;
	    
		try {
			JSONObject jb = new JSONObject(param);
			 transactionId = jb.getString("transactionId");
			 paymentType = jb.getString("paymentType");
			 // The JSON key must be spelled exactly "currenctyType".
			 currencyType = jb.getString("currenctyType");
			 iapName = jb.getString("iapName");
			 // The double is narrowed to float and boxed; if parsing fails earlier, the value
			 // stays null and is passed to ReYun as null.
			 currencyAmount = (float) jb.getDouble("currencyAmount");
			 virtualCoinAmount = (float) jb.getDouble("virtualCoinAmount");
			 level = jb.getInt("level");
			 // getInt's result is widened to long.
			 iapAmount = jb.getInt("iapAmount");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Log.i("GameLog----->", "transactionId:"+transactionId);
		Log.i("GameLog----->", "paymentType:"+paymentType);
		Log.i("GameLog----->", "currencyType:"+currencyType);
		Log.i("GameLog----->", "iapName:"+iapName);
		Log.i("GameLog----->", "currencyAmount:"+currencyAmount);
		Log.i("GameLog----->", "virtualCoinAmount:"+virtualCoinAmount);
		Log.i("GameLog----->", "level:"+level);
		Log.i("GameLog----->", "iapAmount:"+iapAmount);
		ReYun.setPayment(transactionId, paymentType, currencyType, currencyAmount, virtualCoinAmount, iapName, iapAmount, level);
}

	public static void setEvent(String param) {
	
		Log.i("GameLog----->", "调用了热云统计用户自定义事件");
		Log.i("GameLog----->", "参数"+param);
        
		String eventName = null;
		String extrainfo = null;
		// Holds at most one entry, and stays empty if parsing fails before extrainfo is read.
		Map<String ,String> extraData = new HashMap<String, String>();
		try {
			JSONObject jb = new JSONObject(param);
			eventName = jb.getString("eventName");
			extrainfo = jb.getString("extrainfo");
			extraData.put("extrainfo", extrainfo);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		Log.i("GameLog----->", "eventName:"+eventName);
		Log.i("GameLog----->", "extrainfo:"+extrainfo);
		ReYun.setEvent(eventName, extraData);
}

	public static void setQuest(String param) {
		
		Log.i("GameLog----->", "调用了热云统计副本任务数据");
		Log.i("GameLog----->", "参数"+param);
		
		String questId = null;
        ReYun.QuestStatus status = null;
        String questType = null;
        try {
			JSONObject jb = new JSONObject(param);
           // A questStatus of 1 gives status c; any other value gives f.
           if(jb.getInt("questStatus") == 1) {
        	   status = ReYun.QuestStatus.c;
           }else {
        	   status = ReYun.QuestStatus.f;
           }
			questId = jb.getString("questId");
			questType = jb.getString("questType");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Log.i("GameLog----->", "questId:"+questId);
		Log.i("GameLog----->", "status:"+status);
		Log.i("GameLog----->", "questType:"+questType);
		Log.i("GameLog----->", "level:"+level);
		// Reports the level from the last setLoginWithAccountID call, or 0 if none has run.
		ReYun.setQuest(questId,status,questType,level);
}
	/**
	 * Maps the SIM operator code to a carrier label through a fixed table. An unlisted or null
	 * code gives "", and so does any exception, a missing context included.
	 */
	public static String getOperators (){
		 String operators = "";
		    try {
		      TelephonyManager telManager = (TelephonyManager) ctxStatistic
		        .getSystemService(Context.TELEPHONY_SERVICE);
		      String operator = telManager.getSimOperator();
		      if (operator != null) {
		        if (operator.equals("46000") || operator.equals("46002")
		          || operator.equals("46007")) {
		          operators = "ChinaMobile";
		        } else if (operator.equals("46001")) {
		          operators = "ChinaUnicom";
		        } else if (operator.equals("46003")) {
		          operators = "ChinaTelecom";
		        }
		      }
		    } catch (Exception e) {
		      e.printStackTrace();
		      operators = "";
		    }
		    Log.i("GameLog----->", "运营商是："+operators);
		    return operators;
		  }

	/**
	 * Removes every space, e.g. "Pixel 3" becomes "Pixel3"; a null or empty model gives "".
	 */
	public static String getDeviceModel () {
		String s = Build.MODEL;
		if (!TextUtils.isEmpty(s)) {
			s = s.replaceAll(" ", "");
		}

		Log.i("GameLog----->", "设备型号是："+s);
		if (TextUtils.isEmpty(s))
			s = "";
		return s;
	}
	
	public static String getBrandName() {

		String str = Build.BRAND;
		if (!TextUtils.isEmpty(str)) {
			str = str.replaceAll(" ", "");
		}
		Log.i("GameLog----->", "设备品牌是："+str);
		if (TextUtils.isEmpty(str))
			str = "";
		return str;
	}
	
	/**
	 * Works in two steps: it first classifies the connection as a NetState, then turns that into a
	 * label. No active network, or one neither connected nor connecting, gives "no network".
	 * Mobile subtypes are grouped into 2G, 3G or 4G. Other connection types and unlisted subtypes
	 * give "unknown".
	 */
	public static String getNetworkStatus() {
		
		NetState stateCode = NetState.NET_NO;
		ConnectivityManager cm = (ConnectivityManager) ctxStatistic
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		if (ni != null && ni.isConnectedOrConnecting()) {
			switch (ni.getType()) {
			case ConnectivityManager.TYPE_WIFI:
				stateCode = NetState.NET_WIFI;
				break;
			case ConnectivityManager.TYPE_MOBILE:
				switch (ni.getSubtype()) {
				case TelephonyManager.NETWORK_TYPE_LTE: // 4G
					stateCode = NetState.NET_4G;
					break;
				case TelephonyManager.NETWORK_TYPE_GPRS: // 2G
				case TelephonyManager.NETWORK_TYPE_EDGE:
				case TelephonyManager.NETWORK_TYPE_CDMA:
				case TelephonyManager.NETWORK_TYPE_1xRTT:
				case TelephonyManager.NETWORK_TYPE_IDEN:
					stateCode = NetState.NET_2G;
					break;
				case TelephonyManager.NETWORK_TYPE_UMTS: // 3G
				case TelephonyManager.NETWORK_TYPE_EVDO_0:
				case TelephonyManager.NETWORK_TYPE_EVDO_A:
				case TelephonyManager.NETWORK_TYPE_HSDPA:
				case TelephonyManager.NETWORK_TYPE_HSUPA:
				case TelephonyManager.NETWORK_TYPE_HSPA:
				case TelephonyManager.NETWORK_TYPE_EVDO_B:
				case TelephonyManager.NETWORK_TYPE_EHRPD:
				case TelephonyManager.NETWORK_TYPE_HSPAP:
					stateCode = NetState.NET_3G;
					break;
				default:
					stateCode = NetState.NET_UNKNOWN;
				}
				break;
			default:
				stateCode = NetState.NET_UNKNOWN;
			}
		}
		String netStatus = null;
		switch (stateCode) {
		case NET_NO:
			 netStatus = "no network";
			break;
		case NET_2G:
			 netStatus = "2G";
			break;
		case NET_3G:
			 netStatus = "3G";
			break;
		case NET_4G:
			 netStatus = "4G";
			break;
		case NET_WIFI:
			 netStatus = "wifi";
			break;
		case NET_UNKNOWN:
			netStatus = "unknown";
			break;
		default:
			netStatus = "iDontKonwWhatHappend";
			break;
		}
		
		Log.i("GameLog----->", "网络状态是： "+netStatus);
		return netStatus;
	
	}

	/**
	 * Computes the diagonal in inches from pixels and dpi. For example, 1080 by 1920 pixels at 480
	 * dpi gives 2.25 and 4 inches, whose squares 5.0625 and 16 sum to 21.0625; the square root
	 * 4.589 rounds to "4.6".
	 */
	public static String getScreenInfo(){
		Point point = new Point();
		Activity aty = (Activity) ctxStatistic;
		// getRealSize measures the whole display, not only the app window.
		aty.getWindowManager().getDefaultDisplay().getRealSize(point);
		DisplayMetrics dm = ctxStatistic.getResources().getDisplayMetrics();
		double x = Math.pow(point.x / dm.xdpi, 2);
		double y = Math.pow(point.y / dm.ydpi, 2);
		double screenInches = Math.sqrt(x + y);
		// Rounds half up to one decimal place.
		double screenInchesX = BigDecimal.valueOf(screenInches).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
		
		Log.i("GameLog----->", "屏幕尺寸是："+screenInchesX);
		return  screenInchesX+"";
	}

	/**
	 * Returns "0" when the device id is null or empty.
	 */
	public static String getIMEI(){
		
		 TelephonyManager tm = (TelephonyManager) ctxStatistic.getSystemService(Context.TELEPHONY_SERVICE);
	        String imei = tm.getDeviceId();
	        Log.i("GameLog----->", "IMEI是："+imei);
		if ( TextUtils.isEmpty(imei)) {
			imei = "0";
		}
		return imei;
	}

	/**
	 * Always puts the larger side first, e.g. a 1920 by 1080 landscape display gives "1920*1080",
	 * the same as portrait.
	 */
	public static String getResolutionRatio() {
		 DisplayMetrics display = ctxStatistic.getResources().getDisplayMetrics();
		 int SCREEN_WIDTH = display.widthPixels;
	     int SCREEN_HEIGHT = display.heightPixels;
	     if(SCREEN_WIDTH > SCREEN_HEIGHT) {
	    	 int flag =SCREEN_WIDTH;
	    	 SCREEN_WIDTH = SCREEN_HEIGHT;
	    	 SCREEN_HEIGHT = flag;
	     }
		 Log.i("GameLog----->", "设别分辨率是："+SCREEN_HEIGHT +"*"+SCREEN_WIDTH);
		 return SCREEN_HEIGHT +"*"+SCREEN_WIDTH;
	}
	
	/**
	 * Calls Process.readProcLines by reflection to read /proc/meminfo. The call fills
	 * mMemInfoSizes with the values of the listed fields, in their order, in kilobytes. Only index
	 * 0, MemTotal, is used. Any of the caught reflection errors leaves the size at 0, while other
	 * runtime exceptions propagate.
	 */
	public static String getPhoneRam() {
		
		long initial_memory = 0;
		try {
			// memInfo[0] = TOTAL_MEMORY
			// meminfo[1] = FREE_MEMORY
			// meminfo[2] = BUFFERS
			// meminfo[3] = CACHED
			Class<?> procClass = Class.forName("android.os.Process");

			// arg types to pass to readProcLines
			Class<?>[] parameterTypes = { String.class, String[].class,
					long[].class };
			Method _readProclines = procClass.getMethod("readProcLines",
					parameterTypes);
			// args to pass to readProcLines
			Object[] arglist = new Object[3];
			String[] mMemInfoFields = { "MemTotal:", "MemFree:", "Buffers:",
					"Cached:" };
			long[] mMemInfoSizes = new long[mMemInfoFields.length];
			mMemInfoSizes[0] = 30;
			mMemInfoSizes[1] = -30;
			arglist[0] = "/proc/meminfo";
			arglist[1] = mMemInfoFields;
			arglist[2] = mMemInfoSizes;

			if (_readProclines != null) {
				_readProclines.invoke(null, arglist);
				// Kilobytes times 1024 gives bytes, e.g. 3,000,000 kB becomes 3,072,000,000 bytes
				// before formatting.
				initial_memory = mMemInfoSizes[0]*1024 ; //字节数
			}
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
		
			Log.i("GameLog----->", "系统可用内存为 :"+Formatter.formatFileSize(ctxStatistic, initial_memory));
			return Formatter.formatFileSize(ctxStatistic, initial_memory);
	}
	
	public static String getAndroidOSVersion() {
		
		Log.i("GameLog----->", "安卓系统版本： "+Build.VERSION.RELEASE);
		return Build.VERSION.RELEASE;
	}
	
	public static String getPhoneMAC() {
		WifiManager wifi = (WifiManager) ctxStatistic.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
	    String macAddress = info.getMacAddress();
	    Log.i("GameLog----->", "MAC地址是："+(macAddress == null ?"":macAddress));
		// Returns "" when the Wi-Fi info has no MAC address.
		return macAddress == null ?"":macAddress;
	}
	
	/**
	 * With Wi-Fi off, returns the first non-loopback address of any network interface. With Wi-Fi
	 * on, it converts the address held by WifiInfo.
	 */
	public static String getPhoneIP(){
		 
        String ip = null;
        //获取wifi服务  
        WifiManager wifiManager = (WifiManager) ctxStatistic.getSystemService(Context.WIFI_SERVICE);  
        //判断wifi是否开启  
        if (!wifiManager.isWifiEnabled()) {  
        	 try {
                 for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
                     NetworkInterface intf = en.nextElement();
                     for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
                         InetAddress inetAddress = enumIpAddr.nextElement();
                         // The first match of any address family wins, so the text can be an IPv6
                         // address.
                         if (!inetAddress.isLoopbackAddress()) {
                            
                            Log.i("GameLog----->", "当前使用的是移动网络，ip地址为： "+inetAddress.getHostAddress());
                            ip =inetAddress.getHostAddress();
                             return ip;
                         }
                     }
                 }
             } catch (SocketException ex) {
                 Log.e("WifiPreference IpAddress", ex.toString());
             }
             // Reached only when no non-loopback address was found or the interface scan failed,
             // so the result is null.
             ip = null;
        }  else {
	        WifiInfo wifiInfo = wifiManager.getConnectionInfo();  
	        int ipAddress = wifiInfo.getIpAddress();  
	        ip = intToIp(ipAddress);  
	        Log.i("GameLog----->", "当前使用的是wifi，ip地址为： "+ip);
        }
        return ip;  
        
	}

	 /**
	  * Reads the lowest byte first, e.g. 0x0100A8C0 gives 192.168.0.1.
	  */
	 private static String intToIp(int i) {  
		  
	        return (i & 0xFF ) + "." +  
	  
	        ((i >> 8 ) & 0xFF) + "." +  
	  
	        ((i >> 16 ) & 0xFF) + "." +  
	  
	        ( i >> 24 & 0xFF) ;  
	  
	   }  
	
	
	    /**
	     * Internal classification used only by getNetworkStatus before it maps each state to its
	     * label.
	     */
	    private enum NetState {
			NET_NO, // 没有网络
			NET_2G, // 2g网络
			NET_3G, // 3g网络
			NET_4G, // 4g网络
			NET_WIFI, // wifi
			NET_UNKNOWN // 未知网络
		}

}
