package com.obbedor.wise.seller.h5;

import static com.obbedor.wise.seller.Screens.tapDialog;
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
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.obbedor.app.core.common.WiseActions;
import com.obbedor.app.core.views.CustomProgressDialog;
import com.obbedor.wise.seller.activity.goods.select.event.ShowSelectedSNEvent;
import com.obbedor.wise.seller.activity.h5.H5WebActivity;
import com.obbedor.wise.seller.activity.h5.SelectImageActivity;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import stub.host.Host;

/** What the bridge does for the page: requests, the wait view, photos, serial numbers, shares, pay type. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = H5Support.class)
public class H5BridgeRulesTest {
	private Host host;
	private Activity main;
	private YYWebView view;

	@Before
	public void start() throws Exception {
		host = new Host();
		main = host.loginAs("13800000001", "123456");
		H5Support.bundleUnpacked(host);
		view = YYWebView.getInstance(main);
	}

	@After
	public void stop() {
		host.stop();
	}

	private H5WebActivity openPage(String path) {
		return (H5WebActivity) open(host, view, () -> main.startActivity(new Intent(WiseActions.H5WebActivity_Action).putExtra("IndexPath", path)));
	}

	/** Without a TransNo the login keys still go; the pay TransIds go to the pay host, the reply back to the page. */
	@Test
	public void sendRequestKeepsLoginKeysAndSendsPayCallsToThePayHost() throws Exception {
		openPage("/bill/sale/list");
		JsImplSysClient sys = bridge(view, "SysClientJs");
		sys.sendRequest("{\"PageIndex\":1,\"PageSize\":5}", "api/online/Sale/QuerySaleList");
		host.runUntil(5000, a -> !host.server.requestsTo("online/Sale/QuerySaleList").isEmpty());
		JSONObject sent = host.server.requestsTo("online/Sale/QuerySaleList").get(0);
		assertEquals("c-0001", sent.getString("ContactId"));
		assertEquals("sob-0001", sent.getString("SOBId"));

		sys.sendRequest("{\"TransNo\":\"P1\",\"TransId\":\"queryOrderStateByBussinessIdLogic\",\"BussinessId\":\"none\"}", "api/online/Sale/Anything");
		host.runUntil(5000, a -> last(view).startsWith("javascript:onAjaxSuccess('P1'"));
		assertTrue(host.server.requestsTo("salepay").stream().anyMatch(b -> "none".equals(b.optString("BussinessId"))
				&& "c-0001".equals(b.optString("ContactId"))));
		assertTrue(last(view), last(view).contains("\"OrderStatus\":-1"));
	}

	/** The page's wait view opens and closes again. */
	@Test
	public void waitViewClosesWhenThePageSaysSo() throws Exception {
		openPage("/bill/sale/add");
		JsImplSysClient sys = bridge(view, "SysClientJs");
		// the start-up requests' own wait view has closed first
		host.runUntil(10000, a -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof CustomProgressDialog && d.isShowing()));
		sys.showWaitView("正在保存⋯⋯");
		host.step();
		Dialog wait = ShadowDialog.getLatestDialog();
		assertTrue(wait instanceof CustomProgressDialog && wait.isShowing());
		sys.closeWaitView("");
		host.step();
		assertFalse(wait.isShowing());
	}

	/** Photos: permissions first, then the chosen way; the picked files reach the page's callback. */
	@Test
	public void takenPhotosReachThePageCallback() throws Exception {
		H5WebActivity page = openPage("/basic/product/add");
		JsImplSysClient sys = bridge(view, "SysClientJs");
		String ask = "{\"canUploadNum\":3,\"callBack\":\"onPhotos\",\"imgUrl\":\"\",\"needCropper\":\"0\"}";
		sys.takePhoto(ask);
		tapDialog("从手机相册获取");
		String[] both = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
		page.onRequestPermissionsResult(200, both, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
		assertEquals("权限已开启", ShadowToast.getTextOfLatestToast());
		page.onRequestPermissionsResult(200, new String[]{both[1]}, new int[]{PackageManager.PERMISSION_GRANTED});
		assertEquals("权限已开启", ShadowToast.getTextOfLatestToast());

		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(both);
		sys.takePhoto(ask);
		tapDialog("从手机相册获取");
		SelectImageActivity select = host.runUntil(5000, SelectImageActivity.class);
		assertTrue(select.getIntent().getBooleanExtra("isPick", false));
		assertTrue(select.getIntent().getBooleanExtra("isCrop", false));
		assertEquals(3, select.getIntent().getIntExtra("canUploadNum", 0));
		select.takeSuccess(TResult.of(new ArrayList<>(Arrays.asList(new TImage("/o/a.jpg", "/c/a.jpg"), new TImage("/o/b.jpg", null)))));
		host.runUntil(3000, H5WebActivity.class);
		String got = last(view);
		assertTrue(got, got.startsWith("javascript:onPhotos('[") && got.contains("c\\u005c/a.jpg") && got.contains("o\\u005c/b.jpg"));
	}

	/** Serial numbers: the select screen is asked with the bill's class type; the chosen list goes to the callback. */
	@Test
	public void selectedSerialNumbersReachThePageCallback() throws Exception {
		H5WebActivity page = openPage("/bill/sale/add");
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		JsImplSale sale = bridge(view, "SaleJsImpl");
		sale.scanSN("{\"BusiType\":1,\"IsSelect\":true,\"CallBackFun\":\"onSN\",\"SNList\":[],\"OtherSelectSn\":[],\"WarehouseId\":\"w1\","
				+ "\"WarehouseName\":\"默认仓库\",\"ProductId\":\"p-0001\",\"ProductObj\":{\"ProductId\":\"p-0001\"},\"maxSnCount\":\"2\",\"SalePrice\":\"59\"}");
		Intent asked = shadowOf(page).peekNextStartedActivity();
		assertEquals(WiseActions.SaleAddandIOoutScanSNCapture_Action, asked.getAction());
		assertEquals("addSale", asked.getStringExtra("ClassType"));
		EventBus.getDefault().post(new ShowSelectedSNEvent("[\"SN-1\",\"SN-2\"]"));
		assertEquals("javascript:onSN(\"[\\\"SN-1\\\",\\\"SN-2\\\"]\")", last(view));
	}

	/** Sharing the shop by SMS opens the composer with the text and no recipient. */
	@Test
	public void shopShareBySmsCarriesTheTextOnly() throws Exception {
		openPage("/other/setting/settingonline");
		JsImplSysClient sys = bridge(view, "SysClientJs");
		sys.shareStore("{\"ShareType\":2,\"ShareTitle\":\"示例商贸\",\"ShareContent\":\"欢迎光临 http://127.0.0.1/s\",\"InvitationUrl\":\"http://127.0.0.1/s\"}");
		Intent sms = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, sms.getAction());
		assertEquals("vnd.android-dir/mms-sms", sms.getType());
		assertEquals("欢迎光临 http://127.0.0.1/s", sms.getStringExtra("sms_body"));
	}

	/** A remembered pay type is handed to the bill-adding pages only. */
	@Test
	public void rememberedPayTypeReachesAddPagesOnly() throws Exception {
		JsImplSale sale = bridge(view, "SaleJsImpl");
		sale.setPayType("1");
		openPage("/bill/sale/add");
		assertTrue(loads(view).contains("javascript:setLocalData('IsMobilePayRemberPayTypeStorage',true)"));
		assertTrue(loads(view).contains("javascript:setLocalData('IsMobilePayTypeQrcodeOrBarcode','1')"));
		host.top().finish();
		host.runFor(300);
		int from = loads(view).size();
		openPage("/bill/sale/list");
		assertFalse(loads(view).subList(from, loads(view).size()).stream().anyMatch(u -> u.contains("IsMobilePay")));
	}
}
