/*
 * Checks two account-page rules against the server behind Host: a refused password change leaves
 * the stored password working, and a new logo is uploaded, recorded and cached. Each test builds a
 * fresh Host in start and stops it in stop. The logo test drives the chooser window and then
 * delivers the album and crop results itself, so no picker or cropper has to run.
 */
package com.obbedor.wise.seller.activity.setting;

import static com.obbedor.wise.seller.Screens.dialogText;
import static com.obbedor.wise.seller.Screens.find;
import static com.obbedor.wise.seller.Screens.tap;
import static com.obbedor.wise.seller.activity.setting.SettingScreens.accountInfo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import com.obbedor.app.core.common.APPConstants;
import com.obbedor.app.core.views.FormEditText;
import com.obbedor.wise.seller.R;
import com.obbedor.wise.seller.activity.main.MainWithFragmentsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.FileOutputStream;

import stub.host.Host;

/** The account rules: the password the server keeps, and a new shop logo and the key its copy is kept under. */
@RunWith(RobolectricTestRunner.class)
public class AccountRulesTest {
	private Host host;

	@Before
	public void start() throws Exception {
		host = new Host();
	}

	@After
	public void stop() {
		host.stop();
	}

	@Test
	public void aWrongOldPasswordIsRefusedAndTheOldPasswordStillLogsIn() {
		tap(accountInfo(host), "修改密码");
		ModPasswordActivity mod = host.runUntil(5000, ModPasswordActivity.class);
		((FormEditText) mod.findViewById(R.id.oldPassword)).getTxtValue().setText("654321");
		((FormEditText) mod.findViewById(R.id.newPassword)).getTxtValue().setText("abc12345");
		((FormEditText) mod.findViewById(R.id.newPasswordConfirm)).getTxtValue().setText("abc12345");
		tap(mod, "保存");

		// The old password entered here differs from the stored one asserted below, so it must be
		// refused. The dialog is awaited first so a slow reply cannot fail the assertion.
		host.runUntil(5000, a -> dialogText().contains("原密码错误"));
		assertTrue(dialogText(), dialogText().contains("原密码错误"));
		// The server row still holds the old password, so the refused request stored nothing.
		assertEquals("123456", host.server.store().account("13800000001").optString("Password"));
		host.rememberLogin("13800000001", "123456");
		// A relaunch with the unchanged password must reach the main screen again.
		host.launch();
		Activity main = host.runUntil(30000, a -> a instanceof MainWithFragmentsActivity);
		assertTrue(Host.describe(main), main instanceof MainWithFragmentsActivity);
	}

	@Test
	public void aNewLogoIsUploadedAndItsRoundCopyOutlivesTheNextLogin() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// Camera and storage are granted up front so the album choice is not held up by a
		// permission request.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		AccountInfoActivity info = accountInfo(host);
		info.findViewById(R.id.logo).performClick();
		host.step();
		// The chooser is a window added to the window manager, not an activity, so its views are
		// searched there for the album entry.
		for (View v : ((ShadowWindowManagerImpl) Shadow.extract(info.getSystemService(Context.WINDOW_SERVICE))).getViews()) {
			if (find(v, "从相册选取") != null) {
				tap(v, "从相册选取");
				break;
			}
		}
		host.step();

		File photo = new File(Environment.getExternalStorageDirectory(), "album.jpg");
		// The album pick arrives as PHOTOZOOM, carrying the photo's file URI.
		shadowOf(info).callOnActivityResult(AccountInfoActivity.PHOTOZOOM, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		Bitmap cropped = Bitmap.createBitmap(300, 195, Bitmap.Config.ARGB_8888);
		cropped.eraseColor(Color.BLUE);
		// PHOTORESOULT below comes with an empty intent, so the cropped picture, a 300x195 solid
		// blue JPEG, is written to crop.jpg beforehand.
		try (FileOutputStream out = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), "crop.jpg"))) {
			cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		shadowOf(info).callOnActivityResult(AccountInfoActivity.PHOTORESOULT, Activity.RESULT_OK, new Intent());

		String key = "13800000001_Circle_ContactLogo";
		// The upload is done once the preference under this key holds an address ending in .png.
		// The empty default keeps the wait going until then.
		host.runUntil(8000, a -> app.getSharedPreferences(APPConstants.SharedPreferences_URL, 0).getString(key, "").endsWith(".png"));
		String url = host.server.store().account("13800000001").optString("ContactLogo");
		assertTrue(url, url.matches("http://127\\.0\\.0\\.1:\\d+/logo/.+\\.png"));
		assertEquals(url, app.getSharedPreferences(APPConstants.SharedPreferences_URL, 0).getString(key, ""));
		// The upload request names the shop's contact, c-0001.
		assertEquals("c-0001", host.server.requestsTo("SystemConfig/UploadContactLogo").get(0).optString("ContactId"));
		File copy = new File(info.getCachePath() + "13800000001_Circle_LOGO.png");
		assertTrue(copy.exists());

		host.rememberLogin("13800000001", "123456");
		host.launch();
		host.runUntil(30000, a -> a instanceof MainWithFragmentsActivity && a != info);
		// One more second lets the new login's start-up run before checking that the round copy
		// survived it.
		host.runFor(1000);
		assertTrue(copy.exists());
	}
}
