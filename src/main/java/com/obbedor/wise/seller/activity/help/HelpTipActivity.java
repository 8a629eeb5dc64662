/*
 * One-time tip screen about shake-to-open help; its only control, the "know" button, closes it.
 */
package com.obbedor.wise.seller.activity.help;

import android.os.Bundle;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.wise.seller.R;

/**
 * 帮助中心使用提示（每个企业只显示一次）：摇一摇打开当前界面的帮助，点“知道了”关闭。
 */
public class HelpTipActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help_tip);
		findViewById(R.id.btn_know).setOnClickListener(v -> finish());
	}
}
