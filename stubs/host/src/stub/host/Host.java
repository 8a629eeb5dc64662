/*
 * Drives the app's activities in one stack holding only this program's screens: an intent that no
 * activity of the app handles is dropped with a printed note, where a device would hand it to
 * another app or fail the start. Of the launch flags only FLAG_ACTIVITY_CLEAR_TASK is honoured;
 * clear-top, single-top and the manifest's launch modes are not, so every start pushes a new
 * screen. Requests for a result are read from the top screen only, and a screen that finishes
 * below the top is destroyed without passing its result on.
 */
package stub.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.bean.LocalUserInfo;
import com.obbedor.app.core.bean.UserLoginInfo;
import com.obbedor.app.core.common.APPConstants;
import com.obbedor.app.core.common.BusiUtil;
import com.obbedor.app.core.handler.BaseActivityHandler;
import com.obbedor.app.core.task.CheckNetTask;
import com.obbedor.wise.seller.JoyinWiseApplication;
import com.obbedor.wise.seller.R;
import com.obbedor.wise.seller.activity.login.LoginActivity;
import com.obbedor.wise.seller.activity.login.LoginUtil;
import com.obbedor.wise.seller.activity.login.SplashLoginUtil;
import com.obbedor.wise.seller.activity.main.MainWithFragmentsActivity;
import com.obbedor.wise.seller.h5.YYOtherWebView;
import com.obbedor.wise.seller.h5.YYWebView;
import com.obbedor.wise.seller.order.main.OrderCustomMainActivity;
import com.obbedor.wise.seller.order.main.OrderMainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import stub.server.StubServer;

/**
 * Stand-in for the Android host, under Robolectric: it starts the replacement server (stubs/server) on
 * a free port, points the app at it, launches the manifest's launcher activity and then does the host's
 * part while the app runs: runs the main looper, starts the activities the app asks for (by class or by
 * intent action, from the manifest), finishes the ones that finish and hands results back to the screen
 * that asked for them.
 */
public class Host {
	public final StubServer server;
	private final Application app;
	private final List<Screen> stack = new ArrayList<>();

	private static class Screen {
		final ActivityController<? extends Activity> controller;
		final int requestCode;
		boolean stopped;

		Screen(ActivityController<? extends Activity> controller, int requestCode) {
			this.controller = controller;
			this.requestCode = requestCode;
		}
	}

	public Host() throws IOException {
		app = RuntimeEnvironment.getApplication();
		freshProcessState();
		// The app names its data folder as "data/data/<package>/", which on a device resolves against
		// the root; here it resolves against the working folder, so the host gives it a fresh one.
		deleteTree(dataDir());
		new File(dataDir(), app.getPackageName() + "/files").mkdirs();
		// A device always names its active network; Robolectric's default one has no type name.
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
		shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(wifi);
		server = StubServer.start(0);
		pointAppAtServer(app, server.port());
		// JoyinWiseApplication.onCreate probed the server named by the string resources; probe again
		// now that the app points at this server's port, as the start-up would have.
		try {
			new CheckNetTask().execute("").get();
		} catch (Exception e) {
			throw new IOException(e);
		}
	}

	/**
	 * Classes whose static fields hold what one run of the program learns (login, account set, saved
	 * account, screens). A new Host is a new start of the program, but Robolectric keeps the app's
	 * classes (and so their statics) from test to test: their plain values and lists go back to what
	 * they were at the first start, and the singletons of the login data and the shared web views are dropped.
	 */
	private static final Class<?>[] PROCESS_STATE = {BaseActivity.class, LoginActivity.class, LoginUtil.class,
			SplashLoginUtil.class};
	private static Map<Field, Object> firstStart;

