/*
 * SMS code entry step between requesting a code and setting a password. The code box enables Next
 * only at exactly six characters; Next opens the InputPasswordActivity entry that matches
 * LaunchType and closes this page. A Handler ticks a 60-second countdown once per second on the
 * resend link. A successful resend reply, delivered to handle, restarts the countdown, and
 * onDestroy removes any pending tick.
 */
package com.obbedor.wise.seller.activity.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.bean.BusinessData;
import com.obbedor.app.core.common.AndroidUtil;
import com.obbedor.app.core.common.MessageType;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.R;
import com.obbedor.wise.seller.business.ForgetPasswordBusiness;
import com.obbedor.wise.seller.business.RegisterBusiness;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 输入短信验证码：验证码已由上一页发出，本页可倒计时后重发，输入后进入设置密码页
 * LaunchType 与 InputPasswordActivity 相同：1 注册，2 忘记密码，3 微信注册，7 微信绑定忘记密码
 */
public class VerificationCodeActivity extends BaseActivity {

    private static final int CODE_LENGTH = 6;
    /**
     * Seconds before the resend link is enabled again.
     */
    private static final int RESEND_SECONDS = 60;

    private int launchType;
    private String account;
    private EditText codeEdit;
    private TextView resendView;
    private TextView nextView;
    /**
     * Seconds left: each tick decrements it and startCountdown resets it.
     */
    private int countdown = RESEND_SECONDS;
    private final Handler handler = new Handler();
    /**
     * One shared Runnable instance, so removeCallbacks in onDestroy cancels exactly the pending
     * tick.
     */
    private final Runnable countdownRunnable = this::onCountdownTick;

    public static void launchActivityForRegister(Activity context, String phone, String txNo) {
        context.startActivity(createIntent(context, phone, txNo, 1));
    }

    public static void launchActivityForForgetPassword(Activity context, String account, String code) {
        context.startActivity(createIntent(context, account, code, 2));
    }

    public static void launchActivityForWXRegister(Activity context, String phone, String txNo,
                                                   String nickName, String headImgUrl, String unionId) {
        context.startActivity(createIntent(context, phone, txNo, 3).putExtra("WXNickName", nickName)
                .putExtra("WXHeadImgUrl", headImgUrl).putExtra("WXUnionId", unionId));
    }

    public static void launchActivityForBandWXForgetPassword(Activity context, String account, String code,
                                                             String nickName, String headImgUrl, String unionId) {
        context.startActivity(createIntent(context, account, code, 7).putExtra("WXNickName", nickName)
                .putExtra("WXHeadImgUrl", headImgUrl).putExtra("WXUnionId", unionId));
    }

    /**
     * Every launcher goes through here. The code argument is stored as "VerificationCode" and
     * prefilled into the input, and types 3 and 7 add the WX extras on top.
     */
    private static Intent createIntent(Activity context, String account, String code, int launchType) {
        Intent intent = new Intent(context, VerificationCodeActivity.class);
        intent.putExtra("Account", account);
        intent.putExtra("VerificationCode", code);
        intent.putExtra("LaunchType", launchType);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        mustLogin = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verification_code);
        launchType = getIntent().getIntExtra("LaunchType", 1);
        account = getIntent().getStringExtra("Account");

        TitleBarView titleBar = findViewById(R.id.titleBar);
        // Types 1 and 3 are registration; every other type is titled as password recovery.
        titleBar.setTitle(launchType == 1 || launchType == 3 ? "注册" : "找回密码");
        ((TextView) findViewById(R.id.tv_phone)).setText("验证码已发送至 " + account);

        codeEdit = findViewById(R.id.et_code);
        codeEdit.setText(getIntent().getStringExtra("VerificationCode"));
        nextView = findViewById(R.id.tv_next);
        nextView.setOnClickListener(this::onNextClick);
        codeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                nextView.setEnabled(s.length() == CODE_LENGTH);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // The code is set before the watcher is attached, so this initial check covers a prefilled
        // six-character code.
        nextView.setEnabled(codeEdit.getText().length() == CODE_LENGTH);

        resendView = findViewById(R.id.tv_resend);
        resendView.setOnClickListener(this::onResendClick);
        startCountdown();
    }

    /**
     * Disables the link and posts the first tick one second later. Only one tick is ever pending,
     * because the link, and so another resend, is enabled only after the countdown has stopped
     * posting.
     */
    private void startCountdown() {
        countdown = RESEND_SECONDS;
        resendView.setEnabled(false);
        resendView.setText(countdown + " 秒后重新获取");
        handler.postDelayed(countdownRunnable, 1000);
    }

    private void onCountdownTick() {
        countdown--;
        // Starting at 60, the first tick shows 59; the sixtieth tick reaches 0, re-enables the
        // link and posts nothing more.
        if (countdown <= 0) {
            resendView.setEnabled(true);
            resendView.setText("重新获取验证码");
        } else {
            resendView.setText(countdown + " 秒后重新获取");
            handler.postDelayed(countdownRunnable, 1000);
        }
    }

    private void onResendClick(View v) {
        try {
            // Types 1 and 3 ask the register service for a new code; other types use the
            // forgot-password SMS request.
            if (launchType == 1 || launchType == 3) {
                new RegisterBusiness(this).getRegisterVericode(account);
            } else {
                new ForgetPasswordBusiness(this).findPhoneSendSms(account);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void onNextClick(View v) {
        String code = codeEdit.getText().toString().trim();
        // The watcher checks the raw length, so a trailing space can enable Next: "12345 " has
        // length 6 but trims to 5 and is rejected here.
        if (code.length() != CODE_LENGTH) {
            AndroidUtil.showToastMessage(this, "请输入" + CODE_LENGTH + "位验证码", 1);
            return;
        }
        Intent intent = getIntent();
        // Types other than 1, 2, 3 and 7 open no next page, but the page still closes.
        if (launchType == 1) {
            InputPasswordActivity.launchActivityForRegister(this, account, code);
        } else if (launchType == 2) {
            InputPasswordActivity.launchActivityForForget(this, account, code);
        } else if (launchType == 3) {
            InputPasswordActivity.launchActivityForWXRegister(this, account, code, intent.getStringExtra("WXNickName"),
                    intent.getStringExtra("WXHeadImgUrl"), intent.getStringExtra("WXUnionId"));
        } else if (launchType == 7) {
            InputPasswordActivity.launchActivityForWXBindForget(this, account, code, intent.getStringExtra("WXNickName"),
                    intent.getStringExtra("WXHeadImgUrl"), intent.getStringExtra("WXUnionId"));
        }
        // The page closes after launching, so Back from the password page does not return to this
        // code.
        finish();
    }

    @Override
    public void handle(Object obj, MessageType msgType) {
        if (!(obj instanceof BusinessData)) {
            return;
        }
        try {
            JSONObject data = ((BusinessData) obj).getData();
            // The only request this page sends is the resend, so any successful reply is taken as
            // a resent code and restarts the countdown. A failure leaves the link enabled for
            // another try.
            if (data.getBoolean(BusinessData.RP_IsSuccess)) {
                AndroidUtil.showToastMessage(this, "验证码已重新发送", 1);
                startCountdown();
            } else {
                sendMessageToActivity(data.getString(BusinessData.RP_Message), MessageType.SHOW_DIALOG);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        // Stops a pending tick from touching views after the activity is destroyed.
        handler.removeCallbacks(countdownRunnable);
        super.onDestroy();
    }
}
