/*
 * Switch screen for one optional feature, chosen by ConfigType. The tables are indexed by the
 * TYPE_ constants, isOpen reads the current state from UserLoginInfo, and a button click sends the
 * opposite value to the server. handle matches the reply by ACT_SaveConfig; on success applyLocal
 * writes the requested value into the local flags, and then the view and a toast follow the new
 * state. requestedOpen carries the value from the request to its reply.
 */
package com.obbedor.wise.seller.activity.setting.config;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.bean.BusinessData;
import com.obbedor.app.core.bean.UserLoginInfo;
import com.obbedor.app.core.business.BaseBusiness;
import com.obbedor.app.core.common.APPUrl;
import com.obbedor.app.core.common.AndroidUtil;
import com.obbedor.app.core.common.MessageType;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 单项功能的开关页：出入库、序列号、核销、账期、多仓库（extra "ConfigType" 为 TYPE_ 下标）。
 * 显示当前状态，点击按钮向 Sys/SaveConfig 保存相反的值，成功后更新本地开关。
 */
public class ConfigActivity extends BaseActivity {
    public static final String ACT_SaveConfig = "ConfigActivity.ACT_SaveConfig";

    /**
     * These values also index CONFIG_CODES, CONFIG_NAMES, CONFIG_DESCS and MOUDLE_TYPES, so all of
     * those arrays must keep the same order and length.
     */
    public static final int TYPE_IO = 0;
    public static final int TYPE_SN = 1;
    public static final int TYPE_HX = 2;
    public static final int TYPE_ZQ = 3;
    public static final int TYPE_MultiWarehouse = 4;

    /** 各功能的配置编码、名称、说明和免费版介绍页的模块类型，按 TYPE_ 下标排列 */
    static final String[] CONFIG_CODES = {"IsOpenIO", "IsOpenSN", "IsOpenWriteOff", "IsOpenAccountPeriod", "IsOpenMultipleWarehouse"};
    static final String[] CONFIG_NAMES = {"出入库管理", "序列号管理", "结款核销", "客户账期", "多仓库"};
    static final String[] CONFIG_DESCS = {"开启后，销售和采购的商品需通过出库单、入库单完成出入库。",
            "开启后，商品可按序列号进行进销存管理和追踪。",
            "开启后，可将收款、付款与单据进行核销。",
            "开启后，可为客户设置账期并提醒逾期应收。",
            "开启后，可设置多个仓库并分仓管理库存。"};
    /**
     * Module types that ConfigForFreeActivity passes to the introduction page, one per feature
     * index.
     */
    static final String[] MOUDLE_TYPES = {"OutInStorage", "SerialNumber", "WriteOff", "AccountPeriod", "MultiWatehouse"};

    private int configType;
    /**
     * The value last sent to the server. It is applied locally only when a success reply arrives,
     * so a failed save leaves the local state as it was.
     */
    private boolean requestedOpen;

    public static void launchActivityForIO(Activity activity) {
        launch(activity, TYPE_IO);
    }

    public static void launchActivityForSN(Activity activity) {
        launch(activity, TYPE_SN);
    }

    public static void launchActivityForHX(Activity activity) {
        launch(activity, TYPE_HX);
    }

    public static void launchActivityForZQ(Activity activity) {
        launch(activity, TYPE_ZQ);
    }

    public static void launchActivityForMultiWarehouse(Activity activity) {
        launch(activity, TYPE_MultiWarehouse);
    }

    /**
     * Package-private so ConfigMainActivity can open any feature by its index.
     */
    static void launch(Activity activity, int type) {
        Intent intent = new Intent(activity, ConfigActivity.class);
        intent.putExtra("ConfigType", type);
        activity.startActivity(intent);
    }

