/*
 * UpdateDownloader calls one of these once for each download it finishes.
 */
package com.jaldara.sdk.dynamic;

/**
 * 补丁下载结果
 */
public interface UpdateListener {

	void onSuccess();

	void onFailed();

}
