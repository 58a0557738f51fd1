/*
 * Debug logging that sends info lines to android.util.Log only after setDebugLog(true), and is off
 * by default.
 */
package org.cocos2dx.tools;

/**
 * 日志开关：只有打开调试日志时才输出
 */
public class Log {
	private static boolean isDebugLog = false;

	public static void setDebugLog(boolean debug) {
		isDebugLog = debug;
	}

	public static void i(String tag, String msg) {
		if (isDebugLog) {
			android.util.Log.i(tag, msg);
		}
	}
}
