/*
 * Shows the labels chosen for printing and hands them on to the Bluetooth print screen. onCreate
 * reads the list from the incoming bundle, builds one text row per label and the total sheet count
 * for the button. print() then clamps each count, repacks the same list under the same keys with
 * the incoming printType and starts the print screen. printModelList is the state both methods
 * share, and it is never null after onCreate.
 */
package com.obbedor.wise.seller.labelprint;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.WiseActions;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.R;

import java.util.ArrayList;

/**
 * 标签打印确认：列出 H5 页面选中的商品标签（"BUNDLE_LABEL_PRINT" 里的 "printModelArrayList"），
 * 每行为商品名称、条码与打印张数；点“打印”后把同样的标签交给蓝牙打印界面（printType 原样带上）。
 */
public class LabelPrintConfirmActivity extends BaseActivity {

    private ArrayList<LabelPrintModel> printModelList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_label_print_confirm);

        TitleBarView titleBar = findViewById(R.id.titleBar);
        titleBar.setTitle("标签打印");

        Bundle bundle = getIntent().getBundleExtra("BUNDLE_LABEL_PRINT");
        // A missing bundle or a missing list both fall back to an empty list, which leaves the
        // print button disabled.
        printModelList = bundle == null ? null : (ArrayList<LabelPrintModel>) bundle.getSerializable("printModelArrayList");
        if (printModelList == null) {
            printModelList = new ArrayList<>();
        }

        ArrayList<String> rows = new ArrayList<>();
        int total = 0;
        for (LabelPrintModel model : printModelList) {
            // Counts below 1 are shown and totalled as 1; for counts 3 and 0 the button reads 共4张.
            int count = Math.max(model.getPrintCount(), 1);
            total += count;
            rows.add(model.getProductName() + "\n条码：" + model.getBarCodeStr() + "    打印 " + count + " 张");
        }
        ((ListView) findViewById(R.id.lv_label)).setAdapter(
                new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));

        Button btnPrint = findViewById(R.id.btn_print);
        btnPrint.setText("打印（共" + total + "张）");
        btnPrint.setEnabled(!printModelList.isEmpty());
        btnPrint.setOnClickListener(v -> print());
    }

    private void print() {
        for (LabelPrintModel model : printModelList) {
            // Writes the clamped count back so the print screen gets the same numbers the user
            // saw.
            model.setPrintCount(Math.max(model.getPrintCount(), 1));
        }
        Intent intent = new Intent(WiseActions.Bluetooth_Action);
        // printType defaults to 1 when the caller sent none.
        intent.putExtra("printType", getIntent().getIntExtra("printType", 1));
        Bundle bundle = new Bundle();
        bundle.putSerializable("printModelArrayList", printModelList);
        intent.putExtra("BUNDLE_LABEL_PRINT", bundle);
        startActivity(intent);
        // Closing here means that going back from the print screen skips this confirmation.
        finish();
    }
}
