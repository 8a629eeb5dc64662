/*
 * Settings screen with two picture-loading switches and an update-mode row. Each switch writes
 * both the in-memory isJustWifi or isHidePicture flag and a preference key ending with suffix. The
 * update mode is chosen in AppUpdateWayActivity, opened for a result, and saved when it returns.
 */
package com.obbedor.wise.seller.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.TextView;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.APPConstants;
import com.obbedor.app.core.common.BusiUtil;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.R;

/**
 * 系统设置：仅在WiFi下加载图片、列表不显示商品图片（每个用户一份，主界面启动时读取），版本更新方式。
 */
public class SystemSettingActivity extends BaseActivity {

	/** 版本更新方式：true 自动安装更新，false 提示安装更新 */
	public static final String IS_AUTO_UPDATE = "IsAutoUpdate";
	/**
	 * Request code that onActivityResult checks to recognise the update-mode chooser's result.
	 */
	private static final int REQUEST_UPDATE_WAY = 30;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.system_setting);
		((TitleBarView) findViewById(R.id.titleBar)).setTitle("系统设置");

		CheckBox justWifi = findViewById(R.id.cb_just_wifi);
		justWifi.setChecked(isJustWifi);
		// The field is updated along with the preference, so code that reads the field sees the
		// change without reloading preferences.
		justWifi.setOnCheckedChangeListener((v, checked) -> {
			isJustWifi = checked;
			BusiUtil.setSharedPreferencesValue(this, APPConstants.IS_JUST_LOAD_PICTURE_IN_WIFI + suffix, checked);
		});
		CheckBox hidePicture = findViewById(R.id.cb_hide_picture);
		hidePicture.setChecked(isHidePicture);
		hidePicture.setOnCheckedChangeListener((v, checked) -> {
			isHidePicture = checked;
			BusiUtil.setSharedPreferencesValue(this, APPConstants.IS_HIDE_LIST_PRODUCT_PICTURE + suffix, checked);
		});

		// Defaults to true, shown as automatic install, when no value has been saved yet.
		showUpdateWay(BusiUtil.getSharedPreferencesValue(this, IS_AUTO_UPDATE + suffix, true));
		findViewById(R.id.ll_update_way).setOnClickListener(v -> {
			Intent intent = new Intent(this, AppUpdateWayActivity.class);
			// Passes the saved mode so the chooser can start from the current choice.
			intent.putExtra("IsAuto", BusiUtil.getSharedPreferencesValue(this, IS_AUTO_UPDATE + suffix, true));
			startActivityForResult(intent, REQUEST_UPDATE_WAY);
		});
	}

	private void showUpdateWay(boolean isAuto) {
		((TextView) findViewById(R.id.tv_update_way)).setText(isAuto ? "自动安装更新" : "提示安装更新");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// AppUpdateWayActivity 以结果码 30 返回 IsAuto 和 Name
		if (requestCode == REQUEST_UPDATE_WAY && resultCode == 30 && data != null && data.hasExtra("IsAuto")) {
			boolean isAuto = data.getBooleanExtra("IsAuto", true);
			BusiUtil.setSharedPreferencesValue(this, IS_AUTO_UPDATE + suffix, isAuto);
			((TextView) findViewById(R.id.tv_update_way)).setText(data.getStringExtra("Name"));
		}
	}
}
