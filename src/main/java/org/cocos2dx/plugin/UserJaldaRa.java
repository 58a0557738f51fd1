/*
 * Implements InterfaceUser by passing init, login, logout, the user center, role events and state
 * queries to JaldaRaWrapper. Login and user-center outcomes go back through
 * UserWrapper.onActionResult with codes 2 and 5. Session data comes from
 * JaldaRaWrapper.getAuthCode, both for getSessionID and, wrapped in JSON, for getParameters.
 * Submitting role info also registers the device with JPush on the main thread. The constructor
 * must run before any other call, because it sets the static context and adapter that the methods
 * read.
 */
package org.cocos2dx.plugin;

import android.content.Context;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import java.util.Hashtable;
import java.util.LinkedHashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * User plugin adapter that forwards account actions to JaldaRaWrapper and reports results to
 * UserWrapper; the static fields mean the last constructed instance wins.
 */
public class UserJaldaRa implements InterfaceUser {
	protected static Context mContext             = null;
	protected static String TAG                   = "Youybs";
    protected static InterfaceUser mAdapter       = null;
    protected static String PLUGIN_VERSION        = "";
    /**
     * Gates only LogD; LogE always writes to the log.
     */
    private static boolean isDebug                = false;
    
    protected static void LogE(String msg, Exception e) {
        Log.e(TAG, msg, e);
        e.printStackTrace();
    }
        
    protected static void LogD(String msg) {
        if (isDebug) {
            Log.d(TAG, msg);
        }
    }
    
    public UserJaldaRa(Context context) {
        mContext = context;
        mAdapter = this;
    }
    
	@Override
	public void setDebugMode(boolean debug) {
		isDebug = debug;
	}

	@Override
	public void init(Hashtable<String, String> cpInfo) {
		try {
            // A null cpInfo throws here, and the exception is caught and logged, so
            // JaldaRaWrapper.init still runs; a missing key sets PLUGIN_VERSION to null.
            PLUGIN_VERSION = cpInfo.get("PLUGIN_VERSION");
        } catch (Exception e) {
            LogE("Developer info error", e);
        }
		
		JaldaRaWrapper.init(mContext);
	}

	@Override
	public void login() {
		if (isLogined()) {
			// Code 2 is reported without calling the SDK when a session already exists.
			UserWrapper.onActionResult(mAdapter, 2, "Already logined!");
		} else { 
			JaldaRaWrapper.userLogin(mContext);
		}
		
	}

	@Override
	public void logout() {
		if (!isLogined()) {
			// Nothing is reported to UserWrapper in either branch of logout.
			LogD("User not logined!");
		} else { 
			JaldaRaWrapper.logout(mContext);
			LogD("User logout!");
		}
	}

	@Override
	public void openCenter() {
		JaldaRaWrapper.openCenter(mContext);
		// Code 5 is reported right after the open call returns, not after the center closes.
		UserWrapper.onActionResult(mAdapter, 5, "User Open Center");
	}

	@Override
	public void destory() {
		// Calls logout with no isLogined check, unlike logout().
		JaldaRaWrapper.logout(mContext);
	}

	@Override
	public void onCreateRole(Hashtable<String, String> cpInfo) {
		JaldaRaWrapper.onCreateRole(cpInfo);
	}

	@Override
	public void onLogin(Hashtable<String, String> cpInfo) {
		JaldaRaWrapper.onLogin(cpInfo);
	}

	@Override
	public void onSubmitRoleInfo(Hashtable<String, String> cpInfo) {
		JaldaRaWrapper.onSubmitRoleInfo(cpInfo);
		
		// The final copy lets the Runnable read cpInfo later on the main thread.
		final Hashtable<String, String> curInfo = cpInfo;
		  PluginWrapper.runOnMainThread(new Runnable(){
	            @Override
	            public void run() {
	            	
	            	String acc = curInfo.get("AccId");
	            	String serverId = curInfo.get("ServerId");
	            	Set<String> set = new LinkedHashSet<String>();
	            	// The tag set has one element, the ServerId value, which is null if that key
	            	// is absent.
	            	set.add(serverId);
	            	
	            	JPushInterface.setAliasAndTags(mContext, acc, set, new TagAliasCallback()
	            	{
	            	 @Override
	            	 public void gotResult(int code, String alias, Set<String> tags)
	            	 {
	            	 String logs;
	            	 // Code 0 means JPush accepted the alias and tags; any other code is logged as
	            	 // an error.
	            	 switch (code)
	            	 {
	            	 case 0:
	            	 logs = "Set tag and alias success";
	            	 Log.i("Jpush-client", logs);
	            	 break;
	            	 default:
	            	 logs = "Failed with errorCode = " + String.format("%d", code);
	            	 Log.e("Jpush-client", logs);
	            	 }
	            	 }
	            	});
	            	
	  	        }
	        });
	}

	@Override
	public void onUpgrade(Hashtable<String, String> cpInfo) {
		JaldaRaWrapper.onUpgrade(cpInfo);
	}

	@Override
	public boolean isInited() {
		return JaldaRaWrapper.isInited();
	}

	@Override
	public boolean isLogined() {
		return JaldaRaWrapper.isLogined();
	}

	@Override
	public String getParameters() throws JSONException {
		JSONObject json = new JSONObject();
        // For an auth code "abc" this returns {"sessionid":"abc"}.
        json.put("sessionid", JaldaRaWrapper.getAuthCode());
        return json.toString();
	}
	
	@Override
	public String getSessionID() {
		LogD("getSessionID() " + JaldaRaWrapper.getAuthCode());
		return JaldaRaWrapper.getAuthCode();
	}
	
	@Override
	public String getAccessToken() {
		// No access token is exposed; callers always get an empty string.
		return "";
	}
	
	@Override
	public String getSDKVersion() {
		return JaldaRaWrapper.getSDKVersion();
	}
	
	@Override
	public String getPluginVersion() {
		return PLUGIN_VERSION;
	}

	@Override
	public String getChannelName() {
		// Fixed channel name literal for this adapter.
		return "拇指玩";
	}

}
