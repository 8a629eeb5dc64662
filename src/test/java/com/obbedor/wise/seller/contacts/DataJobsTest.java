/*
 * Drives whole user journeys through the app's data screens under Robolectric, each test logging
 * in through the Host and walking from a starting screen to a list whose rows it reads with
 * DataScreens.column. Every test gets a fresh Host in setUp that is stopped in tearDown, so stored
 * data and recorded requests never carry from one test to the next. Screens are reached either by
 * real taps from the main screen or the H5 page bridge, or by DataScreens.open with the intent a
 * caller would send. Loads answer asynchronously, so each check is preceded by host.runUntil with
 * a condition on the screen. Assertions read visible rows, toasts, returned results, the last
 * request body and the server store.
 */
package com.obbedor.wise.seller.contacts;

import static com.obbedor.wise.seller.Screens.lastRequest;
import static com.obbedor.wise.seller.Screens.tap;
import static com.obbedor.wise.seller.Screens.tapDialog;
import static com.obbedor.wise.seller.contacts.DataScreens.column;
import static com.obbedor.wise.seller.contacts.DataScreens.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.ListView;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.WiseActions;
import com.obbedor.app.core.views.FormEditText;
import com.obbedor.wise.seller.R;
import com.obbedor.wise.seller.activity.marketing.MarketingMainActivity;
import com.obbedor.wise.seller.contacts.order.CustomSupplierOrderListActivity;
import com.obbedor.wise.seller.h5.JsImplSysClient;
import com.obbedor.wise.seller.init.BeginningDataQueryActivity;
import com.obbedor.wise.seller.init.InitAccountListActivity;
import com.obbedor.wise.seller.marketing.notice.NoticeAddActivity;
import com.obbedor.wise.seller.marketing.notice.NoticeOrderListActivity;
import com.obbedor.wise.seller.marketing.tcard.TCardActivity;
import com.obbedor.wise.seller.marketing.tcard.TCardListActivity;
import com.obbedor.wise.seller.money.clearance.SelectReceivePayListActivity;
import com.obbedor.wise.seller.product.unit.UnitSaveActivity;
import com.obbedor.wise.seller.activity.common.CommonSelectActivity;
import com.obbedor.wise.seller.salemodule.SelectOperaterListActivity;
import com.obbedor.wise.seller.transfer.TransferSNDisplayListActivity;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.LocalDate;
import java.util.Arrays;

import stub.host.Host;

