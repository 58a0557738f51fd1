/*
 * Unchecked exception for a failed dynamic plugin load, with or without a message.
 */
package com.jaldara.plugin.exception;

/**
 * 
 * 动态加载失败异常
 *
 */
public class PluginCreateFailedException extends RuntimeException {

	public PluginCreateFailedException(String msg) {
		super(msg);
	}
	public PluginCreateFailedException() {
		
	}
}
