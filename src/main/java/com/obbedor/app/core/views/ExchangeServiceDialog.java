/*
 * A dialog that lets the user pick one of two server nodes and reconfigures the app's server
 * constants for it. Clicking an option marks its check icon, dismisses the dialog, reads bucket,
 * endpoint, protocol and a node-specific server address from string resources, and passes them to
 * APPConstants. The choice is kept in the static iconState, which all instances share, so
 * setCheckIconState can restore the check marks in a newly shown dialog.
 */
package com.obbedor.app.core.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obbedor.app.core.common.APPConstants;
import com.obbedor.wise.seller.R;

/**
 * 服务节点选择
 */
public class ExchangeServiceDialog extends Dialog {

    private Context context;

    private ImageView hangzhouIcon;

    private ImageView beijingIcon;

    /**
     * The context must be an Activity, because its layout inflater is used and the cast fails
     * otherwise.
     */
    public ExchangeServiceDialog(final Context context) {
        super(context, R.style.CustomProgressDialog);
        this.context = context;
        //加载布局文件
        View rootView = ((Activity) context).getLayoutInflater().inflate(
                R.layout.exchange_sevice_dialog, null);
        setContentView(rootView);
        initViews(context);
    }

    private void initViews(Context context) {
        LinearLayout hangzhouService = (LinearLayout) findViewById(R.id.ll_service_hangzhou);
        LinearLayout beijingService = (LinearLayout) findViewById(R.id.ll_service_beijing);
        hangzhouIcon = (ImageView) findViewById(R.id.sevice_hz);
        beijingIcon = (ImageView) findViewById(R.id.sevice_bj);
        hangzhouService.setOnClickListener((v) -> {
            switchToHangzhou(context, v);
        });
        beijingService.setOnClickListener((v) -> {
            switchToBeijing(context, v);
        });
    }

    //切换到杭州服务
    private void switchToHangzhou(Context context, View v) {
        hangzhouIcon.setVisibility(View.VISIBLE);
        beijingIcon.setVisibility(View.GONE);
        this.dismiss();
        String bucket = context.getResources().getString(R.string.bucket);
        String endpoint = context.getResources().getString(R.string.endpoint);
        String http = context.getResources().getString(R.string.server_protocol);
        String httpServeIp = context.getResources().getString(R.string.http_server_ip);
        APPConstants.init(this.context, bucket, endpoint, http, httpServeIp);
        iconState = "0";
    }

    //切换到北京服务
    private void switchToBeijing(Context context, View v) {
        beijingIcon.setVisibility(View.VISIBLE);
        hangzhouIcon.setVisibility(View.GONE);
        this.dismiss();
        String bucket = context.getResources().getString(R.string.bucket);
        String endpoint = context.getResources().getString(R.string.endpoint);
        String http = context.getResources().getString(R.string.server_protocol);
        // Only the server address resource differs between the two nodes; bucket, endpoint and
        // protocol come from the same resources.
        String httpServeIp = context.getResources().getString(R.string.http_beijing_server_ip);
        APPConstants.initToBeijingService(this.context, bucket, endpoint, http, httpServeIp);
        iconState = "1";
    }

    /**
     * "0" marks the Hangzhou node and any other value marks the Beijing node; being static, it
     * keeps the last choice after the dialog is gone.
     */
    public static String iconState = "0";

    /**
     * Call this after creating a dialog to reflect the last choice; otherwise a fresh dialog's
     * icons keep their layout visibility.
     */
    public void setCheckIconState() {
        if (iconState.equals("0")) {
            hangzhouIcon.setVisibility(View.VISIBLE);
            beijingIcon.setVisibility(View.GONE);
        } else {
            beijingIcon.setVisibility(View.VISIBLE);
            hangzhouIcon.setVisibility(View.GONE);
        }
    }
}
