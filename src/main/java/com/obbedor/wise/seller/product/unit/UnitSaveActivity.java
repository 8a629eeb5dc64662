/*
 * A form screen for adding or editing a single unit record made of a name, a stop/enable switch, a
 * decimal switch and a remark. onCreate builds the views and then reads the intent. With a
 * "UnitId" extra it asks SaleAndStorageBusiness for that unit, and the reply comes back through
 * handle() into initFormData, which fills a read-only form (mode 3) or an editable one when opened
 * from product creation (mode 2). Without that extra it starts an empty editable form (mode 1).
 * Saving validates the name, sends one request guarded by the saving flag, and handle() then sets
 * reload flags chosen by ClassType and closes the screen. Shaking the device, while the screen is
 * resumed, opens a help page picked by mode.
 */
package com.obbedor.wise.seller.product.unit;

import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.activity.BaseTabListActivity;
import com.obbedor.app.core.bean.BusinessData;
import com.obbedor.app.core.bean.UserLoginInfo;
import com.obbedor.app.core.common.AndroidUtil;
import com.obbedor.app.core.common.BusiUtil;
import com.obbedor.app.core.common.HelpCenterModuleIdConstant;
import com.obbedor.app.core.common.JoyinWiseSensorEventListener;
import com.obbedor.app.core.common.MessageType;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.common.WiseActions;
import com.obbedor.app.core.validator.Validator;
import com.obbedor.app.core.views.FormEditText;
import com.obbedor.app.core.views.FormRemarkEditText;
import com.obbedor.wise.seller.activity.common.CommonSelectActivity;
import com.obbedor.wise.seller.activity.help.HelpPageActivity;
import com.obbedor.wise.seller.adapter.UnitListAdapter;
import com.obbedor.wise.seller.basedata.R;
import com.obbedor.wise.seller.business.SaleAndStorageBusiness;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UnitSaveActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Created in initData; its query and save calls answer asynchronously through handle(), keyed
	 * by action name.
	 */
	SaleAndStorageBusiness saleStorageBusiness = null;
	FormRemarkEditText remarkEditText = null;

	private String unitId = "";
	private TextView titleView = null;

	/**
	 * Checked through BusiUtil for the view permission when editing and the stop permission when
	 * toggling.
	 */
	private String menuId = "140104";// 设置单位对应的menuID

	private String unitName = "";
	private FormEditText unitNameEdit = null;
	/**
	 * 0 means enabled and shows the able drawable, 1 means stopped; it is sent to saveUnit as a
	 * string.
	 */
	private int stopState = 0;
	/**
	 * Opposite polarity to stopState: 1 shows the able drawable and 0 the unable one.
	 */
	private int decimalState = 0;
	private ImageView stopStateImg = null;
	private ImageView decimalStateImg = null;
	/**
	 * Compared in handle() against WiseActions constants to choose which list reloads after a
	 * save; left empty when the extra is missing, so no branch matches.
	 */
	private String classType = "";// 区分是从哪进来编辑的

	/**
	 * Set just before saveUnit and cleared in handle() on a success or failure reply, so repeated
	 * taps on the confirm button while a save is pending send no second request.
	 */
	private boolean saving = false;

	// 1新增 ， 2编辑（新增商品），3编辑（列表页）
	private int mode = 1;

	/**
	 * Receives the shake messages posted by JoyinWiseSensorEventListener; it ignores them while
	 * the inherited IsOpenHelpPage flag is set, so a help page isn't stacked on top of another.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case JoyinWiseSensorEventListener.SHAKE_WHAT:
				if (!IsOpenHelpPage)
					sharkAction();
				break;

			default:
				break;
			}
		}
	};

	private int snManage = 0;
	// 从添加商品页面过来
	private boolean fromAddProduct = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Built with this handler before registration in onResume, so accelerometer shakes reach
		// handleMessage on this screen.
		sensorEventListener = new JoyinWiseSensorEventListener(handler);
		setContentView(R.layout.unit_save);
		// initViews has to run first because initData writes the title and calls setEditable on
		// the views it finds.
		initViews();
		initData();
	}

	private void initViews() {
		titleView = (TextView) findViewById(R.id.tv_title);
		unitNameEdit = (FormEditText) findViewById(R.id.unit_name);

		stopStateImg = (ImageView) findViewById(R.id.stop_state_img);
		decimalStateImg = (ImageView) findViewById(R.id.decimal_state_img);
		remarkEditText = (FormRemarkEditText) findViewById(R.id.remark);

		stopStateImg.setOnClickListener(this);
		decimalStateImg.setOnClickListener(this);

		findViewById(R.id.btn_yes).setOnClickListener(this);
		findViewById(R.id.btn_no).setOnClickListener(this);
	}

	private void initData() {
		saleStorageBusiness = new SaleAndStorageBusiness(this);

		// Each extra is read only when present, so the field defaults above stand otherwise.
		if(getIntent().hasExtra("FromAddProduct")){
			fromAddProduct = getIntent().getBooleanExtra("FromAddProduct", false);
		}
		
		if(getIntent().hasExtra("snManage")){
			snManage = getIntent().getIntExtra("snManage", 0);
		}
		
		if (getIntent().hasExtra("ClassType")) {
			classType = getIntent().getStringExtra("ClassType");
		}

		// A UnitId extra selects edit mode; the fields stay blank until the query reply arrives
		// and initFormData fills them.
		if (getIntent().hasExtra("UnitId")) {
			// 编辑
			if (!BusiUtil.getPermByMenuId(menuId, BusiUtil.PERM_VIEW)) {
				AndroidUtil.showToastMessage(this,
						getResources().getString(R.string.no_perm),
						Toast.LENGTH_LONG);
				finish();
			}
			titleView.setText("编辑单位");
			mode = 3;
			unitId = getIntent().getStringExtra("UnitId");
			try {
				// The answer returns through handle() as ACT_UnitSetting_QueryUnitById.
				saleStorageBusiness.queryUnitById(unitId);// 查询单位
			} catch (JSONException e) {
				e.printStackTrace();
			}
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		} else {
			// 新增
			setEditable(true);
			mode = 1;
			titleView.setText("新增单位");
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		}
	}

	// 新增编辑时可编辑
	private void setEditable(boolean editable) {
		// With false the toggle images stop taking clicks, so onClick can't flip either state
		// while the form is read-only.
		if (editable) {
			unitNameEdit.setState(true, false);
			stopStateImg.setClickable(true);
			decimalStateImg.setClickable(true);
			remarkEditText.setCanEdit(true);
		} else {
			remarkEditText.setCanEdit(false);
			unitNameEdit.setState(false, false);
			stopStateImg.setClickable(false);
			decimalStateImg.setClickable(false);
		}
	}

	private void refreshStopState() {
		// Only 0 shows the able image; any other value shows unable.
		if (stopState == 0) {
			stopStateImg.setBackgroundDrawable(getResources().getDrawable(R.drawable.able));
		} else {
			stopStateImg.setBackgroundDrawable(getResources().getDrawable(R.drawable.unable));
		}
	}

	private void refreshDecimalState() {
		// Only 1 shows the able image; 0 or any unexpected value from the server shows unable.
		if (decimalState == 1) {
			decimalStateImg.setBackgroundDrawable(getResources().getDrawable(R.drawable.able));
		} else {
			decimalStateImg.setBackgroundDrawable(getResources().getDrawable(R.drawable.unable));
		}
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		if (viewId == R.id.stop_state_img) {
			// Only the stop switch needs a permission; the decimal switch below flips without one.
			if (!BusiUtil.getPermByMenuId(menuId, BusiUtil.PERM_STOP)) {
				AndroidUtil.showToastMessage(this,"对不起，您没有启用停用的权限", Toast.LENGTH_SHORT);
				return;
			}
			// Flips 0 and 1 only; any other value is left as it is, but the image is still
			// redrawn.
			if (stopState == 0) {
				stopState = 1;
			} else if (stopState == 1) {
				stopState = 0;
			}
			refreshStopState();
		} else if (viewId == R.id.decimal_state_img) {
			if (decimalState == 0) {
				decimalState = 1;
			} else if (decimalState == 1) {
				decimalState = 0;
			}
			refreshDecimalState();
		} else if (viewId == R.id.btn_yes) {
			saveService();
		} else if (viewId == R.id.btn_no) {
			// The keyboard is hidden first because initData forced it visible for this window.
			AndroidUtil.hideSoftInputFromWindow(baseAct);
			finish();
		}
	}

	public void saveService() {
		try {
			// The trimmed name is both validated and sent, so a name of only spaces becomes "" and
			// fails the must-input rule.
			unitName = unitNameEdit.getText().trim();
			// A single rule (tip text, must-input, value) goes to Validator.validatorData, whose
			// result carries CanExecute and ErrorMsg; a failure shows the message and returns
			// without a request.
			JSONArray rules = new JSONArray();
			rules.put(new JSONObject().put(Validator.Param_Tip, "单位名称")
					.put(Validator.Param_MustInput, true)
					.put(Validator.Param_Value, unitName));
			JSONObject checkResult = Validator.validatorData(rules);
			if (!checkResult.getBoolean(Validator.Param_CanExecute)) {
				alert(checkResult.getString(Validator.Param_ErrorMsg));
				return;
			}

			String contractId = UserLoginInfo.getInstances().getContactId();
			// The set-of-books id is lowercased with the default locale before it is sent.
			String sobId = UserLoginInfo.getInstances().getSobId()
					.toLowerCase(Locale.getDefault());
			String userId = UserLoginInfo.getInstances().getUserId();
			String remark = remarkEditText.getText().toString();
			if (!saving) {
				saving = true;
				// Arguments in order are id (empty for a new unit), contact, sob, name, decimal
				// flag, remark, user and stop flag; the two int states become strings such as "0"
				// or "1".
				saleStorageBusiness.saveUnit(unitId, contractId, sobId, unitName, decimalState+ "", remark, userId, stopState + "");
			}
		} catch (Exception e) {
			AndroidUtil.showToastMessage(this, "保存单位失败", Toast.LENGTH_LONG);
			e.printStackTrace();
		}

	}

	public void goBack() {
		finish();
	}

	// 查询单位回来初始化表单
	public void initFormData(BusinessData businessData) throws JSONException {
		// Reads data.Data and expects the name, IsDecimal, IsStop and remark as strings; the two
		// flags are parsed as ints.
		JSONObject unitJson = businessData.getData().getJSONObject(
				BusinessData.PARAM_DATA);
		unitName = unitJson
				.getString(UnitListAdapter.PARAM_UnitName);
		decimalState = Integer.parseInt(unitJson
				.getString(UnitListAdapter.PARAM_IsDecimal));
		stopState = Integer.parseInt(unitJson
				.getString(UnitListAdapter.PARAM_IsStop));
		String remark = unitJson
				.getString(UnitListAdapter.PARAM_UnitRemark);
		((TextView) findViewById(R.id.is_state_lable)).setText("状态");
		// In the read-only view the state labels show text in place of the toggle images, which
		// are hidden below.
		if (stopState == 0) {
			((TextView) findViewById(R.id.is_state_text)).setText("启用");
		} else {
			((TextView) findViewById(R.id.is_state_text)).setText("停用");
		}
		if (1 == decimalState) {
			((TextView) findViewById(R.id.is_decimal_text)).setText("开启");
		} else {
			((TextView) findViewById(R.id.is_decimal_text)).setText("关闭");
		}

		remarkEditText.setText(remark);

		stopStateImg.setVisibility(View.GONE);
		findViewById(R.id.is_state_text).setVisibility(View.VISIBLE);
		decimalStateImg.setVisibility(View.GONE);
		findViewById(R.id.is_decimal_text).setVisibility(View.VISIBLE);

		unitNameEdit.setText(unitName);

		// setEditable(false) runs before the images are refreshed, so the hidden images already
		// match the loaded states if the branch below shows them again.
		setEditable(false);

		refreshStopState();
		refreshDecimalState();
		
		// When opened from product creation the edit form becomes editable at once (mode 2): the
		// toggle images replace the text labels and the name field takes focus.
		if (fromAddProduct) {
			titleView.setText("编辑单位");
			mode = 2;
			stopStateImg.setVisibility(View.VISIBLE);
			findViewById(R.id.is_state_text).setVisibility(View.GONE);
			((TextView)findViewById(R.id.is_state_lable)).setText("启用");
			decimalStateImg.setVisibility(View.VISIBLE);
			findViewById(R.id.is_decimal_text).setVisibility(View.GONE);
			setEditable(true);
			unitNameEdit.getTxtValue().requestFocus();
		}
			
	}

	@Override
	public void handle(Object busiObject, MessageType msgType) {
		try {
			// Only BusinessData replies are handled; other objects are ignored.
			if(busiObject instanceof BusinessData){
				BusinessData businessData = (BusinessData)busiObject;
				// A failure reply clears saving so the user can retry, and shows the server
				// message as a dialog.
				if (businessData.getData().getBoolean(BusinessData.RP_IsSuccess)) {
					String actionName = businessData.getActionName();
					if ("ACT_UnitSetting_SaveUnit".equals(actionName)) {
						saving = false;
						Toast.makeText(this, businessData.getData().getString(BusinessData.RP_Message), Toast.LENGTH_LONG).show();
						// After a save started from the unit list, editing an existing unit (not
						// from product creation) reopens this screen on the id returned in
						// Data.UnitId; the list is then flagged to reload once, and goBack closes
						// this instance.
						if (classType.equals(WiseActions.UnitList_Action)) {
							if(StringUtil.isStringNotEmpty(unitId)&&!fromAddProduct){
								//非新建
								Intent it2 = new Intent();
								it2.putExtra("ClassType",
										WiseActions.UnitList_Action);
								JSONObject result = businessData.getData().getJSONObject(
										"Data");
								String unitId = result.getString("UnitId");
								it2.putExtra("UnitId", unitId);
								it2.setAction(WiseActions.AddUnit_Action);
								startActivity(it2);
							}

							BaseTabListActivity.isRunReloadOnce = true;
						} else if (classType.equals(WiseActions.CommonSelect_Action)) {
							// Tells the common select screen to reload once when it resumes.
							CommonSelectActivity.reloadOnce = true;
						} else if (classType.equals(WiseActions.UnitSelectActivity_Action)) {
						}
						goBack();
					} else if ("ACT_UnitSetting_QueryUnitById".equals(actionName)) {
						initFormData(businessData);
					}
				} else {
					saving =false;
					sendMessageToActivity(businessData.getData().getString(BusinessData.RP_Message),MessageType.SHOW_DIALOG);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Registered on each resume at normal delay and unregistered in onStop, so shakes are only
		// seen while the screen is in front.
		if (sensorManager != null) // 注册监听器
			sensorManager.registerListener(sensorEventListener, sensorManager
					.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
					SensorManager.SENSOR_DELAY_NORMAL);
		// 第一个参数是Listener，第二个参数是所得传感器类型，第三个参数值获取传感器信息的频率
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (sensorManager != null) {
			sensorManager.unregisterListener(sensorEventListener);
		}
	}
	
	// 摇一摇
	public void sharkAction() {
		Intent it = new Intent();
		it.setClass(baseContext, HelpPageActivity.class);
		// Mode 1 opens the add help page; modes 2 and 3 both open the edit help page.
		if (1 == mode)
			it.putExtra("ModuleId", HelpCenterModuleIdConstant.Unit_Add);
		else
			it.putExtra("ModuleId", HelpCenterModuleIdConstant.Unit_Edit);

		startActivity(it);
	}
}
