/*
 * Captures logcat output into timestamped files under Youybs on external storage. A lazily created
 * singleton resolves that directory and creates it when storage is mounted. startLog launches a
 * logcat process writing to a new file and keeps it in process so stopLog can destroy it.
 * cleanNativeLog is static and independent of the instance: it measures the Youybs directory and
 * deletes one file when the formatted size ends in M.
 */
package org.cocos2dx.tools;

import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class LogToPhoneTxt {
	private static LogToPhoneTxt mInstance = null;

	private static final String TAG = "LogTools";// 标记
	private String LOG_PATH_SDCARD_DIR;// 日志文件在sdcard中的路径

	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");// 日志文件名的时间格式
	/**
	 * Holds only the most recently started logcat process.
	 */
	private Process process;// logcat进程

	private LogToPhoneTxt() {
		init();
	}

	/**
	 * 获取单例
	 */
	public static LogToPhoneTxt getInstance() {
		if (mInstance == null) {
			mInstance = new LogToPhoneTxt();
		}
		return mInstance;
	}

	/**
	 * 开始记录Log
	 */
	public void startLog() {
		createLog();
	}

	/**
	 * 停止记录Log
	 */
	public void stopLog() {
		if (process != null) {
			process.destroy();
		}
	}

	private void init() {
		LOG_PATH_SDCARD_DIR = Environment.getExternalStorageDirectory()
				.getAbsolutePath() + File.separator + "Youybs";// 日志文件在sdcard中的路径

		createLogDir();

		android.util.Log.i(TAG, "Log onCreate");
	}

	/**
	 * 启动logcat把日志写入文件
	 */
	public void createLog() {
		List<String> commandList = new ArrayList<String>();
		commandList.add("logcat");
		commandList.add("-f");
		commandList.add(getLogPath());
		commandList.add("-v");
		commandList.add("time");
		// Filter specs: AppTrace-----> at verbose, with the wildcard specs *:E and *:S for other
		// tags.
		commandList.add("*:E");
		commandList.add("AppTrace----->:V");
		commandList.add("*:S");

		try {
			process = Runtime.getRuntime().exec(
					commandList.toArray(new String[commandList.size()]));
		} catch (Exception e) {
			// If exec fails, process keeps its previous value, so stopLog acts on that.
			android.util.Log.e(TAG, e.getMessage(), e);
		}
	}

	/**
	 * 日志文件全路径
	 */
	public String getLogPath() {
		createLogDir();
		// The name follows the sdf pattern yyyy-MM-dd-HH-mm-ss plus .log, so calls in different
		// seconds get distinct files.
		String fileName = sdf.format(new Date()) + ".log";
		android.util.Log.d(TAG, "Log stored in SDcard, the path is:" + LOG_PATH_SDCARD_DIR
				+ File.separator + fileName);
		return LOG_PATH_SDCARD_DIR + File.separator + fileName;
	}

	private void createLogDir() {
		// When storage is not mounted no directory is created.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File logDir = new File(LOG_PATH_SDCARD_DIR);
			if (!logDir.isDirectory()) {
				logDir.mkdirs();
			}
		}
	}
	
	/**
	 * Static, so if the size read throws, the value from the previous call is used.
	 */
	static long fileSize;// 日志目录大小
    public static void cleanNativeLog() {
    	GetSDCardFileInfo sdfile = new GetSDCardFileInfo();
    	String path = Environment.getExternalStorageDirectory().getAbsolutePath()
				+ File.separator + "Youybs";
    	File ff = new File(path);
		try {
			fileSize = sdfile.getFileSize(ff);
		} catch (Exception e) {
			e.printStackTrace();
		}
		String s = "文件大小是： " + sdfile.FormetFileSize(fileSize);
		
		android.util.Log.i("AppTrace----->", s);
		android.util.Log.i("AppTrace----->", s.substring(s.length()-1));
		// A zero size skips listing and deletion.
		if (fileSize != 0){
			File[] flist = sdfile.getFileList(ff);
			
			for (int i = 0; i < flist.length; i++){
				android.util.Log.i("AppTrace----->", flist[i].getName());
			}
			
			// 大小以M为单位时删除第一个日志文件
			if (s.substring(s.length()-1).equals("M")){
				flist[0].delete();
			}
		}
	}

}
