/*
 * Static HTTP helpers that return response bodies as strings. sendMessage fetches a URL through
 * URL.openStream and decodes the body as UTF-8. sendPic posts either a whole file, through Apache
 * DefaultHttpClient, or a form body, through HttpURLConnection. sendMessagePost builds a multipart
 * upload by hand, and sendVoidMessage only fetches a status code. Two static fields are shared by
 * all callers. READ_TIMEOUT is rewritten after a timeout and later used by sendMessagePost.
 * activeConn holds the last connection opened by sendPic(String, int, byte[]) or sendMessagePost,
 * so that disconnect() can abort it from elsewhere.
 */
package com.norrono.net;

import android.util.Log;

import com.norrono.entities.dJsonEntity;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.FileEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public final class netHttpAccessor {
	/**
	 * Timeout values are in milliseconds.
	 */
	public static final int DEFAULT_TIMEOUT = 60000;

	/**
	 * Mutable and shared: it starts at 60000, is replaced in sendMessage(String, byte[]) after a
	 * timeout, and is read by sendMessagePost and passed on by sendMessage(String, byte[]).
	 */
	public static int READ_TIMEOUT = DEFAULT_TIMEOUT;
	public static final int MAX_TIMEOUT = 60000;
	public static final int MIN_TIMEOUT = 30000;

	private static HttpURLConnection activeConn;

	public static String sendMessage(String strUrl) throws IOException {
		return sendMessage(strUrl, null);
	}

	public static String sendMessage(String strUrl, byte[] formdata)
			throws IOException {
		// The start time is taken before the call, so the measured span includes connecting as
		// well as reading.
		long t1 = System.currentTimeMillis();
		try {
			return sendMessage(strUrl, READ_TIMEOUT, formdata);
		} catch (SocketTimeoutException t) {
			long t2 = System.currentTimeMillis();
			// The new timeout is the time the failed call took, clamped to 30000..60000; for
			// example, 12000 ms becomes 30000 and 75000 ms becomes 60000. The timeout is then
			// rethrown to the caller.
			READ_TIMEOUT = (int) (t2 - t1);

			if (READ_TIMEOUT > MAX_TIMEOUT)
				READ_TIMEOUT = MAX_TIMEOUT;
			else if (READ_TIMEOUT < MIN_TIMEOUT)
				READ_TIMEOUT = MIN_TIMEOUT;
			throw t;
		} catch (IOException e) {
			throw e;
		} catch (Exception e) {
			// Any other exception is rethrown as an IOException that keeps only its message.
			throw new IOException(e.getMessage());
		}
	}
	
	public static String sendMessage(String strUrl, int readTimeOut) throws IOException {
		return sendMessage(strUrl, readTimeOut, null);
	}
	
	/*
	 * 发送图片
	 */
	public static String sendPic(String url, File file) {
		// Sends the file's bytes as the whole POST body. The response body is returned, decoded as
		// UTF-8, only for status 200; any other status, or a logged exception, yields null. The
		// finally block shuts the client's connection manager down, so each call uses a client of
		// its own.
		HttpClient httpclient = new DefaultHttpClient();
		try {
			HttpPost httppost = new HttpPost(url);
			HttpResponse response = null;
			FileEntity fileEntity = new FileEntity(file,"binary/octet-stream");
			httppost.setEntity(fileEntity);
			fileEntity.setContentEncoding("binary/octet-stream");
			response = httpclient.execute(httppost); // 响应数据
			if (response.getStatusLine().getStatusCode() == 200) {
				// 请求与响应成功
				return EntityUtils.toString(response.getEntity(), "utf-8");	// 获取reponse信息
			}
		} catch (Exception e) {
			Log.d("ERROR", "HttpClient_sendPic(strUrl, File) " + e);
		} finally {
			httpclient.getConnectionManager().shutdown();
		}
		return null;
	}
	
	/**
	 * Writes formdata, when given, as a form-urlencoded body, then reads the response line by
	 * line. Because readLine drops line terminators and the lines are appended with nothing
	 * between them, "a\nb" comes back as "ab", then trimmed.
	 */
	public static String sendPic(String strUrl, int readTimeOut, byte[] formdata)
	throws IOException {
		StringBuffer sb = new StringBuffer();
		InputStreamReader reader = null;
		HttpURLConnection conn = null;
		OutputStream out = null;
		try {
			URL url = new URL(strUrl);
			conn = (HttpURLConnection) url.openConnection();
			conn.setRequestProperty("Accept", "text/xml;text/html;*/*");
			conn.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded");
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setDefaultUseCaches(false);
			conn.setReadTimeout(readTimeOut);
			// The connection is registered before the body is written, so disconnect() can cut off
			// an upload that is still in progress.
			activeConn = conn;

			if (formdata != null) {
				out = conn.getOutputStream();
				out.write(formdata);
				out.flush();
			}
			reader = new InputStreamReader(conn.getInputStream(), "utf-8");
			BufferedReader in = new BufferedReader(reader);

			String line;
			while ((line = in.readLine()) != null) {
				sb.append(line);
			}
			in.close();
			// Returning from inside the try still runs the finally block, which closes both
			// streams and disconnects.
			return sb.toString().trim();
		} catch (IOException e) {
			throw e;
		} catch (Exception e) {
			throw new IOException(e.getMessage());
		} finally {
			// 使用finally块来关闭输出流、输入流
			if (out != null) {
				out.close();
			}
			if (reader != null) {
				reader.close();
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * Reads the body with a plain URL stream and decodes it once at the end. A
	 * FileNotFoundException from the stream is printed and turned into a null return instead of an
	 * exception.
	 */
	public static String sendMessage(String strUrl, int readTimeOut,
			byte[] formdata) throws IOException {
		ByteArrayOutputStream sb = new ByteArrayOutputStream();
		InputStream in = null;
		try {
			URL url = new URL(strUrl);
			in = url.openStream();

			byte[] b = new byte[1024];

			int length = 0;

			while ((length = in.read(b)) > 0) {
				// The whole reply is decoded as utf-8 at the end, so a multibyte character split
				// across a 1024-byte boundary stays whole.
				sb.write(b, 0, length);
			}
		} catch(FileNotFoundException e) {
			e.printStackTrace();
			return null;
		} catch (IOException e) {
			throw e;
		} catch (Exception e) {
			throw new IOException(e.getMessage());
		} finally {
			if (in != null) {
				in.close();
			}
		}
		return sb.toString("utf-8");
	}

	/**
	 * Writes one multipart part per key of data's body, then one part per file, then the closing
	 * boundary. With type "content", the file parts are named content[0], content[1] and so on;
	 * any other type gives every file part the same name. If data, its body or list is null, the
	 * resulting exception is caught below and rethrown as an IOException.
	 */
	public static String sendMessagePost(String strUrl, String type,
			List<File> list, dJsonEntity data) throws IOException {
		// 边界标识 随机生成
		String BOUNDARY = UUID.randomUUID().toString();
		String PREFIX = "--", LINE_END = "\r\n";
		String CONTENT_TYPE = "multipart/form-data"; // 内容类型

		StringBuffer sb = new StringBuffer();
		InputStreamReader reader = null;
		HttpURLConnection conn = null;
		DataOutputStream outStream = null;
		try {
			URL url = new URL(strUrl);
			conn = (HttpURLConnection) url.openConnection();
			conn.setRequestProperty("Charset", "utf-8");
			conn.setRequestProperty("connection", "keep-alive");
			conn.setRequestProperty("Accept", "text/xml;text/html;*/*");
			conn.setRequestProperty("Content-Type", CONTENT_TYPE
					+ ";boundary=" + BOUNDARY);

			conn.setRequestMethod("POST");

			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setDefaultUseCaches(false);
			// Uses the shared READ_TIMEOUT, which may have been lowered by an earlier timeout in
			// sendMessage.
			conn.setReadTimeout(READ_TIMEOUT);
			activeConn = conn;

			outStream = new DataOutputStream(conn.getOutputStream());
			Iterator<String> keys = data.getBody().keys();

			while (keys.hasNext()) {
				StringBuffer sb1 = new StringBuffer();
				String key = keys.next();
				sb1.append(PREFIX);
				sb1.append(BOUNDARY);
				sb1.append(LINE_END);
				sb1.append("Content-Disposition: form-data; name=\"" + key
						+ "\"");
				sb1.append(LINE_END);
				sb1.append(LINE_END);
				// getString throws for a missing key, but every key here comes from the same
				// object's iterator. getBytes() below uses the platform default charset, which is
				// UTF-8 on Android.
				sb1.append(data.getBody().getString(key));
				sb1.append(LINE_END);

				// Each text part is laid out as --BOUNDARY CRLF, the header, an empty line, the
				// value, then CRLF.
				outStream.write(sb1.toString().getBytes());
			}

			for (int i = 0; i < list.size(); i++) {
				File file = list.get(i);
				String name = type;
				if (type.equals("content")) {
					name = type + "[" + i + "]";
				}

				StringBuffer sb1 = new StringBuffer();
				sb1.append(PREFIX);
				sb1.append(BOUNDARY);
				sb1.append(LINE_END);
				/**
				 * 把文件包装并且上传
				 */
				sb1.append("Content-Disposition:form-data; name=\"" + name
						+ "\"; filename=\""
						+ file.getName() + "\"" + LINE_END);
				sb1.append("Content-Type:image/jpeg" + LINE_END); // 这里设置为固定，还有其他格式
																	// 比如
																	// PNG
																	// 格式

				sb1.append(LINE_END);

				outStream.write(sb1.toString().getBytes());

				// 流的方式
				InputStream is = new FileInputStream(file);
				try {
					byte[] bytes = new byte[1024];
					int len = 0;
					while ((len = is.read(bytes)) != -1) {
						outStream.write(bytes, 0, len);
					}
				} finally {
					is.close();
				}
				// The CRLF after the file bytes ends the part, so the next boundary starts on its
				// own line.
				outStream.write(LINE_END.getBytes());
			}

			/**
			 * 请求结束标志
			 */
			byte[] endData = (PREFIX + BOUNDARY + PREFIX + LINE_END).getBytes();
			// The closing delimiter is the boundary with "--" on both sides; without it, the
			// server cannot tell where the last part ends.
			outStream.write(endData);
			outStream.flush();

			reader = new InputStreamReader(conn.getInputStream(), "utf-8");
			BufferedReader in = new BufferedReader(reader);

			String line;
			while ((line = in.readLine()) != null) {
				sb.append(line);
			}
			in.close();
		} catch (IOException e) {
			throw e;
		} catch (Exception e) {
			throw new IOException(e.getMessage());
		} finally {
			// 使用finally块来关闭输出流、输入流
			if (outStream != null) {
				outStream.close();
			}
			if (reader != null) {
				reader.close();
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
		// As in sendPic, the response lines are joined without separators and then trimmed.
		return sb.toString().trim();
	}

	public static void sendVoidMessage(String strUrl) throws IOException {
		HttpURLConnection conn = null;
		try {
			URL url = new URL(strUrl);
			conn = (HttpURLConnection) url.openConnection();
			// The request is sent and only its status is read; the connection is then disconnected.
			conn.connect();
			conn.getResponseCode();
		} catch (Exception e) {
			// Every failure, a malformed URL included, becomes an IOException whose message is
			// e.toString(), so it includes the original exception class name.
			throw new IOException(e.toString());
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * Affects only the connection registered by sendPic(String, int, byte[]) or sendMessagePost,
	 * and then clears the reference; sendMessage, sendPic(String, File) and sendVoidMessage never
	 * register theirs.
	 */
	public static void disconnect() {
		if (activeConn != null) {
			activeConn.disconnect();
			activeConn = null;
		}
	}
}
