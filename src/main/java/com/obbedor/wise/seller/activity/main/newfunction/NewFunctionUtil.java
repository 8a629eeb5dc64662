/*
 * Builds and shows three modal dialogs on the current activity and routes their buttons onward.
 * showNewFunction picks a layout by product type, and either of its buttons calls the INewFunction
 * callbacks showMobilePay and then setOnlineStoreDialog before dismissing. showUpdateDialog offers
 * two update buttons that open UpdateActivity with a type flag, and a close button that resumes
 * the login flow. showMainActivity shows a promotional image at most three times per user pair and
 * not again within a day, tracking this in shared preferences, and can open its link in
 * ProductPayActivity. Every dialog here is non-cancelable, so the back key and outside taps never
 * close them.
 */
package com.obbedor.wise.seller.activity.main.newfunction;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.bean.UserLoginInfo;
import com.obbedor.app.core.common.AsyncImageLoader;
import com.obbedor.app.core.common.BusiUtil;
import com.obbedor.app.core.common.DateUtil;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.wise.seller.R;
import com.obbedor.wise.seller.activity.common.UpdateActivity;
import com.obbedor.wise.seller.activity.login.SplashLoginUtil;
import com.obbedor.wise.seller.activity.pay.ProductPayActivity;

import java.util.Date;

import static com.obbedor.app.core.activity.BaseActivity.baseAct;
import static com.obbedor.app.core.activity.BaseActivity.baseContext;
import static com.obbedor.app.core.activity.BaseActivity.login_flag;
import static com.obbedor.app.core.common.AndroidUtil.getScreenHeight;
import static com.obbedor.app.core.common.AndroidUtil.getScreenWidth;
import static com.obbedor.wise.seller.activity.login.LoginUtil.startNext;

public class NewFunctionUtil {
    public static void showNewFunction(BaseActivity activity, INewFunction function){
        // Nothing is shown while login_flag is true, and the callbacks showMobilePay and
        // setOnlineStoreDialog are then not called either.
        if(!login_flag){
            LayoutInflater inflater = activity.getLayoutInflater();
            // Default layout for any product type other than 1, 2 and 51; each of those three
            // swaps in its own layout, e.g. type 51 uses new_function_order.
            int resId = R.layout.new_function;
            if(BusiUtil.getProductType() == 1){
                resId =  R.layout.new_function_chain;
            }else if(BusiUtil.getProductType() == 2){
                resId = R.layout.new_function_free;
            }else if(BusiUtil.getProductType() == 51){
                resId = R.layout.new_function_order;
            }

            // Inflated without a parent, so the dialog's size comes from the window attributes set
            // below rather than from the layout root.
            View newFunctionView = inflater.inflate(resId, null);

            final Dialog dialog = new Dialog(activity, R.style.dialog);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(newFunctionView);
            dialog.setCanceledOnTouchOutside(false);
            // With both cancel options off, the dialog ends only through close_btn or confirm_btn.
            dialog.setCancelable(false);
            Window window = dialog.getWindow();
            // This is the window's own attribute object, so the gravity and size written into it
            // apply when the dialog is shown.
            WindowManager.LayoutParams wl = window.getAttributes();
            wl.gravity = Gravity.TOP;
            // The screen size is divided by 100 before multiplying, giving 95 hundredths of the
            // width and 90 of the height, with the dialog anchored to the top.
            wl.width = (int) (getScreenWidth(baseAct)/100*95);
            wl.height = (int) (getScreenHeight(baseAct)/100*90);
            ImageView closeBtn = (ImageView)newFunctionView.findViewById(R.id.close_btn);
            closeBtn.setOnClickListener(v -> closeNewFunction(function, dialog, v));
            TextView btnConfirm = (TextView)newFunctionView.findViewById(R.id.confirm_btn);
            btnConfirm.setOnClickListener(v -> confirmNewFunction(function, dialog, v));
            if(BusiUtil.getProductType() == 2){
                // Product type 2 recolours the confirm text green, RGB 95, 160, 95.
                btnConfirm.setTextColor(Color.rgb( 0x5f, 0xA0, 0x5f));
            }
            dialog.show();
        }
    }

