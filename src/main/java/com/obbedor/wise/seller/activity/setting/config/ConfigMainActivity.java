/*
 * Feature settings list with one row per feature and its state from ConfigActivity.isOpen. Admins
 * open the switch screen for a feature; other users get a toast.
 */
package com.obbedor.wise.seller.activity.setting.config;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.bean.UserLoginInfo;
import com.obbedor.app.core.common.AndroidUtil;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.R;

/**
 * 功能设置：列出出入库、序列号、核销、账期、多仓库及其开启状态，管理员点击进入开关页。
 */
public class ConfigMainActivity extends BaseActivity {

    public static void launchActivity(Activity activity) {
        activity.startActivity(new Intent(activity, ConfigMainActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.config_main);
        ((TitleBarView) findViewById(R.id.titleBar)).setTitle("功能设置");
    }

    @Override
    protected void onResume() {
        super.onResume();
        LinearLayout list = findViewById(R.id.ll_config_list);
        // Cleared first so that each resume does not append a second set of rows.
        list.removeAllViews();
        for (int i = 0; i < ConfigActivity.CONFIG_NAMES.length; i++) {
            // The row index doubles as the TYPE_ value, because ConfigActivity's tables are
            // ordered by those constants.
            final int type = i;
            TextView row = (TextView) getLayoutInflater().inflate(R.layout.config_row, list, false);
            row.setText(ConfigActivity.CONFIG_NAMES[i] + "    " + (ConfigActivity.isOpen(i) ? "已开启" : "未开启"));
            row.setOnClickListener(v -> onConfigClick(type));
            list.addView(row);
        }
    }

    private void onConfigClick(int type) {
        // Checked at click time against the current login info.
        if (UserLoginInfo.getInstances().getIsAdmin()) {
            ConfigActivity.launch(this, type);
        } else {
            AndroidUtil.showToastMessage(this, "对不起，您没有该操作权限！", 1);
        }
    }
}
