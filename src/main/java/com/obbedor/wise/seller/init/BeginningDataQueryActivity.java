/*
 * Shows the opening-balance menu with four entries, each starting the screen for products,
 * receivables, payables or accounts through an implicit intent action. A shake, detected by the
 * accelerometer listener that is registered between onResume and onStop, opens this module's help
 * page unless a help page is already open. Creating the screen also saves a page log entry.
 */
package com.obbedor.wise.seller.init;

import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.CommonBusiness;
import com.obbedor.app.core.common.HelpCenterModuleIdConstant;
import com.obbedor.app.core.common.JoyinWiseSensorEventListener;
import com.obbedor.app.core.common.WiseActions;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.activity.help.HelpPageActivity;
import com.obbedor.wise.seller.basedata.R;

public class BeginningDataQueryActivity extends BaseActivity {
    /**
     * Receives messages from the shake listener. Only SHAKE_WHAT opens help, and the inherited
     * IsOpenHelpPage flag stops a second help page from opening.
     */
    Handler sharkHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what==JoyinWiseSensorEventListener.SHAKE_WHAT && !IsOpenHelpPage) {
                sharkAction();
            }
        }
    };
    private String TAG = "BeginningDataQueryActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        CommonBusiness commonBusiness = new CommonBusiness(baseAct);
        String pageId = "MP214";
        commonBusiness.savePageLog(pageId);

        // Must exist before onResume registers it with the sensor manager.
        sensorEventListener = new JoyinWiseSensorEventListener(sharkHandler);
        setContentView(R.layout.beginning_data_query);
        initViews();
    }

    private void initViews() {
        TitleBarView titleBarView = (TitleBarView) findViewById(R.id.titleBar);
        titleBarView.setTitle("期初信息");
        findViewById(R.id.init_product).setOnClickListener(clickListener);
        findViewById(R.id.init_client).setOnClickListener(clickListener);
        findViewById(R.id.init_supplier).setOnClickListener(clickListener);
        findViewById(R.id.init_account).setOnClickListener(clickListener);
    }

    /**
     * All four menu entries share this listener, and startInitAction tells them apart by view id.
     */
    private View.OnClickListener clickListener = (View v) -> startInitAction(v);

    /**
     * Static, so it starts the activity through the inherited static baseAct rather than through
     * this instance. The intent carries only an action, so the system resolves the target screen
     * from that action string.
     */
    private static void startInitAction(View view) {
        Intent intent = new Intent();

        if(view.getId()==R.id.init_product) {
            intent.setAction(WiseActions.InitProduct_Action);
        } else if(view.getId()==R.id.init_client){
            intent.setAction(WiseActions.InitReceiveList_Action);
        } else if(view.getId()==R.id.init_supplier){
            intent.setAction(WiseActions.InitPayList_Action);
        } else if(view.getId()==R.id.init_account) {
            intent.setAction(WiseActions.InitAccountList_Action);
        }

        baseAct.startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered on resume and removed on stop, so shakes are only acted on while the screen
        // is visible.
        if(sensorManager!=null){// 注册listener，第三个参数是检测频率
            sensorManager.registerListener(sensorEventListener,
                    sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                    SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if(sensorManager!=null) {
            sensorManager.unregisterListener(sensorEventListener);// 取消监听
        }
    }


    /**
     * Passes the module id so the help page opens on this screen's topic.
     */
    public void sharkAction() {
        Intent intent = new Intent();
        intent.setClass(baseContext, HelpPageActivity.class);
        intent.putExtra("ModuleId",HelpCenterModuleIdConstant.Init_Home);
        startActivity(intent);
    }
}
