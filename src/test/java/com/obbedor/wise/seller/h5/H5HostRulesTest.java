package com.obbedor.wise.seller.h5;

import static com.obbedor.wise.seller.h5.H5Support.bridge;
import static com.obbedor.wise.seller.h5.H5Support.last;
import static com.obbedor.wise.seller.h5.H5Support.loads;
import static com.obbedor.wise.seller.h5.H5Support.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.bean.UserLoginInfo;
import com.obbedor.app.core.common.WiseActions;
import com.obbedor.wise.seller.R;
import com.obbedor.wise.seller.activity.h5.H5OtherWebActivity;
import com.obbedor.wise.seller.activity.h5.H5WebActivity;
import com.obbedor.wise.seller.activity.login.LoginSelectActivity;
import com.obbedor.wise.seller.activity.main.MainWithFragmentsActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import stub.host.Host;

/** The H5 hosts: the bundle's first unpack, which page and session keys a screen gets, the second host. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = H5Support.class)
public class H5HostRulesTest {
	private Host host;

	@After
	public void stop() {
		host.stop();
	}

	private Activity login(String account) throws Exception {
		host = new Host();
		Activity main = host.loginAs(account, "123456");
		H5Support.bundleUnpacked(host);
		return main;
	}

	/** Both shared views were built before the first unpack; after it each has loaded the bundle. */
	@Test
	public void firstRunUnpackLoadsBothSharedViews() throws Exception {
		host = new Host();
		host.launch();
		host.runUntil(15000, LoginSelectActivity.class);
		H5Support.bundleUnpacked(host);
		String page = "file:///data/data/" + RuntimeEnvironment.getApplication().getPackageName() + "/vue/index.html";
		assertTrue(loads(YYWebView.getInstance(host.top())).contains(page));
		assertTrue(loads(YYOtherWebView.getInstance(host.top())).contains(page));
	}

	/** Detail helpers hand the id as session data or as router parameters; without the menu right nothing opens. */
	@Test
	public void detailHelpersPassTheIdAndCheckTheMenuRight() throws Exception {
		Activity main = login("13800000001");
		YYWebView view = YYWebView.getInstance(main);
		open(host, view, () -> PageUtils.toSaleReturnDetail("sr-0001"));
		assertTrue(last(view), last(view).matches("javascript:toPageParam\\('/bill/salereturn/detail\\?Version=-?\\d+',"
				+ "'bill_salereturn_detail','\\{\\\\u0022returnId\\\\u0022: \\\\u0022sr-0001\\\\u0022\\}'\\)"));
		host.top().finish();
		host.runUntil(3000, MainWithFragmentsActivity.class);
		open(host, view, () -> PageUtils.toIOInDetail("io-0003"));
		assertTrue(loads(view).contains("javascript:setSessionData('AlreadyIn_IOId','io-0003')"));
		host.stop();

		Activity clerk = login("13800000002");
		PageUtils.toSaleDetail("s-0001");
		host.runFor(500);
		assertEquals("对不起，您没有该操作权限！", ShadowToast.getTextOfLatestToast());
		assertTrue(host.top() instanceof MainWithFragmentsActivity);
		assertTrue(clerk == host.top());
	}

	/** The waiting out/in detail opens only for a bill still waiting; a done or reversed one gives a toast. */
	@Test
	public void waitingIoDetailOpensOnlyForWaitingBills() throws Exception {
		Activity main = login("13800000001");
		PageUtils.toIONotOutDetail("io-0002");
		host.runUntil(5000, a -> "该单已出库/已撤销".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
		assertEquals("该单已出库/已撤销", ShadowToast.getTextOfLatestToast());
		PageUtils.toIONotInDetail("io-0004");
		host.runUntil(5000, a -> "该单已入库/已撤销".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
		assertEquals("该单已入库/已撤销", ShadowToast.getTextOfLatestToast());
		assertTrue(host.top() instanceof MainWithFragmentsActivity);

		YYWebView view = YYWebView.getInstance(main);
		open(host, view, () -> PageUtils.toIONotOutDetail("io-0001"));
		assertTrue(loads(view).contains("javascript:setSessionData('OUT_IOId','io-0001')"));
		assertTrue(last(view), last(view).startsWith("javascript:toPage('/bill/outstorage/waitoutdetail?Version="));
	}

	/** The home guide opens in the second host; its page's bridge calls reach that host, and a new one replaces it. */
	@Test
	public void secondHostRunsItsPageAndIsReplaced() throws Exception {
		Activity main = login("13800000001");
		UserLoginInfo.getInstances().setLoginInfo(UserLoginInfo.getInstances().getLoginData().put("ContactName", "老王's 店"));
		YYOtherWebView view = YYOtherWebView.getInstance(main);
		H5OtherWebActivity guide = (H5OtherWebActivity) open(host, view, () -> main.findViewById(R.id.rl_user_guide_area).performClick());
		assertTrue(loads(view).stream().anyMatch(u -> u.startsWith("javascript:setLoginData(") && u.contains("u-0010")));
		// the apostrophe in the name stays inside the script's string
		for (String u : loads(view)) {
			if (u.startsWith("javascript:setLoginData(")) {
				assertFalse(u, u.substring(25, u.length() - 2).matches(".*(?<!\\\\)" + u.charAt(24) + ".*"));
			}
		}
		assertTrue(last(view), last(view).startsWith("javascript:toPage('/other/guide/index?Version="));

		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		JsImplSysClient sys = bridge(view, "SysClientJs");
		sys.scanBarCode("{\"scanHint\":\"\",\"isOpenMultiWarehouse\":false,\"jsFunctionName\":\"onFieldScan\"}");
		ShadowActivity.IntentForResult scan = shadowOf(guide).peekNextStartedActivityForResult();
		assertEquals(WiseActions.Scan_Action, scan.intent.getAction());
		shadowOf(guide).callOnActivityResult(scan.requestCode, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "A-1"));
		assertEquals("javascript:onFieldScan('A-1')", last(view));

		guide.onRequestPermissionsResult(200, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
		assertEquals("权限已开启", ShadowToast.getTextOfLatestToast());

		open(host, view, () -> PageUtils.toH5OtherWebPage("/basic/user/index"));
		assertTrue(guide.isDestroyed() || guide.isFinishing());
		assertEquals(1, BaseActivity.activityList.stream().filter(a -> a instanceof H5OtherWebActivity).count());
		assertTrue(last(view), last(view).startsWith("javascript:toPage('/basic/user/index?Version="));
		sys.closePage();
		host.runUntil(3000, MainWithFragmentsActivity.class);
		assertFalse(host.top() instanceof H5WebActivity);
	}

	/** A marketing push opened in either host tells the server that message was opened. */
	@Test
	public void marketingPushPagesReportTheirOpening() throws Exception {
		Activity main = login("13800000001");
		open(host, YYWebView.getInstance(main), () -> main.startActivity(new Intent(WiseActions.H5WebActivity_Action)
				.putExtra("IsMarketingPush", true).putExtra("MessageId", "m-1").putExtra("IndexPath", "/bill/sale/list")));
		Activity page = host.top();
		open(host, YYOtherWebView.getInstance(main), () -> page.startActivity(new Intent(WiseActions.H5OtherWebActivity_Action)
				.putExtra("IsMarketingPush", true).putExtra("MessageId", "m-2").putExtra("IndexPath", "/other/articleinfo/detail")));
		host.runUntil(5000, a -> host.server.store().rows("PushOpen", r -> true).size() == 2);
		for (String id : new String[]{"m-1", "m-2"}) {
			assertEquals(1, host.server.store().rows("PushOpen", r -> id.equals(r.optString("DetailId")) && "u-0010".equals(r.optString("UserId"))).size());
		}
	}
}
