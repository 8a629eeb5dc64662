/*
 * Sends requests through AsyncRequestUtil's singleton to the stub server and checks two things
 * together: the messages ProbeScreen receives and which ResultCallBack method runs. The recorder
 * callback logs each call in called as "ok:" plus Echo or "error:" plus Message. The request
 * helper clears both, sends, then polls while idling the main looper, because the callback only
 * runs once its posted task runs. A request ends when the progress bar closes, or on a quiet path
 * when the first callback or message arrives.
 */
package com.obbedor.app.core.common.net;

import static com.obbedor.app.core.common.MessageType.BalanceIng;
import static com.obbedor.app.core.common.MessageType.CLOSE_PROGRESS_BAR;
import static com.obbedor.app.core.common.MessageType.LOGIN_TIMEOUT;
import static com.obbedor.app.core.common.MessageType.NO_PERMISSION;
import static com.obbedor.app.core.common.MessageType.OTHER_LOGIN;
import static com.obbedor.app.core.common.MessageType.SHOW_DIALOG;
import static com.obbedor.app.core.common.MessageType.SHOW_PROGRESS_BAR;
import static com.obbedor.app.core.common.MessageType.SOB_CHANGE;
import static com.obbedor.app.core.common.MessageType.UpdateState;
import static com.obbedor.app.core.common.MessageType.UpdateSuccess;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.obbedor.app.core.ProbeScreen;
import com.obbedor.app.core.bean.BusinessData;
import com.obbedor.app.core.common.APPUrl;
import com.obbedor.app.core.common.BusiUtil;
import com.obbedor.app.core.common.MessageType;
import com.obbedor.wise.seller.JoyinWiseApplication;
import com.obbedor.wise.seller.R;
import com.obbedor.wise.seller.activity.login.LoginActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stub.host.Host;
import stub.server.StubServer;

/**
 * AsyncRequestUtil.request over the replacement server: the messages the current screen gets and the
 * callback that runs. Replies with a RequstState, Code or failure come from this test's route
 * Test/State, which answers what the request asks for.
 */
@RunWith(RobolectricTestRunner.class)
public class AsyncRequestUtilTest {
	private static final String STATE = "online/Test/State";
	private Host host;
	private ActivityController<ProbeScreen> controller;
	private ProbeScreen probe;
	/** "ok:<Echo>" / "error:<Message>" for each callback that ran. */
	private final List<String> called = new ArrayList<>();

	@Before
	public void setUp() throws Exception {
		host = new Host();
		StubServer.Route echo = c -> {
			// Fail true gives a failed reply carrying Message; otherwise an ok reply with Echo
			// under Data.
			JSONObject r = c.body.optBoolean("Fail") ? c.fail(c.str("Message")) : c.ok(new JSONObject().put("Echo", c.str("Echo")));
			if (c.body.has("State")) {
				r.put(BusinessData.RequstState, c.body.get("State"));
			}
			if (c.body.has("Code")) {
				r.put(BusinessData.RP_Code, c.body.get("Code"));
			}
			return r;
		};
		host.server.openRoute("Test/State", echo);
		// the 401 rule looks for this name inside the address
		host.server.openRoute("Test/Mobile/GetMobileVersion", echo);
		// A fresh probe screen for each test, destroyed in tearDown.
		controller = Robolectric.buildActivity(ProbeScreen.class).setup();
		probe = controller.get();
	}

	@After
	public void tearDown() {
		LoginActivity.IsCanEditData = true;
		BusiUtil.setSharedPreferencesValue(RuntimeEnvironment.getApplication(), BusiUtil.ProductType_Key, "");
		controller.pause().stop().destroy();
		host.stop();
	}

	private static JSONObject body(Object... kv) throws Exception {
		JSONObject o = new JSONObject();
		for (int i = 0; i < kv.length; i += 2) {
			o.put((String) kv[i], kv[i + 1]);
		}
		return o;
	}

	/**
	 * A missing Data logs an empty Echo, so "ok:" alone means a success reply with no data.
	 */
	private final ResultCallBack recorder = new ResultCallBack() {
		@Override
		public void onSuccess(JSONObject object) {
			JSONObject data = object.optJSONObject("Data");
			called.add("ok:" + (data == null ? "" : data.optString("Echo")));
		}

		@Override
		public void onError(JSONObject object) {
			called.add("error:" + object.optString("Message"));
		}
	};

