/*
 * Builds SQL text from a JSONObject whose keys are column names: insert lists every key, and
 * update sets every key except keyColumn and filters on its value. Columns and values come from
 * the same loop, so they stay aligned; table and column names go in as given, and only values pass
 * through literal.
 */
package com.obbedor.app.core.db;

import android.database.DatabaseUtils;

import org.json.JSONObject;

import java.util.Iterator;

/**
 * 由 JSON（列名 -> 值）生成 insert / update 语句；字符串值按 SQL 字面量转义
 */
public class SqlBuilder {

	public static String buildInsertJSON(JSONObject json, String table) {
		StringBuilder columns = new StringBuilder();
		StringBuilder values = new StringBuilder();
		Iterator<String> keys = json.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			if (columns.length() > 0) {
				columns.append(',');
				values.append(',');
			}
			columns.append(key);
			values.append(literal(json.opt(key)));
		}
		return "insert into " + table + "(" + columns + ") values(" + values + ")";
	}

	/**
	 * keyColumn 的值作为条件，其余列全部更新
	 */
	public static String buildUpdateJSON(JSONObject json, String table, String keyColumn) {
		StringBuilder sets = new StringBuilder();
		Iterator<String> keys = json.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			if (key.equals(keyColumn)) {
				continue;
			}
			if (sets.length() > 0) {
				sets.append(',');
			}
			sets.append(key).append('=').append(literal(json.opt(key)));
		}
		// Example: {"id":5,"name":"O'K"} on table t with key id gives update t set name='O''K'
		// where id=5.
		return "update " + table + " set " + sets + " where " + keyColumn + "=" + literal(json.opt(keyColumn));
	}

	private static String literal(Object value) {
		// Missing or null values become NULL, numbers use their toString, booleans become 1 or 0,
		// and everything else becomes a quoted string with single quotes doubled by
		// DatabaseUtils.sqlEscapeString.
		if (value == null || value == JSONObject.NULL) {
			return "NULL";
		}
		if (value instanceof Number) {
			return value.toString();
		}
		if (value instanceof Boolean) {
			return ((Boolean) value) ? "1" : "0";
		}
		return DatabaseUtils.sqlEscapeString(value.toString());
	}
}
