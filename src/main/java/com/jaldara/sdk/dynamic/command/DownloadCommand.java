/*
 * Wraps one patch download as a Runnable so it can run off the calling thread. Each run uses a new
 * UpdateDownloader with the URL, activity and listener it was given.
 */
package com.jaldara.sdk.dynamic.command;

import android.app.Activity;

import com.jaldara.sdk.dynamic.UpdateDownloader;
import com.jaldara.sdk.dynamic.UpdateListener;

public class DownloadCommand implements Runnable {

	private String url;

	private Activity activity;

	private UpdateListener listener;

	public DownloadCommand(String url, Activity activity, UpdateListener listener) {
		this.url = url;
		this.activity = activity;
		this.listener = listener;
	}

	@Override
	public void run() {
		new UpdateDownloader().downloadFile(url, activity, listener);
	}
}
