package com.obbedor.wise.seller.activity.setting;

import android.app.Activity;
import com.obbedor.wise.seller.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import stub.host.Host;

@RunWith(RobolectricTestRunner.class)
public class SettingsProbe {
	@Test
	public void probe() throws Exception {
		Host host = new Host();
		try {
			Activity a = host.loginAs("13800000001", "123456");
			a.findViewById(R.id.main_sliding_menu_account).performClick();
			Activity info = host.runUntil(10000, AccountInfoActivity.class);
			host.runFor(2000);
			System.out.println("== account:\n" + Host.describe(host.top()));
			a = host.top();
			for (String[] r : host.server.requests()) System.out.println("REQ " + r[0] + " " + r[1].substring(0, Math.min(150, r[1].length())));
		} finally {
			host.stop();
		}
	}
}
