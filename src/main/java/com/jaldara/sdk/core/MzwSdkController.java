/*
 * Exposes the SDK's login, logout, pay, gift code and update calls to the host app by forwarding
 * them to a remote IMzwService. init() stores the activity, orientation and callback, then hands
 * this instance's serviceConnection to DynamicHandler.initConfig, which loads the config in the
 * background and binds the service. When the connection comes up, the binder is wrapped, the init
 * flag is set, the init callback is told it succeeded, and doInit pushes the channels, menus, site
 * and orientation to the service. Every do* call acts only while the flag is true and is silently
 * skipped otherwise. All state is static and shared process-wide, and destory() unbinds the
 * service.
 */
package com.jaldara.sdk.core;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.jaldara.plugin.LPluginOpener;
import com.jaldara.sdk.core.callback.MzwInitCallback;
import com.jaldara.sdk.core.callback.MzwLoignCallback;
import com.jaldara.sdk.core.callback.MzwPayCallback;
import com.jaldara.sdk.core.callback.MzwPostGiftCodeCallback;
import com.jaldara.sdk.dynamic.DynamicHandler;
import com.jaldara.sdk.service.IMzwLoginCallBack;
import com.jaldara.sdk.service.IMzwPayCallBack;
import com.jaldara.sdk.service.IMzwPostGiftCodeCallBack;
import com.jaldara.sdk.service.IMzwService;
import com.jaldara.sdk.service.MzwOrder;
import com.jaldara.sdk.utils.CallbackCode;

import java.util.List;

public class MzwSdkController {

	private static String TAG = MzwSdkController.class.getName();

	private static MzwSdkController controller;

	/**
	 * Set when the service connects and cleared by unBindService; it is only dereferenced behind
	 * the init check.
	 */
	private static IMzwService mzwService;

	/**
	 * Gate for every service call: true from connect until disconnect or unbind.
	 */
	private static boolean init;

	/**
	 * Kept so the asynchronous connect can report success to the caller of init.
	 */
	private static MzwInitCallback initCallback;

	/**
	 * Remembered from init because unbinding needs the same activity that was used for binding.
	 */
	private static Activity mActivity;

	/** 渠道控制 */
	private static List<Integer> CHANNELS;
	
	/** 联运平台站点 */
	private static String MZWPOINT = "";

	/** 菜单控制 */
	private static List<Integer> MENUS;

	/** 屏幕方向 */
	public static final int ORIENTATION_VERTICAL = 1;

	public static final int ORIENTATION_HORIZONTAL = 2;

	/**
	 * Starts as vertical and is replaced by the value passed to init before doInit sends it.
	 */
	private static int SCREENORIENTATION = ORIENTATION_VERTICAL;

	/**
	 * One connection object per controller instance; the same object is used to bind and to
	 * unbind, so the instance from getInstance has to be reused.
	 */
	private ServiceConnection serviceConnection = new ServiceConnection() {

		@Override
		public void onServiceDisconnected(ComponentName name) {
			// mzwService is kept, but clearing the flag turns later calls into no-ops until the
			// service connects again.
			init = false;
			Log.e(TAG, "client service dis connected...");
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			mzwService = IMzwService.Stub.asInterface(service);
			// The flag must be true before doInit is called, because doInit returns without doing
			// anything while it is false.
			init = true;
			if (null != initCallback) {
				initCallback.onResult(CallbackCode.SUCCESS, "mzw sdk init success");
			}
			Log.i(TAG, "client service connected...");
			//组装CHANNELS/MENUS/MZWPOINT/SCREENORIENTATION  传入底层SDK 初始化
			doInit();
		}
	};

	/** 忽略更新 */
	public static final int UPDATE_AUTO_NO = 0;

	/** 执行更新 */
	public static final int UPDATE_AUTO_YES = 1;

	/** 否强制 */
	public static final int UPDATE_ISFORCED_NO = 0;

	/** 强制更新 */
	public static final int UPDATE_ISFORCED_YES = 1;

	private static int UPDATE_AUTO = UPDATE_AUTO_NO;

	private static int UPDATE_ISFORCED = UPDATE_ISFORCED_NO;

	/**
	 * Created lazily on first use; later calls return the same controller and therefore the same
	 * serviceConnection.
	 */
	public static MzwSdkController getInstance() {
		if (null == controller) {
			controller = new MzwSdkController();
		}
		return controller;
	}

	public static int getUPDATE_AUTO() {
		return UPDATE_AUTO;
	}

	public static int getUPDATE_ISFORCED() {
		return UPDATE_ISFORCED;
	}
	public static List<Integer> getCHANNELS() {
		return CHANNELS;
	}

	public static void setCHANNELS(List<Integer> cHANNELS) {
		CHANNELS = cHANNELS;
	}

	public static List<Integer> getMENUS() {
		return MENUS;
	}

