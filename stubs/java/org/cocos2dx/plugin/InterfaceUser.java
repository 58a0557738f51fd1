/*
 * Stand-in for the cocos2d-x plug-in layer's user interface: the methods UserJaldaRa overrides.
 */
package org.cocos2dx.plugin;

import java.util.Hashtable;

import org.json.JSONException;

public interface InterfaceUser {
	void setDebugMode(boolean debug);
	void init(Hashtable<String, String> cpInfo);
	void login();
	void logout();
	void openCenter();
	void destory();
	void onCreateRole(Hashtable<String, String> cpInfo);
	void onLogin(Hashtable<String, String> cpInfo);
	void onSubmitRoleInfo(Hashtable<String, String> cpInfo);
	void onUpgrade(Hashtable<String, String> cpInfo);
	boolean isInited();
	boolean isLogined();
	String getParameters() throws JSONException;
	String getSessionID();
	String getAccessToken();
	String getSDKVersion();
	String getPluginVersion();
	String getChannelName();
}
