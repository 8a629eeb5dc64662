/*
 * Collects a password for one of seven flows picked by the LaunchType extra: phone registration,
 * password reset, WeChat registration, WeChat binding to an existing account, plain login, login
 * after a failed auto login, and reset during WeChat binding. The static launch methods pack the
 * account, an optional verification code and the WeChat profile into the intent, and onCreate
 * reads them before initViews tailors titles, labels and filters to the flow. Tapping confirm
 * sends a request through a business class, and the reply comes back through handle. Depending on
 * the reply, handle may chain a second request (register then login, reset then login) or open the
 * next screen. launchType and failCount are shared by the click path and the reply path.
 */
package com.obbedor.wise.seller.activity.login;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Selection;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.bean.BusinessData;
import com.obbedor.app.core.common.AndroidUtil;
import com.obbedor.app.core.common.BusiUtil;
import com.obbedor.app.core.common.CommonBusiness;
import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.app.core.common.MessageType;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.task.CheckNetTask;
import com.obbedor.app.core.views.JoYinEditText;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.R;
import com.obbedor.wise.seller.activity.login.event.LoginEvent;
import com.obbedor.wise.seller.activity.register.UseTipActivity;
import com.obbedor.wise.seller.business.ForgetPasswordBusiness;
import com.obbedor.wise.seller.business.LoginBusiness;
import com.obbedor.wise.seller.business.RegisterBusiness;
import com.obbedor.wise.seller.views.VeriCodeDialog;
import com.ss.android.common.lib.EventUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class InputPasswordActivity extends BaseActivity implements View.OnClickListener {

    // 1 register, 2 forget password, 3 WeChat register, 4 WeChat bind, 5 login, 6 auto login, 7 WeChat bind forget password
    private int launchType;
    /**
     * Trimmed only for login requests; register, reset and SMS requests send it as received.
     */
    private String account;
    /**
     * Null for types 4, 5 and 6, whose launch methods put no code. Only the register and reset
     * requests send it.
     */
    private String verificationCode;
    /**
     * Starts hidden; only togglePasswordVisibility flips it.
     */
    private boolean passwordVisible = false;
    private JoYinEditText passwordEdit;
    private TextView confirmButton;
    private TextView passwordLabel;
    private EditText recommendEdit;
    private VeriCodeDialog veriCodeDialog;
    /**
     * Counts login replies rejected for wrong credentials. Once it reaches 3, confirm opens the
     * verification dialog instead of submitting. Nothing here resets it, so it lasts for the life
     * of this activity.
     */
    private int failCount = 0;

    /**
     * Type 1, and the only launch method that also records a page log. Every launch method writes
     * the extra keys that initParams and the WeChat reads in handle expect; renaming a key on one
     * side only makes it read as null, or as the default type 1.
     */
    public static void launchActivityForRegister(Activity context, String account, String verificationCode) {
        new CommonBusiness(baseAct).savePageLog("MP004");
        Intent intent = new Intent(context, InputPasswordActivity.class);
        intent.putExtra("VerificationCode", verificationCode);
        intent.putExtra("Account", account);
        intent.putExtra("LaunchType", 1);
        context.startActivity(intent);
    }

    public static void launchActivityForForget(Activity context, String account, String verificationCode) {
        Intent intent = new Intent(context, InputPasswordActivity.class);
        intent.putExtra("VerificationCode", verificationCode);
        intent.putExtra("Account", account);
        intent.putExtra("LaunchType", 2);
        context.startActivity(intent);
    }

    public static void launchActivityForWXRegister(Activity context, String account, String verificationCode,
                                                   String nickName, String headImgUrl, String unionId) {
        Intent intent = new Intent(context, InputPasswordActivity.class);
        intent.putExtra("VerificationCode", verificationCode);
        intent.putExtra("Account", account);
        intent.putExtra("LaunchType", 3);
        intent.putExtra("WXNickName", nickName);
        intent.putExtra("WXHeadImgUrl", headImgUrl);
        intent.putExtra("WXUnionId", unionId);
        context.startActivity(intent);
    }

    /**
     * Type 4 carries no verification code, so verificationCode stays null and the existing
     * password is checked by a login request instead.
     */
    public static void launchActivityForWXBind(Activity context, String account,
                                               String nickName, String headImgUrl, String unionId) {
        Intent intent = new Intent(context, InputPasswordActivity.class);
        intent.putExtra("Account", account);
        intent.putExtra("LaunchType", 4);
        intent.putExtra("WXNickName", nickName);
        intent.putExtra("WXHeadImgUrl", headImgUrl);
        intent.putExtra("WXUnionId", unionId);
        context.startActivity(intent);
    }

    public static void launchActivityForLogin(Activity context, String account) {
        Intent intent = new Intent(context, InputPasswordActivity.class);
        intent.putExtra("Account", account);
        intent.putExtra("LaunchType", 5);
        context.startActivity(intent);
    }

    /**
     * Type 6 is turned into type 5 by showPasswordErrorTip during onCreate, after an error alert
     * is shown.
     */
    public static void launchActivityForAutoLogin(Activity context, String account) {
        Intent intent = new Intent(context, InputPasswordActivity.class);
        intent.putExtra("Account", account);
        intent.putExtra("LaunchType", 6);
        context.startActivity(intent);
    }

    /**
     * Type 7 carries both a code and the WeChat profile: a reset succeeds first, then handle logs
     * in with the WeChat data.
     */
    public static void launchActivityForWXBindForget(Activity context, String account, String verificationCode, String nickName, String headImgUrl, String unionId) {
        Intent intent = new Intent(context, InputPasswordActivity.class);
        intent.putExtra("VerificationCode", verificationCode);
        intent.putExtra("Account", account);
        intent.putExtra("WXNickName", nickName);
        intent.putExtra("WXHeadImgUrl", headImgUrl);
        intent.putExtra("WXUnionId", unionId);
        intent.putExtra("LaunchType", 7);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_password);
        // initParams must run before initViews, because every setup step branches on launchType.
        initParams();
        initViews();
    }

    /**
     * Example: product type 51 gives the order background. Any value other than 2 or 51 falls back
     * to the pro background.
     */
    private int getLoginBackground() {
        if (BusiUtil.getProductType() == 2) {
            return R.drawable.login_bg_free;
        } else if (51 == BusiUtil.getProductType()) {
            return R.drawable.login_bg_order;
        } else {
            return R.drawable.login_bg_pro;
        }
    }

    private void initParams() {
        // A missing extra defaults to 1, so an intent without it is treated as registration.
        launchType = getIntent().getIntExtra("LaunchType", 1);
        account = getIntent().getStringExtra("Account");
        verificationCode = getIntent().getStringExtra("VerificationCode");
    }

    private void initViews() {
        setMainBackground();
        // Runs before the other setup steps so that they already see type 5 when the screen was
        // launched as type 6.
        showPasswordErrorTip();
        setupTitleBar();
        setupConfirmButton();
        setupPasswordInput();
        setupForgetPassword();
        setupRecommendInput();
        setupBindInfo();
    }

    private void setMainBackground() {
        View mainLayout = findViewById(R.id.main_layout);
        Drawable background = getResources().getDrawable(getLoginBackground());
        mainLayout.setBackground(background);
    }

    private void showPasswordErrorTip() {
        if (launchType == 6) {
            alert("密码错误，请确认密码后重新登录");
            launchType = 5;
        }
    }

    private void setupRecommendInput() {
        final TextView tvRecommendLabel = (TextView) findViewById(R.id.tv_recommend_label);
        recommendEdit = findViewById(R.id.et_recommend);
        recommendEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // INVISIBLE rather than GONE keeps the label's space, so the layout does not shift
                // when the first character is typed or the last one deleted.
                if (s.toString().length() > 0) {
                    tvRecommendLabel.setVisibility(View.VISIBLE);
                } else {
                    tvRecommendLabel.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void setupBindInfo() {
        // Only the two WeChat flows show the bind banner. Type 4 also hides the password label and
        // input tip, and the password watcher checks for 4 so the label never reappears.
        if (launchType == 3 || launchType == 4) {
            TextView tvBindInfo = findViewById(R.id.tv_bind_info);
            TextView tvBindTip = findViewById(R.id.tv_bind_tip);
            findViewById(R.id.ll_bind_info).setVisibility(View.VISIBLE);
            if (launchType == 4) {
                tvBindInfo.setText(account + "已是老用户");
                tvBindTip.setText("请输入密码验证 后续可使用微信直接登录产品");
                JoYinEditText etPassword = findViewById(R.id.etPassword);
                etPassword.setHint("输入密码");
                findViewById(R.id.tv_password_label).setVisibility(View.GONE);
                findViewById(R.id.rl_password_input_tip).setVisibility(View.GONE);
            } else if (launchType == 3) {
                tvBindInfo.setText("设置密码");
                tvBindTip.setText("后续可使用手机号与该密码登录产品");
            }
        }
    }

    private void setupForgetPassword() {
        // The forget link appears only for login and WeChat bind, where an existing password is
        // typed. Its tap goes through onClick to sendForgetSms.
        if (launchType == 5 || launchType == 4) {
            TextView tvForgetPassword = findViewById(R.id.tv_forget_password);
            tvForgetPassword.setOnClickListener(this);
            tvForgetPassword.setVisibility(View.VISIBLE);
            findViewById(R.id.line_forget_password).setVisibility(View.VISIBLE);
        }
    }

    private void setupConfirmButton() {
        confirmButton = (TextView) findViewById(R.id.tv_confirm);
        confirmButton.setOnClickListener(this);
        // Must follow setOnClickListener, because registering a listener makes the view clickable.
        // The button stays disabled until the watcher sees six characters.
        confirmButton.setClickable(false);
        if (launchType == 1 || launchType == 2
                ||launchType ==3 || launchType ==4 || launchType ==7){
            confirmButton.setText("立即进入");
        } else if (launchType == 5){
            confirmButton.setText("登录");
        }

        // The terms row appears only for the two registration flows; its link opens
        // UseTipActivity.
        if (launchType == 1 || launchType == 3) {
            findViewById(R.id.ll_clause).setVisibility(View.VISIBLE);
            findViewById(R.id.clause).setOnClickListener(v -> openUseTipPage(v));
        } else {
            findViewById(R.id.ll_clause).setVisibility(View.GONE);
        }
    }

    private void openUseTipPage(View v) {
        Intent intent = new Intent();
        intent.setClass(this, UseTipActivity.class);
        startActivity(intent);
    }

    private void setupPasswordInput() {
        passwordLabel = (TextView) findViewById(R.id.tv_password_label);
        if (launchType == 5) {
            passwordLabel.setText("账号密码");
        }
        TextView inputCountView = (TextView) findViewById(R.id.tv_has_input);
        ImageView showPasswordView = (ImageView) findViewById(R.id.ivShowPassword);
        showPasswordView.setOnClickListener(v -> togglePasswordVisibility(showPasswordView, v));
        passwordEdit = findViewById(R.id.etPassword);
        passwordEdit.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(passwordEdit, InputMethodManager.SHOW_IMPLICIT);

        // Only register, reset and WeChat-bind reset filter characters; type 3 sets a password but
        // gets no filter. setFilters replaces any filters already on the field.
        if (launchType == 1 || launchType == 2 || launchType == 7) {
            InputFilter f = (source, start, end, dest, dstart, dend) -> filterChineseInput(source, start, end, dest, dstart, dend);
            passwordEdit.setFilters(new InputFilter[]{f});
        }

        passwordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Login (5, and 6 before conversion) accepts any length. Example: pasting 16
                // characters keeps the first 14 and moves the cursor to the end. The setText call
                // then re-enters this watcher with 14 characters, which takes the else branch and
                // shows 14/14.
                if (s.length() > 14 && launchType != 5 && launchType != 6) {
                    passwordEdit.setText(s.toString().substring(0, 14));
                    Selection.setSelection(passwordEdit.getText(), 14);
                    inputCountView.setTextColor(Color.parseColor("#ccFF0000"));
                } else {
                    inputCountView.setTextColor(Color.parseColor("#aaffffff"));
                    inputCountView.setText(s.length() + "/14");
                    if (s.length() > 0) {
                        if (launchType != 4) {
                            passwordLabel.setVisibility(View.VISIBLE);
                        }
                        // Six or more characters enable confirm and reload the background. Five or
                        // fewer, or an empty field, disable it and dim its text.
                        if (s.length() >= 6) {
                            confirmButton.setClickable(true);
                            setMainBackground();
                            confirmButton.setTextColor(Color.parseColor("#ffffff"));
                        } else {
                            confirmButton.setClickable(false);
                            confirmButton.setTextColor(Color.parseColor("#66FFFFFF"));
                        }
                    } else {
                        confirmButton.setClickable(false);
                        confirmButton.setTextColor(Color.parseColor("#66FFFFFF"));
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        if (launchType == 5) {
            findViewById(R.id.rl_password_input_tip).setVisibility(View.GONE);
        }
    }

    private void togglePasswordVisibility(ImageView showPasswordView, View v) {
        // The cursor position is read before setInputType and put back after, so the cursor stays
        // where it was when the input type changes.
        int index = passwordEdit.getSelectionStart();
        if (passwordVisible) {
            passwordVisible = false;
            showPasswordView.setImageResource(R.drawable.hide_password_order);
            passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT |
                    InputType.TYPE_TEXT_VARIATION_PASSWORD);
        } else {
            passwordVisible = true;
            showPasswordView.setImageResource(R.drawable.show_password_order);
            passwordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        }
        Selection.setSelection(passwordEdit.getText(), index);
    }

    // Rejects spaces and Chinese characters
    private static CharSequence filterChineseInput(CharSequence source, int start, int end, Spanned dest,
                                                   int dstart, int dend) {
        // Follows the InputFilter contract: returning null keeps the inserted text, and returning
        // an empty string drops the whole inserted chunk. Example: pasting letters mixed with
        // Chinese removes the entire paste, not just the Chinese part.
        boolean accepted = !source.equals(" ") && CommonUtil.notContainsChinese(source.toString());
        if (accepted) {
            return null;
        } else {
            return "";
        }
    }

    private void setupTitleBar() {
        TitleBarView titleBarView = (TitleBarView) findViewById(R.id.titleBar);
        if (launchType == 1 || launchType == 3) {
            titleBarView.setTitle(launchType == 1 ? "注册" : "绑定账号");
            // The title bar button and the link below both reveal the same recommend row, and
            // nothing here hides it again.
            titleBarView.setBtnRightFour("朋友推荐", v -> showRecommendFromTitleBar(v), "朋友推荐");
        } else if (launchType == 2 || launchType == 7) {
            titleBarView.setTitle("重置密码");
        } else if (launchType == 4) {
            titleBarView.setTitle("绑定账号");
        } else if (launchType == 5) {
            titleBarView.setTitle("登录");
        }

        if (launchType == 1 || launchType == 3) {
            View viewRecommend = findViewById(R.id.tv_recommend);
            viewRecommend.setVisibility(View.VISIBLE);
            viewRecommend.setOnClickListener(v -> showRecommendFromLink(v));
        }
        findViewById(R.id.iv_back).setOnClickListener(v -> onBackClick(v));
    }

    private void showRecommendFromTitleBar(View v) {
        findViewById(R.id.tv_recommend_label).setVisibility(View.VISIBLE);
        findViewById(R.id.rl_recommend).setVisibility(View.VISIBLE);
    }

    private void showRecommendFromLink(View v) {
        findViewById(R.id.tv_recommend_label).setVisibility(View.VISIBLE);
        findViewById(R.id.rl_recommend).setVisibility(View.VISIBLE);
    }

    private void onBackClick(View v) {
        finish();
    }

    @Override
    public void handle(Object obj, MessageType msgType) {
        try {
            if (obj instanceof BusinessData) {
                BusinessData data = (BusinessData) obj;
                JSONObject rpData = data.getData();
                String password = passwordEdit.getText().toString().trim();
                if (rpData.getBoolean(BusinessData.RP_IsSuccess)) {
                    // A register success chains straight into a phone login with the same
                    // password, so registration ends logged in. The attribution call fires only
                    // for one specific channel name and app ids 2 or 22.
                    if (RegisterBusiness.ACT_RegisterSubmitPhone.equals(data.getActionName())) {
                        if ("今日头条".equals(AndroidUtil.getChannelName(BaseActivity.baseContext))
                                && ("2".equals(BusiUtil.getAppId()) || "22".equals(BusiUtil.getAppId()))) {
                            EventUtils.setRegister("mobile", true);
                        }
                        sendLoginRequest(password);
                    } else if (LoginBusiness.ACT_PhoneLogin.equals(data.getActionName())) {
                        // Only the two WeChat flows store the WeChat profile as the last login.
                        // Type 7 also reaches this branch but is stored as an account login.
                        if (launchType == 3 || launchType == 4) {
                            BusiUtil.setSharedPreferencesValue(baseContext, "LastLoginType", "WXLogin");
                            BusiUtil.setSharedPreferencesValue(baseContext, "LastLoginWXNickName", getIntent().getStringExtra("WXNickName"));
                            BusiUtil.setSharedPreferencesValue(baseContext, "LastLoginWXHeadImgUrl", getIntent().getStringExtra("WXHeadImgUrl"));
                            BusiUtil.setSharedPreferencesValue(baseContext, "LastLoginWXUnionId", getIntent().getStringExtra("WXUnionId"));
                        } else {
                            BusiUtil.setSharedPreferencesValue(baseContext, "LastLoginType", "Account");
                        }
                        BusiUtil.setSharedPreferencesValue(baseContext, "LastLoginTypeForView", "AccountLogin");
                        LoginUtil.executeLogin(this, rpData, account.trim(),password);
                    } else if (ForgetPasswordBusiness.ACT_FindPhoneSendSms.equals(data.getActionName())) {
                        // The SMS for a forgotten password was sent: this opens the code screen in
                        // the matching mode with an empty code and closes this one.
                        if (launchType == 4) {
                            VerificationCodeActivity.launchActivityForBandWXForgetPassword(this, account, "",
                                    getIntent().getStringExtra("WXNickName"), getIntent().getStringExtra("WXHeadImgUrl"),
                                    getIntent().getStringExtra("WXUnionId"));
                        } else {
                            VerificationCodeActivity.launchActivityForForgetPassword(this, account, "");
                        }
                        finish();
                    } else if (ForgetPasswordBusiness.ACT_SetNewPasswordBySms.equals(data.getActionName())) {
                        AndroidUtil.showToastMessage(this, "重置密码成功", Toast.LENGTH_LONG);
                        // A plain reset hands the account and new password back through a
                        // LoginEvent on the default EventBus, then closes. The WeChat-bind reset
                        // instead logs in at once with the WeChat profile, and that reply comes
                        // back into this method.
                        if (launchType == 2) {
                            EventBus.getDefault().post(new LoginEvent(account, password));
                            finish();
                        } else if (launchType == 7){
                            loginWithPassword(password);
                        }
                    }
                } else {
                    String msg = rpData.getString(BusinessData.RP_Message);
                    if (LoginBusiness.ACT_PhoneLogin.equals(data.getActionName())) {
                        // Matches the server's wrong-credentials message text. Only this case
                        // counts toward failCount, and it shows a toast instead of a dialog.
                        if (msg.contains("用户名或密码错误")) {
                            failCount++;
                            AndroidUtil.showToastMessage(this, "用户名与密码不匹配", Toast.LENGTH_LONG);
                            return;
                        } else if (rpData.has(BusinessData.PARAM_DATA) &&
                                rpData.getJSONObject(BusinessData.PARAM_DATA) != null &&
                                rpData.getJSONObject(BusinessData.PARAM_DATA).has("ClientError")) {
                            // A Data object holding ClientError leads to a download dialog. Its
                            // ProductVersion is captured for the positive button to choose the
                            // link.
                            int productVersion = rpData.getJSONObject("Data").getInt("ProductVersion");
                            confirm(rpData.getString(BusinessData.RP_Message), "下载安装", "知道了",
                                    (dialog, which) -> openDownloadPage(productVersion, dialog, which),
                                    (dialog, which) -> ignoreDialog(dialog, which));
                            return;
                        }
                    }
                    // Any other failure, including failures of non-login actions, shows the server
                    // message as a dialog.
                    sendMessageToActivity(msg, MessageType.SHOW_DIALOG);
                }
            }
        } catch (JSONException e) {
            // A missing key such as RP_IsSuccess ends up here and is only logged; the screen shows
            // nothing.
            e.printStackTrace();
        }
    }

    private void openDownloadPage(int productVersion, DialogInterface dialog, int which) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse("https://download.example/");
        // ProductVersion 51 selects the order download page and any other value the default page.
        // Either opens in whatever app handles the VIEW action.
        intent.setData(productVersion == 51 ? Uri.parse("https://download-order.example/xiazai.html") : content_url);
        startActivity(intent);
    }

    private static void ignoreDialog(DialogInterface dialog, int which) {
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_confirm) {
            if (failCount >= 3) {
                veriCodeDialog = VeriCodeDialog.createDialog(this);
                veriCodeDialog.show();
            } else {
                onClickTvConfirm();
            }
        } else if (id == R.id.tv_forget_password) {
            sendForgetSms();
        }
    }

    /**
     * The reply arrives in handle as ACT_FindPhoneSendSms and moves on to the code screen.
     */
    private void sendForgetSms() {
        ForgetPasswordBusiness business = new ForgetPasswordBusiness(this);
        try {
            business.findPhoneSendSms(account);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void onClickTvConfirm() {
        // The request below is sent whether or not this check finds a network.
        new CheckNetTask().execute("登录时检查网络");
        String password = passwordEdit.getText().toString().trim();
        // Type 6 never reaches here, because showPasswordErrorTip has already turned it into 5.
        if (launchType == 1) {
            submitRegistration(password);
        } else if (launchType == 2 || launchType ==7 ) {
            resetPassword(password);
        } else if (launchType == 3) {
            registerWithWeChat(password);
        } else if (launchType == 4) {
            loginWithPassword(password);
        } else if (launchType == 5) {
            sendLoginRequest(password);
        }
    }

    private void submitRegistration(String password) {
        String recommendAccount = recommendEdit.getText().toString();
        // The recommender is optional: empty passes, otherwise it must look like a mobile number
        // or an email. Example: "abc" is rejected with a toast and focus moves back to that field.
        if (StringUtil.isStringNotEmpty(recommendAccount) && !CommonUtil.checkMobileNum(recommendAccount) && !CommonUtil.checkEmail(recommendAccount)) {
            AndroidUtil.showToastMessage(InputPasswordActivity.this, "推荐人账户错误", Toast.LENGTH_LONG);
            recommendEdit.requestFocus();
            return;
        }
        RegisterBusiness bu = new RegisterBusiness(this);
        try {
            // The password goes twice along with the code from the previous screen. The reply
            // comes back as ACT_RegisterSubmitPhone in handle.
            bu.registerSubmitPhone(account, "-1", password, password, verificationCode, "", "",
                    "", recommendEdit.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void loginWithPassword(String password) {
        try {
            String deviceId = AndroidUtil.getDeviceId(this);
            LoginBusiness loginBusiness = new LoginBusiness(this);
            // The same login as sendLoginRequest, plus the WeChat profile from the intent. It is
            // used by the bind flow (4) and after a bind reset (7).
            loginBusiness.phoneLogin(account.trim(), password, 1, deviceId, getIntent().getStringExtra("WXNickName"),
                    getIntent().getStringExtra("WXHeadImgUrl"), getIntent().getStringExtra("WXUnionId"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void registerWithWeChat(String password) {
        RegisterBusiness bu = new RegisterBusiness(this);
        try {
            // The WeChat registration request: the same fields as submitRegistration plus the
            // WeChat profile, but with no recommender format check first.
            bu.registerSubmitPhoneAndWX(account, "-1", password, password, verificationCode,
                    "", "", "", recommendEdit.getText().toString(), getIntent().getStringExtra("WXNickName"),
                    getIntent().getStringExtra("WXHeadImgUrl"), getIntent().getStringExtra("WXUnionId"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void resetPassword(String password) {
        try {
            ForgetPasswordBusiness business = new ForgetPasswordBusiness(this);
            // The reply comes back as ACT_SetNewPasswordBySms in handle, which branches on type 2
            // or 7.
            business.SetNewPasswordBySms(account, verificationCode, password);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * A plain phone login, used by the type 5 confirm and after a registration success. Its reply
     * comes back as ACT_PhoneLogin.
     */
    public void sendLoginRequest(String password) {
        try {
            String deviceId = AndroidUtil.getDeviceId(this);
            LoginBusiness loginBusiness = new LoginBusiness(this);
            loginBusiness.phoneLogin(account.trim(), password, 1, deviceId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
