/*
 * Stand-in for the cocos2d-x plug-in layer's IAP interface: the methods IAPOnlineJaldaRa overrides.
 */
package org.cocos2dx.plugin;

import java.util.Hashtable;

public interface InterfaceIAP {
	void configDeveloperInfo(Hashtable<String, String> devInfo);
	void payForProduct(Hashtable<String, String> pInfo);
}
