/*
 * Extracts a zip file into a folder, keeping each entry's relative path.
 */
package com.jaldara.sdk.dynamic.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

public class ZipUtils {

	/** 解压zip到指定目录 */
	public static void upZipFile(File zip, String folderPath) throws ZipException, IOException {
		try (ZipFile zf = new ZipFile(zip)) {
			for (Enumeration<? extends ZipEntry> entries = zf.entries(); entries.hasMoreElements();) {
				ZipEntry entry = entries.nextElement();
				// Each entry's name is resolved under folderPath. Directory entries only create
				// folders.
				File dest = new File(folderPath, entry.getName());
				if (entry.isDirectory()) {
					dest.mkdirs();
					continue;
				}
				// Parent folders are made for every file, since a zip need not list its
				// directories before their files, or at all.
				dest.getParentFile().mkdirs();
				IOUtils.in2out(zf.getInputStream(entry), new FileOutputStream(dest));
			}
		}
	}
}
