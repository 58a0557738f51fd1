/*
 * Callback interface for a login result in Binder form. Its Stub registers itself under
 * DESCRIPTOR, so asInterface returns the same local object.
 */
package com.jaldara.sdk.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IMzwLoginCallBack extends IInterface {

	void onResult(int code, String msg) throws RemoteException;

	public static abstract class Stub extends Binder implements IMzwLoginCallBack {
		private static final String DESCRIPTOR = "com.jaldara.sdk.service.IMzwLoginCallBack";

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		public static IMzwLoginCallBack asInterface(IBinder obj) {
			// Returns null for a null binder, and also for one from another process, since
			// queryLocalInterface finds nothing there and no proxy is built.
			return obj == null ? null : (IMzwLoginCallBack) obj.queryLocalInterface(DESCRIPTOR);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