	/**
	 * Only the classes listed here and the singletons cleared below are reset; static state of any
	 * other app class carries over from an earlier Host, which a new process on a device would not
	 * keep.
	 */
	private static void freshProcessState() {
		try {
			if (firstStart == null) {
				firstStart = new HashMap<>();
				for (Class<?> c : PROCESS_STATE) {
					for (Field f : c.getDeclaredFields()) {
						int m = f.getModifiers();
						if (Modifier.isStatic(m) && !Modifier.isFinal(m)) {
							f.setAccessible(true);
							Object v = f.get(null);
							if (v == null || v instanceof String || v instanceof Number || v instanceof Boolean
									|| v instanceof Character) {
								firstStart.put(f, v);
							} else if (v instanceof List) {
								firstStart.put(f, new ArrayList<>((List<?>) v));
							}
						}
					}
				}
			} else {
				for (Map.Entry<Field, Object> e : firstStart.entrySet()) {
					Object v = e.getValue();
					Object now = e.getKey().get(null);
					if (v instanceof List && now instanceof List) {
						@SuppressWarnings("unchecked") List<Object> l = (List<Object>) now;
						l.clear();
						l.addAll((List<?>) v);
					} else if (!(v == null && now != null && !(now instanceof String || now instanceof Number
							|| now instanceof Boolean))) {
						e.getKey().set(null, v);
					}
				}
			}
			BaseActivity.activityList.clear();
			UserLoginInfo.getInstances().clean();
			// The shared web views of a previous start belong to its windows: the next start builds its own.
			for (Class<?> c : new Class<?>[]{YYWebView.class, YYOtherWebView.class}) {
				Field view = c.getDeclaredField("yyWebView");
				view.setAccessible(true);
				view.set(null, null);
			}
			Field local = LocalUserInfo.class.getDeclaredField("instance");
			local.setAccessible(true);
			local.set(null, null);
			// So is the wait view that every screen's handler shares.
			Field progress = BaseActivityHandler.class.getDeclaredField("progressDialog");
			progress.setAccessible(true);
			progress.set(null, null);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** What JoyinWiseApplication.onCreate does with the string resources, for the server's real port. */
	public static void pointAppAtServer(Context ctx, int port) {
		String host = "127.0.0.1:" + port;
		APPConstants.init(ctx, ctx.getString(R.string.bucket), host, "http://", host);
		String base = "http://" + host;
		JoyinWiseApplication.order_url = base + "/pay/order";
		JoyinWiseApplication.submit_feed_back_url = base + "/feedback/submit";
		JoyinWiseApplication.sale_pay_url = base + "/salepay";
		JoyinWiseApplication.sale_pay_url_order = base + "/salepayorder/";
		JoyinWiseApplication.feed_back_url = base + "/feedback/count";
		JoyinWiseApplication.isHas_gift_url = base + "/gift";
	}

	public void stop() {
		for (int i = stack.size() - 1; i >= 0; i--) {
			try {
				stack.get(i).controller.pause().stop().destroy();
			} catch (RuntimeException ignored) {
			}
		}
		stack.clear();
		server.stop();
		deleteTree(dataDir());
	}

	private static File dataDir() {
		return new File("data/data");
	}

	private static void deleteTree(File f) {
		File[] kids = f.listFiles();
		if (kids != null) {
			for (File k : kids) {
				deleteTree(k);
			}
		}
		f.delete();
	}

	/**
	 * Makes the device hold the account as its remembered login, as a "remember me" login leaves it
	 * (prefs Phone, &lt;phone&gt;PhonePassword, &lt;phone&gt;isRememberPhone), so the next start logs it in.
	 */
	public void rememberLogin(String account, String password) {
		BusiUtil.setSharedPreferencesValue(app, "Phone", account);
		BusiUtil.setSharedPreferencesValue(app, account + "PhonePassword", password);
		BusiUtil.setSharedPreferencesValue(app, account + "isRememberPhone", true);
	}

	/** Starts the app with the account remembered and runs it until a main screen shows; returns it. */
	public Activity loginAs(String account, String password) {
		rememberLogin(account, password);
		launch();
		Activity a = runUntil(30000, x -> x instanceof MainWithFragmentsActivity || x instanceof OrderMainActivity
				|| x instanceof OrderCustomMainActivity);
		if (!(a instanceof MainWithFragmentsActivity || a instanceof OrderMainActivity || a instanceof OrderCustomMainActivity)) {
			throw new AssertionError("no main screen after logging in " + account + "; the screen is " + describe(a));
		}
		return a;
	}

	/** Starts the manifest's launcher activity. */
	public Activity launch() {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		ResolveInfo ri = app.getPackageManager().resolveActivity(main, 0);
		main.setComponent(new ComponentName(ri.activityInfo.packageName, ri.activityInfo.name));
		main.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return start(main, -1);
	}

	/** Starts an activity for the intent, as the host does for startActivity. */
	public Activity start(Intent intent, int requestCode) {
		Class<? extends Activity> cls = resolve(intent);
		if (cls == null) {
			System.out.println("Host: no activity of this program handles " + intent);
			return top();
		}
		if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
			while (!stack.isEmpty()) {
				finishTop(false);
			}
		}
		Screen below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
		if (below != null) {
			below.controller.pause();
		}
		ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent);
		stack.add(new Screen(c, requestCode));
		c.setup();
		// A screen covered by a full-screen one is stopped; one under a translucent or floating
		// window is only paused.
		if (below != null && !seeThrough(c.get())) {
			below.controller.stop();
			below.stopped = true;
		}
		return c.get();
	}

	private static boolean seeThrough(Activity a) {
		android.content.res.TypedArray t = a.getTheme().obtainStyledAttributes(
				new int[]{android.R.attr.windowIsTranslucent, android.R.attr.windowIsFloating});
		try {
			return t.getBoolean(0, false) || t.getBoolean(1, false);
		} finally {
			t.recycle();
		}
	}

