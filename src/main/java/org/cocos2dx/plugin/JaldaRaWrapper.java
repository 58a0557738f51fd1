/*
 * Connects the game's user and payment plugins to the Mzw SDK controller. Each SDK call is posted
 * through PluginWrapper.runOnMainThread. The SDK callbacks update the static init, login and
 * auth-code state and report results. Init, login and logout go to UserWrapper through
 * UserJaldaRa.mAdapter with codes 0, 2 and 4. Payments go to IAPWrapper through
 * IAPOnlineJaldaRa.mAdapter with 0 or 1, so both adapters must exist before their callbacks fire.
 */
package org.cocos2dx.plugin;

import android.app.Activity;
import android.content.Context;

import com.jaldara.sdk.core.MzwSdkController;
import com.jaldara.sdk.core.callback.MzwInitCallback;
import com.jaldara.sdk.core.callback.MzwLoignCallback;
import com.jaldara.sdk.core.callback.MzwPayCallback;
import com.jaldara.sdk.service.MzwOrder;
import com.jaldara.sdk.utils.CallbackCode;

import java.util.Hashtable;

public class JaldaRaWrapper {
	/**
	 * Set only inside a success callback, so after a failed init the flag stays false and init can
	 * be called again.
	 */
	private static boolean mInited = false;
	private static boolean mLogined = false;
	
	private static String mAuthCode = "";
	private static String mAuthSecretCode = "";
	private static String mUserId = "";
	
	public static void init(Context context) {
		// The flag is read on the caller's thread, before the posted task runs.
		if (!mInited) {
			final Context curCtx = context;
			PluginWrapper.runOnMainThread(new Runnable() {
				@Override
				public void run() {
					// The context is cast to Activity, so any other Context type fails here with
					// ClassCastException.
					MzwSdkController.getInstance().init((Activity) curCtx, MzwSdkController.ORIENTATION_VERTICAL,
							new MzwInitCallback() {

								@Override
								public void onResult(int code, String body) {
									if (code == CallbackCode.SUCCESS) {
										mInited = true;
										UserWrapper.onActionResult(
												UserJaldaRa.mAdapter,
												0, "initd success");						
									}
								}
							});
				}
			});
		}
	}

	/**
	 * Does nothing once logged in; a failed login reports nothing and leaves the state unchanged.
	 */
	public static void userLogin(Context context) {
		if (!mLogined) {
			PluginWrapper.runOnMainThread(new Runnable() {
				@Override
				public void run() {
					MzwSdkController.getInstance().doLogin(
							new MzwLoignCallback() {
								@Override
								public void onResult(int code,
										String body) {
									if (code == CallbackCode.SUCCESS) {
										mLogined = true;
										// The login callback body becomes the auth code returned
										// by getAuthCode.
										mAuthCode = body;
										UserWrapper.onActionResult(
												UserJaldaRa.mAdapter,
												2, "login succeed!");
										UserJaldaRa.LogD("登陆成功 code: "+ code);
									}
								}
							});
				}
			});
		}
	}

	/**
	 * Clears the login flag and reports code 4 every time, whatever the SDK's own logout outcome.
	 */
	public static void logout(Context context) {
		PluginWrapper.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				MzwSdkController.getInstance().doLogout();
				mLogined = false;
				UserWrapper.onActionResult(
						UserJaldaRa.mAdapter,
						4,
						"logout succeed!");
			}
		});
	}

	public static void pay(Context context, final Hashtable<String, String> info) {
		PluginWrapper.runOnMainThread(new Runnable() {
			// These field initializers run when the Runnable is constructed inside pay, on the
			// caller's thread, so a bad Id or Price throws there before anything is posted.
			final int nId = Integer.parseInt(info.get("Id"));
			final String nPrice = info.get("Price");
			int nAmount = Integer.parseInt(nPrice);
			final String nUnit = info.get("Unit");
			// The product count is ten times the price, e.g. Price "6" and Unit "gold" give the
			// name and description "60gold" with money 6.
			final int productCount = nAmount * 10;
			final String nTransNo = info.get("Extra1");
			final String nOrderId = info.get("OrderId");

			@Override
			public void run() {
				MzwOrder order = new MzwOrder();
				order.setProductname(productCount + nUnit);
				order.setMoney(nAmount);
				order.setExtern(nTransNo);
				order.setProductdesc(productCount + nUnit);
				// The id is parsed and turned back into text, so "007" is sent as "7".
				order.setProductid(nId + "");
				MzwSdkController.getInstance().doPay(order,
						new MzwPayCallback() {
							@Override
							public void onResult(int code, MzwOrder body) {
								IAPOnlineJaldaRa.LogD("支付结果 code: "+ code + " body:" + body);
								// Any code other than success is reported to the IAP wrapper as 1.
								if (code == CallbackCode.SUCCESS) {
									IAPWrapper.onPayResult(
											   IAPOnlineJaldaRa.mAdapter,
											   0,
											   "pay success");
								} else {
									IAPWrapper.onPayResult(
											   IAPOnlineJaldaRa.mAdapter,
											   1,
											   "pay failed");
								}
							}
						});
			}
		});
	}

	public static void openCenter(Context context) {
		PluginWrapper.runOnMainThread(new Runnable() {
			@Override
			public void run() {

			}
		});
	}

	public static String getSDKVersion() {
		return "3.0.9";
	}

	/**
	 * The login and init flags change asynchronously on the main thread, so a read just after init
	 * or userLogin can still see false.
	 */
	public static boolean isInited() {
		return mInited;
	}

	public static boolean isLogined() {
		return mLogined;
	}

	public static String getAuthCode() {
		return mAuthCode;
	}

	public static String getAuthSecretCode() {
		return mAuthSecretCode;
	}

	public static String getSDKUserId() {
		return mUserId;
	}

	public static void onResume(Context context) {
		PluginWrapper.runOnMainThread(new Runnable() {
			@Override
			public void run() {

			}
		});
	}

	public static void onPause(Context context) {
		PluginWrapper.runOnMainThread(new Runnable() {
			@Override
			public void run() {
			}
		});
	}

	public static void onStop(Context context) {
	}

	public static void onDestroy(Context context) {
	}

	public static void onCreateRole(Hashtable<String, String> info) {
	}

	public static void onLogin(Hashtable<String, String> info) {
	}

	/**
	 * Only logs the role info; nothing is sent to the SDK.
	 */
	public static void onSubmitRoleInfo(Hashtable<String, String> info) {
		UserJaldaRa.LogD("onSubmitRoleInfo:" + info.toString());
	}

	public static void onUpgrade(Hashtable<String, String> info) {
	}
}
