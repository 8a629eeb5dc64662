/*
 * Opens and closes a plain TCP socket to the server's host and port in the background, without
 * sending a request. It stores the outcome in the application-wide flag on both success and
 * failure.
 */
package com.obbedor.app.core.task;

import android.os.AsyncTask;

import com.obbedor.app.core.common.APPConstants;
import com.obbedor.app.core.common.LogUtil;
import com.obbedor.wise.seller.JoyinWiseApplication;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;

/**
 * 检查能否连上服务端（APPConstants.WEB_ROOT 的主机和端口），结果记在 JoyinWiseApplication.setServer_can_connection
 */
public class CheckNetTask extends AsyncTask<String, Void, Boolean> {

	private static final int TIMEOUT = 3000;

	@Override
	protected Boolean doInBackground(String... params) {
		boolean connectable = false;
		try {
			URL url = new URL(APPConstants.WEB_ROOT);
			// getPort returns -1 when the address names no port, so the scheme default is used: 80
			// for http, 443 for https.
			int port = url.getPort() > 0 ? url.getPort() : url.getDefaultPort();
			Socket socket = new Socket();
			socket.connect(new InetSocketAddress(url.getHost(), port), TIMEOUT);
			socket.close();
			connectable = true;
		} catch (Exception e) {
			LogUtil.d("CheckNetTask", "服务器无法连接：" + e);
		}
		JoyinWiseApplication.setServer_can_connection(connectable);
		return connectable;
	}
}
