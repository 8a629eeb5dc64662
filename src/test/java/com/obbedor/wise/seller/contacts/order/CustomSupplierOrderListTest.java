/*
 * Exercises the customer list screen, opened as a customer list from the menu. It covers sorting
 * by code, keyword search, the level filter, the pending online-customer tab, and stopping or
 * enabling a customer. Each test logs in during setUp, then opens the list through customers,
 * which returns once listData_two has rows. Tests act on views or on the activity's fields. They
 * check the CustomName column, or the requests and rows on the Host's server.
 */
package com.obbedor.wise.seller.contacts.order;

import static com.obbedor.wise.seller.Screens.lastRequest;
import static com.obbedor.wise.seller.Screens.tap;
import static com.obbedor.wise.seller.Screens.tapDialog;
import static com.obbedor.wise.seller.contacts.DataScreens.column;
import static com.obbedor.wise.seller.contacts.DataScreens.open;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;

import com.obbedor.app.core.common.WiseActions;
import com.obbedor.wise.seller.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import stub.host.Host;

/** Customer management: tabs, sort, keyword search, filter menu, stop and enable. */
@RunWith(RobolectricTestRunner.class)
public class CustomSupplierOrderListTest {
	private Host host;

	@Before
	public void setUp() throws Exception {
		host = new Host();
		host.loginAs("13800000031", "123456");
	}

	@After
	public void tearDown() {
		host.stop();
	}

	/** The customer list as JsImplSysClient.toPartnerList opens it, with the caller's query condition if any. */
	private CustomSupplierOrderListActivity customers(String queryCondition) {
		// The extras match how the bridge opens this screen: operateParam Custom and isFromMenu
		// true. queryCondition is added only when given, so null leaves the screen's own default
		// query.
		Intent i = new Intent(WiseActions.CustomSupplierList_Action).putExtra("operateParam", "Custom").putExtra("isFromMenu", true);
		if (queryCondition != null) {
			i.putExtra("queryCondition", queryCondition);
		}
		CustomSupplierOrderListActivity list = (CustomSupplierOrderListActivity) open(host, i, -1);
		// Callers can read names straight away, because this waits until listData_two is
		// non-empty.
		host.runUntil(10000, a -> !list.listData_two.isEmpty());
		return list;
	}

	private List<String> names(CustomSupplierOrderListActivity list) {
		return column(list.listData_two, "CustomName");
	}

	@Test
	public void sortByCodeThenSearchTwiceByKeyword() {
		CustomSupplierOrderListActivity list = customers(null);
		// The first tap on the code header sorts one way. The second tap, on the header now
		// labelled with ↓, reverses the order. Each order is awaited rather than read at once.
		tap(list, "客户编码");
		host.runUntil(10000, a -> names(list).equals(Arrays.asList("赵六百货", "李四超市", "张三商行")));
		tap(list, "客户编码 ↓");
		host.runUntil(10000, a -> names(list).equals(Arrays.asList("张三商行", "李四超市", "赵六百货")));
		assertEquals(Arrays.asList("张三商行", "李四超市", "赵六百货"), names(list));

		// Opens the search bar before any key is typed.
		list.findViewById(R.id.ll_search_rank).performClick();
		String[][] searches = {{"李四", "李四超市"}, {"13900000004", "赵六百货"}};
		for (String[] search : searches) {
			// Each search replaces the key and fires the search action. A name and then a phone
			// number each narrow the list to one customer.
			list.et_key.setText(search[0]);
			list.et_key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
			host.runUntil(10000, a -> names(list).equals(Arrays.asList(search[1])));
			assertEquals(Arrays.asList(search[1]), names(list));
		}
	}

	@Test
	public void filterMenuNarrowsByLevel() {
		CustomSupplierOrderListActivity list = customers(null);
		// Request code 35 delivers level lv-1 as if picked from the level chooser; finish_btn then
		// applies the filter.
		shadowOf(list).callOnActivityResult(35, Activity.RESULT_OK, new Intent().putExtra("Id", "lv-1").putExtra("Name", "一级"));
		list.findViewById(R.id.finish_btn).performClick();
		host.runUntil(10000, a -> names(list).size() == 2);
		assertEquals(Arrays.asList("赵六百货", "张三商行"), names(list));
		JSONObject sent = lastRequest(host, "online/Customer/QueryCustomer");
		// A filtered query goes out with SearchType 2 and the chosen level id.
		assertEquals("2", sent.optString("SearchType"));
		assertEquals("lv-1", sent.optString("CustomLevel"));

		// a tab button loads its tab as a plain search again
		list.findViewById(R.id.wait_examine_custom_btn).performClick();
		// The pending tab asks a different endpoint, and its SearchType 1 shows it is a plain
		// search again.
		host.runUntil(10000, a -> !host.server.requestsTo("online/Customer/QueryOrderPlusUserList").isEmpty());
		assertEquals("1", lastRequest(host, "online/Customer/QueryOrderPlusUserList").optString("SearchType"));
	}

	@Test
	public void pendingTabGroupsOnlineCustomersByDay() {
		CustomSupplierOrderListActivity list = customers(null);
		list.findViewById(R.id.wait_examine_custom_btn).performClick();
		host.runUntil(10000, a -> !list.listData_one.isEmpty());
		// listData_one is grouped by day, newest first. Each day opens with a header row whose
		// CreateDate and CustomName start with #, followed by that day's customers. For example,
		// #2024-08-02 heads two rows.
		assertEquals(Arrays.asList("#2024-08-02", "2024-08-02", "2024-08-02", "#2024-08-01", "2024-08-01"),
				column(list.listData_one, "CreateDate"));
		assertEquals(Arrays.asList("#网店用户小林", "网店用户小林", "网店用户小陈", "#网店用户小周", "网店用户小周"),
				column(list.listData_one, "CustomName"));
	}

	@Test
	public void stopHidesTheCustomerAndEnableBringsItBack() {
		CustomSupplierOrderListActivity list = customers(null);
		// Stops the customer at position 1 via its row's stop button, then confirms the dialog.
		list.adapter_two.getView(1, null, list.listView).findViewById(R.id.btn_stop).performClick();
		tapDialog("确定");
		host.runUntil(10000, a -> names(list).size() == 2);
		assertEquals("停用成功", ShadowToast.getTextOfLatestToast());
		assertEquals(Arrays.asList("赵六百货", "张三商行"), names(list));

		// This condition sets isShowStop 1 and sorts by ClientName ascending, so stopped customers
		// are listed too, four in all.
		CustomSupplierOrderListActivity all = customers("{\"isShowStop\":\"1\",\"customLevel\":\"\",\"customLevelStr\":\"全部\","
				+ "\"internetShop\":\"\",\"internetShopStr\":\"全部\",\"businessUser\":\"\",\"businessUserStr\":\"全部\","
				+ "\"search_key\":\"\",\"searchType\":\"1\",\"SortName\":\"ClientName\",\"SortOrder\":\"asc\"}");
		assertEquals(Arrays.asList("张三商行", "李四超市", "王五便利店", "赵六百货"), names(all));
		// On a stopped customer, the same button enables it. The stored row cl-3103 must end with
		// IsStop 0.
		all.adapter_two.getView(2, null, all.listView).findViewById(R.id.btn_stop).performClick();
		tapDialog("确定");
		host.runUntil(10000, a -> "启用成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("0", host.server.store().find("Customer", "ClientId", "cl-3103").optString("IsStop"));
	}
}
