/*
 * Sends requests through BaseBusiness.requestServer to the stub server and records, through
 * ProbeScreen, which message types the screen receives. Most checks go through send, which clears
 * the probe, fires one request and blocks until a chosen closing message arrives, usually
 * CLOSE_PROGRESS_BAR; outcomes then leave out the progress-bar messages. The tests cover how
 * RequstState maps to message types, the 401 rule, throttling of repeated submits, the product
 * type 51 pay address rewrite, progress-bar pairing and network failures. Static state that tests
 * change (IsCanEditData, product type, filter_action_now) is reset in setUp or tearDown, so tests
 * do not depend on their order.
 */
package com.obbedor.app.core.business;

import static com.obbedor.app.core.common.MessageType.BalanceIng;
import static com.obbedor.app.core.common.MessageType.CLOSE_PROGRESS_BAR;
import static com.obbedor.app.core.common.MessageType.ERROR_NETWORK;
import static com.obbedor.app.core.common.MessageType.ERROR_NO_NETWORK;
import static com.obbedor.app.core.common.MessageType.LOGIN_TIMEOUT;
import static com.obbedor.app.core.common.MessageType.NO_PERMISSION;
import static com.obbedor.app.core.common.MessageType.OTHER_LOGIN;
import static com.obbedor.app.core.common.MessageType.SHOW_PROGRESS_BAR;
import static com.obbedor.app.core.common.MessageType.SOB_CHANGE;
import static com.obbedor.app.core.common.MessageType.SUCCEED;
import static com.obbedor.app.core.common.MessageType.UpdateState;
import static com.obbedor.app.core.common.MessageType.UpdateSuccess;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import com.obbedor.app.core.ProbeScreen;
import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.bean.BusinessData;
import com.obbedor.app.core.common.APPUrl;
import com.obbedor.app.core.common.BusiUtil;
import com.obbedor.app.core.common.MessageType;
import com.obbedor.app.core.views.CustomProgressDialog;
import com.obbedor.wise.seller.JoyinWiseApplication;
import com.obbedor.wise.seller.R;
import com.obbedor.wise.seller.activity.login.LoginActivity;
import com.obbedor.wise.seller.business.LoginBusiness;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.net.ServerSocket;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stub.host.Host;
import stub.server.StubServer;

