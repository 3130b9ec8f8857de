/*
 * Downloads a URL into a file under the SD path supplied by toolFileUtils, and skips the download
 * when a file of the same size already exists there. downfile returns 1 for an existing complete
 * file, 0 after a fresh write, and -1 when writing fails or the stream cannot be opened. The
 * handler and expected size are passed on to write2SDFromInput, which does the copying.
 */
package com.norrono.updata;

import android.os.Handler;
import android.util.Log;

import com.norrono.tools.toolFileUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class versionDownApk {


	private URL url = null;

	toolFileUtils fileUtils = new toolFileUtils();

	public versionDownApk() {

	}

	public int downfile(String urlStr, String path, String fileNames,
                        Handler handler) {
		InputStream inputStream = null;
		HttpURLConnection urlConn = null;
		File file = null;
		int fileSize = 0;
		try {
			url = new URL(urlStr);

			urlConn = (HttpURLConnection) url.openConnection();
			// The size comes from a second connection. If either connection fails, fileSize stays
			// 0.
			fileSize = url.openConnection().getContentLength();
			Log.e("获取的长度", urlStr + "=" + fileSize);
		} catch (MalformedURLException e1) {
			e1.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (fileUtils.isFileExist(path + fileNames)) {
			file = new File(fileUtils.getSDPATH() + path + fileNames);
			// Example: a remote size of 5,000,000 and a local size of 5,000,000 return 1 without
			// downloading. Any other local size deletes the file and downloads it again.
			if (fileSize == file.length())
				return 1;
			else
				file.delete();
		}
		try {
			inputStream = urlConn.getInputStream();

			file = fileUtils.write2SDFromInput(path, fileNames, inputStream,
					handler, fileSize);
			if (file == null) {
				return -1;
			}

		} catch (IOException e) {

			e.printStackTrace();
			return -1;
		}
		return 0;
	}

	public void downFileApk() {

	}

}
