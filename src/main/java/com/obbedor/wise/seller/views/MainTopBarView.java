/*
 * Inflates the top bar layout and gives setters that attach click listeners to the left menu area
 * and the right icon and show or hide their two red dots. It keeps no state of its own; every
 * setter acts directly on an inflated child view.
 */
package com.obbedor.wise.seller.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.obbedor.wise.seller.R;

/**
 * 主界面顶部栏：左侧为公司Logo和名称（点击打开侧边菜单，带小红点），右侧为扫一扫(ll_second)、
 * 搜索(ll_third)和提醒图标（带小红点）。
 */
public class MainTopBarView extends LinearLayout {

    public MainTopBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Children are attached to this view so each setter's findViewById finds them.
        LayoutInflater.from(context).inflate(R.layout.main_top_bar, this, true);
    }

    /** 点击左侧Logo区域打开侧边菜单 */
    public void setSlideMenuOnClickListener(OnClickListener listener) {
        findViewById(R.id.ll_top_slide_menu).setOnClickListener(listener);
    }

    /** 右侧提醒图标 */
    public void setRightIconListener(OnClickListener listener) {
        findViewById(R.id.ll_top_right_icon).setOnClickListener(listener);
    }

    /** 侧边菜单入口上的小红点 */
    public void setRedDotVisibility(boolean visible) {
        // GONE, so a hidden dot takes no space next to the logo.
        findViewById(R.id.iv_top_red_dot).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** 右侧提醒图标上的小红点 */
    public void setRedDotRightVisibility(boolean visible) {
        // GONE hides the right icon's dot in the same way.
        findViewById(R.id.iv_top_right_red_dot).setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
