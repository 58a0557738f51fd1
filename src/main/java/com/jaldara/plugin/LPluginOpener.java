/*
 * Loads a Service class from a plugin file through its own DexClassLoader and runs its bind and
 * unbind lifecycle by hand in this process, without the system. bindService records each service
 * and its intent against the caller's ServiceConnection, and unBindService finds them again only
 * by that same connection.
 */
package com.jaldara.plugin;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.jaldara.plugin.exception.NotFoundPluginException;
import com.jaldara.plugin.exception.PluginCreateFailedException;
import com.jaldara.sdk.dynamic.utils.IOUtils;

import java.io.File;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import dalvik.system.DexClassLoader;

/**
 * 从插件包中加载Service并在本进程中绑定
 */
public class LPluginOpener {

	/**
	 * Services bound here, keyed by the connection given to bindService. Both maps are read and
	 * written only while holding the lock on SERVICES.
	 */
	private static final Map<ServiceConnection, Service> SERVICES = new HashMap<ServiceConnection, Service>();

	private static final Map<ServiceConnection, Intent> INTENTS = new HashMap<ServiceConnection, Intent>();

	public static void bindService(Context context, String pluginPath, String serviceClass, Intent intent,
			ServiceConnection connection, int flags) {
		// A missing plugin file fails at once with NotFoundPluginException, before any directory
		// or class loader is made.
		if (!new File(pluginPath).exists()) {
			throw new NotFoundPluginException(pluginPath);
		}
		Service service;
		try {
			// DexClassLoader writes optimized dex output into this directory, so it is created
			// first if absent.
			File dexes = new File(IOUtils.getLoadPath(context));
			dexes.mkdirs();
			DexClassLoader loader = new DexClassLoader(pluginPath, dexes.getAbsolutePath(), null,
					context.getClassLoader());
			service = (Service) loader.loadClass(serviceClass).newInstance();
			// The system did not start this service, so it has no base context. attachBaseContext
			// is called reflectively with the application context so the service's Context calls
			// work.
			Method attach = ContextWrapper.class.getDeclaredMethod("attachBaseContext", Context.class);
			attach.setAccessible(true);
			attach.invoke(service, context.getApplicationContext());
		} catch (Exception e) {
			// Any load, instantiation, cast or reflection failure is wrapped, with the class name,
			// into PluginCreateFailedException.
			throw new PluginCreateFailedException(serviceClass + ": " + e);
		}
		// Mirrors the system's order: onCreate, then onBind with the caller's intent, then record,
		// then hand the binder to onServiceConnected.
		service.onCreate();
		IBinder binder = service.onBind(intent);
		synchronized (SERVICES) {
			SERVICES.put(connection, service);
			INTENTS.put(connection, intent);
		}
		connection.onServiceConnected(new ComponentName(context, serviceClass), binder);
	}

	public static void unBindService(Context context, ServiceConnection connection) {
		Service service;
		Intent intent;
		synchronized (SERVICES) {
			service = SERVICES.remove(connection);
			intent = INTENTS.remove(connection);
		}
		// An unknown or already unbound connection is ignored, so a second unbind does nothing.
		if (service == null) {
			return;
		}
		service.onUnbind(intent);
		service.onDestroy();
		connection.onServiceDisconnected(new ComponentName(context, service.getClass().getName()));
	}
}
