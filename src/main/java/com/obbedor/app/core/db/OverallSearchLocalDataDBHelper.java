/*
 * Opens or creates the global search database file under the files directory; once it is open,
 * later calls return at once, whatever Context they pass.
 */
package com.obbedor.app.core.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

/**
 * 全局搜索的本地数据库。文件名含 localHistory，启动页清理文件时保留。
 */
public class OverallSearchLocalDataDBHelper {

	public static final String DB_NAME = "localHistory.db";

	private static SQLiteDatabase db;

	/**
	 * 打开（没有时新建）数据库
	 */
	public static synchronized void initDb(Context context) {
		if (db != null && db.isOpen()) {
			return;
		}
		db = SQLiteDatabase.openOrCreateDatabase(new File(context.getFilesDir(), DB_NAME), null);
	}
}
