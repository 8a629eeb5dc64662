/*
 * Keeps one static SQLite connection to a database file under the files directory and exposes
 * query and execute helpers on it. initDb opens the file and runs the asset script only when the
 * file did not exist yet; every other public method goes through db(), which opens it with the
 * application Context on first use. All public methods are static synchronized, so they share the
 * class lock and run one at a time. Query results come back as JSON keyed by column name.
 */
package com.obbedor.app.core.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obbedor.app.core.common.LogUtil;
import com.obbedor.wise.seller.JoyinWiseApplication;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * 本机数据库（登录账号、本地菜单、快捷菜单）。第一次打开时执行 assets 中的建表及初始数据脚本。
 */
public class LoginUserDBHelper {

	/** 数据库文件（在 files 目录下，启动页清理文件时保留） */
	public static final String DB_NAME = "joyin_login_user_3.db";
	/** 建表及初始数据脚本 */
	public static final String INIT_SCRIPT = "login_user_db.sql";

	/**
	 * Shared by all methods, and replaced when initDb opens a different path.
	 */
	private static SQLiteDatabase db;

	/**
	 * 打开数据库，新建时执行初始化脚本
	 */
	public static synchronized void initDb(Context context) {
		File file = new File(context.getFilesDir(), DB_NAME);
		// 已打开的就是这个 Context 的数据库时不再打开（数据目录换了则改开新目录下的）
		if (db != null && db.isOpen() && file.getPath().equals(db.getPath())) {
			return;
		}
		// Checked before opening, because openOrCreateDatabase creates the file and would hide
		// that it is new.
		boolean isNew = !file.exists();
		db = SQLiteDatabase.openOrCreateDatabase(file, null);
		if (isNew) {
			runScript(context, db, INIT_SCRIPT);
		}
	}

	/**
	 * 执行 assets 中的 SQL 脚本（语句以行末的 ; 结束）
	 */
	static void runScript(Context context, SQLiteDatabase database, String assetName) {
		// One transaction covers the whole script: after an IOException it is not marked
		// successful, so endTransaction rolls back the statements already run, while the file
		// already exists and the next initDb does not run the script again. A SQL error propagates
		// after the same rollback.
		database.beginTransaction();
		try {
			InputStream in = context.getAssets().open(assetName);
			BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
			StringBuilder statement = new StringBuilder();
			String line;
			while ((line = reader.readLine()) != null) {
				String trimmed = line.trim();
				// Blank lines and lines starting with -- are skipped; other lines accumulate with
				// their newlines until one ends with a semicolon, so a statement over three lines
				// runs once its last line is read.
				if (trimmed.isEmpty() || trimmed.startsWith("--")) {
					continue;
				}
				statement.append(line).append('\n');
				if (trimmed.endsWith(";")) {
					database.execSQL(statement.toString());
					statement.setLength(0);
				}
			}
			reader.close();
			database.setTransactionSuccessful();
		} catch (IOException e) {
			LogUtil.e("LoginUserDBHelper", "初始化脚本读取失败：" + e);
		} finally {
			database.endTransaction();
		}
	}

	/**
	 * 启动页之外先用到数据库时（如直接打开某界面）按应用的 Context 打开
	 */
	private static SQLiteDatabase db() {
		if (db == null) {
			// Opens lazily with the application Context when initDb has not run yet; it is called
			// only from synchronized methods, so it runs under the class lock.
			initDb(JoyinWiseApplication.getContext());
		}
		return db;
	}

	/**
	 * 第一行（列名 -> 值），没有数据时返回 null
	 */
	public static synchronized JSONObject queryJSONObject(String sql, String[] args) throws JSONException {
		Cursor cursor = db().rawQuery(sql, args);
		try {
			// Only the first row is read; an empty result gives null, not an empty object.
			return cursor.moveToFirst() ? row(cursor) : null;
		} finally {
			cursor.close();
		}
	}

	/**
	 * 所有行
	 */
	public static synchronized JSONArray queryJSONArray(String sql, String[] args) throws JSONException {
		JSONArray rows = new JSONArray();
		Cursor cursor = db().rawQuery(sql, args);
		try {
			while (cursor.moveToNext()) {
				rows.put(row(cursor));
			}
		} finally {
			cursor.close();
		}
		return rows;
	}

	static JSONObject row(Cursor cursor) throws JSONException {
		JSONObject row = new JSONObject();
		for (int i = 0; i < cursor.getColumnCount(); i++) {
			String name = cursor.getColumnName(i);
			// Values keep their SQLite storage type: integers as long, reals as double, NULL as
			// JSONObject.NULL, and everything else through getString.
			switch (cursor.getType(i)) {
				case Cursor.FIELD_TYPE_NULL:
					row.put(name, JSONObject.NULL);
					break;
				case Cursor.FIELD_TYPE_INTEGER:
					row.put(name, cursor.getLong(i));
					break;
				case Cursor.FIELD_TYPE_FLOAT:
					row.put(name, cursor.getDouble(i));
					break;
				default:
					row.put(name, cursor.getString(i));
					break;
			}
		}
		return row;
	}

	public static synchronized void exeSQL(String sql) {
		db().execSQL(sql);
	}

	/**
	 * 在一个事务中执行多条语句，任何一条失败则全部回滚
	 */
	public static synchronized void exeSQLList(List<String> sqlList) {
		SQLiteDatabase database = db();
		database.beginTransaction();
		try {
			for (String sql : sqlList) {
				database.execSQL(sql);
			}
			database.setTransactionSuccessful();
		} finally {
			database.endTransaction();
		}
	}
}
