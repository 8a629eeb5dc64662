package com.obbedor.wise.seller.h5;

import static com.obbedor.wise.seller.h5.H5Support.bridge;
import static com.obbedor.wise.seller.h5.H5Support.last;
import static com.obbedor.wise.seller.h5.H5Support.loads;
import static com.obbedor.wise.seller.h5.H5Support.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;
import android.widget.TextView;

import com.obbedor.wise.seller.R;
import com.obbedor.wise.seller.activity.h5.H5WebActivity;
import com.obbedor.wise.seller.activity.main.MainWithFragmentsActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stub.host.Host;

/** Jobs H1-H5 (JOBS.md), each from the program's start against the replacement server. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = H5Support.class)
public class H5JobsTest {
	private Host host;
	private Activity main;

	@Before
	public void start() throws Exception {
		host = H5Support.host();
		main = host.loginAs("13800000001", "123456");
	}

	@After
	public void stop() {
		host.stop();
	}

	/** Taps the home screen's quick menu whose title is the given one. */
	private void tapQuickMenu(String title) {
		int[] items = {R.id.quick_menu_main_1, R.id.quick_menu_main_2, R.id.quick_menu_main_3, R.id.quick_menu_main_4,
				R.id.quick_menu_main_5, R.id.quick_menu_main_6, R.id.quick_menu_main_7, R.id.quick_menu_main_8};
		int[] titles = {R.id.quick_menu_title_1, R.id.quick_menu_title_2, R.id.quick_menu_title_3, R.id.quick_menu_title_4,
				R.id.quick_menu_title_5, R.id.quick_menu_title_6, R.id.quick_menu_title_7, R.id.quick_menu_title_8};
		for (int i = 0; i < items.length; i++) {
			if (title.contentEquals(((TextView) main.findViewById(titles[i])).getText())) {
				main.findViewById(items[i]).performClick();
				return;
			}
		}
		throw new AssertionError("no quick menu " + title);
	}

	@Test
	public void h1_homeTileHostsRoutedPageWithLoginDataTitleAndBack() throws Exception {
		YYWebView view = YYWebView.getInstance(main);
		H5WebActivity page = (H5WebActivity) open(host, view, () -> tapQuickMenu("销售"));

		assertTrue(loads(view).contains("javascript:setLocalData('IsCanEditData','1')"));
		assertTrue(loads(view).stream().anyMatch(u -> u.startsWith("javascript:setLoginData('") && u.contains("u-0010")));
		assertTrue(last(view), last(view).matches("javascript:toPage\\('/bill/sale/list\\?Version=-?\\d+'\\)"));

		JsImplSysClient sys = bridge(view, "SysClientJs");
		sys.putDataToTitleBar("{\"title\":\"销货单列表\",\"buttonList\":[{\"menuTitle\":\"新增\",\"menuIcon\":1,"
				+ "\"menuClickListener\":\"go('/bill/sale/add')\"}],\"backListener\":\"listBack\"}");
		host.step();
		assertTrue(Host.describe(page), Host.describe(page).contains("销货单列表"));
		page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("javascript:listBack()", last(view));

		sys.closePage();
		host.runUntil(3000, MainWithFragmentsActivity.class);
	}

	@Test
	public void h2_sendRequestPostsWithLoginKeysAndAnswersThePage() throws Exception {
		YYWebView view = YYWebView.getInstance(main);
		open(host, view, () -> tapQuickMenu("销售"));
		JsImplSysClient sys = bridge(view, "SysClientJs");

		sys.sendRequest("{\"TransNo\":\"T7\",\"PageIndex\":1,\"PageSize\":50,\"SearchKey\":\" 华联 \"}", "api/online/Sale/QuerySaleList");
		host.runUntil(5000, a -> last(view).startsWith("javascript:onAjaxSuccess"));

		JSONObject sent = host.server.requestsTo("online/Sale/QuerySaleList").get(0);
		assertEquals("c-0001", sent.getString("ContactId"));
		assertEquals("sob-0001", sent.getString("SOBId"));
		assertEquals("u-0010", sent.getString("LoginUserId"));
		assertEquals("华联", sent.getString("SearchKey"));
		String answer = last(view);
		assertTrue(answer, answer.startsWith("javascript:onAjaxSuccess('T7','{\"IsSuccess\":true"));
		assertTrue(answer, answer.contains("XSD202501050001") && !answer.contains("XSD202501060001"));
	}
}
