/*
 * Shows the table-card menu, logs the page visit, and opens TCardActivity with "type" set to "1"
 * or "2" depending on which template view is tapped.
 */
package com.obbedor.wise.seller.marketing.tcard;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.CommonBusiness;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.basedata.R;

public class TCardListActivity extends BaseActivity {


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_tai_card_list);
		new CommonBusiness(baseAct).savePageLog("MP813");
		TitleBarView titleBar = (TitleBarView) findViewById(R.id.titleBar);

		titleBar.setTitle("台卡");
		// Each template view passes its own type, which TCardActivity uses to choose the title and
		// the card query.
		findViewById(R.id.modle1).setOnClickListener((v)->{openCardTemplate1(v);});
		findViewById(R.id.modle2).setOnClickListener((v)->{openCardTemplate2(v);});
	}
	
	private void openCardTemplate1(View view) {
		Intent intent = new Intent();
		intent.setClass(TCardListActivity.this, TCardActivity.class);
		// TCardActivity shows "台卡模板1" only for "1"; any other value gets the template 2 title.
		intent.putExtra("type", "1");
		startActivity(intent);
	}
	
	private void openCardTemplate2(View view) {
		Intent intent = new Intent();
		intent.setClass(TCardListActivity.this, TCardActivity.class);
		intent.putExtra("type", "2");
		startActivity(intent);
	}
}
