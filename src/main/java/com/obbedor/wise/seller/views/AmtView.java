/*
 * Text view for amounts: setAmt sets the text and color, and setNoPerm appends a no-permission
 * mark to whatever is shown, so it follows setAmt.
 */
package com.obbedor.wise.seller.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 金额显示控件：按给定颜色显示金额，无查看权限时标注“无权限”。
 */
public class AmtView extends TextView {

    public AmtView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAmt(String amt, int color) {
        setText(amt);
        setTextColor(color);
    }

    public void setNoPerm() {
        setText(getText() + "（无权限）");
    }
}
