/*
 * Lets the user choose automatic or prompted app updates. The current choice, from the IsAuto
 * extra (default true), is marked with a check image. A tap returns IsAuto and a display Name to
 * the caller with result code 30 and closes the screen.
 */
package com.obbedor.wise.seller.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.R;

/**
 * 版本更新方式设置 
 */
public class AppUpdateWayActivity extends BaseActivity implements View.OnClickListener{
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.app_update_way_select);
		
		setupViews();
	}
	
	private void setupViews(){
		TitleBarView title = (TitleBarView) this.findViewById(R.id.titleBar);
		title.setTitle("版本更新设置");
		findViewById(R.id.update_auto).setOnClickListener(this);
		findViewById(R.id.update_manual).setOnClickListener(this);

		showCurrentUpdateWay();
	}
	
	private void showCurrentUpdateWay(){
		// A missing extra counts as automatic, so the auto option is checked by default.
		boolean IsAuto = this.getIntent().getBooleanExtra("IsAuto", true);
		if(IsAuto)
			((ImageView)findViewById(R.id.update_auto_select)).setVisibility(View.VISIBLE);
		else
			((ImageView)findViewById(R.id.update_manual_select)).setVisibility(View.VISIBLE);
		
	}
	
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		
		switch(v.getId()){
		case R.id.update_auto:
			intent.putExtra("IsAuto", true);
			intent.putExtra("Name", "自动安装更新");
			break;
		case R.id.update_manual:
			intent.putExtra("IsAuto", false);
			intent.putExtra("Name", "提示安装更新");
			break;
		}
		// Result code 30 is used instead of RESULT_OK, so the caller must check for 30. A click on
		// any other view returns an intent without extras.
		setResult(30,intent);
		this.finish();
	}

}
