/*
 * Downloads a file over HTTP on a worker thread, shows progress in a dialog, then hands the file
 * to the system package installer. initMsgHanlder must run before downloadPackage. downloadPackage
 * stores the URL and path and posts MSG_TO_DOWN. The handler then pauses the activity, keeps the
 * screen on and builds the dialog, and startDownload starts a thread running run(). run streams
 * the body to disk, posting size and progress messages, and on success posts MSG_TO_DOWNOVER,
 * which closes the dialog and launches the installer.
 */
package org.cocos2dx.cpp;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class UpdateModule implements Runnable {
	private ProgressDialog dlg;
	/**
	 * Message codes shared between the worker thread, which sends them, and the handler, which
	 * reacts to them.
	 */
	private final int MSG_TO_DOWN = 0;
	private final int MSG_TO_DOWNOVER = 1;
	private final int MSG_TO_SETFILESIZE = 2; 
	private final int MSG_TO_DOWNSIZE = 3;
	
	private Handler mMsgHander = null;
	private String mPackageUrl = "";
	private String mTargetFile = "";
	/**
	 * The worker thread writes these and the handler reads them when a message arrives, so the
	 * handler shows the current value, not the value at send time.
	 */
	private int mCurrentSize = 0;
	private int mTotalSize = 0;
	
	/**
	 * The Handler binds to the calling thread's Looper, so dialog and activity updates happen on
	 * that thread.
	 */
	@SuppressLint("HandlerLeak")
    public void initMsgHanlder() {
		mMsgHander = new Handler() {
			public void handleMessage(Message msg) {
			    if (msg.what == MSG_TO_DOWN)
			    {
			    	((AppActivity)AppActivity.getContext()).onPause();
			    	((AppActivity)AppActivity.getContext()).getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, 
			                                                                 WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			        // The dialog is only created here; startDownload shows it and starts the
			        // worker only while dlg is non-null.
			        dlg = new ProgressDialog(AppActivity.getContext());
			        dlg.setTitle("更新");
			        dlg.setMessage("玩命更新中...");
			        dlg.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			        dlg.setProgress(0);
			        startDownload();
			    }
			    else if (msg.what == MSG_TO_DOWNOVER)
			    {
			    	// 结束
			    	dlg.cancel();
			    	// The installer is launched after the dialog is cancelled, and dlg is then
			    	// cleared.
			    	onDownloadOver();
			    	dlg = null;
			    }
			    else if (msg.what == MSG_TO_SETFILESIZE)
			    {
			    	dlg.setMax(mTotalSize);
			    }
			    else if (msg.what == MSG_TO_DOWNSIZE)
			    {
			    	dlg.setProgress(mCurrentSize);
			    }
			}
		};
	}
	
	public UpdateModule()
	{
		
	}
	
	@Override
	public void run() {
		Log.i("download start", mPackageUrl);
		
		HttpClient client = new DefaultHttpClient();   
		
		HttpGet get = new HttpGet(mPackageUrl);
		HttpResponse response;
		try {
			response = client.execute(get);
			HttpEntity entity = response.getEntity();
			// An unknown length comes back as -1, and the int cast cannot hold lengths above
			// 2147483647 bytes.
			mTotalSize = (int)entity.getContentLength();
			InputStream is = entity.getContent();
			mMsgHander.sendEmptyMessage(MSG_TO_SETFILESIZE);
			FileOutputStream fileOutputStream = null;   
			if (is != null) {   
				File file = new File(mTargetFile);   
			     
				fileOutputStream = new FileOutputStream(file);   
			     
				// Each read posts one progress message. For example, a 1048576-byte body needs at
				// least 103 reads, because 1048576 / 10240 is 102.4, and short reads add more.
				byte[] buf = new byte[10240];   
			    
				int ch = -1;   
				mCurrentSize = 0;
				while ((ch = is.read(buf)) != -1) {   
					fileOutputStream.write(buf, 0, ch);   
					mCurrentSize += ch;
					mMsgHander.sendEmptyMessage(MSG_TO_DOWNSIZE);
				}
			}   
			fileOutputStream.flush();   
			if (fileOutputStream != null) {   
				fileOutputStream.close();   
			}   
			// Sent only when the whole body has been written; the exception path below never
			// launches the installer.
			mMsgHander.sendEmptyMessage(MSG_TO_DOWNOVER);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			// On failure the dialog is dismissed and the activity resumed, undoing the pause done
			// when the download started.
			dlg.dismiss();
			((AppActivity)AppActivity.getContext()).onResume();
		}
		finally
		{
			// Shutting down the connection manager in finally releases the connection on both the
			// success and the failure path.
			client.getConnectionManager().shutdown();
		}
	}
	
	private void startDownload()
	{    
		if (dlg != null)
		{
			dlg.show();
            dlg.setCanceledOnTouchOutside(false);    
            // 屏蔽回退键   
            dlg.getWindow().setType(WindowManager.LayoutParams.TYPE_KEYGUARD_DIALOG); 
            // Consuming KEYCODE_BACK by returning true stops Back from closing the dialog, and
            // touches outside it are already ignored, so only the download's end closes it.
            dlg.setOnKeyListener(new DialogInterface.OnKeyListener() {   
                @Override   
                public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent arg2) {   
                    switch (keyCode) {   
                    case KeyEvent.KEYCODE_BACK:   
                        return true;   
                    default:   
                        return false;   
                    }   
                }   
             });
             // Runs run() on a new thread, so the network and file work stays off the handler's
             // thread.
             new Thread(this).start();  
		}
    }  
	
	/**
	 * Safe to call from any thread once the handler exists, because it only stores the two paths
	 * and posts MSG_TO_DOWN.
	 */
	public void downloadPackage(String packageUrl, String targetFile)
	{
        // 重新设置路径地址，文件名，进度条
		mPackageUrl = packageUrl;
		mTargetFile = targetFile;
		mMsgHander.sendEmptyMessage(MSG_TO_DOWN);
	}
	
	protected void onDownloadOver()
    {  
        Intent intent = new Intent(Intent.ACTION_VIEW);
        File f = new File(mTargetFile);
        // A missing file is only logged; the install intent is still sent below.
        if (!f.exists()) {
            Log.d("FILE_NOTE_EXIST:", mTargetFile);
        }

        // The file URI combined with the APK MIME type routes the intent to the system package
        // installer.
        intent.setDataAndType(Uri.fromFile(f), "application/vnd.android.package-archive");
        AppActivity.getContext().startActivity(intent); 
     } 

}