    /** 功能当前是否开启 */
    static boolean isOpen(int type) {
        UserLoginInfo info = UserLoginInfo.getInstances();
        // Any type other than 0 to 3, out-of-range values included, reads the multi-warehouse
        // flag.
        switch (type) {
            case TYPE_IO:
                return info.getIsOpenIO();
            case TYPE_SN:
                return info.getIsOpenSN();
            case TYPE_HX:
                return info.getIsOpenWriteOff();
            case TYPE_ZQ:
                return info.getIsOpenAccountPeriod();
            default:
                return info.getIsOpenMultiWarehouse();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.config_activity);
        // ConfigType must be 0 to 4, because it indexes the tables directly; a missing extra means
        // TYPE_IO.
        configType = getIntent().getIntExtra("ConfigType", TYPE_IO);
        ((TitleBarView) findViewById(R.id.titleBar)).setTitle(CONFIG_NAMES[configType]);
        ((TextView) findViewById(R.id.tv_config_name)).setText(CONFIG_NAMES[configType]);
        ((TextView) findViewById(R.id.tv_config_desc)).setText(CONFIG_DESCS[configType]);
        // The state is read at click time, so after a successful save the next click asks for the
        // opposite value again.
        findViewById(R.id.btn_config_switch).setOnClickListener(v -> saveConfig(!isOpen(configType)));
        showState();
    }

    private void showState() {
        boolean open = isOpen(configType);
        ((TextView) findViewById(R.id.tv_config_state)).setText(open ? "已开启" : "未开启");
        ((Button) findViewById(R.id.btn_config_switch)).setText(open ? "关闭" : "开启");
    }

    /**
     * Example: with the feature off, a click sends ConfigValue "1" together with this feature's
     * code and name.
     */
    private void saveConfig(boolean open) {
        requestedOpen = open;
        try {
            JSONObject json = new JSONObject();
            json.put("ContactId", UserLoginInfo.getInstances().getContactId());
            json.put("SOBId", UserLoginInfo.getInstances().getSobId());
            json.put("ConfigCode", CONFIG_CODES[configType]);
            json.put("ConfigName", CONFIG_NAMES[configType]);
            json.put("ConfigValue", open ? "1" : "0");
            new BaseBusiness(this).requestServer(json, APPUrl.getTransPath(APPUrl.URL_SetSysConfig), ACT_SaveConfig);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void handle(Object data, MessageType messageType) {
        try {
            if (data instanceof BusinessData && ACT_SaveConfig.equals(((BusinessData) data).getActionName())) {
                JSONObject response = ((BusinessData) data).getData();
                if (response.getBoolean(BusinessData.RP_IsSuccess)) {
                    // Must run before showState and the toast, which both read back through isOpen
                    // and would otherwise show the old state.
                    applyLocal(requestedOpen);
                    showState();
                    AndroidUtil.showToast(isOpen(configType) ? "已开启" + CONFIG_NAMES[configType] : "已关闭" + CONFIG_NAMES[configType]);
                } else {
                    sendMessageToActivity(response.getString(BusinessData.RP_Message), MessageType.SHOW_DIALOG);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The message is always passed on, whether or not it was this screen's reply.
        super.handle(data, messageType);
    }

    /** 保存成功后同步本地的开关 */
    private void applyLocal(boolean open) {
        UserLoginInfo info = UserLoginInfo.getInstances();
        // Each case sets a static flag and UserLoginInfo. isOpen reads only the UserLoginInfo
        // getters, so those values must change for these screens to show the new state. For HX and
        // ZQ the value is stored through setDataByKey, under a key equal to the config code.
        switch (configType) {
            case TYPE_IO:
                // IsOpenIO holds the state as 1 or 0, unlike the boolean flags in the other cases.
                IsOpenIO = open ? 1 : 0;
                info.setIsOpenIO(open);
                break;
            case TYPE_SN:
                isOpenSn = open;
                info.setIsOpenSN(open);
                break;
            case TYPE_HX:
                UserLoginInfo.IsOpenWriteOffForSob = open;
                info.setDataByKey("IsOpenWriteOff", open);
                break;
            case TYPE_ZQ:
                UserLoginInfo.IsOpenAccountPeriodForSob = open;
                info.setDataByKey("IsOpenAccountPeriod", open);
                break;
            default:
                UserLoginInfo.IsOpenMultiWarehouse = open;
                info.setIsOpenMultiWarehouse(open);
                break;
        }
    }
}
