/*
 * Help page for one module, built on HelpCenterActivity: helpUrl adds ModuleId to the help center
 * address, and the IsOpenHelpPage flag stays true from creation until destruction.
 */
package com.obbedor.wise.seller.activity.help;

import android.os.Bundle;

import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.R;

/**
 * 模块帮助页（摇一摇打开）：显示帮助中心中 "ModuleId" 对应模块的页面。打开期间 IsOpenHelpPage 为 true，摇一摇不再重复打开。
 */
public class HelpPageActivity extends HelpCenterActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate, so the flag is already true while the base setup and the page
		// load run.
		IsOpenHelpPage = true;
		super.onCreate(savedInstanceState);
		((TitleBarView) findViewById(R.id.titleBar)).setTitle("帮助");
	}

	@Override
	protected String helpUrl() {
		String url = getString(R.string.help_center_url);
		String moduleId = getIntent().getStringExtra("ModuleId");
		// The separator depends on whether the address already has a query: "a" with "5" gives
		// "a?ModuleId=5", and "a?x=1" gives "a?x=1&ModuleId=5". With no ModuleId, the bare address
		// is used.
		return StringUtil.isStringNotEmpty(moduleId) ? url + (url.contains("?") ? "&" : "?") + "ModuleId=" + moduleId : url;
	}

	@Override
	protected void onDestroy() {
		IsOpenHelpPage = false;
		super.onDestroy();
	}
}