/**
 * BaseBusiness.requestServer over the replacement server: what each reply makes the screen receive.
 * Replies with a RequstState or Code come from this test's own route Test/State (and two more paths
 * under Test/), which echoes the state, code and delay the request asks for.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseBusinessTest {
	/**
	 * Default address for send; the echo route opened in setUp answers here.
	 */
	private static final String STATE = "online/Test/State";
	private Host host;
	private ProbeScreen probe;
	private ActivityController<ProbeScreen> probeController;

	@Before
	public void setUp() throws Exception {
		host = new Host();
		// filter_action_now is static and outlives a test; clearing it means nothing left by an
		// earlier test can hold back this test's requests.
		BaseBusiness.filter_action_now.clear();
		StubServer.Route echo = c -> {
			// Delay keeps a request in flight for a known time, so throttling and overlapping
			// spinners can be tested; default 0.
			Thread.sleep(c.intv("Delay", 0));
			JSONObject r = c.ok(new JSONObject().put("Echo", c.str("Echo")));
			// State and Code are copied as sent, so a test can send a non-number state such as
			// "busy" or a code as a string.
			if (c.body.has("State")) {
				r.put(BusinessData.RequstState, c.body.get("State"));
			}
			if (c.body.has("Code")) {
				r.put(BusinessData.RP_Code, c.body.get("Code"));
			}
			return r;
		};
		host.server.openRoute("Test/State", echo);
		// the 401 rule looks for these two names inside the address
		host.server.openRoute("Test/Mobile/GetMobileVersion", echo);
		host.server.openRoute("Test/News/GetTopNews", echo);
	}

	@After
	public void tearDown() {
		// Static and set to false by a test, so it is restored for the next one.
		LoginActivity.IsCanEditData = true;
		// An empty product type turns off the type 51 pay rewrite for later tests.
		BusiUtil.setSharedPreferencesValue(RuntimeEnvironment.getApplication(), BusiUtil.ProductType_Key, "");
		if (probeController != null) {
			// Only present if probe() built the screen; the first test uses the host's own
			// screens.
			probeController.pause().stop().destroy();
		}
		host.stop();
	}

	private ProbeScreen probe() {
		// Built lazily, so a test that never sends through the probe launches no extra activity.
		if (probe == null) {
			probeController = Robolectric.buildActivity(ProbeScreen.class).setup();
			probe = probeController.get();
		}
		return probe;
	}

	/**
	 * Arguments alternate key and value, so their count must be even.
	 */
	private static JSONObject body(Object... kv) throws Exception {
		JSONObject o = new JSONObject();
		for (int i = 0; i < kv.length; i += 2) {
			o.put((String) kv[i], kv[i + 1]);
		}
		return o;
	}

	/** Sends through requestServer and waits until the request ended (the message it ends with). */
	private List<MessageType> send(JSONObject body, String path, String action, MessageType last) throws Exception {
		// Clearing first means outcomes hold only this request's messages.
		probe().clear();
		new BaseBusiness(probe).requestServer(body, path, action);
		// A null last waits for the first non-progress message, for requests that may never show a
		// progress bar.
		probe.await(last);
		return probe.outcomes();
	}

	private List<MessageType> send(JSONObject body, String action) throws Exception {
		// Requests to STATE show a progress bar, so its close marks the end.
		return send(body, STATE, action, CLOSE_PROGRESS_BAR);
	}

	private static void idle() {
		// Runs queued main-looper tasks; await never does, so dialogs and the spinner change only
		// after this.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String latestDialogText() {
		Dialog d = ShadowDialog.getLatestDialog();
		// Yields an empty string when there is no dialog or no content view, so the assertion
		// reports the text rather than failing with an exception.
		TextView t = d == null ? null : d.findViewById(R.id.alert_content);
		return t == null ? "" : t.getText().toString();
	}

	/** A request posted through requestServer brings the stored state back to the screen. */
	@Test
	public void requestServerBringsStoredStateToTheScreen() throws Exception {
		BaseActivity main = (BaseActivity) host.loginAs("13800000001", "123456");
		assertFalse(main.isLock());
		// Changes the stored account set's state directly; the test then expects state 3 to make
		// the main screen locked.
		host.server.store().find("SOB", "SOBId", "sob-0001").put("State", 3);

		main.querySOBState();
		// querySOBState replies asynchronously, so the host is driven until the lock shows.
		host.runUntil(5000, a -> main.isLock());

		assertTrue("the locked state stored on the server reached the screen's handle", main.isLock());
		List<JSONObject> sent = host.server.requestsTo("online/StoreReserve/GetSOBState");
		// The last request to the path is the one querySOBState just sent.
		assertEquals("sob-0001", sent.get(sent.size() - 1).getString("SOBId"));
	}

	@Test
	public void requstStateMapsToItsMessageType() throws Exception {
		Map<Object, MessageType> states = new LinkedHashMap<>();
		states.put(1, NO_PERMISSION);
		states.put(2, LOGIN_TIMEOUT);
		states.put(3, SOB_CHANGE);
		states.put(4, OTHER_LOGIN);
		states.put(7, BalanceIng);
		states.put(88, UpdateState);
		states.put(89, UpdateSuccess);
		// States with no mapping, such as 0 and 5, arrive as an ordinary SUCCEED.
		states.put(0, SUCCEED);
		states.put(5, SUCCEED);
		for (Map.Entry<Object, MessageType> e : states.entrySet()) {
			// A single-element list shows a mapped state replaces SUCCEED rather than coming with
			// it.
			assertEquals("RequstState " + e.getKey(), Collections.singletonList(e.getValue()),
					send(body("State", e.getKey()), "Test.State"));
		}
		// the reply itself reaches the screen with the action name
		assertEquals(Collections.singletonList(SUCCEED), send(body("Echo", "stored"), "Test.State"));
		// types and objects line up by index, so the SUCCEED position picks the BusinessData sent
		// with it.
		BusinessData data = (BusinessData) probe.objects.get(probe.types.indexOf(SUCCEED));
		assertEquals("Test.State", data.getActionName());
		// ok() puts the echoed object under Data in the reply.
		assertEquals("stored", data.getData().getJSONObject("Data").getString("Echo"));

		// an account-set change counts only while the data may be edited
		LoginActivity.IsCanEditData = false;
		// With editing off, state 3 gives SUCCEED instead of SOB_CHANGE.
		assertEquals(Collections.singletonList(SUCCEED), send(body("State", 3), "Test.State"));

		// a state that is not a number: dropped, except for the phone login which times out
		assertEquals(Collections.emptyList(), send(body("State", "busy"), "Test.State"));
		assertEquals(Collections.singletonList(LOGIN_TIMEOUT), send(body("State", "busy"), LoginBusiness.ACT_PhoneLogin));
	}

	@Test
	public void code401TimesOutExceptForVersionAndNews() throws Exception {
		// Code is compared as the string "401"; "200" below passes as an ordinary reply.
		assertEquals(Collections.singletonList(LOGIN_TIMEOUT), send(body("Code", "401"), "Test.State"));
		assertEquals(Collections.singletonList(SUCCEED), send(body("Code", "200"), "Test.State"));
		// These addresses contain the version or news path, so a 401 there still comes back as
		// SUCCEED.
		assertEquals(Collections.singletonList(SUCCEED),
				send(body("Code", "401"), "Test/Mobile/GetMobileVersion", "Test.Version", CLOSE_PROGRESS_BAR));
		assertEquals(Collections.singletonList(SUCCEED),
				send(body("Code", "401"), "Test/" + APPUrl.URL_QueryTopNews, "Test.News", CLOSE_PROGRESS_BAR));
	}

	private int received() {
		// Counts what the server received on STATE, including requests that the throttle let
		// through without any screen message.
		return host.server.requestsTo(STATE).size();
	}

	private void waitReceived(int n) throws InterruptedException {
		long end = System.currentTimeMillis() + 5000;
		// Polls up to 5 s, then asserts the exact count, so an extra request fails as well as a
		// missing one.
		while (received() < n && System.currentTimeMillis() < end) {
			Thread.sleep(10);
		}
		assertEquals(n, received());
	}

	@Test
	public void throttledActionRepeatedWithin1500msIsDropped() throws Exception {
		// An action on BaseBusiness's throttle list, unlike Test.State below.
		String save = "FeedBack.submit";
		probe().clear();
		BaseBusiness b = new BaseBusiness(probe);
		// a repeat while the first is still on its way is not sent
		b.requestServer(body("Delay", 600), STATE, save);
		waitReceived(1);
		b.requestServer(body(), STATE, save);
		// Only the first request's SUCCEED arrives; the dropped repeat produces no message.
		probe.await(SUCCEED);
		// Leaves time for a repeat that was sent after all to reach the server before counting.
		Thread.sleep(300);
		assertEquals(1, received());
		assertEquals(Collections.singletonList(SUCCEED), probe.outcomes());

		// a finished success clears the stamp: the next one goes at once
		send(body(), save);
		assertEquals(2, received());

		// an early return (here no permission) keeps the stamp: a repeat goes only after 1.5 s
		long stamped = System.currentTimeMillis();
		send(body("State", 1), save);
		assertEquals(3, received());
		probe.clear();
		// Within 1.5 s of the stamp, so it is dropped: the count stays 3.
		b.requestServer(body(), STATE, save);
		Thread.sleep(300);
		assertEquals(3, received());
		// Sleeps out what is left of 1.8 s since the stamp, 300 ms past the window; Math.max stops
		// a negative sleep if that time has already passed.
		Thread.sleep(Math.max(0, 1800 - (System.currentTimeMillis() - stamped)));
		send(body(), save);
		assertEquals(4, received());

		// an action outside the list is never held back
		b.requestServer(body("Delay", 400), STATE, "Test.State");
		waitReceived(5);
		b.requestServer(body(), STATE, "Test.State");
		waitReceived(6);
	}

	@Test
	public void productType51SendsPayTransIdsToTheOrderGateway() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Map<String, String> rewrites = new LinkedHashMap<>();
		// Each key is a TransId and each value the path under salepayorder/ on the gateway that it
		// must be sent to.
		rewrites.put("queryOrderStateByBussinessIdLogic", "orderstate/getorderstatebybuddinessid");
		rewrites.put("kxCloseOrderLogic", "closeorder/close");
		rewrites.put("kxNewOrderLogic", "neworder/createneworder");
		rewrites.put("kxQrcodeLogic", "scancodepay/getQrcode");
		rewrites.put("kxBarcodeLogic", "barcode/getbarcode");
		rewrites.put("kxGetOrderDetailsLogic", "orderstaus/getorderstaus");
		String gatewayBase = app.getString(R.string.sale_pay_url_order);
		// the gateway the resource names: this machine's server port of the string resources
		StubServer gateway = StubServer.start(Integer.parseInt(gatewayBase.replaceAll(".*:(\\d+)/.*", "$1")));
		try {
			// Product type 51 turns the rewrite on.
			BusiUtil.setSharedPreferencesValue(app, BusiUtil.ProductType_Key, "51");
			for (Map.Entry<String, String> e : rewrites.entrySet()) {
				// null last, since some pay TransIds are quiet and never close a progress bar.
				send(body("TransId", e.getKey()), JoyinWiseApplication.sale_pay_url, "Test.Pay", null);
				// Exactly one hit per rewritten TransId on its gateway path.
				assertEquals(e.getKey(), 1, gateway.requestsTo("salepayorder/" + e.getValue()).size());
			}
			// None of the rewritten requests reached the main server's salepay path.
			assertEquals(0, host.server.requestsTo("salepay").size());
			// another TransId keeps its address
			send(body("TransId", "getPayEndDateLogic"), JoyinWiseApplication.sale_pay_url, "Test.Pay", null);
			assertEquals(1, host.server.requestsTo("salepay").size());

			BusiUtil.setSharedPreferencesValue(app, BusiUtil.ProductType_Key, "1");
			// Under product type 1 the same TransId keeps its address: the main server gets it and
			// the gateway count stays at 1.
			send(body("TransId", "kxNewOrderLogic"), JoyinWiseApplication.sale_pay_url, "Test.Pay", null);
			assertEquals(2, host.server.requestsTo("salepay").size());
			assertEquals(1, gateway.requestsTo("salepayorder/neworder/createneworder").size());
		} finally {
			// The gateway sits on a fixed port, so it is stopped even when an assertion fails.
			gateway.stop();
		}
	}

	/** The progress-bar messages among those received: opened first and closed last, or neither. */
	private static List<MessageType> bar(List<MessageType> types) {
		List<MessageType> out = new java.util.ArrayList<>();
		for (MessageType t : types) {
			if (t == SHOW_PROGRESS_BAR || t == CLOSE_PROGRESS_BAR) {
				out.add(t);
			}
		}
		// Order is checked only when bar messages came: SHOW first and CLOSE last of all received.
		if (!out.isEmpty()) {
			assertEquals(SHOW_PROGRESS_BAR, types.get(0));
			assertEquals(CLOSE_PROGRESS_BAR, types.get(types.size() - 1));
		}
		return out;
	}

	@Test
	public void progressBarOpensAndClosesInPairs() throws Exception {
		List<MessageType> pair = Arrays.asList(SHOW_PROGRESS_BAR, CLOSE_PROGRESS_BAR);
		send(body(), "Test.State");
		// Exactly one SHOW and one CLOSE for a plain reply.
		assertEquals(pair, bar(probe.types));
		// A mapped state such as 2 still closes the bar it opened.
		send(body("State", 2), "Test.State");
		assertEquals(pair, bar(probe.types));
		send(body("TransId", "kxQrcodeLogic"), JoyinWiseApplication.sale_pay_url, "Test.Pay", CLOSE_PROGRESS_BAR);
		assertEquals(pair, bar(probe.types));

		// neither opened nor closed: listed paths, the vendor host, the quiet pay TransIds
		for (String path : new String[]{APPUrl.URL_Common_InsertPageLog, "online/warehouse.vendor.example/State"}) {
			send(body(), path, "Test.Quiet", null);
			// send returns at the first outcome, so this grace time lets a late bar message show
			// up before checking.
			Thread.sleep(200);
			assertEquals(path, Collections.emptyList(), bar(probe.types));
		}
		send(body("TransId", "kxBarcodeLogic"), JoyinWiseApplication.sale_pay_url, "Test.Pay", null);
		Thread.sleep(200);
		assertEquals(Collections.emptyList(), bar(probe.types));

		// the screen keeps one spinner up while two requests run and drops it after the last
		idle();
		probe.clear();
		BaseBusiness b = new BaseBusiness(probe);
		// Two overlapping requests: the 300 ms one ends first while the 1200 ms one still runs.
		b.requestServer(body("Delay", 300), STATE, "Test.One");
		b.requestServer(body("Delay", 1200), STATE, "Test.Two");
		long end = System.currentTimeMillis() + 5000;
		// Waits for the first CLOSE, up to 5 s.
		while (probe.types.indexOf(CLOSE_PROGRESS_BAR) < 0 && System.currentTimeMillis() < end) {
			Thread.sleep(10);
		}
		idle();
		Dialog spinner = null;
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			// Keeps the last CustomProgressDialog among those shown.
			spinner = d instanceof CustomProgressDialog ? d : spinner;
		}
		// The first CLOSE must not hide the spinner while the second request still runs.
		assertTrue("one request still runs", spinner != null && spinner.isShowing());
		probe.await(SUCCEED);
		// indexOf and lastIndexOf differ only once a second CLOSE has arrived.
		while (probe.types.lastIndexOf(CLOSE_PROGRESS_BAR) == probe.types.indexOf(CLOSE_PROGRESS_BAR)
				&& System.currentTimeMillis() < end) {
			Thread.sleep(10);
		}
		idle();
		// The last request's CLOSE dismisses the spinner.
		assertFalse(spinner.isShowing());
	}

	@Test
	public void networkFailureReachesTheScreenAsErrorTypes() throws Exception {
		int closed;
		// Binding port 0 gets a free port; closing the socket leaves it with no listener, so
		// connecting there is refused.
		try (ServerSocket s = new ServerSocket(0)) {
			closed = s.getLocalPort();
		}
		send(body(), "http://127.0.0.1:" + closed + "/online/Test/State", "Test.Net", CLOSE_PROGRESS_BAR);
		// A failed connection gives ERROR_NETWORK, then SUCCEED carrying a reply marked as failed.
		assertEquals(Arrays.asList(ERROR_NETWORK, SUCCEED), probe.outcomes());
		JSONObject reply = ((BusinessData) probe.objects.get(probe.types.indexOf(SUCCEED))).getData();
		assertFalse(reply.getBoolean(BusinessData.RP_IsSuccess));
		assertEquals(BusinessData.TimeOutCode, reply.getString(BusinessData.RequstState));
		idle();
		assertEquals("网络连接失败，请稍后再试", latestDialogText());

		ConnectivityManager cm = (ConnectivityManager) probe.getSystemService(Context.CONNECTIVITY_SERVICE);
		// No active network: requestServer reports ERROR_NO_NETWORK without sending anything.
		shadowOf(cm).setActiveNetworkInfo(null);
		send(body(), "Test.Net");
		assertEquals(Arrays.asList(ERROR_NO_NETWORK, SUCCEED), probe.outcomes());
		// Zero on STATE: the first request went to the closed port and this one was never sent.
		assertEquals(0, received());
		idle();
		assertEquals("当前网络不可用，请检查网络设置", latestDialogText());
	}
}
