package com.obbedor.app.core.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

/**
 * 全局搜索的本地数据库（搜索历史）。文件名含 localHistory，启动页清理文件时保留。
 */
public class OverallSearchLocalDataDBHelper {

	public static final String DB_NAME = "localHistory.db";
	public static final String INIT_SCRIPT = "local_history_db.sql";

	private static SQLiteDatabase db;

	/**
	 * 打开数据库，新建时执行初始化脚本
	 */
	public static synchronized void initDb(Context context) {
		if (db != null && db.isOpen()) {
			return;
		}
		File file = new File(context.getFilesDir(), DB_NAME);
		boolean isNew = !file.exists();
		db = SQLiteDatabase.openOrCreateDatabase(file, null);
		if (isNew) {
			LoginUserDBHelper.runScript(context, db, INIT_SCRIPT);
		}
	}
}
