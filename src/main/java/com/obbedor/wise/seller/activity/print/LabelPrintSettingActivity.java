/*
 * Loads, edits and saves the label print settings. onCreate requests the saved setting for the
 * label busi type, and handle routes the replies. A successful load fills the controls from
 * SettingData, and a successful save copies the same values into shared preferences. saveSetting
 * maps the controls to WidthType and Field1 to Field7. openPreview passes the four print flags and
 * the label style to the preview screen.
 */
package com.obbedor.wise.seller.activity.print;

import android.content.Intent;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.bean.BusinessData;
import com.obbedor.app.core.common.APPConstants;
import com.obbedor.app.core.common.AndroidUtil;
import com.obbedor.app.core.common.BusiUtil;
import com.obbedor.app.core.common.MessageType;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.R;
import com.obbedor.wise.seller.business.SaleAndStorageBusiness;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 标签打印设置：标签样式（WidthType 1~10）、先打条码（Field1）、打印张数（Field3，0 为按单据数量）、
 * 打印名称/规格/属性/售价（Field4~7），保存为打印设置 BusiType 15，并可预览标签。
 */
public class LabelPrintSettingActivity extends BaseActivity {

	private SaleAndStorageBusiness saleAndStorageBusiness = null;
	private Spinner labelSizeSpinner;
	private CheckBox printNameBox;
	private CheckBox printFormBox;
	private CheckBox printAttrBox;
	private CheckBox printPriceBox;
	private CheckBox barcodeFirstBox;
	private EditText printCountEdit;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.label_print_setting);

		TitleBarView titleBar = findViewById(R.id.titleBar);
		titleBar.setTitle("标签打印设置");

		labelSizeSpinner = findViewById(R.id.sp_label_size);
		printNameBox = findViewById(R.id.cb_print_name);
		printFormBox = findViewById(R.id.cb_print_form);
		printAttrBox = findViewById(R.id.cb_print_attr);
		printPriceBox = findViewById(R.id.cb_print_price);
		barcodeFirstBox = findViewById(R.id.cb_barcode_first);
		printCountEdit = findViewById(R.id.et_print_count);
		((TextView) findViewById(R.id.tv_device)).setText(BusiUtil.getValueFromIntent(getIntent(), "DeviceName"));
		findViewById(R.id.btn_save).setOnClickListener(v -> saveSetting());
		findViewById(R.id.btn_preview).setOnClickListener(v -> openPreview());

		// The request is sent only after every control has been found, because the reply fills
		// them in through showSetting.
		saleAndStorageBusiness = new SaleAndStorageBusiness(this);
		try {
			saleAndStorageBusiness.getSettingByUserIdAndType(APPConstants.LABEL_PRINT_BUSI_TYPE);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void handle(Object obj, MessageType msgType) {
		try {
			if (obj instanceof BusinessData) {
				BusinessData data = (BusinessData) obj;
				// A failed reply is shown as a dialog whatever its action, so a failed save leaves
				// the local preferences untouched.
				if (!data.getData().getBoolean(BusinessData.RP_IsSuccess)) {
					sendMessageToActivity(data.getData().getString(BusinessData.RP_Message), MessageType.SHOW_DIALOG);
				} else if (SaleAndStorageBusiness.ACT_getSettingByUserIdAndType.equals(data.getActionName())) {
					JSONObject result = data.getData().getJSONObject(BusinessData.PARAM_DATA);
					// When HasData is false an empty object is used, so showSetting falls back to
					// every default.
					showSetting(BusiUtil.getValue(result, "HasData", false) ? result.getJSONObject("SettingData") : new JSONObject());
				} else if (SaleAndStorageBusiness.ACT_savePrintSetting.equals(data.getActionName())) {
					// Local preferences are written only after the server confirms the save.
					saveLocalSetting();
					AndroidUtil.showToast("保存成功");
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 未设置过时：样式 2、先打条码、按单据数量、各项都打印
	 */
	private void showSetting(JSONObject setting) {
		int size = StringUtil.StringToInt(BusiUtil.getValue(setting, "WidthType"));
		// WidthType 1 to 10 selects spinner position 0 to 9. Any other value selects position 1,
		// which is style 2; for example, 11 gives position 1.
		labelSizeSpinner.setSelection(size >= 1 && size <= 10 ? size - 1 : 1);
		// Each box is unchecked only when its field is exactly "0", so a missing field leaves it
		// checked.
		barcodeFirstBox.setChecked(!"0".equals(BusiUtil.getValue(setting, "Field1")));
		// An empty Field3 is shown as 0.
		printCountEdit.setText(StringUtil.isStringEmpty(BusiUtil.getValue(setting, "Field3")) ? "0" : BusiUtil.getValue(setting, "Field3"));
		printNameBox.setChecked(!"0".equals(BusiUtil.getValue(setting, "Field4")));
		printFormBox.setChecked(!"0".equals(BusiUtil.getValue(setting, "Field5")));
		printAttrBox.setChecked(!"0".equals(BusiUtil.getValue(setting, "Field6")));
		printPriceBox.setChecked(!"0".equals(BusiUtil.getValue(setting, "Field7")));
	}

	private int labelSize() {
		// Position plus one, the inverse of the mapping in showSetting: position 1 gives style 2.
		return labelSizeSpinner.getSelectedItemPosition() + 1;
	}

	private int printCount() {
		// Negative input becomes 0; for example, -3 gives 0 and 5 gives 5.
		return Math.max(0, StringUtil.StringToInt(printCountEdit.getText().toString().trim()));
	}

	private void saveSetting() {
		try {
			JSONObject reqJson = new JSONObject();
			reqJson.put("WidthType", labelSize());
			// PrintIP and PrintName come from the DeviceIP and DeviceName extras the caller
			// passed.
			reqJson.put("PrintIP", BusiUtil.getValueFromIntent(getIntent(), "DeviceIP"));
			reqJson.put("PrintName", BusiUtil.getValueFromIntent(getIntent(), "DeviceName"));
			// Flags are sent as the strings 1 and 0, which showSetting compares against "0" on
			// load.
			reqJson.put("Field1", barcodeFirstBox.isChecked() ? "1" : "0");
			reqJson.put("Field3", printCount() + "");
			reqJson.put("Field4", printNameBox.isChecked() ? "1" : "0");
			reqJson.put("Field5", printFormBox.isChecked() ? "1" : "0");
			reqJson.put("Field6", printAttrBox.isChecked() ? "1" : "0");
			reqJson.put("Field7", printPriceBox.isChecked() ? "1" : "0");
			// 标签样式不是小票宽度，width 传空以保留上面的 WidthType
			saleAndStorageBusiness.savePrintSetting(APPConstants.LABEL_PRINT_BUSI_TYPE, "1", "", "", "", reqJson);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 与启动时从服务器读取设置后写入的本地键相同
	 */
	private void saveLocalSetting() {
		// Every key carries the suffix prefix taken from the base class.
		BusiUtil.setSharedPreferencesValue(baseContext, suffix + "HAS_SETTING_LABEL_PRINT", true);
		// LABEL_COUNT_SETTING is overwritten only by a positive count. Saving 0 keeps the last
		// fixed count while LABEL_COUNT_SETTING_TYPE records 0.
		if (printCount() > 0)
			BusiUtil.setSharedPreferencesValue(baseContext, suffix + APPConstants.LABEL_COUNT_SETTING, printCount());
		BusiUtil.setSharedPreferencesValue(baseContext, suffix + APPConstants.LABEL_COUNT_SETTING_TYPE, printCount());
		BusiUtil.setSharedPreferencesValue(baseContext, suffix + APPConstants.WIDTH_TYPE, labelSize());
		BusiUtil.setSharedPreferencesValue(baseContext, suffix + APPConstants.LABEL_PRINT_FIRST, barcodeFirstBox.isChecked() ? 1 : 0);
		BusiUtil.setSharedPreferencesValue(baseContext, suffix + APPConstants.IsPrintName, printNameBox.isChecked() ? 1 : 0);
		BusiUtil.setSharedPreferencesValue(baseContext, suffix + APPConstants.IsPrintForm, printFormBox.isChecked() ? 1 : 0);
		BusiUtil.setSharedPreferencesValue(baseContext, suffix + APPConstants.IsPrintAttr, printAttrBox.isChecked() ? 1 : 0);
		BusiUtil.setSharedPreferencesValue(baseContext, suffix + APPConstants.IsPrintSalePrice, printPriceBox.isChecked() ? 1 : 0);
	}

	private void openPreview() {
		// The flags are stored at index 0 name, 1 form, 2 attribute and 3 price, the same index
		// order printLabels in BluetoothActivity reads.
		ArrayList<Boolean> flags = new ArrayList<Boolean>();
		flags.add(printNameBox.isChecked());
		flags.add(printFormBox.isChecked());
		flags.add(printAttrBox.isChecked());
		flags.add(printPriceBox.isChecked());
		Bundle bundle = new Bundle();
		bundle.putSerializable(APPConstants.LABEL_PRINT_FIELD, flags);

		Intent intent = new Intent(this, LabelPrintPreviewActivity.class);
		// Here PrintSize carries the label style 1 to 10, not a paper width.
		intent.putExtra("PrintSize", labelSize());
		intent.putExtra(APPConstants.BUNDLE_LABEL_PRINT, bundle);
		startActivity(intent);
	}
}
