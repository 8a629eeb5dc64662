/*
 * File helpers: the product photo cache path, deletion passed on to AndroidUtil, and a blocking
 * HTTP download that streams the response into a file through copy. copy is package-visible and
 * FileUtils uses it too.
 */
package com.obbedor.app.core.common;

import com.obbedor.wise.seller.JoyinWiseApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 文件工具
 */
public class FileUtil {

	/**
	 * 商品图片的缓存目录
	 */
	public static String getProductPhotoCachePath() {
		return JoyinWiseApplication.getContext().getCacheDir().getAbsolutePath() + "/productPhoto";
	}

	/**
	 * 删除文件（目录连同其内容）
	 */
	public static boolean delete(String path) {
		return AndroidUtil.delete(path);
	}

	/**
	 * 下载文件到 dir/fileName（阻塞，需在工作线程调用），成功返回 true
	 */
	public static boolean downloadFile(String url, String dir, String fileName) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(60000);
			// Only status 200 counts as success; any other code, including a redirect, logs and
			// returns false without writing a file.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				LogUtil.e("FileUtil", "下载失败 " + url + " " + conn.getResponseCode());
				return false;
			}
			// The mkdirs result is ignored; a directory that cannot be written shows up as an
			// IOException from FileOutputStream.
			new File(dir).mkdirs();
			copy(conn.getInputStream(), new FileOutputStream(new File(dir, fileName)));
			return true;
		} catch (IOException e) {
			LogUtil.e("FileUtil", "下载失败 " + url + " " + e);
			return false;
		} finally {
			if (conn != null) {
				// The connection is closed on every path, including failures and early returns.
				conn.disconnect();
			}
		}
	}

	/**
	 * Copies in 8 KB chunks until the end of the stream, and closes both streams in finally even
	 * when reading or writing fails, so callers hand both streams over to it.
	 */
	static void copy(InputStream in, OutputStream out) throws IOException {
		try {
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
		} finally {
			in.close();
			out.close();
		}
	}
}
