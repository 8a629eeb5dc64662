/*
 * Five bottom buttons share one click handler. A tap, or a simulated tap by index, records the
 * button's index, marks only that button selected, refreshes two red dots from static flags on
 * BaseActivity, and then calls one listener method chosen by index. The position in BUTTON_IDS is
 * the link between view id, the index taken by performClickBottomButton and the switch in onClick,
 * so those three must change together. The red dots read the flags only when a refresh method
 * runs, so code that changes the flags must call one of them to update the dots.
 */
package com.obbedor.wise.seller.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.wise.seller.R;

/**
 * 主界面底部的五个切换按钮：首页、销售、库存、财务、数据（下标 0 到 4）。
 * 库存按钮在有未读出入库单时显示小红点，财务按钮在有逾期应收时显示小红点。
 */
public class MainBottomBarWithFragmentsView extends LinearLayout implements View.OnClickListener {

    /** 底部按钮点击回调，方法名沿用旧版按钮的叫法 */
    public interface OnBottomButtonClickInterface {
        void onMainClick();                 //首页

        void onMainManageGoodsClick();      //销售

        void onMainManageAccountClick();    //库存

        void onMainManageCustomClick();     //财务

        void onMainAnalyseClick();          //数据
    }

    /**
     * Array position is the button index: 0 home, 1 sale, 2 stock, 3 accounting, 4 analyse,
     * matching the cases in onClick.
     */
    private static final int[] BUTTON_IDS = {R.id.ll_bottom_main, R.id.ll_bottom_sale,
            R.id.ll_bottom_stock, R.id.ll_bottom_accounting, R.id.ll_bottom_analyse};

    private OnBottomButtonClickInterface listener;
    /**
     * Starts at 0, so after construction the home button shows as selected before any tap.
     */
    private int selectedIndex = 0;

    public MainBottomBarWithFragmentsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.main_bottom_bar, this, true);
        for (int id : BUTTON_IDS) {
            // One listener object serves all five buttons; onClick tells them apart by view id.
            findViewById(id).setOnClickListener(this);
        }
        // Run once here so the starting selection and red dots are shown before the first tap.
        setAllBottomButtonBySelectedIndex();
    }

    public void setMenuClickListener(OnBottomButtonClickInterface listener) {
        this.listener = listener;
    }

    /** 按下标（0 到 4）模拟点击底部按钮，其他值不处理 */
    public void performClickBottomButton(int index) {
        if (index >= 0 && index < BUTTON_IDS.length) {
            // performClick goes through onClick, so selection, red dots and the listener callback
            // behave exactly as for a real tap.
            findViewById(BUTTON_IDS[index]).performClick();
        }
    }

    /** 按当前选中的下标刷新全部按钮的选中状态和小红点 */
    public void setAllBottomButtonBySelectedIndex() {
        for (int i = 0; i < BUTTON_IDS.length; i++) {
            findViewById(BUTTON_IDS[i]).setSelected(i == selectedIndex);
        }
        setManageGoodsBottomButton();
        setManageAccountBottomButton();
    }

    /** 库存按钮：有未读的出库单/入库单时显示小红点 */
    public void setManageGoodsBottomButton() {
        // The flag is read only at this moment; a later change to it shows only after this method
        // runs again.
        findViewById(R.id.iv_bottom_stock_red_dot).setVisibility(BaseActivity.hasNoReadIO ? View.VISIBLE : View.GONE);
    }

    /** 财务按钮：有逾期应收款时显示小红点 */
    public void setManageAccountBottomButton() {
        // Same as the stock dot: this takes a one-time read of a static flag.
        findViewById(R.id.iv_bottom_accounting_red_dot).setVisibility(BaseActivity.hasNoReadReceivePay ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Maps the tapped view id back to its index; the loop has no break, but ids in the array
        // are distinct, so at most one matches.
        for (int i = 0; i < BUTTON_IDS.length; i++) {
            if (BUTTON_IDS[i] == v.getId()) {
                selectedIndex = i;
            }
        }
        setAllBottomButtonBySelectedIndex();
        // Selection and dots are already refreshed, so a tap with no listener still changes the
        // highlighted button.
        if (listener == null) {
            return;
        }
        switch (selectedIndex) {
            case 0:
                listener.onMainClick();
                break;
            case 1:
                listener.onMainManageGoodsClick();
                break;
            case 2:
                listener.onMainManageAccountClick();
                break;
            case 3:
                listener.onMainManageCustomClick();
                break;
            // Index 4, the analyse button; selectedIndex only ever holds 0 to 4, so no other value
            // reaches this branch.
            default:
                listener.onMainAnalyseClick();
                break;
        }
    }
}
