/*
 * Free-edition feature list with one row per entry in ConfigActivity's tables. Each row opens a
 * web introduction page for its feature's module type instead of a switch. The rows show no state,
 * so they are built once in onCreate.
 */
package com.obbedor.wise.seller.activity.setting.config;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.R;
import com.obbedor.wise.seller.activity.h5.H5OtherWebActivity;

/**
 * 免费版的功能设置：列出各项增值功能，点击打开对应的升级介绍页。
 */
public class ConfigForFreeActivity extends BaseActivity {

    public static void launchActivity(Activity activity) {
        activity.startActivity(new Intent(activity, ConfigForFreeActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.config_main);
        ((TitleBarView) findViewById(R.id.titleBar)).setTitle("功能设置");
        LinearLayout list = findViewById(R.id.ll_config_list);
        // Loops over the length of CONFIG_NAMES and reads MOUDLE_TYPES at the same index, so the
        // two arrays must stay the same length.
        for (int i = 0; i < ConfigActivity.CONFIG_NAMES.length; i++) {
            // Copied into a final local so that each click handler keeps its own row's module
            // type.
            final String moudleType = ConfigActivity.MOUDLE_TYPES[i];
            TextView row = (TextView) getLayoutInflater().inflate(R.layout.config_row, list, false);
            row.setText(ConfigActivity.CONFIG_NAMES[i] + "    升级后可用");
            row.setOnClickListener(v -> openIntroduce(moudleType));
            list.addView(row);
        }
    }

    private void openIntroduce(String moudleType) {
        Intent intent = new Intent(this, H5OtherWebActivity.class);
        // Every row sends the same IndexPath and BusiType; only MoudleType differs from row to
        // row.
        intent.putExtra("IndexPath", "/other/introducepage/detail");
        intent.putExtra("BusiType", 46);
        intent.putExtra("MoudleType", moudleType);
        startActivity(intent);
    }
}
