/*
 * Logs in as an account, opens the notice list and waits for its rows, then drives add, edit and
 * delete through the title button and the long-press menu. Each save waits for the add screen, and
 * the list checks expect newest notices first. A second test repeats the same taps as an account
 * lacking notice rights and expects only toasts, no add screen and no remove request.
 */
package com.obbedor.wise.seller.marketing.notice;

import static com.obbedor.wise.seller.Screens.tap;
import static com.obbedor.wise.seller.contacts.DataScreens.column;
import static com.obbedor.wise.seller.contacts.DataScreens.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.EditText;

import com.obbedor.wise.seller.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import stub.host.Host;

/** Notices: add, edit and delete from the list, and who may do it. */
@RunWith(RobolectricTestRunner.class)
public class NoticeOrderListTest {
	private Host host;

	@Before
	public void setUp() throws Exception {
		host = new Host();
	}

	@After
	public void tearDown() {
		host.stop();
	}

	private NoticeOrderListActivity notices(String account) {
		host.loginAs(account, "123456");
		NoticeOrderListActivity list = (NoticeOrderListActivity) open(host,
				new Intent(RuntimeEnvironment.getApplication(), NoticeOrderListActivity.class), -1);
		// The list is filled by a server reply; tests need rows before long-pressing one.
		host.runUntil(10000, a -> !list.listData.isEmpty());
		return list;
	}

	private void save(String title) {
		NoticeAddActivity add = host.runUntil(10000, NoticeAddActivity.class);
		// When editing, the add screen has an Id extra and fills the title from the server, so
		// typing waits for that fill or the loaded text would overwrite the new title; a new
		// notice has no Id and skips the wait.
		host.runUntil(10000, a -> ((EditText) add.findViewById(R.id.et_notice_title)).getText().length() > 0
				|| !add.getIntent().hasExtra("Id"));
		((EditText) add.findViewById(R.id.et_notice_title)).setText(title);
		((EditText) add.findViewById(R.id.et_notice_content)).setText("内容：" + title);
		add.findViewById(R.id.btn_save).performClick();
	}

	@Test
	public void addEditAndDeleteANotice() {
		NoticeOrderListActivity list = notices("13800000001");
		list.findViewById(R.id.tbv_right_first).performClick();
		save("周末促销");
		// a == list waits for the list to be back on top after saving; three titles with the new
		// one first show newest-first order.
		host.runUntil(10000, a -> a == list && column(list.listData, "NoticeTitle").size() == 3);
		assertEquals(Arrays.asList("周末促销", "新品上架", "国庆放假通知"), column(list.listData, "NoticeTitle"));

		// Position 2 is 国庆放假通知; after editing, the renamed notice moves to the top.
		list.onItemLongClick(null, null, 2, 0);
		tap(list.contextPadView, "编辑");
		save("国庆放假安排");
		host.runUntil(10000, a -> a == list && column(list.listData, "NoticeTitle").contains("国庆放假安排"));
		assertEquals(Arrays.asList("国庆放假安排", "周末促销", "新品上架"), column(list.listData, "NoticeTitle"));

		// Position 1 is now 周末促销, the one deleted.
		list.onItemLongClick(null, null, 1, 0);
		tap(list.contextPadView, "删除");
		host.runUntil(10000, a -> column(list.listData, "NoticeTitle").size() == 2);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertEquals(Arrays.asList("国庆放假安排", "新品上架"), column(list.listData, "NoticeTitle"));
	}

	@Test
	public void anEmployeeWithoutNoticeRightsCannotAddOrDelete() {
		NoticeOrderListActivity list = notices("13800000002");
		// Without the right the add button only shows a toast, so step just runs the looper once.
		list.findViewById(R.id.tbv_right_first).performClick();
		host.step();
		assertEquals("您没有该操作的权限", ShadowToast.getTextOfLatestToast());
		list.onItemLongClick(null, null, 0, 0);
		tap(list.contextPadView, "删除");
		assertEquals("您没有删除的权限！", ShadowToast.getTextOfLatestToast());
		assertFalse(host.top() instanceof NoticeAddActivity);
		// The refused delete sends no request to the server.
		assertEquals(0, host.server.requestsTo("online/Notice/RemoveNotice").size());
	}
}
