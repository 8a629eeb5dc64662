package com.obbedor.wise.seller.activity.main;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import stub.host.Host;

/** What the main-screen tests do as a user: tap shown views, read texts and dialogs, wait for replies. */
final class MainScreens {
	static final String ADMIN = "13800000001";
	static final String EMPLOYEE = "13800000002";
	static final String PASSWORD = "123456";

	private MainScreens() {
	}

	/** Taps the shown view with this text (or the clickable row holding it). */
	static void tap(View root, String text) {
		List<View> found = new ArrayList<>();
		find(root, text, found);
		assertTrue("no view shows \"" + text + "\"", !found.isEmpty());
		for (View v : found) {
			while (!v.isClickable() && v.getParent() instanceof View) {
				v = (View) v.getParent();
			}
			if (v.isEnabled() && v.isClickable()) {
				v.performClick();
				return;
			}
		}
		fail("\"" + text + "\" can't be tapped now");
	}

	static void tap(Activity a, String text) {
		tap(a.getWindow().getDecorView(), text);
	}

	static void tap(Activity a, int id) {
		View v = a.findViewById(id);
		assertTrue("view " + id + " can't be tapped now on " + Host.describe(a), v != null && v.isShown() && v.isClickable());
		v.performClick();
	}

	/** Taps a bottom-bar tab and lets its first requests come back. */
	static void tab(Host host, Activity main, int id) {
		tap(main, id);
		host.runFor(1500);
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	/** Runs the host until the view shows the text (or 15 s pass); returns what it shows then. */
	static String waitText(Host host, Activity a, int id, String expected) {
		host.runUntil(15000, x -> expected.equals(text(a, id)));
		return text(a, id);
	}

	static boolean shows(Activity a, int id) {
		View v = a.findViewById(id);
		return v != null && v.isShown();
	}

	/** The texts of the dialogs showing now, newest last ("" when none shows). */
	static String dialogText() {
		StringBuilder sb = new StringBuilder();
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.isShowing()) {
				texts(d.getWindow().getDecorView(), sb);
			}
		}
		return sb.toString();
	}

	/** Taps the button with this text on the newest dialog showing it. */
	static void tapDialog(String text) {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= 0; i--) {
			List<View> found = new ArrayList<>();
			if (shown.get(i).isShowing()) {
				find(shown.get(i).getWindow().getDecorView(), text, found);
			}
			if (!found.isEmpty()) {
				tap(shown.get(i).getWindow().getDecorView(), text);
				return;
			}
		}
		fail("no dialog shows \"" + text + "\"");
	}

	private static void find(View v, String text, List<View> out) {
		if (!v.isShown()) {
			return;
		}
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString().trim())) {
			out.add(v);
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				find(((ViewGroup) v).getChildAt(i), text, out);
			}
		}
	}

	private static void texts(View v, StringBuilder sb) {
		if (!v.isShown()) {
			return;
		}
		if (v instanceof TextView) {
			sb.append(((TextView) v).getText()).append('\n');
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				texts(((ViewGroup) v).getChildAt(i), sb);
			}
		}
	}
}
