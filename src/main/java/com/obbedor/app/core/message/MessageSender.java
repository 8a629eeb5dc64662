/*
 * Sends one blocking JSON POST per call and always returns a JSONObject, either the parsed server
 * reply or a failure object built by result. sendMessage checks connectivity, sets up the
 * connection with timeouts and the SOBId header, replays stored cookies and writes the body. It
 * then stores the reply's cookies and parses the body. Every network failure goes through fail,
 * which notifies the activity before it builds the failure object. The static cookieManager is
 * shared by all instances, so a session cookie set by one reply is sent with every later request
 * to the same host.
 */
package com.obbedor.app.core.message;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.bean.BusinessData;
import com.obbedor.app.core.bean.UserLoginInfo;
import com.obbedor.app.core.common.APPConstants;
import com.obbedor.app.core.common.LogUtil;
import com.obbedor.app.core.common.MessageType;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 与服务端通讯：把请求 JSON 以 UTF-8 POST 到 APPConstants.WEB_ROOT + 路径（以 http 开头时为完整地址），
 * 返回应答 JSON。会话 Cookie 在进程内共用一个 CookieManager；请求头 SOBId 为当前使用的账套（切换账套后为选中的账套）。
 * 网络不可用、超时或出错时通知界面（ERROR_NO_NETWORK / ERROR_TIMEOUT / ERROR_NETWORK），
 * 并返回 {IsSuccess:false, Message, RequstState:TimeOutCode}，从不返回 null。
 */
public class MessageSender {

	/**
	 * Connect and read limits in milliseconds (15 s and 30 s). Exceeding either throws
	 * SocketTimeoutException, which sendMessage turns into ERROR_TIMEOUT.
	 */
	private static final int CONNECT_TIMEOUT = 15000;
	private static final int READ_TIMEOUT = 30000;

	/**
	 * A null store means the default in-memory cookie store, so cookies last only while the
	 * process lives. ACCEPT_ALL keeps every cookie the server sets.
	 */
	private static final CookieManager cookieManager = new CookieManager(null, CookiePolicy.ACCEPT_ALL);

	/**
	 * 阻塞发送，需在工作线程调用
	 */
	public JSONObject sendMessage(BaseActivity activity, JSONObject request, String path) {
		// A path that begins with http, such as an https address, is used unchanged. Any other
		// path is appended to WEB_ROOT.
		String address = path.startsWith("http") ? path : APPConstants.WEB_ROOT + path;
		// The connectivity check needs a Context, so callers that pass no activity skip it and go
		// straight to the request.
		if (activity != null && !isNetworkConnected(activity)) {
			return fail(activity, MessageType.ERROR_NO_NETWORK, "当前网络不可用，请检查网络设置");
		}
		HttpURLConnection conn = null;
		try {
			URL url = new URL(address);
			URI uri = url.toURI();
			conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(CONNECT_TIMEOUT);
			conn.setReadTimeout(READ_TIMEOUT);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			conn.setRequestProperty("Accept", "application/json");
			conn.setRequestProperty("SOBId", UserLoginInfo.getInstances().getSobId());
			// Cookies stored from earlier replies for this URI are added as request headers. With
			// nothing stored, no header is added.
			for (Map.Entry<String, List<String>> header : cookieManager.get(uri, Collections.<String, List<String>>emptyMap()).entrySet()) {
				for (String value : header.getValue()) {
					conn.addRequestProperty(header.getKey(), value);
				}
			}

			// A null request still sends the empty object {}, so the server always receives valid
			// JSON.
			byte[] body = (request == null ? "{}" : request.toString()).getBytes(StandardCharsets.UTF_8);
			// Fixed-length mode sends a Content-Length equal to the UTF-8 byte count, not the
			// character count, so Chinese text is measured correctly.
			conn.setFixedLengthStreamingMode(body.length);
			OutputStream out = conn.getOutputStream();
			out.write(body);
			out.close();

			// Reading the status code completes the exchange. Cookies are saved right after it, so
			// even an error reply updates the session.
			int code = conn.getResponseCode();
			cookieManager.put(uri, conn.getHeaderFields());
			// HttpURLConnection throws from getInputStream on codes of 400 and above, so those
			// bodies come from the error stream. That stream may be null, and then the body reads
			// as an empty string.
			InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
			String text = in == null ? "" : readAll(in);
			LogUtil.d("MessageSender", address + " -> " + code + " " + text);
			try {
				return new JSONObject(text);
			} catch (JSONException e) {
				// A non-JSON or empty body, such as an HTML page with code 500, becomes a failure
				// that names the code but has no RequstState, unlike a network failure.
				return result("服务器返回的数据有误（" + code + "）", null);
			}
		} catch (SocketTimeoutException e) {
			LogUtil.e("MessageSender", address + " " + e);
			return fail(activity, MessageType.ERROR_TIMEOUT, "请求超时，请稍后再试");
		} catch (Exception e) {
			LogUtil.e("MessageSender", address + " " + e);
			return fail(activity, MessageType.ERROR_NETWORK, "网络连接失败，请稍后再试");
		} finally {
			// Disconnect runs on every path, including the returns from inside the try.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * Counts the device as online only when an active network exists and reports itself connected.
	 */
	private static boolean isNetworkConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Without a ConnectivityManager the state is unknown, so the method reports connected and
		// lets the request itself fail.
		if (cm == null) {
			return true;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * All three network failures share the TimeOutCode state, so callers tell them apart only by
	 * the message or by the type sent to the activity. Without an activity, nothing is shown.
	 */
	private static JSONObject fail(BaseActivity activity, MessageType type, String message) {
		if (activity != null) {
			activity.sendMessageToActivity(message, type);
		}
		return result(message, BusinessData.TimeOutCode);
	}

	/**
	 * 失败应答 {IsSuccess:false, Message}；requstState 不为 null 时带上 RequstState
	 */
	public static JSONObject result(String message, String requstState) {
		JSONObject json = new JSONObject();
		try {
			json.put(BusinessData.RP_IsSuccess, false);
			json.put(BusinessData.RP_Message, message);
			if (requstState != null) {
				json.put(BusinessData.RequstState, requstState);
			}
		} catch (JSONException e) {
			// If a put fails, the error is logged and the object is returned with whatever fields
			// were already set.
			LogUtil.e("MessageSender", e.toString());
		}
		return json;
	}

	/**
	 * Reads the stream in 4096-byte chunks until read returns -1, then closes it. All bytes are
	 * decoded at once as UTF-8, so multi-byte characters split across chunks stay intact.
	 */
	private static String readAll(InputStream in) throws IOException {
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		byte[] chunk = new byte[4096];
		int n;
		while ((n = in.read(chunk)) != -1) {
			buffer.write(chunk, 0, n);
		}
		in.close();
		return new String(buffer.toByteArray(), StandardCharsets.UTF_8);
	}
}
