/*
 * Drives the account-entry step of sign-in: the user types or picks a saved account, and the
 * screen either logs in at once with a password stored in shared preferences or asks the server
 * whether the account exists, then routes to password entry, SMS registration or a download
 * prompt. Saved accounts are read from the local sys_local_user table into listData, which backs
 * the dropdown popup and ends with a hint row that cannot be selected. Server replies from
 * LoginBusiness and RegisterBusiness come back through handle, which dispatches on the action name
 * and the success flag. loginInProgress, login_flag and the application's WeChat flag decide how a
 * phone-login reply is finished. Login requests can also arrive as a LoginEvent over EventBus
 * while the activity is registered, between onCreate and onDestroy.
 */
package com.obbedor.wise.seller.activity.login;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.bean.BusinessData;
import com.obbedor.app.core.bean.LocalUserInfo;
import com.obbedor.app.core.common.APPConstants;
import com.obbedor.app.core.common.AndroidUtil;
import com.obbedor.app.core.common.BusiUtil;
import com.obbedor.app.core.common.CommonBusiness;
import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.app.core.common.LogUtil;
import com.obbedor.app.core.common.MessageType;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.db.LoginUserDBHelper;
import com.obbedor.app.core.share.ShareUtil;
import com.obbedor.app.core.task.CheckNetTask;
import com.obbedor.app.core.views.JoYinEditText;
import com.obbedor.wise.seller.JoyinWiseApplication;
import com.obbedor.wise.seller.R;
import com.obbedor.wise.seller.activity.login.event.LoginEvent;
import com.obbedor.wise.seller.appwidget.SpinerPopWindow;
import com.obbedor.wise.seller.business.LoginBusiness;
import com.obbedor.wise.seller.business.RegisterBusiness;
import com.obbedor.wise.seller.h5.PageUtils;
import com.obbedor.wise.seller.views.ContentPad;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * "登录注册" screen.
 * Checks the entered account and leads to login or registration.
 */
public class LoginRegisterActivity extends BaseActivity implements View.OnClickListener {

    // Login button
    private TextView loginRegisterButton;

    // Account input
    private JoYinEditText accountEdit;
    /**
     * Dropdown of saved accounts that shares the listData list itself, so later edits to listData
     * show after notifyDataSetChanged; its dismiss listener restores the login button and the down
     * arrow.
     */
    private SpinerPopWindow<String> accountPopup;

    // Saved account info
    private String savedPhone;
    /**
     * Password and WeChat union id stored in shared preferences under keys made of the saved phone
     * plus a suffix; they are read again when an account is picked from the dropdown.
     */
    private String savedPassword;
    private String wxUnionId;

    // Demo account info
    private String demoAccount;
    /**
     * Kept in fields so that handle can pass the demo credentials to LoginUtil.executeDemoLogin
     * once the login reply arrives.
     */
    private String demoPassword;

    // Entered account info
    private String accountName;
    /**
     * Credentials that handle passes to LoginUtil.executeLogin after a successful account login;
     * set by attemptLogin and by login(LoginEvent).
     */
    private String loginPassword;

    // Account list
    public List<Map<String, Object>> listData = new ArrayList<Map<String, Object>>();
    /**
     * Column names copied from each query row into the listData maps; initListItemKey fills this
     * list, and it must run before loadLocalAccounts or every map stays empty.
     */
    public List<String> listItemKey = new ArrayList<String>();

    // Environment switching
    private ContentPad contentPad;
    /**
     * Becomes true once the overlay has been added to the window manager, so later calls only make
     * the existing view visible instead of adding it again.
     */
    private boolean popupShown;
    private View popupView;

    // State
    Timer timer = new Timer();
    /**
     * Stops a second stored-password login from being sent while one is pending; handle clears it
     * when an account-check or phone-login reply arrives.
     */
    private boolean loginInProgress = false;
    private PopupWindow.OnDismissListener dismissListener = () -> resetAccountDropdown();
    /**
     * True after an account is picked from the dropdown; it changes the message shown for an
     * account that no longer exists and is reset once that message has been shown.
     */
    private boolean accountChosen = false;

