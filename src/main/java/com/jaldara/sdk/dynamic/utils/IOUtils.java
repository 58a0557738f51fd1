/*
 * Copies streams and files for an update scheme that keeps a core package under the app's files
 * directory in mzwres/updates. in2out is the shared copy loop and closes both streams when it
 * finishes. writeToFile and copyCore build on it to place a file, or the bundled "olsdk_core"
 * asset with a raw-resource fallback, at the mzw.jar path. checkLocalRaw compares MD5 hashes
 * against an expected key and promotes temp.patch to mzw.jar when the patch matches.
 * getAssetsVersion reads a version number from inside the bundled archive, and copyEng unpacks
 * Tesseract language data from an asset zip onto external storage.
 */
package com.jaldara.sdk.dynamic.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipInputStream;

public class IOUtils {
    /**
     * The finally block closes the output and then the input, even when copying fails, so callers
     * hand over both streams and must not reuse them. Close failures are only printed.
     */
    public static void in2out(InputStream in, OutputStream out) throws IOException {
        try {
            byte[] buff = new byte[1024];
            int len = -1;
            while ((len = in.read(buff)) != -1) {
                out.write(buff, 0, len);
            }
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

	/**
	 * Creates any missing parent directories of dest. On failure it closes the input itself,
	 * because in2out may not have been reached, and then rethrows.
	 */
	public static void writeToFile(String from,String dest) throws Throwable{
		InputStream  patch = null;
		try {
			patch = new FileInputStream(from);
			File file = new File(dest);
			File parent = file.getParentFile();
			if (!parent.exists()) {
				parent.mkdirs();
			}
			OutputStream jar = new FileOutputStream(dest);
			in2out(patch, jar);
		}catch(Throwable e){
			if (patch != null) {
				patch.close();
			}
            throw e;
        }
	}

    /**
     * Tries the asset first and falls back to a raw resource with the same name. If both fail, the
     * method returns without writing anything. Errors during the copy are printed and not
     * rethrown.
     */
    public static void copyCore(Activity activity) {
        InputStream olsdk_core = null;
        try {
            olsdk_core = activity.getAssets().open("olsdk_core");
        } catch (Throwable e) {
            try {
                int identifier = activity.getResources().getIdentifier("olsdk_core", "raw",
                        activity.getPackageName());
                olsdk_core = activity.getResources().openRawResource(identifier);
            } catch (Throwable e2) {
                e2.printStackTrace();
                return;
            }
        }
        try {
            String destPath = getDestPath(activity);
            File file = new File(destPath);
            File parent = file.getParentFile();
            if (!parent.exists()) {
                parent.mkdirs();
            }
            // 2.创建一个文件 jar
            OutputStream jar = new FileOutputStream(destPath);
            // 3.输入流写到输出流
            in2out(olsdk_core, jar);
        } catch (Throwable e) {
            e.printStackTrace();
            try {
                olsdk_core.close();
            } catch (IOException e1) {
            }
        }
    }

    /**
     * EXPECTED_FILE sits in a second nested tessdata folder, while LANGUAGE_DATA sits directly in
     * TESSBASE_PATH. The two resolve to .../tessdata/tessdata/eng.traineddata and
     * .../tessdata/eng.traineddata respectively.
     */
    private static final String DEFAULT_LANGUAGE = "eng";
    private static final String TESSBASE_PATH = Environment
            .getExternalStorageDirectory().getAbsolutePath() + "/tessdata/";
    private static final String EXPECTED_FILE = TESSBASE_PATH + "tessdata/"
            + DEFAULT_LANGUAGE + ".traineddata";
    private static final String LANGUAGE_DATA = TESSBASE_PATH
            + DEFAULT_LANGUAGE + ".traineddata";

    /**
     * 拷贝Tesseract的语言库到指定的目录下。
     */
    public static void copyEng(Activity activity) {
        File file = new File(EXPECTED_FILE);
        // Extraction runs when either location lacks the file, so both must exist for the copy to
        // be skipped.
        if (!file.exists() || !new File(LANGUAGE_DATA).exists()) {
            // 创建sd卡 文件夹
            if (!file.exists()) {
                file.getParentFile().mkdirs();
            }
            try {
                // Copies the asset zip into TESSBASE_PATH and unzips it into the same folder. The
                // zip is then only scheduled for deletion at process exit, not deleted
                // immediately. Unzip errors are printed and do not prevent that scheduling.
                InputStream is =  activity.getResources().getAssets().open("tessdata.zip");
                File file2 = new File(TESSBASE_PATH + "tessdata.zip");
                OutputStream baos = new FileOutputStream(file2);
                byte[] buf = new byte[1024];
                int size = 0;
                while ((size = is.read(buf)) != -1) {
                    baos.write(buf, 0, size);
                }
                baos.flush();
                baos.close();
                is.close();
                try {
                    ZipUtils.upZipFile(file2, TESSBASE_PATH);
                } catch (ZipException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                file2.deleteOnExit();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }


    /**
     * When the updates directory is missing, mkdirs on the temp path creates it together with a
     * "temp" directory inside it. The returned file is temp.patch in that updates directory.
     */
    public static String getTempPath(Context context) {
        File file = new File(context.getFilesDir().getAbsolutePath()
                + "/mzwres/updates/temp");
        File parent = file.getParentFile();
        if (!parent.exists()) {
            file.mkdirs();
        }
        String destPath = context.getFilesDir().getAbsolutePath()
                + "/mzwres/updates/temp.patch";
        return destPath;
    }

    /**
     * Uses the same directory check as getTempPath. It returns the mzw.jar path that copyCore and
     * checkLocalRaw write to.
     */
    public static String getDestPath(Context context) {
        File file = new File(context.getFilesDir().getAbsolutePath()
                + "/mzwres/updates/temp");
        File parent = file.getParentFile();
        if (!parent.exists()) {
            file.mkdirs();
        }
        String destPath = context.getFilesDir().getAbsolutePath()
                + "/mzwres/updates/mzw.jar";
        return destPath;
    }
    /**
     * Returns a directory path, dexes, rather than a file in the updates folder.
     */
    public static String getLoadPath(Context context) {
        File file = new File(context.getFilesDir().getAbsolutePath()
                + "/mzwres/updates/temp");
        File parent = file.getParentFile();
        if (!parent.exists()) {
            file.mkdirs();
        }
        String destPath = context.getFilesDir().getAbsolutePath()
                + "/mzwres/updates/dexes";
        return destPath;
    }


	/**
	 * Returns true if mzw.jar already hashes to updateKey, or if temp.patch hashes to it and is
	 * copied over mzw.jar. For example, if mzw.jar hashes to A and temp.patch hashes to B with
	 * updateKey B, the patch is copied and the result is true. If temp.patch hashed to C instead,
	 * the result is false.
	 */
	public static boolean checkLocalRaw(Context context, String updateKey) {
		String localRawHash = "";
		String patchHash = "";

		boolean flag = false;
		boolean fileExists = new File(getDestPath(context)).exists();
		if (fileExists) {
			try {
				// A missing file or a hashing error leaves the hash at its initial value, and the
				// error is only printed.
				localRawHash = FileMD5.getFileMD5String(getDestPath(context));
			} catch (Throwable e) {

				e.printStackTrace();
			}
		}
		if (!localRawHash.equals(updateKey)) {
			// 表示已经不相等，需要执行合并，首先判断补丁文件是否存在
			boolean tempExists = new File(getTempPath(context)).exists();
			if (tempExists) {
				try {
					patchHash = FileMD5.getFileMD5String(getTempPath(context));
				} catch (Throwable e) {

					e.printStackTrace();
				}
			}
			// 判断补丁文件的md5是否跟给定的key相等,相等可以合并
			if (patchHash.equals(updateKey)) {
				try {
					// 执行合并，把temp.patch写成mzw.jar
					writeToFile(getTempPath(context), getDestPath(context));
					flag = true;
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
		} else {// 表示2枚文件本来就相等
			flag = true;
		}
		return flag;
	}


    /**
     * 获取assets的版本号。
     */
    public static int getAssetsVersion(Activity activity) {
        // Scans the olsdk_core asset as a zip for the res/raw/version entry. It reads up to 1024
        // bytes of that entry and parses them as an integer, returning 0 if the entry is absent or
        // any step fails.
        int version = 0;
        ZipInputStream zin=null;
        try {
            zin = new ZipInputStream(activity.getAssets()
                    .open("olsdk_core"));
            ZipEntry entry = null;
            while ((entry = zin.getNextEntry()) != null) {

                if (entry.getName().equals("res/raw/version")) {
                    byte[] buff=new byte[1024];
                    zin.read(buff);
                    // The unused buffer bytes decode to NUL characters, and trim removes them
                    // along with whitespace. So "12\n" followed by zeros parses as 12.
                    String str=new String(buff, "UTF-8");
                    version=Integer.valueOf(str.trim());
                    break;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (zin != null) {
                try {
                    zin.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return version;
    }


}
