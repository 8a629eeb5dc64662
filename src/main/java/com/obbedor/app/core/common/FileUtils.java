/*
 * Turns a picked Uri into a local file path. A file Uri returns its own path; otherwise the
 * MediaStore data column is tried first. When that column is missing, fails or names a file that
 * does not exist, the content is copied into the cache directory with FileUtil.copy and that
 * copy's path is returned.
 */
package com.obbedor.app.core.common;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 由选择文件返回的 Uri 得到本地文件路径
 */
public class FileUtils {

	/**
	 * file:// 直接取路径；content:// 先查 _data 列，查不到时把内容复制到缓存目录再返回该文件路径
	 */
	public static String getPath(Context context, Uri uri) {
		if (uri == null) {
			return null;
		}
		if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
			return uri.getPath();
		}
		ContentResolver resolver = context.getContentResolver();
		Cursor cursor = null;
		try {
			cursor = resolver.query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				String path = cursor.getString(0);
				// The column value is used only when it names a file that exists.
				if (path != null && new File(path).exists()) {
					return path;
				}
			}
		} catch (Exception e) {
			// A failed query is only logged, and the method goes on to copy the content.
			LogUtil.d("FileUtils", "query _data failed: " + e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		try {
			InputStream in = resolver.openInputStream(uri);
			if (in == null) {
				return null;
			}
			// Wrapping the last segment in File keeps only the part after any "/", and "file" is
			// used when there is no segment.
			String name = uri.getLastPathSegment() == null ? "file" : new File(uri.getLastPathSegment()).getName();
			// The millisecond prefix keeps repeated picks of the same name from overwriting each
			// other, e.g. "a.pdf" is saved as "<millis>_a.pdf".
			File target = new File(context.getCacheDir(), System.currentTimeMillis() + "_" + name);
			FileUtil.copy(in, new FileOutputStream(target));
			return target.getAbsolutePath();
		} catch (IOException e) {
			LogUtil.e("FileUtils", e.toString());
			return null;
		}
	}
}
