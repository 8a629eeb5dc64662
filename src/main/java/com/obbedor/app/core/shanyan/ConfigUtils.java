/*
 * Builds the look of the ShanYan one-key login screen: a white navigation bar with a title, a
 * logo, the phone number, a login button, one privacy link and one extra text view added hidden.
 * getUiConfig returns a finished ShanYanUIConfig and keeps no state between calls.
 */
package com.obbedor.app.core.shanyan;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;
import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.AndroidUtil;
import com.obbedor.app.core.common.BusiUtil;
import com.obbedor.wise.seller.R;

public class ConfigUtils {


    public static ShanYanUIConfig getUiConfig(Context context) {
        //第三方登录
        TextView other_login = new TextView(context);
        other_login.setText("其他方式登录");
        other_login.setTextColor(0xff3a404c);
        other_login.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        RelativeLayout.LayoutParams other_loginlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        other_loginlp.setMargins(0, AndroidUtil.dip2px(context, 270), 0, 0);
        other_loginlp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        other_login.setLayoutParams(other_loginlp);
        other_login.setVisibility(View.GONE);
        // The vertical offsets grow from logo 50 to number 140, slogan 195 and button 220, which
        // fixes their top-to-bottom order. The logo is 70 by 70 and the button is 40 high. The
        // privacy link is https plus the host from the http_server_ip string resource, read
        // through BaseActivity.baseAct, which must already be set when this runs. BusiUtil's
        // product type goes into its query.
        ShanYanUIConfig uiConfig = new ShanYanUIConfig.Builder()
                .setNavColor(Color.parseColor("#ffffff"))
                .setNavText("本机号码一键登录").setNavTextColor(0xff080808)
                .setLogoImgPath(context.getResources().getDrawable(R.drawable.one_key_login_logo))
                .setLogoWidth(70)
                .setLogoHeight(70)
                .setLogoOffsetY(50)
                .setLogoHidden(false)
                .setNumberColor(0xff333333)
                .setNumFieldOffsetY(140)
                .setNumberSize(18)
                .setLogBtnText("一键登录")
                .setLogBtnTextColor(0xffffffff)
                .setLogBtnImgPath(context.getResources().getDrawable(R.drawable.onekeybackground))
                .setLogBtnOffsetY(220)
                .setLogBtnTextSize(15)
                .setLogBtnHeight(40)

                .setAppPrivacyOne("使用条款", "https://" + BaseActivity.baseAct.getResources().getString(R.string.http_server_ip) + "/mobile/reg_privacy.jsp?" +
                        "ProductType=" +
                        BusiUtil.getProductType() + "&bci=448FC31B-6D29-4624-947F-B919DC759286&opp=2&OneKeyLogin=1"



                )

                .setAppPrivacyColor(0xff666666, 0xff0085d0)
                .setPrivacyOffsetBottomY(30)
                .setSloganTextColor(0xFF999999)
                .setSloganOffsetY(195)
                .addCustomView(other_login, true, false, (viewContext, v) ->
                        onCustomViewEvent(viewContext, v))
                .build();

        return uiConfig;
    }


    private static void onCustomViewEvent(Context context, View v) {

    }




}