	/**
	 * Requests and waits until it ended: the progress bar closed, or on a quiet path (no progress bar)
	 * a callback ran or a message came; the posted callback has run by then.
	 */
	private List<MessageType> request(ResultCallBack back, JSONObject body, String url, boolean quiet) throws Exception {
		// Wraps the call in a Runnable so other kinds of request can share the same wait.
		return request(() -> AsyncRequestUtil.getInstance().request(back, body, url), url, quiet);
	}

	private List<MessageType> request(Runnable send, String url, boolean quiet) throws Exception {
		probe.clear();
		called.clear();
		send.run();
		long end = System.currentTimeMillis() + 10000;
		// A quiet path never closes a bar, so it ends at the first callback or message instead.
		while (quiet ? called.isEmpty() && probe.outcomes().isEmpty() : !probe.types.contains(CLOSE_PROGRESS_BAR)) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("the request to " + url + " did not end; got " + probe.types);
			}
			Thread.sleep(10);
			// Each poll runs the main looper so posted callbacks and messages can arrive.
			shadowOf(Looper.getMainLooper()).idle();
		}
		// One last run so a callback posted together with the CLOSE has run before returning.
		shadowOf(Looper.getMainLooper()).idle();
		return probe.outcomes();
	}

	private List<MessageType> request(JSONObject body, String url) throws Exception {
		return request(recorder, body, url, false);
	}

	@Test
	public void replyStatesAndCode401MapToMessageTypes() throws Exception {
		Map<Object, MessageType> states = new LinkedHashMap<>();
		states.put(1, NO_PERMISSION);
		states.put(2, LOGIN_TIMEOUT);
		states.put(3, SOB_CHANGE);
		states.put(4, OTHER_LOGIN);
		states.put(7, BalanceIng);
		states.put(88, UpdateState);
		states.put(89, UpdateSuccess);
		for (Map.Entry<Object, MessageType> e : states.entrySet()) {
			assertEquals("RequstState " + e.getKey(), Collections.singletonList(e.getValue()),
					request(body("State", e.getKey()), STATE));
			// A mapped state calls no callback at all.
			assertEquals(Collections.emptyList(), called);
		}
		for (Object passes : new Object[]{0, 5}) {
			// States 0 and 5 send no message and pass the reply to onSuccess with its echo.
			assertEquals(Collections.emptyList(), request(body("State", passes, "Echo", "e" + passes), STATE));
			assertEquals(Collections.singletonList("ok:e" + passes), called);
		}
		LoginActivity.IsCanEditData = false;
		// With editing off, state 3 is an ordinary reply handed to onSuccess.
		request(body("State", 3, "Echo", "sob"), STATE);
		assertEquals(Collections.singletonList("ok:sob"), called);

		// a state that is not a number: nothing at all
		assertEquals(Collections.emptyList(), request(body("State", "busy"), STATE));
		assertEquals(Collections.emptyList(), called);

		// Code 401 times out, except on the version check, whose callback gets the reply
		assertEquals(Collections.singletonList(LOGIN_TIMEOUT), request(body("Code", "401"), STATE));
		assertEquals(Collections.emptyList(), called);
		// On the version path a 401 reply reaches onSuccess instead of timing out.
		request(body("Code", "401", "Echo", "v"), "Test/Mobile/GetMobileVersion");
		assertEquals(Collections.singletonList("ok:v"), called);
	}

	@Test
	public void callbackFollowsIsSuccessAndDefaultErrorShowsTheMessage() throws Exception {
		request(body("Echo", "stored"), STATE);
		assertEquals(Collections.singletonList("ok:stored"), called);
		// A failed reply goes to onError with the server's Message.
		request(body("Fail", true, "Message", "库存不足"), STATE);
		assertEquals(Collections.singletonList("error:库存不足"), called);

		// with only a success callback, a failure is shown to the user as a dialog
		JSONObject fail = body("Fail", true, "Message", "库存不足");
		assertEquals(Collections.singletonList(SHOW_DIALOG),
				request(() -> AsyncRequestUtil.getInstance().request(o -> called.add("ok"), fail, STATE), STATE, false));
		assertEquals(Collections.emptyList(), called);
		// The dialog message's object is the server's Message string itself.
		assertEquals("库存不足", probe.objects.get(probe.types.indexOf(SHOW_DIALOG)));
	}

	@Test
	public void progressBarOpensAndClosesInPairs() throws Exception {
		List<MessageType> pair = Arrays.asList(SHOW_PROGRESS_BAR, CLOSE_PROGRESS_BAR);
		request(body(), STATE);
		// Only the first and last are compared; messages in between vary.
		assertEquals(pair, Arrays.asList(probe.types.get(0), probe.types.get(probe.types.size() - 1)));
		request(body("State", 4), STATE);
		// For state 4 the full order is SHOW, OTHER_LOGIN, CLOSE.
		assertEquals(Arrays.asList(SHOW_PROGRESS_BAR, OTHER_LOGIN, CLOSE_PROGRESS_BAR), probe.types);

		// neither opened nor closed: the listed paths and the quiet pay TransIds
		for (Object[] quiet : new Object[][]{{APPUrl.URL_Common_InsertPageLog, body()},
				{JoyinWiseApplication.sale_pay_url, body("TransId", "getPayEndDateLogic")}}) {
			request(recorder, (JSONObject) quiet[1], (String) quiet[0], true);
			// Grace time so a late bar message would be seen.
			Thread.sleep(200);
			assertEquals(quiet[0] + " " + probe.types, false,
					probe.types.contains(SHOW_PROGRESS_BAR) || probe.types.contains(CLOSE_PROGRESS_BAR));
		}
	}

	private void awaitReceived(String path, int n) throws InterruptedException {
		awaitReceived(host.server, path, n);
	}

	/**
	 * Takes any server, so the gateway can be checked the same way.
	 */
	private static void awaitReceived(StubServer server, String path, int n) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (server.requestsTo(path).size() < n && System.currentTimeMillis() < end) {
			Thread.sleep(10);
		}
		// Exact count, so an extra request also fails.
		assertEquals(path, n, server.requestsTo(path).size());
	}

	@Test
	public void productType51SendsPayTransIdsToTheOrderGateway() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Map<String, String> rewrites = new LinkedHashMap<>();
		rewrites.put("queryOrderStateByBussinessIdLogic", "orderstate/getorderstatebybuddinessid");
		rewrites.put("kxCloseOrderLogic", "closeorder/close");
		rewrites.put("kxNewOrderLogic", "neworder/createneworder");
		rewrites.put("kxQrcodeLogic", "scancodepay/getQrcode");
		rewrites.put("kxBarcodeLogic", "barcode/getbarcode");
		rewrites.put("kxGetOrderDetailsLogic", "orderstaus/getorderstaus");
		String gatewayBase = app.getString(R.string.sale_pay_url_order);
		// The gateway port comes from the resource, as in BaseBusinessTest.
		StubServer gateway = StubServer.start(Integer.parseInt(gatewayBase.replaceAll(".*:(\\d+)/.*", "$1")));
		try {
			BusiUtil.setSharedPreferencesValue(app, BusiUtil.ProductType_Key, "51");
			for (Map.Entry<String, String> e : rewrites.entrySet()) {
				// Sent without the request helper: the wait is on the gateway receiving it, not on
				// screen messages.
				AsyncRequestUtil.getInstance().request(recorder, body("TransId", e.getKey()), JoyinWiseApplication.sale_pay_url);
				awaitReceived(gateway, "salepayorder/" + e.getValue(), 1);
			}
			// another TransId, or another product type, keeps the address
			AsyncRequestUtil.getInstance().request(recorder, body("TransId", "getPayEndDateLogic"), JoyinWiseApplication.sale_pay_url);
			// The unlisted TransId reaches the main server's salepay path: count 1.
			awaitReceived("salepay", 1);
			BusiUtil.setSharedPreferencesValue(app, BusiUtil.ProductType_Key, "1");
			AsyncRequestUtil.getInstance().request(recorder, body("TransId", "kxNewOrderLogic"), JoyinWiseApplication.sale_pay_url);
			awaitReceived("salepay", 2);
			// Under product type 1 the gateway count stays at 1 and the main server gets the
			// request.
			assertEquals(1, gateway.requestsTo("salepayorder/neworder/createneworder").size());
		} finally {
			gateway.stop();
		}
	}
}