/** Jobs, each from the program's start against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class DataJobsTest {
	/**
	 * Rebuilt for every test; its server store and request log are what the assertions on saved
	 * state read.
	 */
	private Host host;

	@Before
	public void setUp() throws Exception {
		host = new Host();
	}

	@After
	public void tearDown() {
		host.stop();
	}

	/** The user guide page opens the opening-data hub; its account tile lists the opening balances by branch. */
	@Test
	public void openingAccountBalances() {
		DataScreens.h5Bridge(host, "13800000001").toUserGuide();
		host.runUntil(10000, BeginningDataQueryActivity.class).findViewById(R.id.init_account).performClick();
		InitAccountListActivity list = host.runUntil(10000, InitAccountListActivity.class);
		// Waits for the first load, since the rows asserted below arrive after the screen opens.
		host.runUntil(10000, a -> !list.listData.isEmpty());
		// Each branch begins with a header row that repeats its first account's values, hence
		// "#总店" followed by "总店".
		assertEquals(Arrays.asList("#总店", "总店", "总店", "#分店", "分店", "分店"), column(list.listData, "BranchName"));
		assertEquals(Arrays.asList("#工商银行基本户", "工商银行基本户", "现金", "#建设银行分店户", "建设银行分店户", "微信收款"),
				column(list.listData, "AccountName"));
	}

	/**
	 * The client list page's "客户管理" control opens customer management on the customers, newest first, stopped ones
	 * hidden; the stop filter lists the stopped one to enable it again; the business-user filter narrows the list to an
	 * employee's customers.
	 */
	@Test
	public void customerManagement() throws Exception {
		JsImplSysClient page = DataScreens.h5Bridge(host, "13800000031");
		// Confirms that h5Bridge landed on the client list page, whose control is checked next.
		assertEquals("/basic/client/list", host.top().getIntent().getStringExtra("IndexPath"));
		String control = DataScreens.control("toPartnerList");
		// Checks that the bundle's client branch of renderList draws a 客户管理 button calling
		// toPartnerList, so calling that bridge method below stands for tapping the button.
		assertTrue(control, control.startsWith("renderList: if (r.module === 'client')") && control.contains(">客户管理</button>"));
		page.toPartnerList();
		CustomSupplierOrderListActivity list = host.runUntil(10000, CustomSupplierOrderListActivity.class);
		host.runUntil(10000, a -> !list.listData_two.isEmpty());
		assertEquals(Arrays.asList("赵六百货", "李四超市", "张三商行"), column(list.listData_two, "CustomName"));
		// The screen's text must show the receivables total once the list has loaded.
		assertTrue(Host.describe(list).contains("应收欠款 660.00"));

		tap(list, "筛选");
		tap(list, "停用状态");
		// Runs the queued work so the stop-state options are on screen before 已停用 is tapped.
		host.step();
		tap(list, "已停用");
		assertTrue(Host.describe(list).contains("已停用"));
		tap(list, "完成");
		// Waits until the stopped customer appears, which only happens once the filtered reload
		// has replied.
		host.runUntil(10000, a -> column(list.listData_two, "CustomName").contains("王五便利店"));
		// The stop filter travels to the server as IsShowStop "1" in the query request.
		assertEquals("1", lastRequest(host, "online/Customer/QueryCustomer").optString("IsShowStop"));
		assertEquals(Arrays.asList("赵六百货", "李四超市", "张三商行", "王五便利店"), column(list.listData_two, "CustomName"));
		// Builds the stopped customer's row view to reach its stop button, which reads 启用 on a
		// stopped row.
		Button enable = list.adapter_two.getView(column(list.listData_two, "CustomName").indexOf("王五便利店"), null, list.listView)
				.findViewById(R.id.btn_stop);
		assertEquals("启用", enable.getText().toString());
		enable.performClick();
		tapDialog("确定");
		// The reload after enabling closes the filter menu when it comes, so it is awaited before the menu opens again.
		host.runUntil(10000, a -> column(list.listData_two, "CustomState").equals(Arrays.asList("0", "0", "0", "0")));
		assertEquals("启用成功", ShadowToast.getTextOfLatestToast());
		// Enabling is saved on the server as well: the stored customer cl-3103 has IsStop "0".
		assertEquals("0", host.server.store().find("Customer", "ClientId", "cl-3103").optString("IsStop"));

		tap(list, "筛选");
		tap(list, "业务员");
		SelectOperaterListActivity operators = host.runUntil(10000, SelectOperaterListActivity.class);
		host.runUntil(10000, a -> !operators.listData_one.isEmpty());
		tap(operators, "店员");
		// Picking a user closes the picker; waiting for the list to be on top again keeps 完成 from
		// being tapped on the picker.
		host.runUntil(10000, a -> a == list);
		tap(list, "完成");
		host.runUntil(10000, a -> column(list.listData_two, "CustomName").equals(Arrays.asList("李四超市")));
		assertEquals(Arrays.asList("李四超市"), column(list.listData_two, "CustomName"));
		// Only one customer belongs to the picked user, and the query carries that user's id as
		// BusinessUser.
		assertEquals("u-0311", lastRequest(host, "online/Customer/QueryCustomer").optString("BusinessUser"));
	}

	/** Picking a client's receivables to write off: tap two bills, the footer sums them, confirm hands them back. */
	@Test
	public void pickBillsToWriteOff() throws Exception {
		host.loginAs("13800000031", "123456");
		// Opened by intent over the main screen so that the result the picker finishes with can be
		// read from its shadow.
		SelectReceivePayListActivity pick = (SelectReceivePayListActivity) open(host, writeOffIntent(), 7);
		host.runUntil(10000, a -> !pick.listData.isEmpty());
		assertEquals(Arrays.asList("#XS-0003", "XS-0003", "CK-0005", "#XS-0002", "XS-0002", "#XS-0001", "XS-0001"), column(pick.listData, "busino"));
		ListView list = pick.listView;
		// Positions count the header rows: in the seven rows above, 4 is XS-0002 and 6 is XS-0001.
		list.performItemClick(null, 4, 0);
		list.performItemClick(null, 6, 0);
		// The two picked bills sum to 700.00; XS-0001 carries 400.00 (bills[1] below), so XS-0002
		// is 300.00.
		assertTrue(Host.describe(pick).contains("已选应收合计 700.00"));
		pick.findViewById(R.id.tbv_right_first).performClick();
		// The picker answers with RESULT_FIRST_USER and returns the picked bills as a JSON string
		// in BillList, in list order.
		assertEquals(BaseActivity.RESULT_FIRST_USER, shadowOf(pick).getResultCode());
		JSONArray bills = new JSONArray(shadowOf(pick).getResultIntent().getStringExtra("BillList"));
		assertEquals("XS-0002", bills.getJSONObject(0).getString("busino"));
		assertEquals("400.00", bills.getJSONObject(1).getString("nowoamt"));
	}

	/** The extras a write-off screen gives the bill picker for one client's receivables. */
	static Intent writeOffIntent() {
		// Type "1" and ClientId select the client's receivables; BillList is an empty JSON array,
		// so no bill is passed in as already picked.
		return new Intent(WiseActions.SelectReceivePayListActivity_Action).putExtra("Type", "1").putExtra("BillList", "[]")
				.putExtra("ClientName", "张三商行").putExtra("ClientId", "cl-3101").putExtra("WODate", LocalDate.now().toString());
	}

	/** Marketing -> notices lists the shop's notices, last changed first; a tap shows the notice. */
	@Test
	public void notices() {
		Activity main = host.loginAs("13800000001", "123456");
		// The main screen's marketing entry; the marketing screen then offers the notices tile.
		main.findViewById(R.id.main_sliding_menu_pyg).performClick();
		host.runUntil(10000, MarketingMainActivity.class).findViewById(R.id.ll_marketing_notice).performClick();
		NoticeOrderListActivity list = host.runUntil(10000, NoticeOrderListActivity.class);
		host.runUntil(10000, a -> !list.listData.isEmpty());
		assertEquals(Arrays.asList("新品上架", "国庆放假通知"), column(list.listData, "NoticeTitle"));
		// The list has no header rows, so position 1 is the second notice, 国庆放假通知.
		list.listView.performItemClick(null, 1, 0);
		NoticeAddActivity detail = host.runUntil(10000, NoticeAddActivity.class);
		// The detail body loads after the screen opens, so the wait is on its text rather than on
		// the activity.
		host.runUntil(10000, a -> Host.describe(a).contains("10月1日至7日放假"));
		assertTrue(Host.describe(detail).contains("国庆放假通知"));
	}

	/** Marketing -> table cards -> template 1 fetches the shop's card picture; "下载" saves it. */
	@Test
	public void tableCard() {
		Activity main = host.loginAs("13800000001", "123456");
		main.findViewById(R.id.main_sliding_menu_pyg).performClick();
		host.runUntil(10000, MarketingMainActivity.class).findViewById(R.id.ll_marketing_tcard).performClick();
		host.runUntil(10000, TCardListActivity.class).findViewById(R.id.modle1).performClick();
		TCardActivity card = host.runUntil(10000, TCardActivity.class);
		// The card's address arrives with the reply; "下载" fetches it.
		host.runUntil(10000, a -> ReflectionHelpers.getField(card, "imageUrl") != null);
		// Template 1's tile sends Type "1" in the card-info request.
		assertEquals("1", host.server.requestsTo("online/Common/GetContactDeccaInfo").get(0).optString("Type"));
		card.findViewById(R.id.tbv_right_first).performClick();
		// Success is reported only by toast, so waiting on it covers the asynchronous download.
		host.runUntil(10000, a -> "成功下载台卡".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("成功下载台卡", ShadowToast.getTextOfLatestToast());
	}

	/** The unit picker's "+" adds a unit; back in the picker the new unit is listed. */
	@Test
	public void addUnit() {
		host.loginAs("13800000001", "123456");
		// Opened with no extras, the common select screen lists units here, as the UnitName column
		// shows.
		CommonSelectActivity units = (CommonSelectActivity) open(host, new Intent(WiseActions.CommonSelect_Action), 3);
		host.runUntil(10000, a -> !units.listData.isEmpty());
		units.findViewById(R.id.tbv_right_first).performClick();
		UnitSaveActivity save = host.runUntil(10000, UnitSaveActivity.class);
		((FormEditText) save.findViewById(R.id.unit_name)).getTxtValue().setText("双");
		save.findViewById(R.id.btn_yes).performClick();
		// Both conditions are needed: back on the picker, and reloaded with the new unit, which
		// appears after 个 and 千克.
		host.runUntil(10000, a -> a == units && column(units.listData, "UnitName").contains("双"));
		assertEquals(Arrays.asList("个", "千克", "双"), column(units.listData, "UnitName"));
	}

	/** The write-off filter's operator row opens the operator picker; picking one narrows the bills to theirs. */
	@Test
	public void pickOperator() {
		host.loginAs("13800000031", "123456");
		SelectReceivePayListActivity pick = (SelectReceivePayListActivity) open(host, writeOffIntent(), 7);
		host.runUntil(10000, a -> !pick.listData.isEmpty());
		// The operator row's inner ll_main view is the part that takes the click.
		pick.findViewById(R.id.operator_user).findViewById(R.id.ll_main).performClick();
		SelectOperaterListActivity operators = host.runUntil(10000, SelectOperaterListActivity.class);
		host.runUntil(10000, a -> !operators.listData_one.isEmpty());
		assertEquals(Arrays.asList("#店员", "店员", "店长"), column(operators.listData_one, "UserName"));
		// Position 1 skips the "#店员" header and picks the first 店员 row.
		operators.listView.performItemClick(null, 1, 0);
		host.runUntil(10000, a -> a == pick);
		// The filter takes effect only on finish_btn; afterwards only the XS-0002 group remains.
		pick.findViewById(R.id.finish_btn).performClick();
		host.runUntil(10000, a -> column(pick.listData, "busino").equals(Arrays.asList("#XS-0002", "XS-0002")));
	}

	/** A transfer line's serial numbers: sent out on the first tab, received on the second. */
	@Test
	public void transferSerialNumbers() {
		host.loginAs("13800000001", "123456");
		// BusiDetailId names the transfer line; the first tab loads its outgoing serial numbers on
		// open.
		TransferSNDisplayListActivity sn = (TransferSNDisplayListActivity) open(host, new Intent(WiseActions.TransferSNDisplay_Action)
				.putExtra("BusiDetailId", "td-01").putExtra("IsOpenIO", "1"), -1);
		host.runUntil(10000, a -> !sn.listData_one.isEmpty());
		assertEquals(Arrays.asList("SN0001", "SN0002", "SN0003"), column(sn.listData_one, "SerialNo"));
		// in_btn switches to the received tab, which loads its own list into listData_two; two of
		// the three serials come back.
		sn.findViewById(R.id.in_btn).performClick();
		host.runUntil(10000, a -> !sn.listData_two.isEmpty());
		assertEquals(Arrays.asList("SN0001", "SN0002"), column(sn.listData_two, "SerialNo"));
	}
}
