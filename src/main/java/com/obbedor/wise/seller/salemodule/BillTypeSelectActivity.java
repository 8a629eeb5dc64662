/*
 * Shows a three-way choice of sale type (all, retail, wholesale) and ticks the option that matches
 * the "Id" extra it was started with. A tap returns that option's Id and Name to the caller, and
 * the screen then closes.
 */
package com.obbedor.wise.seller.salemodule;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.bill.R;

/**
 *  选择销售单类型
 */
public class BillTypeSelectActivity extends BaseActivity implements View.OnClickListener {
    private TitleBarView titleBar = null;
    private String selectedId = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bill_type_select);
        initViews();
    }

    private void initViews() {
        // Ids are "" for all, "0" for retail and "1" for wholesale, the same values onClick sends
        // back.
        this.selectedId = getIntent().getStringExtra("Id");
        titleBar = (TitleBarView) findViewById(R.id.titleBar);
        titleBar.setTitle("销售类型");
        this.findViewById(R.id.all_ll).setOnClickListener(this);
        this.findViewById(R.id.sale_ll).setOnClickListener(this);
        this.findViewById(R.id.pf_ll).setOnClickListener(this);

        showSelectedIcon();
    }

    private void showSelectedIcon() {
        // One tick is shown for "", "0" or "1"; any other Id shows no tick at all.
        if(StringUtil.isStringEmpty(selectedId)){
            ImageView allImg = (ImageView)findViewById(R.id.all_select);
            allImg.setVisibility(View.VISIBLE);
        }else if("0".equals(selectedId)){
            ImageView allImg = (ImageView)findViewById(R.id.sale_select_img);
            allImg.setVisibility(View.VISIBLE);
        }else if("1".equals(selectedId)){
            ImageView allImg = (ImageView)findViewById(R.id.pf_select_img);
            allImg.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        Intent it = new Intent();
        int viewId = v.getId();
        // Only these three rows get this listener, so one branch always matches and the result
        // always carries both extras.
        if (viewId == R.id.all_ll) {
            it.putExtra("Id", "");
            it.putExtra("Name", "全部");
        } else if (viewId == R.id.sale_ll) {
            it.putExtra("Id", "0");
            it.putExtra("Name", "零售");
        } else if (viewId == R.id.pf_ll) {
            it.putExtra("Id", "1");
            it.putExtra("Name", "批发");
        }
        // Result code 30 is used instead of RESULT_OK, so a caller must compare against 30 to pick
        // up the choice.
        setResult(30,it);
        finish();
    }
}
