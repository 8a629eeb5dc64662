package com.obbedor.wise.seller.activity.print;

import android.app.Activity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;
import stub.host.Host;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Printer.Socket.class)
public class PrintProbe {
	@Test
	public void probe() throws Exception {
		Host host = new Host();
		try {
			Printer printer = new Printer();
			Activity a = host.loginAs("13800000001", "123456");
			android.content.Intent i = new android.content.Intent(a, PrintImmediatelyActivity.class).putExtra("Type", "1").putExtra("PrintIP", Printer.MAC).putExtra("PrintData", "{}");
			PrintImmediatelyActivity now = (PrintImmediatelyActivity) host.start(i, -1);
			try {
				ReflectionHelpers.callInstanceMethod(now, "onConnectResult", ReflectionHelpers.ClassParameter.from(boolean.class, false));
				System.out.println("PROBE no exception");
			} catch (Throwable t) {
				System.out.println("PROBE exception");
				t.printStackTrace(System.out);
			}
			host.runFor(500);
			System.out.println("PROBE " + Host.describe(host.top()));
		} finally {
			host.stop();
		}
	}
}
