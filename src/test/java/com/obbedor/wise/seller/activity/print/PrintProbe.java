package com.obbedor.wise.seller.activity.print;

import android.app.Activity;
import com.obbedor.wise.seller.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import java.util.*;
import stub.host.Host;

@RunWith(RobolectricTestRunner.class)
public class PrintProbe {
	@Test
	public void probe() throws Exception {
		Host host = new Host();
		try {
			Activity a = host.loginAs(System.getProperty("account", "13800000001"), "123456");
			a.findViewById(R.id.main_sliding_menu_setting).performClick();
			Activity s = host.runUntil(5000, x -> x.getClass().getSimpleName().equals("SettingActivity"));
			System.out.println("== settings:\n" + Host.describe(s));
			s.findViewById(R.id.print).performClick();
			Activity p = host.runUntil(5000, PrintSelectListViewActivity.class);
			host.runFor(2000);
			System.out.println("== print:\n" + Host.describe(host.top()));
			Set<String> seen = new LinkedHashSet<>();
			for (String[] r : host.server.requests()) {
				System.out.println("REQ " + r[0] + " " + r[1].substring(0, Math.min(300, r[1].length())));
			}
		} finally {
			host.stop();
		}
	}
}