    /**
     * The close button ends the dialog the same way as confirm: the callback's showMobilePay, then
     * setOnlineStoreDialog, then dismissal.
     */
    private static void closeNewFunction(INewFunction function, Dialog dialog, View v){
        function.showMobilePay();
        function.setOnlineStoreDialog();
        dialog.dismiss();
    }

    /**
     * Runs the identical sequence to closeNewFunction, so tapping confirm and tapping close have
     * the same effect.
     */
    private static void confirmNewFunction(INewFunction function, Dialog dialog, View v){
        function.showMobilePay();
        function.setOnlineStoreDialog();
        dialog.dismiss();
    }

    /**
     * Shows a centred, non-cancelable update prompt; isFromSplash is passed to every button
     * handler so each can resume the matching login flow or hand it to UpdateActivity.
     */
    public static void showUpdateDialog(BaseActivity activity, boolean isFromSplash) {
        View updateTipView = activity.getLayoutInflater().inflate(R.layout.update_tip_dialog, null);

        final Dialog dialog = new Dialog(activity, R.style.dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(updateTipView);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.gravity = Gravity.CENTER;

        ImageView close_btn = (ImageView) updateTipView.findViewById(R.id.close_btn);

        close_btn.setOnClickListener( v -> closeUpdateTip(isFromSplash, dialog, v));

        TextView updateOne = (TextView) updateTipView.findViewById(R.id.alert_btn_no);

        // alert_btn_no starts UpdateActivity with UpdateType 1 and alert_btn_yes with UpdateType
        // 2; both pass IsFromSplash through.
        updateOne.setOnClickListener(v -> startUpdateTypeOne(isFromSplash, dialog, v));

        TextView updateTwo = (TextView) updateTipView.findViewById(R.id.alert_btn_yes);

        updateTwo.setOnClickListener(v -> startUpdateTypeTwo(isFromSplash, dialog, v));

        // tv_free_tip is made visible only for product type 2; for other types it keeps the
        // visibility set in the layout.
        if (2 == BusiUtil.getProductType()) {
            updateTipView.findViewById(R.id.tv_free_tip).setVisibility(View.VISIBLE);
        }


        dialog.show();
    }

    /**
     * Closing the prompt skips updating and continues with the startNext of the login helper that
     * showed it (SplashLoginUtil from the splash screen, LoginUtil otherwise) before dismissing.
     */
    private static void closeUpdateTip(boolean isFromSplash, Dialog dialog, View v) {
        if (isFromSplash)
            SplashLoginUtil.startNext();
        else
            startNext();
        dialog.dismiss();
    }

    private static void startUpdateTypeOne(boolean isFromSplash, Dialog dialog, View v){
        Intent intent = new Intent();
        intent.setClass(baseContext, UpdateActivity.class);
        // The extras carry the chosen update type and whether the prompt came from the splash
        // screen; the dialog is dismissed only after the activity is launched.
        intent.putExtra("UpdateType", 1);
        intent.putExtra("IsFromSplash", isFromSplash);
        // Launched from baseAct and baseContext rather than from the activity passed to
        // showUpdateDialog.
        baseAct.startActivity(intent);
        dialog.dismiss();
    }

    private static void startUpdateTypeTwo(boolean isFromSplash, Dialog dialog, View v){
        Intent intent = new Intent();
        intent.setClass(baseContext, UpdateActivity.class);
        intent.putExtra("UpdateType", 2);
        intent.putExtra("IsFromSplash", isFromSplash);
        baseAct.startActivity(intent);
        dialog.dismiss();
    }

    /**
     * 显示活动窗
     */
    public static void showMainActivity(String UserId, String ActivityImage, String ActivityUrl) {
        // On Android 6.0 and later, a missing storage write permission triggers a request with
        // code 200 and the method returns, so nothing is shown on this call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (baseAct.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {

                baseAct.requestPermissions(
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        200);
                return;
            }
        }

