package stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

/**
 * Replacement for the app's backend, which can't be had: a small HTTP server (the JDK's) that keeps
 * the shop's state in memory (seeded from stubs/server/seed.json) and answers the paths the app's jobs
 * reach with the envelope the app reads: IsSuccess, Message, Data, and RequstState 2 when a request
 * that needs a login comes without a valid session.
 *
 * Wire format (shared with the app's MessageSender): POST of a JSON object as UTF-8; the reply is a
 * JSON object. A path is matched without its "online/" head and without case, so the bare form
 * ("LoginPhone/LoginPhone") and the online form ("online/Common/InsertPageLog") both reach their route.
 * The caller is known by the session cookie that a successful login sets; the header SOBId names the
 * account set the app works in (its login's, or a finished balance it switched to).
 *
 * Tests start it in-process with {@code StubServer.start(0)} (a free port) and stop it with stop();
 * {@code main} takes the port (default 18080, the one the app's string resources name).
 */
public class StubServer {

	/** Handles one request; returns the whole reply object (see {@link Call#ok} and {@link Call#fail}). */
	public interface Route {
		JSONObject handle(Call call) throws Exception;
	}

	/** Answers a web page (GET or POST, no login needed), e.g. the pay and points pages the app loads. */
	public interface PageRoute {
		String html(Call call) throws Exception;
	}

	/** Answers a file: {content type, bytes}, or null when there is no such file (404). */
	public interface FileRoute {
		Object[] file(Call call) throws Exception;
	}

	static final String COOKIE = "sid";

	private final HttpServer http;
	private final Store store;
	private final Map<String, Route> routes = new HashMap<>();
	private final Map<String, Boolean> open = new HashMap<>();
	private final Map<String, PageRoute> pages = new HashMap<>();
	private final Map<String, FileRoute> files = new HashMap<>();
	/** Session id -> login name of the account that logged in with it. */
	final Map<String, String> sessions = new ConcurrentHashMap<>();
	private final List<String[]> log = Collections.synchronizedList(new ArrayList<>());

	private StubServer(int port, Store store) throws IOException {
		this.store = store;
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.setExecutor(Executors.newFixedThreadPool(8));
		http.createContext("/", this::serve);
		CorePaths.register(this);
		LoginPaths.register(this);
		MainPaths.register(this);
		OrderPaths.register(this);
		DataPaths.register(this);
		H5Paths.register(this);
		PrintPaths.register(this);
		SettingsPaths.register(this);
	}

	/** Starts a server with the seed data on the given port (0: any free port). */
	public static StubServer start(int port) throws IOException {
		StubServer s = new StubServer(port, Store.seeded());
		s.http.start();
		return s;
	}

	public static void main(String[] args) throws IOException {
		StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
		System.out.println("replacement server listening on http://127.0.0.1:" + s.port() + "/");
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
		((java.util.concurrent.ExecutorService) http.getExecutor()).shutdownNow();
	}

	public Store store() {
		return store;
	}

	/** Every request served so far: {path as sent, body}. */
	public List<String[]> requests() {
		synchronized (log) {
			return new ArrayList<>(log);
		}
	}

	/** The bodies of the requests whose path (without "online/" and case) is the given one. */
	public List<JSONObject> requestsTo(String path) {
		List<JSONObject> out = new ArrayList<>();
		String key = key(path);
		for (String[] r : requests()) {
			if (key(r[0]).equals(key)) {
				try {
					out.add(new JSONObject(r[1]));
				} catch (Exception e) {
					out.add(new JSONObject());
				}
			}
		}
		return out;
	}

	/** Registers a route that needs a logged-in caller. */
	public void route(String path, Route r) {
		taken(path);
		routes.put(key(path), r);
		open.put(key(path), false);
	}

	/** Registers a route that answers without a login (start-up, login and registration paths). */
	public void openRoute(String path, Route r) {
		taken(path);
		routes.put(key(path), r);
		open.put(key(path), true);
	}

	/** One route per path: a second registration would silently replace the first. */
	private void taken(String path) {
		if (routes.containsKey(key(path))) {
			throw new IllegalStateException("two routes for " + path);
		}
	}

	/** Registers a web page at the path (matched like the JSON routes, without the query string). */
	public void page(String path, PageRoute r) {
		pages.put(key(path), r);
	}

	/** Registers a file route for every path that starts with the prefix (e.g. "files/"). */
	public void fileRoute(String prefix, FileRoute r) {
		files.put(key(prefix), r);
	}

	static String key(String path) {
		String p = path;
		while (p.startsWith("/")) {
			p = p.substring(1);
		}
		int q = p.indexOf('?');
		if (q >= 0) {
			p = p.substring(0, q);
		}
		if (p.toLowerCase().startsWith("online/")) {
			p = p.substring("online/".length());
		}
		while (p.endsWith("/")) {
			p = p.substring(0, p.length() - 1);
		}
		return p.toLowerCase();
	}

	private void serve(HttpExchange ex) throws IOException {
		JSONObject reply;
		String raw = ex.getRequestURI().getRawPath();
		String body = read(ex.getRequestBody());
		log.add(new String[]{raw, body});
		Call call = new Call(this, raw, ex);
		String k = key(raw);
		try {
			call.body = body.trim().startsWith("{") ? new JSONObject(body) : new JSONObject();
			if (pages.containsKey(k)) {
				String html;
				synchronized (store) {
					html = pages.get(k).html(call);
				}
				send(ex, call, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
				return;
			}
			for (Map.Entry<String, FileRoute> f : files.entrySet()) {
				if (k.startsWith(f.getKey())) {
					Object[] file;
					synchronized (store) {
						file = f.getValue().file(call);
					}
					if (file == null) {
						send(ex, call, 404, "text/plain; charset=utf-8", "no such file".getBytes(StandardCharsets.UTF_8));
					} else {
						send(ex, call, 200, (String) file[0], (byte[]) file[1]);
					}
					return;
				}
			}
			Route r = routes.get(k);
			if (r == null) {
				reply = call.fail("未知的接口: " + raw);
			} else if (!open.get(k) && call.account() == null) {
				reply = call.fail("登录超时，请重新登录");
				reply.put("RequstState", 2);
			} else {
				synchronized (store) {
					// A route that needs a login sees the caller's account in the account set the app works in.
					JSONObject a = open.get(k) ? null : call.account();
					String own = a == null ? "" : a.optString("SOBId"), sob = a == null ? "" : call.sob(a);
					try {
						if (!sob.equals(own)) {
							a.put("SOBId", sob);
						}
						reply = r.handle(call);
					} finally {
						if (!sob.equals(own)) {
							a.put("SOBId", own);
						}
					}
				}
			}
		} catch (Exception e) {
			reply = new JSONObject();
			try {
				reply.put("IsSuccess", false);
				reply.put("Message", "服务器错误: " + e);
			} catch (Exception ignored) {
			}
		}
		send(ex, call, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange ex, Call call, int status, String type, byte[] out) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		if (call.newSid != null) {
			ex.getResponseHeaders().add("Set-Cookie", COOKIE + "=" + call.newSid + "; Path=/");
		}
		ex.sendResponseHeaders(status, out.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(out);
		}
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) > 0) {
			bo.write(buf, 0, n);
		}
		return new String(bo.toByteArray(), StandardCharsets.UTF_8);
	}

	String newSession(String loginName) {
		String sid = UUID.randomUUID().toString();
		sessions.put(sid, loginName);
		return sid;
	}
}
