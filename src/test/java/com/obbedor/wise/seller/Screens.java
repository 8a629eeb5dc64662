/*
 * Helpers the UI tests use to act as a user. They find shown views by exact text or content
 * description through a depth-first walk of the view tree, then tap them. A tap climbs to the
 * nearest clickable parent, or goes through the list row that holds the view. The helpers also
 * type into fields, read view texts, and pick dialogs from Robolectric's record of shown dialogs,
 * linking each dialog to its screen by unwrapping the dialog's context. Failures are assertion
 * errors that name what was sought, using Host.describe for the screen.
 */
package com.obbedor.wise.seller;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;

import com.obbedor.app.core.views.DropDownView;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import stub.host.Host;

/** What the tests do as a user: find and tap what a screen or its dialog shows, type into fields, read texts and dialogs. */
public final class Screens {
	/**
	 * Holds only static helpers, so it is never instantiated.
	 */
	private Screens() {
	}

	/** The first shown view under root whose text (or content description) is exactly the given one, or null. */
	public static View find(View root, String text) {
		// Matches are collected in pre-order, a parent before its children and earlier children
		// first, so the first match is the topmost one in the tree.
		List<View> found = new ArrayList<>();
		find(root, text, found);
		return found.isEmpty() ? null : found.get(0);
	}

	/** Taps the shown view with this text under root, as a finger would. */
	public static void tap(View root, String text) {
		List<View> found = new ArrayList<>();
		find(root, text, found);
		tap(found, text, "no view shows \"" + text + "\"");
	}

	/** Taps the shown text on a dialog showing over the screen, or else on the screen. */
	public static void tap(Activity a, String text) {
		List<View> found = new ArrayList<>();
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		// Dialogs are walked newest first and only if they belong to this screen. Their matches
		// come before the screen's own, so a dialog button wins over a view with the same text
		// under it.
		for (int i = shown.size() - 1; i >= 0; i--) {
			if (shown.get(i).isShowing() && owner(shown.get(i)) == a) {
				find(shown.get(i).getWindow().getDecorView(), text, found);
			}
		}
		find(a.getWindow().getDecorView(), text, found);
		tap(found, text, "no \"" + text + "\" on " + Host.describe(a));
	}

	/** Taps the view of this id: it must show and take taps. */
	public static void tap(Activity a, int id) {
		View v = a.findViewById(id);
		// Checked before clicking because performClick would also fire on a hidden or disabled
		// view, which a real finger could not tap.
		assertTrue("view " + id + " can't be tapped now on " + Host.describe(a), v != null && v.isShown() && v.isEnabled() && v.isClickable());
		v.performClick();
	}

	/** Taps the first found view that takes the tap: itself or its first parent that takes taps, or the list row holding it. */
	private static void tap(List<View> found, String text, String none) {
		// An empty result fails with the caller's message, which names the screen or root
		// searched.
		assertTrue(none, !found.isEmpty());
		for (View v : found) {
			// Climbs from a non-clickable view towards the root. If the parent is a list, the row
			// is tapped through the list's item click, at the position the list reports for that
			// view, so the list's item listener runs as it would for a real tap.
			while (!v.isClickable() && v.getParent() instanceof View) {
				if (v.getParent() instanceof AbsListView) {
					AbsListView list = (AbsListView) v.getParent();
					int pos = list.getPositionForView(v);
					list.performItemClick(v, pos, list.getItemIdAtPosition(pos));
					return;
				}
				v = (View) v.getParent();
			}
			// A match with no clickable ancestor, or a disabled one, is skipped and the next match
			// is tried; the test fails only when no match takes the tap.
			if (v.isEnabled() && v.isClickable()) {
				v.performClick();
				return;
			}
		}
		fail("\"" + text + "\" can't be tapped now");
	}

	/** Types the text into the shown field of this id. */
	public static void type(Activity a, int id, String text) {
		EditText e = a.findViewById(id);
		assertTrue("field not shown on " + Host.describe(a), e != null && e.isShown());
		e.setText(text);
	}

	public static void type(Dialog d, int id, String text) {
		EditText e = d.findViewById(id);
		assertTrue("field not shown on the dialog", e != null && e.isShown());
		e.setText(text);
	}

