/*
 * Opens the unit screen through the AddUnit action after logging in, with extras that choose edit
 * or add and the caller's context, then checks the store and the screen. unit always logs in
 * first, so each test picks its account; the second account lacks the right to stop units. A save
 * from a product edit finishes the screen, while one opened from the unit list restarts the screen
 * with the same extras.
 */
package com.obbedor.wise.seller.product.unit;

import static com.obbedor.wise.seller.Screens.dialogWith;
import static com.obbedor.wise.seller.Screens.tapDialog;
import static com.obbedor.wise.seller.Screens.text;
import static com.obbedor.wise.seller.contacts.DataScreens.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.obbedor.app.core.common.WiseActions;
import com.obbedor.app.core.views.FormEditText;
import com.obbedor.wise.seller.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stub.host.Host;

/** Unit add/edit: edit from a product, read-only edit from the list, name rules, stop right. */
@RunWith(RobolectricTestRunner.class)
public class UnitSaveTest {
	private Host host;

	@Before
	public void setUp() throws Exception {
		host = new Host();
	}

	@After
	public void tearDown() {
		host.stop();
	}

	private UnitSaveActivity unit(String account, Intent extras) {
		host.loginAs(account, "123456");
		return (UnitSaveActivity) open(host, extras.setAction(WiseActions.AddUnit_Action), -1);
	}

	@Test
	public void editFromAProductChangesNameAndDecimals() throws Exception {
		UnitSaveActivity edit = unit("13800000001", new Intent().putExtra("UnitId", "unit-02").putExtra("FromAddProduct", true));
		FormEditText name = (FormEditText) edit.findViewById(R.id.unit_name);
		// The name field fills only after unit-02 is loaded, so the wait sees its stored name
		// first.
		host.runUntil(10000, a -> "千克".equals(name.getText()));
		name.getTxtValue().setText("公斤");
		// One tap on the decimal switch turns decimals off, stored as IsDecimal 0.
		edit.findViewById(R.id.decimal_state_img).performClick();
		edit.findViewById(R.id.btn_yes).performClick();
		// Success shows as the screen being destroyed; only then are the toast and the stored row
		// checked.
		host.runUntil(10000, a -> edit.isDestroyed());
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		JSONObject stored = host.server.store().find("Unit", "UnitId", "unit-02");
		assertEquals("公斤", stored.optString("UnitName"));
		assertEquals("0", stored.optString("IsDecimal"));
	}

	@Test
	public void editFromTheListIsReadOnlyAndReopensAfterSaving() {
		UnitSaveActivity edit = unit("13800000001", new Intent().putExtra("UnitId", "unit-02").putExtra("ClassType", WiseActions.UnitList_Action));
		host.runUntil(10000, a -> "开启".equals(text(edit, R.id.is_decimal_text)));
		assertEquals("启用", text(edit, R.id.is_state_text));
		edit.findViewById(R.id.btn_yes).performClick();
		// Saving here opens a new unit screen that carries the same UnitId and ClassType, rather
		// than finishing.
		host.runUntil(10000, a -> a != edit && a instanceof UnitSaveActivity);
		assertNotSame(edit, host.top());
		assertEquals("unit-02", host.top().getIntent().getStringExtra("UnitId"));
		assertEquals(WiseActions.UnitList_Action, host.top().getIntent().getStringExtra("ClassType"));
	}

	@Test
	public void aNewUnitNeedsAFreshName() {
		UnitSaveActivity add = unit("13800000001", new Intent().putExtra("ClassType", WiseActions.CommonSelect_Action));
		// An empty name is refused in a dialog before any request, and its button closes it.
		add.findViewById(R.id.btn_yes).performClick();
		assertTrue(dialogWith("单位名称不能为空") != null);
		tapDialog("确定");
		((FormEditText) add.findViewById(R.id.unit_name)).getTxtValue().setText("个");
		add.findViewById(R.id.btn_yes).performClick();
		// The duplicate-name dialog needs a server round trip, hence the wait; the store still
		// holds a single unit of that name.
		host.runUntil(10000, a -> dialogWith("单位名称“个”已存在") != null);
		assertTrue(dialogWith("单位名称“个”已存在") != null);
		assertEquals(1, host.server.store().rows("Unit", r -> "个".equals(r.optString("UnitName"))).size());
	}

	@Test
	public void onlyUsersWithTheStopRightMayStopAUnit() {
		UnitSaveActivity add = unit("13800000002", new Intent());
		// Without the right, tapping the stop switch only shows a toast and the screen stays open
		// with its save button shown.
		add.findViewById(R.id.stop_state_img).performClick();
		assertEquals("对不起，您没有启用停用的权限", ShadowToast.getTextOfLatestToast());
		assertTrue(add.findViewById(R.id.btn_yes).isShown());
	}
}