	@SuppressWarnings("unchecked")
	private Class<? extends Activity> resolve(Intent intent) {
		ComponentName cn = intent.getComponent();
		if (cn == null) {
			ResolveInfo ri = app.getPackageManager().resolveActivity(intent, 0);
			if (ri == null || ri.activityInfo == null || !app.getPackageName().equals(ri.activityInfo.packageName)) {
				return null;
			}
			cn = new ComponentName(ri.activityInfo.packageName, ri.activityInfo.name);
		}
		try {
			return (Class<? extends Activity>) Class.forName(cn.getClassName());
		} catch (ClassNotFoundException e) {
			return null;
		}
	}

	/** The screen on top, or null when none is left. */
	public Activity top() {
		return stack.isEmpty() ? null : stack.get(stack.size() - 1).controller.get();
	}

	/** One turn of the host: runs what is due on the main looper, starts and finishes activities. */
	public void step() {
		shadowOf(Looper.getMainLooper()).idle();
		boolean changed = true;
		while (changed) {
			changed = false;
			List<Intent> started = new ArrayList<>();
			List<ShadowActivity.IntentForResult> forResult = new ArrayList<>();
			Intent i;
			while ((i = shadowOf(app).getNextStartedActivity()) != null) {
				started.add(i);
			}
			Activity top = top();
			if (top != null) {
				ShadowActivity.IntentForResult r;
				while ((r = shadowOf(top).getNextStartedActivityForResult()) != null) {
					forResult.add(r);
				}
			}
			Collections.reverse(started);
			for (Intent intent : started) {
				int code = -1;
				for (ShadowActivity.IntentForResult r : forResult) {
					// If two filter-equal intents were started for result in one turn, both take
					// the last matching request code, while Android keeps each start's own code.
					if (r.intent == intent || r.intent.filterEquals(intent)) {
						code = r.requestCode;
					}
				}
				start(intent, code);
				changed = true;
			}
			for (int k = stack.size() - 1; k >= 0; k--) {
				if (stack.get(k).controller.get().isFinishing()) {
					if (k == stack.size() - 1) {
						finishTop(true);
					} else {
						stack.remove(k).controller.destroy();
					}
					changed = true;
					break;
				}
			}
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private void finishTop(boolean resumeBelow) {
		Screen s = stack.remove(stack.size() - 1);
		Activity a = s.controller.get();
		try {
			s.controller.pause().stop().destroy();
		} catch (RuntimeException ignored) {
		}
		if (resumeBelow && !stack.isEmpty()) {
			Screen below = stack.get(stack.size() - 1);
			// For a stopped screen the result is delivered here before onRestart and onStart,
			// whereas Android delivers it after onStart, just before onResume.
			if (s.requestCode >= 0) {
				shadowOf(below.controller.get()).callOnActivityResult(s.requestCode,
						shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
			}
			if (below.stopped) {
				below.controller.restart();
				below.stopped = false;
			}
			below.controller.resume();
		}
	}

	/** Runs the host until the test passes on the top screen, or the time (ms) is up; returns the top. */
	public Activity runUntil(long millis, Predicate<Activity> done) {
		long end = System.currentTimeMillis() + millis;
		while (true) {
			step();
			Activity top = top();
			if (top != null && done.test(top) || System.currentTimeMillis() > end) {
				return top;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return top;
			}
		}
	}

	/** Runs the host until the top screen is of the class (or the time is up). */
	public <T extends Activity> T runUntil(long millis, Class<T> screen) {
		Activity a = runUntil(millis, screen::isInstance);
		if (!screen.isInstance(a)) {
			throw new AssertionError("expected " + screen.getSimpleName() + " but the screen is " + describe(a));
		}
		return screen.cast(a);
	}

	/** Runs the host for the given time (ms). */
	public Activity runFor(long millis) {
		return runUntil(millis, a -> false);
	}

	/** The screen's class and the texts it shows (and those of a dialog showing over it). */
	public static String describe(Activity a) {
		if (a == null) {
			return "(no screen)";
		}
		StringBuilder sb = new StringBuilder(a.getClass().getName()).append('\n');
		texts(a.getWindow().getDecorView(), sb);
		Dialog d = ShadowDialog.getLatestDialog();
		if (d != null && d.isShowing() && d.getWindow() != null) {
			sb.append("[dialog]\n");
			texts(d.getWindow().getDecorView(), sb);
		}
		return sb.toString();
	}

	private static void texts(View v, StringBuilder sb) {
		if (!v.isShown()) {
			return;
		}
		if (v instanceof TextView) {
			CharSequence t = ((TextView) v).getText();
			if (t != null && t.toString().trim().length() > 0) {
				sb.append("  ").append(t.toString().trim().replace('\n', ' ')).append('\n');
			}
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				texts(g.getChildAt(i), sb);
			}
		}
	}

	/** Draws the screen into a PNG file (blank where Robolectric's graphics can't draw). */
	public static void snapshot(Activity a, File png) throws IOException {
		View root = a.getWindow().getDecorView().getRootView();
		int w = Math.max(root.getWidth(), 1), h = Math.max(root.getHeight(), 1);
		Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(b));
		try (FileOutputStream out = new FileOutputStream(png)) {
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
