package stub.server;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/** One request to the replacement server: its path, JSON body, caller and the reply helpers. */
public class Call {
	public final StubServer server;
	public final String path;
	public JSONObject body;
	private final HttpExchange exchange;
	String newSid;

	Call(StubServer server, String path, HttpExchange exchange) {
		this.server = server;
		this.path = path;
		this.exchange = exchange;
	}

	public Store store() {
		return server.store();
	}

	/** The account of the caller's session, or null when the caller is not logged in. */
	public JSONObject account() {
		List<String> cookies = exchange.getRequestHeaders().get("Cookie");
		if (cookies == null) {
			return null;
		}
		for (String header : cookies) {
			for (String part : header.split(";")) {
				String[] kv = part.trim().split("=", 2);
				if (kv.length == 2 && StubServer.COOKIE.equals(kv[0])) {
					String name = server.sessions.get(kv[1]);
					if (name != null) {
						return store().account(name);
					}
				}
			}
		}
		return null;
	}

	/**
	 * The account set the request works in: the one the app switched to (header SOBId) when it is a
	 * finished balance of the account's shop, else the account's own.
	 */
	String sob(JSONObject a) {
		String sob = exchange.getRequestHeaders().getFirst("SOBId");
		boolean shops = !store().rows("Balance", r -> r.optInt("State") == 0 && r.optString("SOBId").equals(sob)
				&& r.optString("ContactId").equals(a.optString("ContactId"))).isEmpty();
		return shops ? sob : a.optString("SOBId");
	}

	/** Starts a session for the account; the reply sets its cookie. */
	public void login(JSONObject account) {
		newSid = server.newSession(account.optString("UserLoginName"));
	}

	/** A parameter of the request's query string (URL-decoded), or "" when absent. */
	public String query(String name) {
		String q = exchange.getRequestURI().getRawQuery();
		if (q == null) {
			return "";
		}
		for (String part : q.split("&")) {
			String[] kv = part.split("=", 2);
			try {
				if (java.net.URLDecoder.decode(kv[0], "UTF-8").equals(name)) {
					return kv.length > 1 ? java.net.URLDecoder.decode(kv[1], "UTF-8") : "";
				}
			} catch (java.io.UnsupportedEncodingException e) {
				throw new IllegalStateException(e);
			}
		}
		return "";
	}

	public String str(String key) {
		Object v = body.opt(key);
		return v == null || v == JSONObject.NULL ? "" : String.valueOf(v);
	}

	public int intv(String key, int dflt) {
		try {
			return Integer.parseInt(str(key).trim());
		} catch (NumberFormatException e) {
			return dflt;
		}
	}

	public JSONObject ok(Object data) throws JSONException {
		JSONObject r = new JSONObject();
		r.put("IsSuccess", true);
		r.put("Message", "");
		r.put("Data", data == null ? JSONObject.NULL : data);
		return r;
	}

	public JSONObject okMessage(String message, Object data) throws JSONException {
		JSONObject r = ok(data);
		r.put("Message", message);
		return r;
	}

	public JSONObject fail(String message) throws JSONException {
		JSONObject r = new JSONObject();
		r.put("IsSuccess", false);
		r.put("Message", message);
		return r;
	}
}
