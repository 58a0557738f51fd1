/*
 * Streams a URL into the temp patch file in 1024-byte chunks and then tells the listener whether
 * every byte arrived.
 */
package com.jaldara.sdk.dynamic;

import android.app.Activity;

import com.jaldara.sdk.dynamic.utils.IOUtils;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * 下载补丁到temp.patch
 */
public class UpdateDownloader {

	/**
	 * Shared by every downloader. It is reset at the start of each download, so a stop() made
	 * before a download begins has no effect on it.
	 */
	private static volatile boolean stopped = false;

	public void downloadFile(String url, Activity activity, UpdateListener listener) {
		stopped = false;
		boolean done = false;
		try (InputStream in = new URL(url).openStream();
				OutputStream out = new FileOutputStream(IOUtils.getTempPath(activity))) {
			byte[] buff = new byte[1024];
			int len;
			while ((len = in.read(buff)) != -1) {
				// Checked after each read and before writing, so the chunk in hand when stopped is
				// dropped. The IOException leaves done false, which leads to onFailed.
				if (stopped) {
					throw new IOException("download stopped: " + url);
				}
				out.write(buff, 0, len);
			}
			done = true;
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (listener == null) {
			return;
		}
		if (done) {
			listener.onSuccess();
		} else {
			listener.onFailed();
		}
	}

	/** 取消正在进行的下载 */
	public static void stop() {
		stopped = true;
	}
}
