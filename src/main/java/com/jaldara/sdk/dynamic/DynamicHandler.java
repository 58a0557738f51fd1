/*
 * Bootstraps the SDK. initConfig clears the old config and runs InitConfigCommand on a thread
 * pool. That command fetches the config, saves its device id, channels, menus and site, and then
 * chooses between update and callEnd. A non-forced update goes straight to callEnd. A forced one
 * downloads at once on Wi-Fi, or asks the user first when Wi-Fi is off. callEnd copies the core
 * into private storage when it is missing or older than the bundled one, binds the core service,
 * triggers the client auto-update on the UI thread, and may start a background download on Wi-Fi.
 * Failures are reported to the init callback as ERROR with a null message.
 */
package com.jaldara.sdk.dynamic;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.text.TextUtils;

import com.jaldara.plugin.LPluginOpener;
import com.jaldara.sdk.core.MzwSdkController;
import com.jaldara.sdk.core.callback.MzwInitCallback;
import com.jaldara.sdk.dynamic.command.DownloadCommand;
import com.jaldara.sdk.dynamic.utils.HttpUtils;
import com.jaldara.sdk.dynamic.utils.IOUtils;
import com.jaldara.sdk.dynamic.utils.ParamsUtils;
import com.jaldara.sdk.dynamic.utils.UniqueUtils;
import com.jaldara.sdk.utils.CallbackCode;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DynamicHandler {

	/**
	 * Null while a load is running or after a failed load; set by InitConfigCommand.
	 */
	public static DynamicConfig CONFIG;
	
	public static Context CONTEXT;
	
	/**
	 * Threads are created on demand for the config load and for downloads, keeping them off the UI
	 * thread.
	 */
	private static ExecutorService EXECUTOR = Executors.newCachedThreadPool();
	
	public static void initConfig(MzwInitCallback callback, Activity activity, ServiceConnection serviceConnection){
		// Cleared so a config from an earlier init is not seen while the new one loads.
		CONFIG = null;
		CONTEXT = activity;
		EXECUTOR.execute(new InitConfigCommand(activity, callback, serviceConnection));
	}
	
	private static void replaceDeviceid(Context context, DynamicConfig config){
		//用配置中的设备号覆盖本地设备号
		if(!TextUtils.isEmpty(config.getDeviceid())){
			UniqueUtils.saveUniqueID(context,config.getDeviceid());
		}
	}
	
	private static void update(DynamicConfig config, final Activity activity, final MzwInitCallback callback,
			final ServiceConnection serviceConnection){
		final String updatepath = config.getUpdatepath();
		boolean force = config.isForce();
		// When the update is not forced, init continues now and updatepath is handed to callEnd,
		// which downloads it in the background only on Wi-Fi.
		if(!force){
			callEnd(activity,callback,updatepath,serviceConnection);
		}else{
			if(HttpUtils.isWifiEnable(activity)){
				download(updatepath,activity,new DynamicUpdateListener(activity, callback, serviceConnection));
			}else{
				// update runs on the executor thread, so the dialog has to be posted to the UI
				// thread.
				activity.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						showConfirmDialog(activity,updatepath,new DynamicUpdateListener(activity, callback, serviceConnection));
					}
					
				});
			}
		}
	}
	
	private static void download(String url, Activity activity, UpdateListener listener) {
		// Runs on the calling thread; cancelDownload stops it through a static method, not through
		// this instance.
		new UpdateDownloader().downloadFile(url, activity, listener);
	}
	
	public static void showConfirmDialog(final Activity activity, final String updatepath, final UpdateListener listener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage("有部分内容需要更新，您当前为非WIFI网络，是否确定更新？");
		builder.setTitle("提示");
		builder.setPositiveButton("下载",new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// The download is moved back onto the executor so it does not block the UI thread.
				EXECUTOR.execute(new DownloadCommand(updatepath, activity, listener));
			}
		});

		builder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// Declining a forced update closes the activity, so initialisation does
						// not continue.
						activity.finish();
					}
				});
		// Cannot be dismissed with back or an outside tap, so the user has to pick one of the two
		// buttons.
		builder.setCancelable(false);
		builder.create().show();
	}

	
	public static void cancelDownload(){
		UpdateDownloader.stop();
	}
	
	public static void callEnd(final Activity mActivity, MzwInitCallback callback, String updatePath,
			ServiceConnection serviceConnection) {		
		try {
			//将core复制到应用私有目录下
			String dest = IOUtils.getDestPath(mActivity);
			File file = new File(dest);
			// Copy the core the first time, when it is not yet in the private directory.
			if(!file.exists()){
				IOUtils.copyCore(mActivity);
			}
			int assetsVersion = IOUtils.getAssetsVersion(mActivity);
			int runningVersion = ParamsUtils.getSDKVersion(mActivity);
			// The core is copied again only when the bundled one is newer, e.g. assets 5 and
			// running 3; equal versions keep the existing copy.
			if(assetsVersion > runningVersion){
				IOUtils.copyCore(mActivity);
			}
			//开始绑定core的Service
			bindService(mActivity, serviceConnection);
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					//在客户端主线程
					if(MzwSdkController.getUPDATE_AUTO() == MzwSdkController.UPDATE_AUTO_YES){
						//进行客户端更新
						MzwSdkController.getInstance().doUpdateAuto(MzwSdkController.getUPDATE_ISFORCED());
					}
				}
			});
			// A pending update is only downloaded in the background on Wi-Fi; off Wi-Fi it is
			// skipped for this run.
			if(!TextUtils.isEmpty(updatePath)){
				if(HttpUtils.isWifiEnable(mActivity)){
					EXECUTOR.execute(new DownloadCommand(updatePath,mActivity,null));	
				}
			}
		} catch (Throwable e) {
			// Any failure in copying, binding or scheduling ends init with ERROR and a null
			// message, and no success callback follows.
			e.printStackTrace();
			callback.onResult(CallbackCode.ERROR, null);
		}
		
		
	}

	private static void bindService(Activity mActivity,ServiceConnection serviceConnection) {
		Intent intent = new Intent();
		// The action is set on the intent and the package is the host's own, while the core file
		// path and service class name go to LPluginOpener separately.
		intent.setAction("com.jaldara.sdk.service.MzwService");
		intent.setPackage(mActivity.getPackageName());
		LPluginOpener.bindService(mActivity, IOUtils.getDestPath(mActivity), 
				"com.jaldara.sdk.service.MzwService", intent, serviceConnection, Context.BIND_AUTO_CREATE);
	}

	private static class InitConfigCommand implements Runnable {
		private Activity mActivity;
		private MzwInitCallback mCallback;
		private ServiceConnection serviceConnection;
		
		public InitConfigCommand(Activity activity, MzwInitCallback callback, ServiceConnection serviceConnection) {
			mActivity = activity;
			mCallback = callback;
			this.serviceConnection = serviceConnection;
		}
		
		@Override
		public void run() {
			try {
				CONFIG = HttpUtils.loadConfig(mActivity);
				// When no config is loaded, init fails at once and the service is never bound.
				if(null == CONFIG){
					mCallback.onResult(CallbackCode.ERROR, null);
					return;
				}
				//覆盖DeviceId
				replaceDeviceid(mActivity,CONFIG);
				//渠道控制
				MzwSdkController.setCHANNELS(CONFIG.getChannels());
				//菜单控制
				MzwSdkController.setMENUS(CONFIG.getInit_icon());
				MzwSdkController.setMZWPOINT(CONFIG.getWebsite());
				//判是否需要更新
				String updatePath = CONFIG.getUpdatepath();
				boolean dontNeedDownLoad = false;
				// The md5 is only checked when the config supplies one; without it, the download
				// counts as needed.
				if(!TextUtils.isEmpty(CONFIG.getMd5()))
					dontNeedDownLoad = IOUtils.checkLocalRaw(mActivity, CONFIG.getMd5());
				
				// An empty path, the literal text "null", or a local copy whose md5 matches all
				// skip the update; for example, with a non-empty path and a matching md5, init
				// goes to callEnd.
				if(!TextUtils.isEmpty(updatePath)  && !updatePath.equals("null")&& !dontNeedDownLoad){
					update(CONFIG,mActivity,mCallback,serviceConnection);
				}else{
					// Passing null as the path makes callEnd skip its background download.
					callEnd(mActivity,mCallback,null,serviceConnection);
				}
			} catch (Throwable e) {
				e.printStackTrace();
				mCallback.onResult(CallbackCode.ERROR, null);
			}
		}
		
	}
	
}
