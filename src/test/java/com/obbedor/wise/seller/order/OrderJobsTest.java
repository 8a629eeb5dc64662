/*
 * Runs whole jobs on the two home screens through a fresh stub host per test, logging in with a
 * store account and reading figures straight from views. Figures are awaited with runUntil because
 * the homes fill in after login. The shop-page test drives the web view by hand through its
 * Robolectric shadow: the page load is finished, the page's script bridge is called by reflection
 * to set the share, and the intent the share popup starts is then inspected. wechat and menuRow
 * are also used by OrderHomeRulesTest.
 */
package com.obbedor.wise.seller.order;

import static com.obbedor.wise.seller.Screens.tap;
import static com.obbedor.wise.seller.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.obbedor.wise.seller.R;
import com.obbedor.wise.seller.activity.h5.H5WebActivity;
import com.obbedor.wise.seller.order.goods.QRcodeOpenInternetShopActivity;
import com.obbedor.wise.seller.order.main.OrderCustomMainActivity;
import com.obbedor.wise.seller.order.main.OrderMainActivity;
import com.obbedor.wise.seller.order.setting.MyStoreActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;

import stub.host.Host;

/** Jobs of the online-order edition (product type 51), each from the program's start. */
@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest {
	private Host host;

	@Before
	public void setUp() throws Exception {
		host = new Host();
	}

	@After
	public void tearDown() {
		host.stop();
	}

	/** The admin home shows today's sales from the stored bills; the stock tab's tile opens its list. */
	@Test
	public void adminHome() {
		OrderMainActivity home = (OrderMainActivity) host.loginAs("13800000051", "123456");
		// The sales total is split over two views, 710 and .50, so the shown total is 710.50; the
		// wait watches the first part.
		host.runUntil(10000, a -> "710".equals(text(home, R.id.tv_xiaoshou_first)));
		assertEquals(".50", text(home, R.id.tv_xiaoshou_second));
		assertEquals("300", text(home, R.id.tv_maoli_first));
		assertEquals("3", text(home, R.id.tv_sale_count));

		home.findViewById(R.id.ll_bottom_stock).performClick();
		// Waiting until the described screen holds the recent purchase line of 800.00 makes sure
		// the stock tab has its data before its tile is tapped.
		host.runUntil(5000, a -> Host.describe(a).contains("最近新增进货800.00"));
		home.findViewById(R.id.buy_menu).findViewById(R.id.menu_list_btn).performClick();
		assertEquals("/bill/buy/list", host.runUntil(5000, H5WebActivity.class).getIntent().getStringExtra("IndexPath"));
	}

	/** The employee home shows his own sales of today and what waits; a menu row opens its list. */
	@Test
	public void employeeHome() {
		OrderCustomMainActivity home = (OrderCustomMainActivity) host.loginAs("13800000052", "123456");
		// The employee's own online sales of 260.00 come from one bill, store sales are 300.00,
		// and 2 bills and 1 client wait.
		host.runUntil(10000, a -> "260.00".equals(text(home, R.id.tv_wd_sale_amt)));
		assertEquals("1笔", text(home, R.id.tv_wd_sale_item));
		assertEquals("300.00", text(home, R.id.tv_md_sale_amt));
		assertEquals("2", text(home, R.id.tv_wait_for_handle_bill_count));
		assertEquals("1", text(home, R.id.tv_wait_for_handle_client_count));

		menuRow(home, "门店订单").findViewById(R.id.quick_menu_main).performClick();
		assertEquals("/bill/saleorder/list", host.runUntil(5000, H5WebActivity.class).getIntent().getStringExtra("IndexPath"));
	}

	/** From the side menu, the shop page loads the shop's address and shares what the page set; the QR page shows the invitation code. */
	@Test
	public void shopPageAndQrCode() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat());
		OrderMainActivity home = (OrderMainActivity) host.loginAs("13800000051", "123456");
		home.findViewById(R.id.rl_my_wd).performClick();
		MyStoreActivity store = host.runUntil(5000, MyStoreActivity.class);
		WebView page = store.findViewById(R.id.webView);
		ShadowWebView shadow = shadowOf(page);
		// The port is matched by \d+ since the regex leaves it free; the URL carries the shop id,
		// View=3, IsSelf=1 and the user id.
		assertTrue(shadow.getLastLoadedUrl(), shadow.getLastLoadedUrl().matches("http://127\\.0\\.0\\.1:\\d+/shop/c-0051/index\\.htm\\?View=3&IsSelf=1&UserId=u-0510"));
		// Robolectric's web view loads nothing itself, so the page-finished callback is fed by
		// hand before the bridge is used.
		shadow.getWebViewClient().onPageFinished(page, shadow.getLastLoadedUrl());
		Object bridge = shadow.getJavascriptInterface("SysClientJs");
		// The bridge's class is not named here, so setShareParam is reached by reflection; its
		// Type 1 share sets the shop title that the sent text must contain.
		Method setShare = bridge.getClass().getMethod("setShareParam", String.class);
		setShare.invoke(bridge, "{\"Type\":1,\"Title\":\"示例商贸的网店\",\"Content\":\"欢迎订货\",\"Url\":\"http://shop/1\",\"ImageUrl\":\"\"}");
		tap(store, "分享");
		tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "分享至微信好友");
		Intent shared = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// The share intent is addressed to the package installed above and carries the title the
		// page set.
		assertEquals("com.tencent.mm", shared.getPackage());
		assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).contains("示例商贸的网店"));
		// Finishing the store page returns to the admin home before the QR icon is tapped; the QR
		// page's PhotoUrl must hold the shop id.
		store.finish();
		host.runUntil(5000, OrderMainActivity.class);

		home.findViewById(R.id.iv_qr).performClick();
		QRcodeOpenInternetShopActivity qr = host.runUntil(5000, QRcodeOpenInternetShopActivity.class);
		assertTrue(qr.getIntent().getStringExtra("PhotoUrl").contains("c-0051"));
	}

	/**
	 * Only the package name is set, which is what the package manager needs to list it as
	 * installed.
	 */
	static android.content.pm.PackageInfo wechat() {
		android.content.pm.PackageInfo p = new android.content.pm.PackageInfo();
		p.packageName = "com.tencent.mm";
		return p;
	}

	/** The menu row of the employee home whose title is the given one. */
	static View menuRow(OrderCustomMainActivity home, String title) {
		ViewGroup menu = home.findViewById(R.id.ll_menu);
		for (int i = 0; i < menu.getChildCount(); i++) {
			TextView t = menu.getChildAt(i).findViewById(R.id.quick_menu_title);
			// Header rows have no quick_menu_title, so the null check skips them; contentEquals
			// compares against the CharSequence without converting it.
			if (t != null && title.contentEquals(t.getText())) {
				return menu.getChildAt(i);
			}
		}
		// Failing with the title tells which row is missing instead of a later null error.
		throw new AssertionError("no menu row " + title);
	}
}
