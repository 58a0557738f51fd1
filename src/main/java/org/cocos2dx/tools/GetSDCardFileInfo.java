/*
 * File helpers: total size of a folder tree, size formatting with a unit letter, and sorted folder
 * listings.
 */
package org.cocos2dx.tools;

import java.io.File;
import java.text.DecimalFormat;
import java.util.Arrays;

public class GetSDCardFileInfo {

	// 获取文件夹大小（递归）
	public long getFileSize(File f) {
		long size = 0;
		// listFiles gives null for a plain file or an unreadable folder, and then its own length
		// is used.
		File[] flist = f.listFiles();
		if (flist == null) {
			return f.length();
		}
		for (int i = 0; i < flist.length; i++) {
			size += getFileSize(flist[i]);
		}
		return size;
	}

	// 转换文件大小，以单位字母结尾
	public String FormetFileSize(long fileS) {
		DecimalFormat df = new DecimalFormat("0.00");
		// Units step by 1024. For example, 1536 gives "1.50K", 1048576 gives "1.00M", and 1023
		// gives "1023.00B".
		if (fileS < 1024) {
			return df.format((double) fileS) + "B";
		} else if (fileS < 1048576) {
			return df.format((double) fileS / 1024) + "K";
		} else if (fileS < 1073741824) {
			return df.format((double) fileS / 1048576) + "M";
		}
		return df.format((double) fileS / 1073741824) + "G";
	}

	// 获取文件夹下的文件列表，按文件名（时间戳）排序，最早的日志在前
	public File[] getFileList(File f) {
		File[] flist = f.listFiles();
		// File's natural order compares path names as text, which is why time-stamped names sort
		// oldest first.
		Arrays.sort(flist);
		return flist;
	}
}
