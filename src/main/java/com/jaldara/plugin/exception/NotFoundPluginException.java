/*
 * Signals that no plugin was found at the given path, reported as an Android resource not-found
 * error.
 */
package com.jaldara.plugin.exception;

import android.content.res.Resources;

/**
 * 
 * 插件查找不到异常
 *
 */
public class NotFoundPluginException extends Resources.NotFoundException {

	public NotFoundPluginException(String pluginPath) {
		super("Not found Plugin on :"+pluginPath);
	}

}
