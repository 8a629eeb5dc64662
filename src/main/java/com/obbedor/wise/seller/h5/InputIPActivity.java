/*
 * Lets the user edit the address of the H5 pages and keeps it in a private preferences file,
 * saving on every keystroke so there is no confirm step. getIP reads the stored value back from
 * anywhere through the application context, falling back to a default H5 address built from the
 * product type. saveData and getData are type-dispatched wrappers over SharedPreferences, keyed by
 * the value's simple class name.
 */
package com.obbedor.wise.seller.h5;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.BusiUtil;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.wise.seller.JoyinWiseApplication;
import com.obbedor.wise.seller.R;

public class InputIPActivity extends BaseActivity{

	@BindView(R.id.et_ip)
	EditText mEtIp;
	
	private final static String FILE_NAME="save_file_name";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_input_ip);
		ButterKnife.bind(this);
		// Prefills the field with the stored address, or with the default one when nothing is
		// stored.
		String IP = getIP();
		if(!StringUtil.isStringEmpty(IP)){
			mEtIp.setText(IP);
			
		}
		mEtIp.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Each change stores the full current text under "IP", so clearing the field
				// stores an empty string, which then wins over the default in getIP and leaves the
				// field blank on the next open.
				saveData(InputIPActivity.this, "IP", s+"");
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		
		
		
	}
	
	public static String getIP(){
		String defaultH5Url = "http://h5.vendor.example/manage/h5/?IsManyStores="+BusiUtil.getProductType();
		return  (String) getData(JoyinWiseApplication.getContext(), "IP", defaultH5Url);
	}
	
	public static void saveData(Context context, String key, Object data) {
		// Picks the editor method from the runtime class name; data must be non-null, and a value
		// of any other type leaves the file unchanged even though apply still runs.
		String type = data.getClass().getSimpleName();
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				FILE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();

		if ("Integer".equals(type)) {
			editor.putInt(key, (Integer) data);
		} else if ("Boolean".equals(type)) {
			editor.putBoolean(key, (Boolean) data);
		} else if ("String".equals(type)) {
			editor.putString(key, (String) data);
		} else if ("Float".equals(type)) {
			editor.putFloat(key, (Float) data);
		} else if ("Long".equals(type)) {
			editor.putLong(key, (Long) data);
		}

		editor.apply();
	}

	public static Object getData(Context context, String key, Object defValue) {

		// The default's type decides which getter runs, so the stored value must have been saved
		// with that same type; any type outside the five returns null.
		String type = defValue.getClass().getSimpleName();
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				FILE_NAME, Context.MODE_PRIVATE);

		// 通过defValue的默认值类型,调用不同类型的方法获取相应的值
		if ("Integer".equals(type)) {
			return sharedPreferences.getInt(key, (Integer) defValue);
		} else if ("Boolean".equals(type)) {
			return sharedPreferences.getBoolean(key, (Boolean) defValue);
		} else if ("String".equals(type)) {
			return sharedPreferences.getString(key, (String) defValue);
		} else if ("Float".equals(type)) {
			return sharedPreferences.getFloat(key, (Float) defValue);
		} else if ("Long".equals(type)) {
			return sharedPreferences.getLong(key, (Long) defValue);
		}
		return null;
	}

}
