package stub.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;
import java.util.function.Predicate;

/**
 * The replacement server's state, in memory: the accounts and named tables of rows (JSON objects).
 * It starts from stubs/server/seed.json and each area's stubs/server/seed-*.json. An account's expiry is
 * given in the seed as DeadLineDays from today and kept as DeadLineDate (yyyy-MM-dd).
 */
public class Store {
	private final JSONArray accounts;
	private final JSONObject tables;
	private final JSONObject config;

	Store(JSONObject seed) throws JSONException {
		accounts = seed.optJSONArray("accounts") == null ? new JSONArray() : seed.getJSONArray("accounts");
		tables = seed.optJSONObject("tables") == null ? new JSONObject() : seed.getJSONObject("tables");
		config = seed.optJSONObject("config") == null ? new JSONObject() : seed.getJSONObject("config");
		for (int i = 0; i < accounts.length(); i++) {
			JSONObject a = accounts.getJSONObject(i);
			if (a.has("DeadLineDays")) {
				a.put("DeadLineDate", LocalDate.now().plusDays(a.getInt("DeadLineDays")).toString());
				a.remove("DeadLineDays");
			}
		}
	}

	/**
	 * Reads stubs/server/seed.json and then every stubs/server/seed-*.json (each area's own starting
	 * data): their accounts are added and their tables appended.
	 */
	static Store seeded() throws IOException {
		File dir = new File(System.getProperty("stub.seed.dir", "stubs/server"));
		File[] files = dir.listFiles((d, n) -> n.startsWith("seed") && n.endsWith(".json"));
		if (files == null || files.length == 0) {
			throw new IOException("no seed files in " + dir.getAbsolutePath());
		}
		java.util.Arrays.sort(files);
		JSONObject all = new JSONObject();
		try {
			all.put("accounts", new JSONArray()).put("tables", new JSONObject()).put("config", new JSONObject());
			for (File f : files) {
				JSONObject one = new JSONObject(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
				JSONArray acc = one.optJSONArray("accounts");
				for (int i = 0; acc != null && i < acc.length(); i++) {
					all.getJSONArray("accounts").put(acc.get(i));
				}
				if (one.optJSONObject("config") != null) {
					merge(all.getJSONObject("config"), one.getJSONObject("config"));
				}
				JSONObject t = one.optJSONObject("tables");
				for (Iterator<String> it = t == null ? java.util.Collections.<String>emptyIterator() : t.keys(); it.hasNext(); ) {
					String name = it.next();
					JSONArray rows = all.getJSONObject("tables").optJSONArray(name);
					if (rows == null) {
						rows = new JSONArray();
						all.getJSONObject("tables").put(name, rows);
					}
					JSONArray add = t.getJSONArray(name);
					for (int i = 0; i < add.length(); i++) {
						rows.put(add.get(i));
					}
				}
			}
			return new Store(all);
		} catch (JSONException e) {
			throw new IOException("bad seed file in " + dir + ": " + e.getMessage());
		}
	}

	/** A setting of the server from the seed's "config" (e.g. DesKey), or "". */
	public synchronized String config(String key) {
		return config.optString(key);
	}

	public synchronized JSONArray accounts() {
		return accounts;
	}

	/** The account whose login name, phone or e-mail is the given one (no case), or null. */
	public synchronized JSONObject account(String name) {
		if (name == null || name.isEmpty()) {
			return null;
		}
		for (int i = 0; i < accounts.length(); i++) {
			JSONObject a = accounts.optJSONObject(i);
			if (name.equalsIgnoreCase(a.optString("UserLoginName")) || name.equalsIgnoreCase(a.optString("Phone"))
					|| name.equalsIgnoreCase(a.optString("Email"))) {
				return a;
			}
		}
		return null;
	}

	/** The first account whose field holds the value, or null. */
	public synchronized JSONObject accountBy(String field, String value) {
		for (int i = 0; i < accounts.length(); i++) {
			JSONObject a = accounts.optJSONObject(i);
			if (value != null && !value.isEmpty() && value.equals(a.optString(field, null))) {
				return a;
			}
		}
		return null;
	}

	public synchronized void addAccount(JSONObject a) {
		accounts.put(a);
	}

	/** The named table (created empty on first use). */
	public synchronized JSONArray table(String name) {
		JSONArray t = tables.optJSONArray(name);
		if (t == null) {
			t = new JSONArray();
			try {
				tables.put(name, t);
			} catch (JSONException e) {
				throw new IllegalStateException(e);
			}
		}
		return t;
	}

	/** The rows of the table that pass the test, in table order. */
	public synchronized List<JSONObject> rows(String table, Predicate<JSONObject> test) {
		List<JSONObject> out = new ArrayList<>();
		JSONArray t = table(table);
		for (int i = 0; i < t.length(); i++) {
			JSONObject r = t.optJSONObject(i);
			if (r != null && test.test(r)) {
				out.add(r);
			}
		}
		return out;
	}

	/** The first row whose field holds the value, or null. */
	public synchronized JSONObject find(String table, String field, String value) {
		List<JSONObject> r = rows(table, x -> value != null && value.equals(x.optString(field, null)));
		return r.isEmpty() ? null : r.get(0);
	}

	/** Adds the row; a row without the id field gets a new one. Returns the row. */
	public synchronized JSONObject insert(String table, String idField, JSONObject row) throws JSONException {
		if (idField != null && row.optString(idField).isEmpty()) {
			row.put(idField, UUID.randomUUID().toString());
		}
		table(table).put(row);
		return row;
	}

	/** Removes the rows that pass the test; returns how many went. */
	public synchronized int delete(String table, Predicate<JSONObject> test) throws JSONException {
		JSONArray t = table(table);
		JSONArray keep = new JSONArray();
		int n = 0;
		for (int i = 0; i < t.length(); i++) {
			JSONObject r = t.optJSONObject(i);
			if (r != null && test.test(r)) {
				n++;
			} else {
				keep.put(r);
			}
		}
		tables.put(table, keep);
		return n;
	}

	/** Copies the fields of from into to (shallow). */
	public static JSONObject merge(JSONObject to, JSONObject from) throws JSONException {
		for (Iterator<String> it = from.keys(); it.hasNext(); ) {
			String k = it.next();
			to.put(k, from.get(k));
		}
		return to;
	}
}