	/** The text of the view of this id (a text view or a drop-down). */
	public static String text(View root, int id) {
		View v = root.findViewById(id);
		// Any view that is not a DropDownView is cast to TextView. An id that is not found gives
		// null and then a NullPointerException, not a null result.
		return v instanceof DropDownView ? ((DropDownView) v).getText() : ((TextView) v).getText().toString();
	}

	public static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	public static boolean shows(Activity a, int id) {
		View v = a.findViewById(id);
		return v != null && v.isShown();
	}

	/** The dialog shown last that still shows, or null. */
	public static Dialog showingDialog() {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= 0; i--) {
			if (shown.get(i).isShowing()) {
				return shown.get(i);
			}
		}
		return null;
	}

	/** The newest showing dialog that shows the text, or null. */
	public static Dialog dialogWith(String text) {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= 0; i--) {
			Dialog d = shown.get(i);
			// A dialog with no window has no views to search, so it is passed over rather than
			// dereferenced.
			if (d.isShowing() && d.getWindow() != null && find(d.getWindow().getDecorView(), text) != null) {
				return d;
			}
		}
		return null;
	}

	/** The showing dialog of the class. */
	public static <T extends Dialog> T dialog(Class<T> type) {
		// Searched oldest first: when two dialogs of the class show, the earlier one is returned.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (type.isInstance(d) && d.isShowing()) {
				return type.cast(d);
			}
		}
		// The error lists the texts of every showing dialog, to show what appeared instead.
		throw new AssertionError("no " + type.getSimpleName() + " showing: " + dialogText());
	}

	/** Taps the button with this text on the newest dialog showing it. */
	public static void tapDialog(String text) {
		Dialog d = dialogWith(text);
		assertTrue("no dialog shows \"" + text + "\"", d != null);
		// The search is limited to that dialog's views, so a same-text view on the screen
		// underneath is never tapped.
		tap(d.getWindow().getDecorView(), text);
	}

	/** The texts of the dialogs showing now, newest last ("" when none shows). */
	public static String dialogText() {
		return dialogText(null);
	}

	/** The texts of the dialogs showing over the screen (any screen when null), or "". */
	public static String dialogText(Activity over) {
		StringBuilder sb = new StringBuilder();
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			// With a screen given, only dialogs whose context unwraps to that very activity are
			// read.
			if (d.isShowing() && (over == null || owner(d) == over)) {
				texts(d.getWindow().getDecorView(), sb);
			}
		}
		return sb.toString();
	}

	/** The last body the app posted to the path. */
	public static JSONObject lastRequest(Host host, String path) {
		List<JSONObject> r = host.server.requestsTo(path);
		assertTrue("no request to " + path, !r.isEmpty());
		return r.get(r.size() - 1);
	}

	/** The screen a dialog shows over. */
	private static Activity owner(Dialog d) {
		Context c = d.getContext();
		// An Activity is itself a ContextWrapper, so the loop tests for Activity first and stops
		// there. Other wrappers are unwrapped to their base context until something else is
		// reached, which gives null.
		while (!(c instanceof Activity) && c instanceof ContextWrapper) {
			c = ((ContextWrapper) c).getBaseContext();
		}
		return c instanceof Activity ? (Activity) c : null;
	}

	private static void find(View v, String text, List<View> found) {
		// A view that does not show, itself or through an ancestor, is skipped together with its
		// whole subtree.
		if (!v.isShown()) {
			return;
		}
		// Because && binds tighter than ||, the trimmed-text test applies only to TextViews, while
		// the untrimmed content-description test applies to every view.
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString().trim())
				|| text.equals(String.valueOf(v.getContentDescription()))) {
			found.add(v);
		}
		// The instanceof test in the loop condition ends the loop at once for views that are not
		// groups.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			find(((ViewGroup) v).getChildAt(i), text, found);
		}
	}

	private static void texts(View v, StringBuilder sb) {
		if (!v.isShown()) {
			return;
		}
		if (v instanceof TextView) {
			// Each text ends with a newline and texts are joined in tree order, so callers can use
			// contains across several dialogs.
			sb.append(((TextView) v).getText()).append('\n');
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			texts(((ViewGroup) v).getChildAt(i), sb);
		}
	}
}
