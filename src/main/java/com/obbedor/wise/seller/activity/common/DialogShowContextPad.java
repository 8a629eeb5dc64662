/*
 * Shows a bottom-anchored dialog with an optional tip line above a vertical list of buttons, one
 * per item, plus a cancel button. The constructor inflates the layout, gives each item button the
 * listener at the same index, stretches the window to screen width and makes tip and cancel taps
 * dismiss it. Overriding dismiss makes every ordinary close, tip and cancel included, also fire
 * the registered cancel listener, while normalDismiss closes silently.
 */
package com.obbedor.wise.seller.activity.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obbedor.app.core.common.AndroidUtil;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.wise.seller.R;

import java.util.List;

/**
 * 顶部提示文案 + BottomListView
 */
public class DialogShowContextPad extends Dialog {

    /**
     * Optional callback run by the overridden dismiss after the dialog closes; when null, closing
     * notifies nobody.
     */
    private View.OnClickListener cancelClickListener;
    private View cancelButton;

    /**
     * The listener array needs at least items.size() entries, and the context must be an Activity
     * because it is cast for the screen width.
     */
    public DialogShowContextPad(@NonNull Context context, String tipContext, List items, View.OnClickListener[] listener) {
        super(context, R.style.BottomPopupWindowDialogStyle);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_showcontextpad, null);
        LinearLayout listview = view.findViewById(R.id.listview);
        LayoutInflater inflater = getLayoutInflater();
        for (int i = 0; i < items.size(); i++) {
            View item =  inflater.inflate(R.layout.dialog_show_context_item,null,false);
            Button btn = item.findViewById(R.id.btn_3);
            btn.setText(items.get(i).toString());
            // Button i gets listener[i], so three items with two listeners throw
            // ArrayIndexOutOfBoundsException on the third pass.
            btn.setOnClickListener(listener[i]);
            listview.addView(item);
        }

        // An empty tip is hidden with GONE, so it takes no space above the list.
        if(StringUtil.isStringEmpty(tipContext)){
            view.findViewById(R.id.tip_txt).setVisibility(View.GONE);
        }else {
            ((TextView)view.findViewById(R.id.tip_txt)).setText(tipContext);
        }

        view.findViewById(R.id.tip_txt).setOnClickListener(this::onTipClicked);
        setContentView(view);
        //获得dialog的window窗口
        Window window = getWindow();
        //设置dialog在屏幕底部
        window.setGravity(Gravity.BOTTOM);
        //获得window窗口的属性
        WindowManager.LayoutParams lp = window.getAttributes();
        // A non-Activity context makes this cast throw ClassCastException.
        lp.width = AndroidUtil.getScreenWidth((Activity) context);
        //将属性设置给window
        window.setAttributes(lp);

        cancelButton = view.findViewById(R.id.btn_cancel);
        // The button is kept in a field so dismiss can pass it to the cancel listener as the
        // clicked view.
        cancelButton.setOnClickListener(this::onCancelClicked);
    }

    private void onTipClicked(View view) {
        dismiss();
    }

    private void onCancelClicked(View view) {
        dismiss();
    }

    public void setCancelClickListener(View.OnClickListener listener) {
        cancelClickListener = listener;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The listener always receives cancelButton, whichever path closed the dialog.
        if (cancelClickListener != null)
            cancelClickListener.onClick(cancelButton);
    }

    /**
     * Closes without calling cancelClickListener.
     */
    public void normalDismiss(){
        super.dismiss();
    }
}
