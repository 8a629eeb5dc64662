package com.obbedor.wise.seller.activity.main;

import android.app.Activity;
import com.obbedor.wise.seller.R;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import java.io.*;
import java.net.*;
import java.util.*;
import stub.host.Host;

@RunWith(RobolectricTestRunner.class)
public class MainProbe {
	@Test
	public void probe() throws Exception {
		Host host = new Host();
		try {
			String acc = System.getProperty("account", "13800000001");
			Activity a = host.loginAs(acc, "123456");
			host.runFor(3000);
			System.out.println("== home:\n" + Host.describe(host.top()));
			int[] tabs = {R.id.ll_bottom_sale, R.id.ll_bottom_stock, R.id.ll_bottom_accounting, R.id.ll_bottom_analyse, R.id.ll_bottom_main};
			for (int t : tabs) {
				a.findViewById(t).performClick();
				host.runFor(2500);
				System.out.println("== tab:\n" + Host.describe(host.top()));
			}
			Set<String> seen = new LinkedHashSet<>();
			for (String[] r : host.server.requests()) {
				if (seen.add(r[0])) {
					String res = post(host.server.port(), r[0]);
					System.out.println("REQ " + r[0] + " " + r[1].substring(0, Math.min(200, r[1].length())) + (res.contains("未知的接口") ? "  ***UNKNOWN" : ""));
				}
			}
		} finally {
			host.stop();
		}
	}

	static String post(int port, String path) throws IOException {
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port + path).openConnection();
		c.setDoOutput(true);
		c.getOutputStream().write("{}".getBytes());
		InputStream in = c.getInputStream();
		return new String(in.readAllBytes(), "UTF-8");
	}
}