	public static void setMENUS(List<Integer> mENUS) {
		MENUS = mENUS;
	}

	public static String getMZWPOINT() {
		return MZWPOINT;
	}

	public static void setMZWPOINT(String mZWPOINT) {
		MZWPOINT = mZWPOINT;
	}

	/**
	 * 自动更新设置
	 * 
	 * @param autoupdate
	 *            1/0(是)
	 * @param isforced
	 *            1/0(是)
	 */
	public static void setUPDATE_AUTO(int autoupdate, int isforced) {
		// DynamicHandler.callEnd reads these values on the UI thread after binding, so set them
		// before init for them to take effect.
		UPDATE_AUTO = autoupdate;
		UPDATE_ISFORCED = isforced;
	}

	public void init(Activity act, int screenOrientation,
			MzwInitCallback callback) {
		mActivity = act;
		SCREENORIENTATION = screenOrientation;
		try {
			// Stored before the config load starts, because the connection callback that reads it
			// can fire once binding happens.
			initCallback = callback;
			//初始化  配置Client 加载配置
			DynamicHandler.initConfig(callback, act, serviceConnection);
		} catch (Throwable e) {
			// Any failure while starting initialisation is rethrown unchecked to the host app.
			throw new RuntimeException(e);
		}
	}

	public void destory() {
		unBindService();
	}

	private void unBindService() {
		// Nothing happens if the service never connected, so calling destory before init completes
		// is a no-op.
		if (mzwService != null) {
			LPluginOpener.unBindService(mActivity, serviceConnection);
			mzwService = null;
			init = false;
		}
	}

	/**
	 * 初始化，将渠道、菜单、联运平台站点和屏幕方向传入服务
	 */
	public void doInit() {
		// Called from onServiceConnected; if it is called while not bound, the settings are not
		// sent.
		if (init) {
			try {
				mzwService.doInit(CHANNELS, MENUS, MZWPOINT, SCREENORIENTATION);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 登录
	 * 
	 * @param callBack
	 */
	public void doLogin(final MzwLoignCallback callBack) {
		if (init) {
			try {
				// An anonymous Stub subclass lets the remote service call back across the binder,
				// and it relays the result to the app's callback unchanged.
				mzwService.doLogin(new LoginCallBackImpl() {

					@Override
					public void onResult(int code, String msg)
							throws RemoteException {
						callBack.onResult(code, msg);
					}

				});
			} catch (RemoteException e) {
				e.printStackTrace();
				// When the call itself fails, the app still gets a result: ERROR with a null
				// message.
				callBack.onResult(CallbackCode.ERROR, null);
			}
		}
	}

	/**
	 * 检查更新
	 * 
	 * @param isForced
	 */
	public void doUpdateAuto(int isForced) {
		if (init) {
			try {
				mzwService.doUpdateAuto(isForced);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 退出登录
	 */
	public void doLogout() {
		if (init) {
			try {
				mzwService.doLogout();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 授权购买
	 * 
	 * @param order
	 *            订单
	 * @param callBack
	 *            购买回调
	 */
	public void doPay(MzwOrder order, final MzwPayCallback callBack) {
		if (init) {
			try {
				mzwService.doPay(order, new PayCallBackImpl() {

					@Override
					public void onResult(int code, MzwOrder order)
							throws RemoteException {
						callBack.onResult(code, order);
					}

				});
			} catch (RemoteException e) {
				e.printStackTrace();
				// On failure, the same order object that was passed in is returned with ERROR.
				callBack.onResult(CallbackCode.ERROR, order);
			}
		}
	}

	/**
	 * 礼品码兑换
	 * 
	 * @param giftcode
	 * @param callBack
	 */
	public void doPostGiftCode(String giftcode,
			final MzwPostGiftCodeCallback callBack) {
		if (init) {
			try {
				mzwService.doPostGiftCode(giftcode,
						new PostGiftCodeCallBackImpl() {

							@Override
							public void onResult(int code, String msg)
									throws RemoteException {
								callBack.onResult(code, msg);
							}
						});
			} catch (RemoteException e) {
				e.printStackTrace();
				callBack.onResult(CallbackCode.ERROR, null);
			}
		}
	}

	/**
	 * Empty base stubs; each call overrides onResult to forward the result to its own app
	 * callback.
	 */
	public class LoginCallBackImpl extends IMzwLoginCallBack.Stub {

		@Override
		public void onResult(int code, String msg) throws RemoteException {

		}

	}

	public class PayCallBackImpl extends IMzwPayCallBack.Stub {

		@Override
		public void onResult(int code, MzwOrder order) throws RemoteException {

		}

	}

	public class PostGiftCodeCallBackImpl extends
			IMzwPostGiftCodeCallBack.Stub {

		@Override
		public void onResult(int code, String msg) throws RemoteException {

		}
	}

}