        if (!BaseActivity.login_flag) {
            // Keys join the passed UserId and the logged-in user's id, both lowercased; e.g. "AB"
            // and "Cd" give "ab_cd_ActivityShowTimes", so counts are kept separately for each
            // pair.
            String showTimesKey = UserId.toLowerCase() + "_" + com.obbedor.app.core.bean.UserLoginInfo.getInstances().getUserId().toLowerCase() + "_ActivityShowTimes";
            String showTimeKey = UserId.toLowerCase() + "_" + com.obbedor.app.core.bean.UserLoginInfo.getInstances().getUserId().toLowerCase() + "_ActivityLastShowTime";
            int showTimes = BusiUtil.getSharedPreferencesValue(baseContext, showTimesKey, 0);

            // Cap of three showings per key pair: once the stored count reaches 3, every call
            // returns here.
            if (showTimes >= 3)
                return;

            String lastShowTime = BusiUtil.getSharedPreferencesValue(baseContext, showTimeKey);

            if (StringUtil.isStringNotEmpty(lastShowTime)) {
                Date lastShowDateTime = DateUtil.parseTimeStrToDate(lastShowTime);
                long time = System.currentTimeMillis() - lastShowDateTime.getTime();
                // 24 * 60 * 60 * 1000 is 86,400,000 ms, so a popup last shown 23 hours ago is
                // skipped and one shown 25 hours ago passes; with no stored time the showing goes
                // ahead.
                if (time <= 24 * 60 * 60 * 1000) return;
            }

            // Count and time are saved before the dialog is built, so a showing counts even if the
            // image later fails to load; a count of 2 becomes 3, which the cap above then blocks.
            BusiUtil.setSharedPreferencesValue(baseContext, showTimesKey, showTimes + 1);
            BusiUtil.setSharedPreferencesValue(baseContext, showTimeKey, DateUtil.formatDateTime(new Date()));

            AsyncImageLoader asyncImageLoader = new AsyncImageLoader(baseAct, false);
            View updateTipView = baseAct.getLayoutInflater().inflate(R.layout.layout_main_activity_view, null);

            final Dialog dialog = new Dialog(baseAct, R.style.dialog);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(updateTipView);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);

            Window window = dialog.getWindow();
            WindowManager.LayoutParams wl = window.getAttributes();
            wl.gravity = Gravity.CENTER;
            ImageView iv_activity = (ImageView) updateTipView.findViewById(R.id.iv_activity);

            // The image is fetched asynchronously through Picasso into iv_activity while the
            // dialog is already showing.
            AsyncImageLoader.loadImageByPicasso(iv_activity, ActivityImage, baseContext);

            ImageView closeBtn = (ImageView) updateTipView.findViewById(R.id.close_btn);
            closeBtn.setOnClickListener(v -> dismissDialog(dialog, v));
            // Without a URL the image is not clickable and close_btn is the only way out of the
            // dialog.
            if(StringUtil.isStringNotEmpty(ActivityUrl))
                iv_activity.setOnClickListener(v -> openActivityPage(ActivityUrl, dialog, v));
            dialog.show();
        }
    }

    private static void dismissDialog(Dialog dialog, View v) {
        dialog.dismiss();
    }

    private static void openActivityPage(String ActivityUrl, Dialog dialog, View v) {
        Intent appIntent = new Intent(baseContext, ProductPayActivity.class);
        // Only WebDetail links get parameters appended, joined with & when a query already exists;
        // e.g. "…/Activity/WebDetail?id=5" becomes
        // "…?id=5&ContactId=<contact>&UserId=<user>&GetSource=3", while a link without ? gets
        // "?ContactId=…" instead.
        if(ActivityUrl.indexOf("Activity/WebDetail")>-1){
            if(ActivityUrl.indexOf("?")>-1)
                ActivityUrl += "&";
            else
                ActivityUrl += "?";
            ActivityUrl += "ContactId=" + UserLoginInfo.getInstances().getContactId() + "&UserId="+
                    UserLoginInfo.getInstances().getUserId()+"&GetSource=3";
        }
        // Every URL, altered or not, is handed to ProductPayActivity under the "Url" extra.
        appIntent.putExtra("Url", ActivityUrl);
        baseAct.startActivity(appIntent);
        dialog.dismiss();
    }
}