    /**
     * Undoes showAccountDropdown: shows the login button again and turns the arrow back down.
     */
    private void resetAccountDropdown() {
        findViewById(R.id.tv_login_register).setVisibility(View.VISIBLE);
        ((ImageView) findViewById(R.id.more_account)).setImageResource(R.drawable.arrow_down);
    }

    /**
     * Chooses the background by product type: 2 gives the free drawable, 51 the order drawable,
     * and any other value the pro drawable. For example, type 1 ends up with the pro background.
     */
    private int getLoginBackground() {
        if (BusiUtil.getProductType() == 1) {
            int manyStoresBackground = R.drawable.login_bg_manystores;
        }
        return BusiUtil.getProductType() == 2 ? R.drawable.login_bg_free :
                51 == BusiUtil.getProductType() ? R.drawable.login_bg_order :
                        R.drawable.login_bg_pro;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new CommonBusiness(baseAct).savePageLog("MP002");
        setContentView(R.layout.activity_login_register);
        // initViews must come before initData: accountPopup is built on listData, and
        // loadLocalAccounts may hide the more_account view that initViews looks up.
        initViews();
        initData();
        // Registers so that login(LoginEvent) receives events; onDestroy unregisters to match.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears the stored product type every time the screen comes back to the foreground.
        BusiUtil.setSharedPreferencesValue(baseContext, BusiUtil.ProductType_Key, "");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initData() {
        initListItemKey();
        loadLocalAccounts();
    }

    /**
     * After the user confirms, deletes the account row by table id and removes listData[position].
     * If that account is the one in the input, the input is cleared. When only the hint row is
     * left (size 1), the dropdown closes and its arrow is hidden; otherwise the adapter is
     * refreshed.
     */
    public void setDelectClick(final String id, final int position) {
        confirm("确认删除以下账号吗？", "删除", "取消", (dialogInterface, i) -> {
            if (listData.get(position).get("login_name").toString().equals(accountEdit.getText().toString()))
                accountEdit.setText("");
            // The id is joined straight into the SQL text, so it must be the table id taken from
            // listData.
            LoginUserDBHelper.exeSQL("delete  from sys_local_user where id='" + id + "'");
            listData.remove(position);
            if (listData.size() == 1) {
                accountPopup.dismiss();
                findViewById(R.id.tv_login_register).setVisibility(View.VISIBLE);
                accountEdit.setText("");
                findViewById(R.id.more_account).setVisibility(View.GONE);
            } else {
                accountPopup.getmAdapter().notifyDataSetChanged();
            }

        }, (dialogInterface, i) -> closeDialog(dialogInterface, i));
    }

    private static void closeDialog(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }

    /**
     * Sets up the login button and the input before building the popup, then wires the back,
     * environment, demo and dropdown controls.
     */
    private void initViews() {
        initLoginButton();
        initAccountInput();
        findViewById(R.id.more_account).setOnClickListener(this);
        accountPopup = new SpinerPopWindow<String>(this, listData, itemClickListener);
        accountPopup.setOnDismissListener(dismissListener);

        // This listener replaces the one set on more_account a few lines above, so a tap opens the
        // dropdown instead of reaching onClick.
        findViewById(R.id.more_account).setOnClickListener(v -> showAccountDropdown(v));
        findViewById(R.id.rl_back).setOnClickListener(v -> onBackClick(v));
        findViewById(R.id.tv_change_envi).setOnClickListener(v -> showEnvDialog(v));

        // The test area holding the environment switch is made visible only when LogUtil.isReal()
        // is false.
        if (!LogUtil.isReal()) {
            findViewById(R.id.ll_test_area).setVisibility(View.VISIBLE);
        }
        findViewById(R.id.tv_demo_login).setOnClickListener(v -> { onDemoLoginClick(v); });
    }

    /**
     * Sizes the popup to the width of ll_phone and anchors it below that row; the login button
     * stays hidden until the dismiss listener shows it again.
     */
    private void showAccountDropdown(View v) {
        findViewById(R.id.tv_login_register).setVisibility(View.GONE);
        accountPopup.setWidth(findViewById(R.id.ll_phone).getWidth());
        accountPopup.showAsDropDown(findViewById(R.id.ll_phone));
        ((ImageView) findViewById(R.id.more_account)).setImageResource(R.drawable.arrow_up);
    }

    /**
     * Goes back to LoginSelectActivity with a slide-back animation only when the screen was
     * launched with the backToLoginSelect extra; the activity finishes in either case.
     */
    private void onBackClick(View v) {
        if(getIntent().hasExtra("backToLoginSelect")) {
            startActivity(new Intent(LoginRegisterActivity.this, LoginSelectActivity.class));
            overridePendingTransition(R.anim.in_from_left,R.anim.out_to_right);
        }
        finish();
    }

    private void showEnvDialog(View v) {
        showEnvPopup();
    }

    private void onDemoLoginClick(View v) {
        demoLogin(v);
    }

    /**
     * Logs the click and starts a network check. It returns with a toast when the application
     * reports that the server cannot be reached; otherwise it starts a demo login.
     */
    public void demoLogin(View view) {
        new CommonBusiness(baseAct).savePageLog("MB00202");
        new CheckNetTask().execute("");
        if (!JoyinWiseApplication.isServer_can_connection()) {
            AndroidUtil.showToastMessage(baseContext, "没有网络，请检查网络连接", Toast.LENGTH_LONG);
            return;
        }

        // With login_flag set, handle sends the phone-login reply to LoginUtil.executeDemoLogin
        // instead of the normal login path.
        login_flag = true;
        // Product types 2 and 51 log in at once with fixed entries of DemoAccountConstant; any
        // other type opens SelectTradeActivity so the user can choose a demo.
        if (BusiUtil.getProductType() == 2) {
            demoAccount = DemoAccountConstant.DEMO_ACCOUNTS[2][0][4];
            demoPassword = DemoAccountConstant.DEMO_ACCOUNTS_PASSWORD[2][0][4];
            sendLoginRequest(demoAccount, demoPassword);
        } else if (BusiUtil.getProductType() == 51) {
            demoAccount = DemoAccountConstant.DEMO_ACCOUNTS[2][0][0];
            demoPassword = DemoAccountConstant.DEMO_ACCOUNTS_PASSWORD[2][0][0];
            sendLoginRequest(demoAccount, demoPassword);
        } else {
            SelectTradeActivity.launchActivityForDemoAccount(this);
        }
    }

    /**
     * Rebuilds listData from the local table. The subquery keeps only the highest id for each
     * login_name, and rows are ordered newest updateDate first. Each row becomes a map holding
     * only the listItemKey columns it has, with a JSON null or the text "null" stored as "".
     */
    private void loadLocalAccounts() {
        listData.clear();
        try {
            String sql = "SELECT distinct login_name,id,login_password,is_last_login FROM sys_local_user"
                    + " WHERE id IN (SELECT MAX(id) mid FROM sys_local_user  GROUP BY login_name) ORDER BY updateDate desc";
            JSONArray jaat = LoginUserDBHelper.queryJSONArray(sql, null);
            for (int i = 0; i < jaat.length(); i++) {
                Map<String, Object> item = new HashMap<>();
                for (String itemKey : listItemKey) {
                    if (jaat.getJSONObject(i).has(itemKey)) {
                        Object value = jaat.getJSONObject(i).get(itemKey);
                        if (value == null || "null".equals(value.toString())) {
                            item.put(itemKey, "");
                        } else {
                            item.put(itemKey, value);
                        }
                    }
                }
                listData.add(item);
            }

            // Last entry is a hint, not an account
            Map<String, Object> item = new HashMap<>();
            item.put("login_name", "可在产品内侧边栏中直接切换账号");
            listData.add(item);
            // A size of 1 or less means no saved account was found, so the dropdown arrow is
            // hidden.
            if (listData.size() <= 1)
                findViewById(R.id.more_account).setVisibility(View.GONE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void initListItemKey() {
        listItemKey.add("id");
        listItemKey.add("login_name");
        listItemKey.add("login_password");
        listItemKey.add("is_last_login");
    }

    private void initLoginButton() {
        loginRegisterButton = findViewById(R.id.tv_login_register);
        loginRegisterButton.setOnClickListener(this);
        // The button stays unclickable until the text watcher sees non-empty input.
        loginRegisterButton.setClickable(false);
    }

    private void initAccountInput() {
        accountEdit = findViewById(R.id.et_account);
        accountEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void afterTextChanged(Editable editable) {}

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Empty input disables the button and dims its text to translucent white; text of
                // any length enables it with white text. Both branches set the background again
                // from getLoginBackground.
                if (charSequence.toString().length() <= 0) {
                    loginRegisterButton.setClickable(false);
                    loginRegisterButton.setTextColor(Color.parseColor("#66FFFFFF"));
                    ((RelativeLayout) findViewById(R.id.main_layout)).setBackground(getResources().getDrawable(getLoginBackground()));
                } else {
                    loginRegisterButton.setClickable(true);
                    loginRegisterButton.setTextColor(Color.parseColor("#ffffff"));
                    ((RelativeLayout) findViewById(R.id.main_layout)).setBackground(getResources().getDrawable(getLoginBackground()));
                }
            }
        });

        // Loads the last saved phone and its stored password and union id. setText then fires the
        // text watcher, which enables the button when a phone was saved.
        SharedPreferences sharedPreferences = getSharedPreferences(APPConstants.SharedPreferences_URL, Context.MODE_PRIVATE);
        savedPhone = sharedPreferences.getString("Phone", "");
        savedPassword = sharedPreferences.getString(savedPhone + "PhonePassword", "");
        wxUnionId = sharedPreferences.getString(savedPhone + "WXUnionId", "");
        accountEdit.setText(savedPhone);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_login_register) {
            attemptLogin();
        }
    }

