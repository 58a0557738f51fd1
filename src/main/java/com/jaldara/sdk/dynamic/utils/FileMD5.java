/*
 * Computes a file's MD5 by reading it in 1024-byte chunks.
 */
package com.jaldara.sdk.dynamic.utils;

import java.io.FileInputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

public class FileMD5 {

	/** 文件的MD5（小写十六进制） */
	public static String getFileMD5String(String path) throws Exception {
		MessageDigest md = MessageDigest.getInstance("MD5");
		try (InputStream in = new FileInputStream(path)) {
			byte[] buff = new byte[1024];
			int len;
			while ((len = in.read(buff)) != -1) {
				md.update(buff, 0, len);
			}
		}
		// Signum 1 keeps the number positive, and %032x pads it with leading zeros. For example, a
		// digest starting with byte 0x0a still gives 32 characters, beginning "0a".
		return String.format("%032x", new BigInteger(1, md.digest()));
	}
}
