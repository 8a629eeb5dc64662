/*
 * Shared steps for the main-screen tests. start saves a login on the Host and launches the app. It
 * then runs the host past an optional near-expiry confirm and an optional first-start popup, and
 * returns the main activity. tab and waitText act on that activity afterwards and keep the host
 * running so replies can arrive.
 */
package com.obbedor.wise.seller.activity.main;

import static com.obbedor.wise.seller.Screens.dialogText;
import static com.obbedor.wise.seller.Screens.tap;
import static com.obbedor.wise.seller.Screens.tapDialog;
import static com.obbedor.wise.seller.Screens.text;

import android.app.Activity;

import stub.host.Host;

/** The main screens' paths the main-screen tests take (the taps and reads themselves: com.obbedor.wise.seller.Screens). */
final class MainScreens {
	static final String ADMIN = "13800000001";
	static final String EMPLOYEE = "13800000002";
	static final String PASSWORD = "123456";

	private MainScreens() {
	}

	/** Logs in (answering the near-expiry confirm with "继续进入") and closes the first-start popup. */
	static MainWithFragmentsActivity start(Host host, String account) {
		host.rememberLogin(account, PASSWORD);
		host.launch();
		// The wait ends on either of two outcomes: the main activity appears directly, or a dialog
		// offers "继续进入". The button is tapped only in the second case.
		Activity a = host.runUntil(30000, x -> x instanceof MainWithFragmentsActivity || dialogText().contains("继续进入"));
		if (!(a instanceof MainWithFragmentsActivity)) {
			tapDialog("继续进入");
		}
		MainWithFragmentsActivity main = host.runUntil(30000, MainWithFragmentsActivity.class);
		// The first-start popup shows up after the main activity does, so the host runs 1.5 s
		// before the dialog is checked. If no popup appeared, nothing is tapped.
		host.runFor(1500);
		if (dialogText().contains("我知道了")) {
			tapDialog("我知道了");
		}
		return main;
	}

	/** Taps a bottom-bar tab and lets its first requests come back. */
	static void tab(Host host, Activity main, int id) {
		tap(main, id);
		host.runFor(1500);
	}

	/** Runs the host until the view shows the text (or 15 s pass); returns what it shows then. */
	static String waitText(Host host, Activity a, int id, String expected) {
		// The timeout is not reported here. The second read hands back whatever is shown, so the
		// caller's assertion prints the real text on a mismatch.
		host.runUntil(15000, x -> expected.equals(text(a, id)));
		return text(a, id);
	}
}
