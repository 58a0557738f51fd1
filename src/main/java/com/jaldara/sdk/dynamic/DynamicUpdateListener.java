/*
 * Handles the result of a forced patch download. On success, it writes the downloaded temp patch
 * over the core file and then continues initialization through DynamicHandler.callEnd. On any
 * failure, it reports an error code to the initialization callback instead.
 */
package com.jaldara.sdk.dynamic;

import android.app.Activity;
import android.content.ServiceConnection;

import com.jaldara.sdk.core.callback.MzwInitCallback;
import com.jaldara.sdk.dynamic.utils.IOUtils;
import com.jaldara.sdk.utils.CallbackCode;

/**
 * 强制更新：补丁下载完成后写成core，再继续初始化
 */
public class DynamicUpdateListener implements UpdateListener {

	private Activity activity;

	private MzwInitCallback callback;

	private ServiceConnection serviceConnection;

	public DynamicUpdateListener(Activity activity, MzwInitCallback callback, ServiceConnection serviceConnection) {
		this.activity = activity;
		this.callback = callback;
		this.serviceConnection = serviceConnection;
	}

	@Override
	public void onSuccess() {
		try {
			// If copying the temp patch to the core path throws, the run goes to the failure path,
			// so callEnd is never reached with a half-written core.
			IOUtils.writeToFile(IOUtils.getTempPath(activity), IOUtils.getDestPath(activity));
		} catch (Throwable e) {
			e.printStackTrace();
			onFailed();
			return;
		}
		DynamicHandler.callEnd(activity, callback, null, serviceConnection);
	}

	@Override
	public void onFailed() {
		// The message is null here, so callbacks must not rely on a message for an error.
		callback.onResult(CallbackCode.ERROR, null);
	}
}