    /**
     * When the typed account equals the saved phone and the server is reachable, logs in directly
     * with the stored password, adding the union id when one is stored. Otherwise it asks the
     * server whether the account exists, and handle passes that reply to handleAccountCheck or
     * handleLoginFailure.
     */
    private void attemptLogin() {
        accountName = accountEdit.getText().toString().trim();
        LoginBusiness lb = new LoginBusiness(this);

        // Any account other than the saved phone always goes through the existence check, even if
        // another stored password exists for it.
        if (savedPhone.equals(accountName) && JoyinWiseApplication.isServer_can_connection()) {
            String deviceId = AndroidUtil.getDeviceId(this);
            try {
                if (StringUtil.isStringNotEmpty(wxUnionId) && StringUtil.isStringNotEmpty(savedPassword))
                {
                    loginPassword = savedPassword;
                    if (!loginInProgress) {
                        loginInProgress = true;
                        lb.phoneLogin(accountName, savedPassword,1,  deviceId, wxUnionId);
                    }
                }
                else if (StringUtil.isStringNotEmpty(savedPassword))
                {
                    loginPassword = savedPassword;
                    if (!loginInProgress) {
                        lb.phoneLogin(accountName,savedPassword,1 , deviceId);
                        loginInProgress = true;
                    }
                }
                else {
                    // No stored password for the saved phone, so it falls back to the existence
                    // check.
                    lb.checkAccountIsExist(accountName);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            lb.checkAccountIsExist(accountName);
        }
    }

    /**
     * Takes the account from the input again, so the password screen gets the text as it is now.
     */
    private void goToInputPassword() {
        accountName = accountEdit.getText().toString().trim();
        InputPasswordActivity.launchActivityForLogin(this, accountName);
    }

    /**
     * Continues to SMS verification only when the input passes the mobile-number check; handle
     * calls this with an empty txNo after the verification-code request succeeds.
     */
    private void goToRegister(String txNo) {
        String phone = accountEdit.getText().toString().trim();
        if (CommonUtil.checkMobileNum(phone)) {
            VerificationCodeActivity.launchActivityForRegister(this, phone, txNo);
        } else {
            alert("用户名输入错误，请重新输入，或使用微信/手机号注册新用户。");
        }
    }

    /**
     * Builds the environment panel with its two buttons on first use only. The first call adds the
     * overlay to the window, and later calls just make it visible again; both run on the UI
     * thread.
     */
    private void showEnvPopup() {
        if (contentPad == null) {
            contentPad = new ContentPad(this);
            contentPad.addButton("测试环境",
                    R.drawable.selector_bg_login_popup_window,
                    v -> switchToTestEnv(v),
                    R.color.pin_normal);
            contentPad.addButton("生产环境",
                    R.drawable.selector_bg_login_popup_window,
                    v -> switchToProduction(v),
                    R.color.pin_normal);
            popupView = contentPad.setupForLogin();
            contentPad.setOutsideTouchEnable(true);
        }

        if (popupShown) {
            runOnUiThread(() -> showPopupView());
        } else {
            runOnUiThread(() -> addPopupToWindow());
        }
    }

    /**
     * Re-initialises APPConstants with the bucket, endpoint, protocol and server address from
     * resources, then hides the panel and confirms the choice in a toast.
     */
    private void switchToTestEnv(View v) {
        String bucketType = baseContext.getResources().getString(R.string.bucket);
        String endPoint = baseContext.getResources().getString(R.string.endpoint);
        String serverProtocol = baseContext.getResources().getString(R.string.server_protocol);
        String http_server_ip = baseContext.getResources().getString(R.string.http_server_ip);

        APPConstants.init(baseContext, bucketType, endPoint, serverProtocol, http_server_ip);
        contentPad.hidden();
        showEnvToast();
    }

    /**
     * Same as the test switch except that the server host is a fixed string instead of the
     * resource value.
     */
    private void switchToProduction(View v) {
        String bucketType = baseContext.getResources().getString(R.string.bucket);
        String endPoint = baseContext.getResources().getString(R.string.endpoint);
        String serverProtocol = baseContext.getResources().getString(R.string.server_protocol);
        // showEnvToast looks for this same host string, so the two must stay the same or the toast
        // will report the wrong environment.
        String http_server_ip = "api.example";

        APPConstants.init(baseContext, bucketType, endPoint, serverProtocol, http_server_ip);
        contentPad.hidden();
        showEnvToast();
    }

    private void showPopupView() {
        popupView.setVisibility(View.VISIBLE);
    }

    /**
     * Adds the panel as a full-size sub-window at the bottom that does not take focus, with the
     * panel background alpha set to 140 of 255.
     */
    private void addPopupToWindow() {
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT,
                WindowManager.LayoutParams.FIRST_SUB_WINDOW,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.RGBA_8888
        );
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = ViewGroup.LayoutParams.FILL_PARENT;
        popupView.findViewById(R.id.contentpdpanel).getBackground().setAlpha(140);
        windowManager.addView(popupView, layoutParams);
        popupShown = true;
    }

    /**
     * Reports production when the current server address contains the production host string, and
     * test otherwise.
     */
    private void showEnvToast() {
        AndroidUtil.showToast(
                APPConstants.HTTP_SERVER_IP.indexOf("api.example") > -1 ?
                        "生产环境" : "测试环境");
    }

    /**
     * Plain phone login with no union id. It does not touch loginInProgress, and the reply comes
     * back through handle.
     */
    public void sendLoginRequest(String loginName, String password) {
        try {
            String deviceId = AndroidUtil.getDeviceId(this);
            LoginBusiness lb = new LoginBusiness(this);
            lb.phoneLogin(loginName, password, 1,  deviceId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Successful replies: the account check goes to handleAccountCheck, the verification-code
     * request opens registration, and phone login ends as a demo, WeChat or account login. Failed
     * replies: the account check goes to handleLoginFailure, phone login is handled below, and any
     * other action shows the server message in a dialog.
     */
    @Override
    public void handle(Object responseObj, MessageType messageType) {
        try {
            if (responseObj instanceof BusinessData) {
                BusinessData bd = (BusinessData) responseObj;
                JSONObject retObj = bd.getData();
                String infoMsg = "";

                if (retObj.getBoolean(BusinessData.RP_IsSuccess)) {
                    if ("ACT_CHECK_ACCOUNT_IS_EXIST".equals(bd.getActionName())) {
                        loginInProgress = false;
                        handleAccountCheck(retObj);
                    } else if (RegisterBusiness.ACT_RegisterYzm.equals(bd.getActionName())) {
                        goToRegister("");
                    } else if (LoginBusiness.ACT_PhoneLogin.equals(bd.getActionName())) {
                        loginInProgress = false;
                        // login_flag is checked before the WeChat flag, so a demo login takes
                        // precedence.
                        if (login_flag) {
                            LoginUtil.executeDemoLogin(this, retObj, demoAccount, demoPassword, 0, 4);
                        } else if (JoyinWiseApplication.isWXLogin) {
                            handleWxLoginData(retObj);
                            // Cleared after use so that the next phone-login reply is treated as
                            // an account login.
                            JoyinWiseApplication.isWXLogin = false;
                        } else {
                            // Records account login as the last login type before the login is
                            // carried out.
                            BusiUtil.setSharedPreferencesValue(baseContext, "LastLoginType", "Account");
                            BusiUtil.setSharedPreferencesValue(baseContext, "LastLoginTypeForView", "AccountLogin");
                            LoginUtil.executeLogin(this, retObj, accountName, loginPassword);
                        }
                    }
                } else {
                    if ("ACT_CHECK_ACCOUNT_IS_EXIST".equals(bd.getActionName())) {
                        loginInProgress = false;
                        handleLoginFailure(retObj);
                    } else if (LoginBusiness.ACT_PhoneLogin.equals(bd.getActionName())) {
                        loginInProgress = false;
                        JoyinWiseApplication.isWXLogin = false;
                        // A password error for the saved phone means the stored password no longer
                        // works, so the user is sent to type it in by hand.
                        if (savedPhone.equals(accountName) && retObj.getString(BusinessData.RP_Message).contains("密码错误")) {
                            goToInputPassword();
                        } else if (retObj.has(BusinessData.PARAM_DATA) && retObj.getJSONObject(BusinessData.PARAM_DATA) != null
                                && retObj.getJSONObject(BusinessData.PARAM_DATA).has("ClientError")) {
                            infoMsg = "抱歉，该微信账号已绑定其他版本，无法登录专业版。\n如有问题请联系客服4000000000。";
                            alert(infoMsg);
                        } else {
                            handleLoginFailure(retObj);
                        }
                    } else {
                        infoMsg = retObj.getString(BusinessData.RP_Message);
                        sendMessageToActivity(infoMsg, MessageType.SHOW_DIALOG);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * If Data says IsBindWX is false, opens the bind screen with the WeChat nickname, avatar and
     * union id, then finishes. Otherwise it records a WeChat last login and logs in as Data's
     * UserLoginName with that name's stored password, or "" if none is stored.
     */
    private void handleWxLoginData(JSONObject retObj) throws JSONException {
        JSONObject dataObj = retObj.getJSONObject("Data");
        if(dataObj.has("IsBindWX") && !dataObj.getBoolean("IsBindWX"))
        {
            Intent intent = new Intent(LoginRegisterActivity.this, WXBindAccountActivity.class);
            intent.putExtra("WXNickName", dataObj.getString("WXNickName"));
            intent.putExtra("WXHeadImgUrl", dataObj.getString("WXHeadImgUrl"));
            intent.putExtra("WXUnionId", dataObj.getString("WXUnionId"));
            startActivity(intent);
            finish();
        }
        else{
            BusiUtil.setSharedPreferencesValue(baseContext, "LastLoginType", "WXLogin");
            BusiUtil.setSharedPreferencesValue(baseContext, "LastLoginTypeForView", "AccountLogin");
            SharedPreferences sharedPreferences = getSharedPreferences(APPConstants.SharedPreferences_URL, Context.MODE_PRIVATE);
            String password = sharedPreferences.getString(dataObj.getString("UserLoginName") + "PhonePassword", "");
            LoginUtil.executeLogin(this, retObj, dataObj.getString("UserLoginName"), password);
        }

    }

    /**
     * Compares the server message with exact texts. The network-failure and compatibility-mode
     * messages get fixed alerts, and the unregistered message gets a special alert only after a
     * dropdown pick. Any other message is shown in a dialog.
     */
    private void handleLoginFailure(JSONObject retObj) throws JSONException {
        String infoMsg;
        if (retObj.getString(BusinessData.RP_Message).equals("网络连接失败，请检查网络设置!")) {
            infoMsg = "网络连接失败，请检查网络设置!";
            alert(infoMsg);
        } else if (retObj.getString(BusinessData.RP_Message).equals("这个一个新账号，首次登录必须在线，请取消勾选兼容模式后重试！")) {
            infoMsg = "这个一个新账号，首次登录必须在线，请取消勾选兼容模式后重试！";
            alert(infoMsg, "知道了", null);
        } else if (accountChosen && retObj.getString(BusinessData.RP_Message).equals("该账号未注册，请先注册")) {
            alert("该账号已无法登录，请选择其他账号");
            accountChosen = false;
        } else {
            infoMsg = retObj.getString(BusinessData.RP_Message);
            sendMessageToActivity(infoMsg, MessageType.SHOW_DIALOG);
        }
    }

    /**
     * When Data sets IsRegisterQSM, offers a download instead. Otherwise State decides: 3 asks for
     * an SMS code if the input is a mobile number, alerts for a picked account, or reports bad
     * input; 1 opens password entry; 2 shows the server message with a download button. Any other
     * state does nothing.
     */
    private void handleAccountCheck(JSONObject retObj) throws JSONException {
        if (retObj.getJSONObject("Data").has("IsRegisterQSM")
                && retObj.getJSONObject("Data").getBoolean("IsRegisterQSM")) {
            confirm("手机号已在七色米注册", "此手机号在七色米已注册，七色米产品在智慧商贸基础升级，拥有更人性化界面，速度更快。", "下载七色米",
                    "取消",
                    (dialog, which) -> openQsmDownload(dialog, which),
                    (dialog, which) -> noOp(dialog, which),
                    1);
        } else {
            int state = retObj.getJSONObject("Data").getInt("State");
            String accountInput = accountEdit.getText().toString();
            if (state == 3) {
                if (CommonUtil.checkMobileNum(accountInput)) {
                    // A successful code request comes back to handle as ACT_RegisterYzm, which
                    // then opens the verification screen.
                    new RegisterBusiness(this).getRegisterVericode(accountInput);
                } else if (accountChosen) {
                    alert("该账号已无法登录，请选择其他账号");
                    accountChosen = false;
                }
                else {
                    alert("用户名输入错误，请重新输入，或使用微信/手机号注册新用户。", "友情提示", "知道了", (dialog, which) -> dismissDialog(dialog, which), true);
                }
            } else if (state == 1) {
                goToInputPassword();
            } else if (state == 2) {
                // Read before the dialog is shown so the download callback knows which page to
                // open.
                int productVersion = retObj.getJSONObject("Data").getInt("ProductVersion");
                String msg = retObj.getString(BusinessData.RP_Message);
                confirm(msg, "下载安装", "知道了",
                        (dialog, which) -> openDownloadPage(productVersion, dialog, which),
                        null);
            }
        }
    }

    private static void openQsmDownload(DialogInterface dialog, int which) {
        PageUtils.toDownloadQSM();
    }

    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Opens a browser view of the default download page, or of a different page when
     * productVersion is 51.
     */
    private void openDownloadPage(int productVersion,DialogInterface dialog, int which) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse("https://download.example/");
        if (productVersion == 51) {
            content_url = Uri.parse("https://orders.example/download.html");
        }
        intent.setData(content_url);
        startActivity(intent);
    }

    /**
     * Runs on the main thread. It stores the event's credentials so the normal-login branch of
     * handle uses them, then sends the login.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void login(LoginEvent loginEvent) {
        accountName = loginEvent.getLoginName();
        loginPassword = loginEvent.getPassword();
        sendLoginRequest(loginEvent.getLoginName(), loginEvent.getPassword());
    }

    private static void noOp(DialogInterface dialog, int which) {
        // No operation
    }

    /**
     * After the network and WeChat-installed checks, starts WeChat SSO authorization. On
     * completion it reads the unionid from the platform's exported data and sends a union-id
     * login, whose reply handle passes to handleWxLoginData.
     */
    public void wxLogin(View view) {
        new CommonBusiness(baseAct).savePageLog("MB00201");
        new CheckNetTask().execute("");
        if (!JoyinWiseApplication.isServer_can_connection()) {
            AndroidUtil.showToastMessage(this, "没有网络，请检查网络连接", Toast.LENGTH_LONG);
            return;
        }
        boolean isAvailable = ShareUtil.isWXAvailable(LoginRegisterActivity.this);
        if (isAvailable) {
            Platform plat = ShareSDK.getPlatform(Wechat.NAME);
            ShareSDK.setActivity(this);
            plat.SSOSetting(true);
            plat.setPlatformActionListener(new PlatformActionListener() {
                @Override
                public void onError(Platform platform, int i, Throwable throwable) {
                    throwable.printStackTrace();
                }

                @Override
                public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                    // Set before the request is sent so that handle takes the WeChat branch for
                    // the reply.
                    JoyinWiseApplication.isWXLogin = true;
                    String accessToken = platform.getDb().exportData();
                    JSONObject object = null;
                    try {
                        object = new JSONObject(accessToken);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    String unionId = null;
                    try {
                        unionId = object.getString("unionid");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    LoginBusiness lb = new LoginBusiness(baseAct);
                    try {
                        lb.phoneLogin(unionId, 1);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onCancel(Platform platform, int i) {
                }
            });
            plat.authorize();
        } else {
            AndroidUtil.showToastMessage(this, "未检测到微信，请安装后重试。", Toast.LENGTH_LONG);
        }
    }

    /**
     * Ignores the trailing hint row. Otherwise it loads the chosen row into LocalUserInfo, reloads
     * the stored password and union id for that name, fills the input, marks the account as picked
     * and starts a login.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (position == listData.size() - 1) {
                return;
            }
            accountPopup.dismiss();
            findViewById(R.id.tv_login_register).setVisibility(View.VISIBLE);

            String sql = "select * from sys_local_user where id = '" + listData.get(position).get("id").toString() + "'";
            try {
                LocalUserInfo.getInstances(baseAct).setLocalLoginInfo(LoginUserDBHelper.queryJSONObject(sql, null));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            SharedPreferences sharedPreferences = getSharedPreferences(APPConstants.SharedPreferences_URL, Context.MODE_PRIVATE);
            // savedPhone is updated before attemptLogin, so the input matches it and the
            // stored-password path is tried first.
            savedPhone = listData.get(position).get("login_name").toString();
            savedPassword = sharedPreferences.getString(savedPhone + "PhonePassword", "");
            wxUnionId = sharedPreferences.getString(savedPhone + "WXUnionId", "");
            accountEdit.setText(listData.get(position).get("login_name").toString());
            ((ImageView) findViewById(R.id.more_account)).setImageResource(R.drawable.arrow_down);
            accountChosen = true;
            attemptLogin();
        }
    };
}
