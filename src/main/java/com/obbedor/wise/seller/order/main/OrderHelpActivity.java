/*
 * Full-screen tap-through guide: each tap on the root layout swaps the background image, and the
 * fourth tap closes the screen. For product type 51, closing also sends a config request, and if
 * the reply's IsSet is anything but "0", a dialog offers to open the shop settings web page. The
 * back key bypasses the superclass handler, and closing plays no transition animation.
 */
package com.obbedor.wise.seller.order.main;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.APPUrl;
import com.obbedor.app.core.common.AndroidUtil;
import com.obbedor.app.core.common.BusiUtil;
import com.obbedor.app.core.common.net.AsyncRequestUtil;
import com.obbedor.wise.seller.R;
import com.obbedor.wise.seller.activity.h5.H5WebActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderHelpActivity extends BaseActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_help);
		initRootLayout();
	}

	private RelativeLayout rootLayout;
	/**
	 * Counts taps starting at 1: values 1 to 3 each show the next image, and any higher value
	 * closes the guide.
	 */
	private int index = 1;
	private void initRootLayout(){
		rootLayout = (RelativeLayout) findViewById(R.id.rl_main);
		rootLayout.setOnClickListener((v) -> onRootClick(v));
	}
	
	private void onRootClick(View v) {
		// Trace: first tap, index 1 shows image 2 and becomes 2; the fourth tap, index 4, falls to
		// the else branch.
		if (index == 1){
			rootLayout.setBackgroundResource(R.drawable.mian_order_help_2);
		}else if (index == 2){
			rootLayout.setBackgroundResource(R.drawable.mian_order_help_3);
		}else if (index == 3){
			rootLayout.setBackgroundResource(R.drawable.mian_order_help_4);
		}else{
			//第一次引导完成请求一次接口，判断是否需要引导店铺属性设置
			if(BusiUtil.getProductType() == 51){
				// Empty request body; the reply is handed to showSettingGuide.
				JSONObject jsonObject = new JSONObject();
				AsyncRequestUtil.getInstance(this).request(
						object -> showSettingGuide(object),jsonObject,APPUrl.URL_QUERY_ORDERPLUSCONFIIGSSRT);
			}
			// finish is called right after the request is sent, without waiting for the reply.
			this.finish();
		}
		index++;
	}

	private void showSettingGuide(JSONObject object) throws JSONException{
		// Throws JSONException if "Data" or "IsSet" is missing; only the exact string "0" skips
		// the dialog.
		String isSet = object.getJSONObject("Data").getString("IsSet");
		if (!isSet.equals("0")){
			AndroidUtil.initSureDialog(0,
					this.baseAct,"提前设置店铺属性，能够提高店铺管理效率哦","前往设置","下次再说",
					(dialog, which) -> {
                        // The positive button opens H5WebActivity at the settings path given in
                        // "IndexPath".
                        Intent intent = new Intent(BaseActivity.baseContext, H5WebActivity.class);
                        intent.putExtra("IndexPath", "/other/setting/settingonline");
                        startActivity(intent);
                    },
					(dialog, which) -> dismissDialog(dialog, which),
					false).show();
		}
	}
	private static void dismissDialog(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning false here skips the superclass handling for the back key; other keys go to
		// the superclass as usual.
		if (keyCode == KeyEvent.KEYCODE_BACK){
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void finish() {
		super.finish();
		// Called after super.finish so that the close plays no exit animation.
		overridePendingTransition(0, 0);
	}
}
