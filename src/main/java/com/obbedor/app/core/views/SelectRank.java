/*
 * A bar of three clickable sort labels in which one is active at a time. Clicking a label flips it
 * between descending and ascending, clears the other two through setSort, redraws with refresh and
 * then calls onRank. setSort alone changes the state without the callback. Callers read the result
 * with getstate.
 */
package com.obbedor.app.core.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 列表排序条：三个排序项（默认 创建时间/编码/名称），同一时间只有一项生效。
 * 点击一项在降序、升序间切换并清除其余两项，然后通知监听者重新查询。
 * getstate() 按顺序返回三项的 "asc"/"desc"/""。
 */
public class SelectRank extends LinearLayout {

    public interface OnRankListener {
        void onRank();
    }

    /**
     * setSpecialForCommon swaps these names; index i names items[i] and describes state[i].
     */
    private String[] labels = {"创建时间", "编码", "名称"};
    /** 初始为第一项降序 */
    private final String[] state = {"desc", "", ""};
    private final TextView[] items = new TextView[3];
    private OnRankListener listener;

    public SelectRank(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < items.length; i++) {
            final int index = i;
            TextView item = new TextView(context);
            item.setGravity(Gravity.CENTER);
            item.setPadding(0, 20, 0, 20);
            item.setOnClickListener(v -> onItemClick(index));
            addView(item, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            items[i] = item;
        }
        refresh();
    }

    /**
     * 往来单位列表使用的排序项名称
     */
    public void setSpecialForCommon() {
        labels = new String[]{"创建时间", "客户编码", "客户名称"};
        refresh();
    }

    public void setrank(OnRankListener listener) {
        this.listener = listener;
    }

    public String[] getstate() {
        // Returns a copy, so callers cannot change the bar's state through the array.
        return state.clone();
    }

    /**
     * 只设置状态，不通知监听者
     */
    public void setSort(int index, boolean asc) {
        for (int i = 0; i < state.length; i++) {
            state[i] = "";
        }
        // index must be 0, 1 or 2.
        state[index] = asc ? "asc" : "desc";
        refresh();
    }

    private void onItemClick(int index) {
        // Descending flips to ascending; an ascending or inactive label becomes descending, so
        // clicking an inactive label always starts descending.
        setSort(index, "desc".equals(state[index]));
        if (listener != null) {
            listener.onRank();
        }
    }

    private void refresh() {
        for (int i = 0; i < items.length; i++) {
            String arrow = "asc".equals(state[i]) ? " ↑" : "desc".equals(state[i]) ? " ↓" : "";
            items[i].setText(labels[i] + arrow);
            // The active label is blue and the inactive ones grey.
            items[i].setTextColor(arrow.isEmpty() ? Color.DKGRAY : Color.rgb(0x1E, 0x88, 0xE5));
        }
    }
}
