/*
 * Receives purchase requests from the plugin layer and passes them on to JaldaRaWrapper.pay. The
 * constructor stores the context and the instance in static fields. Payment callbacks find the
 * adapter through mAdapter, so results reach the most recently constructed instance.
 */
package org.cocos2dx.plugin;

import android.content.Context;
import android.util.Log;

import java.util.Hashtable;

public class IAPOnlineJaldaRa implements InterfaceIAP{

	private static final String LOG_TAG = "YouybsIAP";
	private static Context mContext = null;
	static IAPOnlineJaldaRa mAdapter = null;
	private static boolean bDebug = false;
	
	protected static void LogE(String msg, Exception e) {
        Log.e(LOG_TAG, msg, e);
        e.printStackTrace();
    }

    /**
     * Messages are written only while bDebug is true.
     */
    protected static void LogD(String msg) {
        if (bDebug) {
            Log.d(LOG_TAG, msg);
        }
    }

    /**
     * Overwrites the shared context and adapter on every construction.
     */
    public IAPOnlineJaldaRa(Context context) {
        mContext = context;
        mAdapter = this;
    }
    
	@Override
	public void configDeveloperInfo(Hashtable<String, String> devInfo) {
	}

	@Override
	public void payForProduct(Hashtable<String, String> pInfo) {
		LogD("payForProduct invoked " + pInfo.toString());
		// The pay info must contain Id and Price as integer strings, or JaldaRaWrapper.pay
		// throws.
		JaldaRaWrapper.pay(mContext, pInfo);
	}
	
	private static void payResult(int ret, String msg) {
        IAPWrapper.onPayResult(mAdapter, ret, msg);
        LogD("IAPOnline result : " + ret + " msg : " + msg);
    }

}
