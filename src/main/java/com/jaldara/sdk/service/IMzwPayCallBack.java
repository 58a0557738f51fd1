/*
 * Callback interface for a payment result and its order, in Binder form. Its Stub registers itself
 * under DESCRIPTOR so asInterface can find it.
 */
package com.jaldara.sdk.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IMzwPayCallBack extends IInterface {

	void onResult(int code, MzwOrder order) throws RemoteException;

	public static abstract class Stub extends Binder implements IMzwPayCallBack {
		private static final String DESCRIPTOR = "com.jaldara.sdk.service.IMzwPayCallBack";

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		public static IMzwPayCallBack asInterface(IBinder obj) {
			// Returns null for a null binder, and for any binder whose queryLocalInterface finds
			// no local object under this descriptor.
			return obj == null ? null : (IMzwPayCallBack) obj.queryLocalInterface(DESCRIPTOR);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
