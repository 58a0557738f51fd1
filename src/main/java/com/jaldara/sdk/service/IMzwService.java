/*
 * The core SDK service contract: init with channel and menu lists, website and orientation; login;
 * auto-update with an int forced flag; logout; pay; and gift code posting. Results come back
 * through the callback interfaces. asInterface only casts the local object, so the service and its
 * caller must share one process.
 */
package com.jaldara.sdk.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

/**
 * SDK核心服务接口，核心与客户端在同一进程中运行
 */
public interface IMzwService extends IInterface {

	void doInit(List<Integer> channels, List<Integer> menus, String website, int orientation) throws RemoteException;

	void doLogin(IMzwLoginCallBack callBack) throws RemoteException;

	void doUpdateAuto(int isForced) throws RemoteException;

	void doLogout() throws RemoteException;

	void doPay(MzwOrder order, IMzwPayCallBack callBack) throws RemoteException;

	void doPostGiftCode(String giftcode, IMzwPostGiftCodeCallBack callBack) throws RemoteException;

	public static abstract class Stub extends Binder implements IMzwService {
		private static final String DESCRIPTOR = "com.jaldara.sdk.service.IMzwService";

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		public static IMzwService asInterface(IBinder obj) {
			// Returns null for a null binder or one with no local object under DESCRIPTOR.
			return obj == null ? null : (IMzwService) obj.queryLocalInterface(DESCRIPTOR);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
