/*
 * Stand-in for the channel SDK's core (its sign-in and billing service), which ships as a plug-in
 * the client loads with LPluginOpener and can't be had here. It logs what doInit is given, signs in
 * with a new session token, and answers every payment unpaid unless a test's own call to
 * setPaid(true) says otherwise.
 */
package com.jaldara.sdk.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.jaldara.sdk.utils.CallbackCode;

import java.util.List;
import java.util.UUID;

public class MzwService extends Service {
	private static final String TAG = "MzwService";
	private static boolean paid = false;

	private String website;
	private String session;

	public static void setPaid(boolean paid) {
		MzwService.paid = paid;
	}

	private final IMzwService.Stub binder = new IMzwService.Stub() {
		@Override
		public void doInit(List<Integer> channels, List<Integer> menus, String website, int orientation) {
			MzwService.this.website = website;
			Log.i(TAG, "init channels " + channels + " menus " + menus + " website " + website + " orientation " + orientation);
		}

		@Override
		public void doLogin(IMzwLoginCallBack callBack) throws RemoteException {
			session = UUID.randomUUID().toString();
			callBack.onResult(CallbackCode.SUCCESS, session);
		}

		@Override
		public void doUpdateAuto(int isForced) {
			Log.i(TAG, "update auto forced " + isForced + " website " + website);
		}

		@Override
		public void doLogout() {
			session = null;
		}

		@Override
		public void doPay(MzwOrder order, IMzwPayCallBack callBack) throws RemoteException {
			Log.i(TAG, "pay " + order + " paid " + paid);
			callBack.onResult(paid ? CallbackCode.SUCCESS : CallbackCode.ERROR, order);
		}

		@Override
		public void doPostGiftCode(String giftcode, IMzwPostGiftCodeCallBack callBack) throws RemoteException {
			boolean ok = session != null && giftcode != null && !giftcode.isEmpty();
			callBack.onResult(ok ? CallbackCode.SUCCESS : CallbackCode.ERROR, giftcode);
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}
}
