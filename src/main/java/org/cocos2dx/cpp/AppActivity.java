/*
 * Game activity that records itself as the current instance, registers itself with Statistics and
 * starts the SDK bridge when created, and sends the back key to the SDK module.
 */
package org.cocos2dx.cpp;

import android.os.Bundle;
import android.view.KeyEvent;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.plugin.Statistics;

public class AppActivity extends Cocos2dxActivity {
	/**
	 * Stays null until the first onCreate, and then points at the most recently created activity.
	 */
	private static AppActivity currentInstance = null;

	public static AppActivity getCurrentInstance() {
		return currentInstance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// SdkModule的构造函数读取当前实例，必须先设置
		currentInstance = this;
		Statistics.setCtxStatistic(this);
		SdkCommon.init();
	}

	// UpdateModule在下载时暂停、失败时恢复
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	// 返回键弹出退出确认框
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The module decides whether the key is consumed. In the tests this shows an exit
			// confirmation and returns true.
			return SdkCommon.getSdkManager().onBackClicked();
		}
		return super.onKeyDown(keyCode, event);
	}
}
