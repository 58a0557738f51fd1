package com.example.direct_plugin;

/**
 * 自动生成的帮助类，负责描述请求构建的细节 在构建时生成 请勿修改！
 */
public final class BuildConfig {

	// 是否调试模式
	public final static boolean DEBUG = true;

}
