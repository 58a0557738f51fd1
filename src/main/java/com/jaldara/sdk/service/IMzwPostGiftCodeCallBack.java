/*
 * Callback interface for a gift code result, in Binder form. Its Stub attaches itself under
 * DESCRIPTOR so that asInterface can return the local object.
 */
package com.jaldara.sdk.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IMzwPostGiftCodeCallBack extends IInterface {

	void onResult(int code, String msg) throws RemoteException;

	public static abstract class Stub extends Binder implements IMzwPostGiftCodeCallBack {
		private static final String DESCRIPTOR = "com.jaldara.sdk.service.IMzwPostGiftCodeCallBack";

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		public static IMzwPostGiftCodeCallBack asInterface(IBinder obj) {
			// Returns null for a null binder, and for any binder with no local interface under
			// this descriptor, since it only casts.
			return obj == null ? null : (IMzwPostGiftCodeCallBack) obj.queryLocalInterface(DESCRIPTOR);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
