package com.obbedor.wise.seller.activity.main;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import com.obbedor.wise.seller.R;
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
			host.server.store().account("13800000001").put("SettingStrFromRedis", ";1;2;3;4;5;6;7;8;9;10;");
			MainWithFragmentsActivity main = (MainWithFragmentsActivity) host.loginAs("13800000001", "123456");
			host.runFor(2000);
			if (MainScreens.dialogText().contains("我知道了")) MainScreens.tapDialog("我知道了");
			System.out.println("== home:\n" + Host.describe(main));
			main.findViewById(R.id.ll_top_right_icon).performClick();
			Activity a = host.runFor(2500);
			System.out.println("== precaution:\n" + Host.describe(a));
			a.finish(); host.runFor(500);
			int[] cards = {R.id.ll_main_employee_busi_report_area, R.id.ll_main_buy_report_area};
			for (int c : cards) {
				main.findViewById(c).performClick();
				a = host.runFor(2500);
				System.out.println("== card:\n" + Host.describe(a));
				a.finish(); host.runFor(500);
			}
			int[] tabs = {R.id.ll_bottom_sale, R.id.ll_bottom_stock, R.id.ll_bottom_accounting, R.id.ll_bottom_analyse};
			for (int t : tabs) {
				main.findViewById(t).performClick();
				host.runFor(2000);
			}
			main.findViewById(R.id.item_499).findViewById(R.id.menu_list_btn).performClick();
			a = host.runFor(2000);
			System.out.println("== more:\n" + Host.describe(a));
			a.finish(); host.runFor(500);
			Set<String> seen = new LinkedHashSet<>();
			for (String[] r : host.server.requests()) {
				if (seen.add(r[0])) {
					String res = post(host.server.port(), r[0]);
					System.out.println("REQ " + r[0] + " " + r[1].substring(0, Math.min(160, r[1].length())) + (res.contains("未知的接口") ? "  ***UNKNOWN" : ""));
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
		return new String(c.getInputStream().readAllBytes(), "UTF-8");
	}
}
