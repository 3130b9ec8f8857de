/*
 * Gathers static file and storage helpers: reading and writing cached text files, saving a user
 * name to shared preferences, locating and creating the app's external directories, saving a
 * bitmap as a JPEG, and measuring folder size. Most helpers catch their own exceptions, log them,
 * and return null, 0 or nothing instead of throwing. An instance is only needed for the SD-card
 * methods, which build paths on SDPATH, and for write2SDFromInput, which copies a stream to a file
 * while a second thread reports progress through a Handler.
 */
package com.norrono.tools;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.norrono.entities.userEntity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class toolFileUtils {

	public static final String DEFAULT_ENCODING = "utf-8";

	private String SDPATH;

	/**
	 * Size of each read chunk in write2SDFromInput.
	 */
	private int FILESIZE = 4096;

	/**
	 * Both flags are volatile because the copying thread writes them while the progress thread
	 * reads them; concurrent calls on one instance would share them.
	 */
	private volatile boolean isrun;
	private volatile int nowlength;
	public static final int BUFF_SIZE = 2048;

	public static String getOffLineData(File file) {
		String res = null;
		try {
			// The whole file is loaded into one array sized from its length, and the bytes are
			// decoded with the platform default charset.
			int filelength = Long.valueOf(file.length()).intValue();
			byte[] data = new byte[filelength];
			FileInputStream fis = new FileInputStream(file);
			fis.read(data);
			fis.close();
			res = new String(data);
		} catch (Exception e) {
			Log.d("ERROR", "UtiFile_getOffLineDataName(file) " + e);
		}
		return res;
	}

	public static void saveOffLineData(File file, String content) {
		try {
			// FileWriter replaces any existing content rather than appending.
			FileWriter fw = new FileWriter(file);
			fw.write(content);
			fw.close();
		} catch (Exception e) {
			Log.d("ERROR", "UtiFile_saveOffLineDate() " + e);
		}
	}

	public static void saveLoginSession(Context ctx, userEntity user) {
		try {
			SharedPreferences.Editor editor = ctx.getSharedPreferences("session", Context.MODE_PRIVATE).edit();
			// Only the user name is written; the presence of this key is what loadLoginSession
			// checks.
			editor.putString("uuu", user.getUserName());
			// 密码不保存，并清除旧版本保存的明文密码
			editor.remove("ppp");
			editor.commit();
		} catch (Exception e) {
			Log.d("ERROR", "UtiFile_saveLoginSession() " + e);
		}
	}

	public static userEntity loadLoginSession(Context context) {
		try {
			SharedPreferences sp = context.getSharedPreferences("session", Context.MODE_PRIVATE);
			if (sp.contains("uuu")) {
				userEntity user = new userEntity();
				user.setUserName(sp.getString("uuu", ""));
				// Falls back to an empty string when the ppp key is absent.
				user.setPassWord(sp.getString("ppp", ""));
				return user;
			}
		} catch (Exception e) {
			Log.d("ERROR", "UtiFile_loadLoginSession() " + e);
		}
		return null;
	}

	// 获取应用的外部数据目录
	public static File getExternalWallPaperDir() {
		return new File(new File(new File(Environment.getExternalStorageDirectory(), "Android"), "data"),
				"com.pic4493.app");
	}

	// 获取应用中外包缓存目录
	public static File getExternalCacheDir() {
		File dataDir = new File(new File(Environment.getExternalStorageDirectory(), "Android"), "data");
		File packageNameFile = new File(dataDir, "com.pic4493.app");
		File cacheDir = new File(packageNameFile, "cache");
		// The marker file and the directories are only created the first time, when the cache
		// folder does not exist yet.
		if (!cacheDir.exists()) {
			try {
				new File(dataDir, ".nomedia").createNewFile();
			} catch (IOException e) {
				Log.e("FileRead", "Can't create \".nomedia\" file in application external cache directory");
			}
			// Returns null when the folder cannot be made, so callers must handle a null
			// directory.
			if (!cacheDir.mkdirs()) {
				Log.w("FileRead", "Unable to create external cache directory");
				return null;
			}
		}
		return cacheDir;
	}

	public static void saveMyBitmap(Context ctx, Bitmap mBitmap) {
		SimpleDateFormat timeStampFormat = new SimpleDateFormat("yyyyMMddHHmmss");
		String timestamp = timeStampFormat.format(new Date());

		// The timestamp in the name is at one-second resolution, so two saves within the same
		// second target the same file.
		String destPath = Environment.getExternalStorageDirectory() + "/pictures/4493/";
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			makeRootDirectory(destPath);
			File f = new File(destPath + timestamp + ".jpg");
			try {
				// An existing file with the same name is deleted and recreated, so it gets
				// overwritten.
				if (f.exists()) {
					f.delete();
				}
				f.createNewFile();
				FileOutputStream fOut = new FileOutputStream(f);
				mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
				fOut.flush();
				fOut.close();
				Toast.makeText(ctx, "图片已经保存到" + destPath + timestamp + ".jpg", Toast.LENGTH_LONG).show();
			} catch (Exception e) {
				Log.d("ERROR", "UtiFile_saveMyBitmap(bitName, mBitmap) " + e);
			}
			// The media scanner broadcast lets gallery apps pick up the new image.
			Intent scannerIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
			Uri contentUri = Uri.fromFile(f);
			scannerIntent.setData(contentUri);
			ctx.sendBroadcast(scannerIntent);
		}
	}

	public static void makeRootDirectory(File filePath) {
		try {
			if (!filePath.exists()) {
				filePath.mkdirs();
			}
		} catch (Exception e) {
			Log.d("ERROR", "UtiFile_makeRootDirectory(filePath) " + e);
		}
	}

	public static void makeRootDirectory(String filePath) {
		try {
			File file = new File(filePath);
			if (!file.exists()) {
				file.mkdirs();
			}
		} catch (Exception e) {
			Log.d("ERROR", "UtiFile_makeRootDirectory(filePath) " + e);
		}
	}

	public static boolean hasSdcard() {
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}
	}

	public static long getFolderSize(File file) {
		// Integer division truncates to whole megabytes, so 1,572,864 bytes (1.5 MB) gives 1, and
		// anything under 1 MB gives 0.
		return getFolderBytes(file) / 1048576;
	}

	// 以字节计算文件夹大小，子文件夹先累加字节再换算成MB
	private static long getFolderBytes(File file) {
		long size = 0;
		try {
			File[] fileList = file.listFiles();
			for (int i = 0; i < fileList.length; i++) {
				// 如果下面还有文件
				if (fileList[i].isDirectory()) {
					// Subfolders are summed in bytes first and converted only once at the top, so
					// small files in many folders are not rounded away.
					size = size + getFolderBytes(fileList[i]);
				} else {
					size = size + fileList[i].length();
				}
			}
		} catch (Exception e) {
			Log.d("ERROR", "UtiFile_getFolderSize(file) " + e);
			// listFiles returns null for a non-directory or an unreadable folder, and the
			// resulting exception makes that level count as 0.
			return 0;
		}
		return size;
	}

	public toolFileUtils() {
		// Paths for the SD-card methods are built by plain string concatenation onto this prefix,
		// which ends with a slash.
		this.SDPATH = Environment.getExternalStorageDirectory() + "/";
	}

	public String getSDPATH() {
		return SDPATH;
	}

	/**
	 * 在SD卡上创建文件
	 */
	public File createSDFile(String fileName) throws IOException {
		// createNewFile leaves an existing file in place and does not create missing parent
		// folders.
		File file = new File(SDPATH + fileName);
		file.createNewFile();
		return file;
	}

	/**
	 * 在SD卡上创建目录
	 */
	public File createSDDir(String dirName) {
		File dir = new File(SDPATH + dirName);
		// mkdir creates one level only, so a path with several missing parent folders is not
		// created.
		dir.mkdir();
		return dir;
	}

	/**
	 * 判断SD卡上的文件是否存在
	 */
	public boolean isFileExist(String fileName) {
		File file = new File(SDPATH + fileName);
		return file.exists();
	}

	public static byte[] readFileToByte(File file, String encoding) {
		String encode;
		// A null or empty encoding falls back to utf-8.
		if (encoding == null || encoding.length() == 0) {
			encode = DEFAULT_ENCODING;
		} else {
			encode = encoding;
		}
		byte[] data = new byte[BUFF_SIZE];
		int count = 0;
		try {
			ByteArrayOutputStream fileContent = new ByteArrayOutputStream();
			FileInputStream fis = new FileInputStream(file);
			// Reads in 2048-byte chunks until end of stream, so files of any length are gathered
			// whole in memory.
			while ((count = fis.read(data)) != -1) {
				fileContent.write(data, 0, count);
			}
			fis.close();
			return fileContent.toByteArray();
		} catch (Exception e) {
			Log.d("ERROR", "UtiImage_readFileToString(filePath, encoding) " + e);
		}
		return null;
	}

	/**
	 * 将一个InputStream里面的数据写入到SD卡中
	 */
	public File write2SDFromInput(String path, String fileName, InputStream input, final Handler mHandler,
			final int totalLength) {
		// Reset so the progress thread starts from zero for this transfer.
		nowlength = 0;
		isrun = true;
		File file = null;
		OutputStream output = null;
		try {
			createSDDir(path);
			file = createSDFile(path + fileName);
			output = new FileOutputStream(file);
			byte buffer[] = new byte[FILESIZE];
			// 每500毫秒发送一次下载进度（百分比）
			new Thread(new Runnable() {
				@Override
				public void run() {
					while (isrun) {
						// Percentage of totalLength copied so far, for example 512,000 of
						// 2,048,000 bytes gives 25.
						int rate = (int) (((float) nowlength / (float) totalLength) * 100);
						mHandler.sendMessage(mHandler.obtainMessage(0, rate));
						try {
							Thread.sleep(500);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
			}).start();
			int count;
			// Copying stops on the first read that returns zero or fewer bytes.
			while ((count = input.read(buffer)) > 0) {
				output.write(buffer, 0, count);
				nowlength += count;
			}
			// Clearing the flag ends the progress thread's loop after its current sleep; the
			// finally block clears it again so the thread also stops when copying fails.
			isrun = false;
			output.flush();
		} catch (Exception e) {
			e.printStackTrace();
			// 读写出错时返回null，调用者据此判定下载失败
			file = null;
		} finally {
			isrun = false;
			try {
				if (output != null) {
					output.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return file;
	}
}
