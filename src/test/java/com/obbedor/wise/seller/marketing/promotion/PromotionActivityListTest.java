/*
 * Drives the share screen through both of its entry points and checks the list each one opens
 * against the stub server's data. A fresh host per test, stopped afterwards, means every test
 * starts logged out with no screens open. The promotions list must be finished and the share
 * screen back on top before the package entry is used, because the second list is told apart from
 * the first only by identity.
 */
package com.obbedor.wise.seller.marketing.promotion;

import static com.obbedor.wise.seller.contacts.DataScreens.column;
import static com.obbedor.wise.seller.contacts.DataScreens.open;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.obbedor.wise.seller.marketing.share.WXQQPromotionActivity;
import com.obbedor.wise.seller.order.goods.InviteCustomOpenInternetShopDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import stub.host.Host;

/** WeChat/QQ promotion: the activity page lists promotions with their state, the package page packages; a row is shared. */
@RunWith(RobolectricTestRunner.class)
public class PromotionActivityListTest {
	private Host host;

	@Before
	public void setUp() throws Exception {
		host = new Host();
	}

	@After
	public void tearDown() {
		host.stop();
	}

	@Test
	public void promotionsAndPackagesAreListedApartAndShared() {
		host.loginAs("13800000001", "123456");
		WXQQPromotionActivity share = (WXQQPromotionActivity) open(host, new Intent(RuntimeEnvironment.getApplication(), WXQQPromotionActivity.class), -1);
		share.promoteActivity(null);
		PromotionActivityList promotions = host.runUntil(10000, PromotionActivityList.class);
		// Waiting for non-empty rows, not just for the screen, because the rows arrive after the
		// list activity is already on top.
		host.runUntil(10000, a -> !promotions.listData.isEmpty());
		assertEquals(Arrays.asList("满100减10", "夏季清仓"), column(promotions.listData, "ActivityName"));
		assertEquals(Arrays.asList("进行中", "已结束"), column(promotions.listData, "ActivityStateStr"));
		promotions.finish();
		host.runUntil(10000, a -> a == share);

		share.promotePackage(null);
		// The identity check keeps the finished promotions list from satisfying this wait.
		host.runUntil(10000, a -> a instanceof PromotionActivityList && a != promotions);
		PromotionActivityList packages = (PromotionActivityList) host.top();
		host.runUntil(10000, a -> !packages.listData.isEmpty());
		assertEquals(Arrays.asList("早餐套餐"), column(packages.listData, "ActivityName"));
		// Position 0 is the only package row, so the share panel must carry that package's link as
		// ProductUrl.
		packages.onItemClick(null, null, 0, 0);
		InviteCustomOpenInternetShopDialog panel = host.runUntil(10000, InviteCustomOpenInternetShopDialog.class);
		assertEquals("http://127.0.0.1:18080/activity/3", panel.getIntent().getStringExtra("ProductUrl"));
	}
}
