/*
 * Runs the seller app's account login screen, from typing credentials through saving the account
 * locally to opening the main page. onCreate inflates the layout and calls setupViews, which wires
 * the input fields and prefills them from SharedPreferences and the launching intent. The login
 * button leads to doLogin, which sends the request through LoginBusiness. The reply comes back
 * asynchronously in handle. On success it goes through LoginUtil, getSOBState and
 * startMainActivity to checkExpiryAndGo, which shows an expiry prompt or calls goMainPage.
 * Failures are counted in failedLoginCount, and after three of them a captcha must be entered and
 * checked before each further request is sent.
 */
package com.obbedor.wise.seller.activity.login;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.androidpush1.util.ViewTool;
import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.bean.BusinessData;
import com.obbedor.app.core.bean.LocalUserInfo;
import com.obbedor.app.core.bean.UserLoginInfo;
import com.obbedor.app.core.common.APPConstants;
import com.obbedor.app.core.common.AndroidUtil;
import com.obbedor.app.core.common.AsyncImageLoader;
import com.obbedor.app.core.common.BusiUtil;
import com.obbedor.app.core.common.CommonBusiness;
import com.obbedor.app.core.common.DateUtil;
import com.obbedor.app.core.common.LogUtil;
import com.obbedor.app.core.common.MessageType;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.common.WiseActions;
import com.obbedor.app.core.common.message.MessageUtil;
import com.obbedor.app.core.db.LoginUserDBHelper;
import com.obbedor.app.core.db.SqlBuilder;
import com.obbedor.app.core.task.CheckNetTask;
import com.obbedor.app.core.views.CircleImageView;
import com.obbedor.app.core.views.ExchangeServiceDialog;
import com.obbedor.app.core.views.JoYinEditText;
import com.obbedor.app.core.views.JoYinScrollView;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.JoyinWiseApplication;
import com.obbedor.wise.seller.R;
import com.obbedor.wise.seller.activity.main.MainWithFragmentsActivity;
import com.obbedor.wise.seller.activity.pay.ProductPayActivity;
import com.obbedor.wise.seller.appwidget.VerificationCode;
import com.obbedor.wise.seller.business.LoginBusiness;
import com.obbedor.wise.seller.business.SaleAndStorageBusiness;
import com.obbedor.wise.seller.h5.YYOtherWebView;
import com.obbedor.wise.seller.h5.YYWebView;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录界面
 */
public class LoginActivity extends BaseActivity {

    /**
     * Tag passed to LogUtil when screen setup throws in onCreate.
     */
    String logTag = "LoginActivity";
    /**
     * The key fields below are suffixes or whole SharedPreferences keys. Per-account values are
     * stored under the login name followed by the suffix, so for account "u1" the saved password
     * is under "u1PhonePassword".
     */
    String contactCodeKey = "ContactCode";
    String userLoginNameKey = "UserLoginName";
    String passwordKey = "Password";
    String phonePasswordKey = "PhonePassword";
    String loginTypeKey = "LoginType";
    String contactLogoKey = "Circle_ContactLogo";
    String picPasswordSecurityKey = "PIC_PASSWORD_SECURITY";
    String phoneKey = "Phone";
    String rememberPhoneKey = "isRememberPhone";
    /**
     * Public static values shared across the app through this class; nothing in this screen writes
     * them.
     */
    public static String curbranchid = "";
    public static String cursobid = "";
    JoYinEditText passwordEdit = null;
    JoYinEditText userNameEdit = null;
    ImageView rememberButton = null;
    /**
     * Starts true but setupViews always overwrites it from the stored isRememberPhone flag of the
     * prefilled account. It is only toggled in memory here.
     */
    boolean rememberChecked = true;
    LoginBusiness loginBusiness = null;
    SaleAndStorageBusiness saleAndStorageBusiness = null;
    public static String LastBalanceDate="";
    public static String OnceBalanceTime="";
    public static String registerdate="";

    private ImageView passwordToggleView; // 密码可见性切换
    private boolean passwordVisible = false;

    private CircleImageView logoView = null;
    private AsyncImageLoader imageLoader;
    /**
     * Public static flags like this one are process-wide, so they survive this activity being
     * finished and recreated.
     */
    public static boolean isLoginSyc = false;
    /**
     * Incremented in handle on password-related or unregistered-account failures. Once it reaches
     * 3, doLogin requires the captcha and updateLoginButtonState also requires the captcha field
     * to be filled. It is never reset in this class, so it lasts for the life of this activity
     * instance.
     */
    private int failedLoginCount = 0; // 登录失败次数
    public static String IsOpenRedPacketed = "";
    /**
     * Main-thread handler used to defer dialogs until layout is done and to delay scrolling while
     * the keyboard opens.
     */
    private Handler handler = new Handler();
    private ExchangeServiceDialog exchangeServiceDialog = null;

    public static boolean IsCanEditData = true;
    public static  boolean  IsShowBalanceMessage=false;
    public static  boolean IsAutoProductRelate=false;
    public static boolean isPush = false;//是否是推送消息
    /**
     * Copied from the trimmed inputs in doLogin so startMainActivity can save the account after
     * the asynchronous reply arrives.
     */
    private String accountName; //用户名
    private String loginPassword; //登录密码

    /**
     * Never assigned in this class, so startMainActivity hands the default null to
     * LocalUserInfo.setDeadLine.
     */
    private String deadLine;
    private boolean defaultFlag = true;
    /**
     * Set when the user picks continue in the expiry prompt, so goMainPage drops the push-report
     * extras and just opens the main page.
     */
    private boolean continueWithoutPay = false; // 到期提醒中是否选择了继续进入
    private LinearLayout rememberPasswordLayout; // 记住密码行容器
    /**
     * Stored lowercased, and renewed whenever the captcha image is refreshed. doLogin lowercases
     * the typed text before comparing, so case does not matter.
     */
    private String verificationCode = ""; // 验证码
    /**
     * Not read or written elsewhere in this class.
     */
    private boolean isBusy = false;
    private JoYinScrollView scrollView;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Cleared before super.onCreate runs, so it is already false by the time the base class
        // setup executes.
        mustLogin = false;
        super.onCreate(savedInstanceState);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Inflated with the real screen width and height in pixels, which ViewTool uses to size
        // the layout before it becomes the content view.
        scrollView = (JoYinScrollView)ViewTool.inflateLayoutPixels(this, R.layout.activity_login, displayMetrics.widthPixels, displayMetrics.heightPixels);
        // Any exception while building the views is only logged. The activity then continues with
        // whatever fields were assigned before the failure.
        try {
            setContentView(scrollView);
            IsShowMenu = false;
            imageLoader = new AsyncImageLoader(this, isHidePicture);
            setupViews();
        } catch (Exception ex) {
            LogUtil.e(logTag, ex.toString());
        }

        SharedPreferences sharedPreferences = getSharedPreferences(APPConstants.SharedPreferences_URL,
                MODE_PRIVATE);
        // The logo URL key is the current UserLoginInfo login name plus "_Circle_ContactLogo". An
        // empty login name gives just "_Circle_ContactLogo".
        String logoURL = sharedPreferences.getString(UserLoginInfo.getInstances()
                .getUserLoginName()
                + "_" + contactLogoKey, "");
        if (logoURL.contains("http://"))
            imageLoader.loadDrawableByPicasso(logoView, logoURL,
                    R.drawable.icon_logo);
    }

    /**
     * 设置页面的组件
     */
    private void setupViews() {
        // Set when the screen is opened from a forgot-password click. It is applied near the end
        // to clear the prefilled password and its stored copy.
        boolean isFromClickForget = this.getIntent().getBooleanExtra(
                "isFromClickForget", false);
        passwordToggleView = (ImageView) findViewById(R.id.ivShowPassword);
        rememberPasswordLayout = (LinearLayout) findViewById(R.id.ll_remember_password);

        exchangeServiceDialog = new ExchangeServiceDialog(this);
        TitleBarView titleBarView = (TitleBarView) findViewById(R.id.titleBar);
        titleBarView.setTitle("添加账号");
        final ImageView veri_code = (ImageView) findViewById(R.id.veri_code);
        // Draws a new captcha image, then reads its code into verificationCode. Both calls go to
        // the VerificationCode singleton, so the image must be created before getCode is read to
        // keep them matched.
        veri_code.setImageBitmap(VerificationCode.getInstance().createBitmap());
        veri_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 更新验证码
                veri_code.setImageBitmap(VerificationCode.getInstance().createBitmap());
                verificationCode = VerificationCode.getInstance().getCode().toLowerCase();
            }
        });
        verificationCode = VerificationCode.getInstance().getCode().toLowerCase();
        TextView forgetButton = (TextView) this.findViewById(R.id.btn_forget);
        forgetButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction(WiseActions.ForgetPasswordActivity_Action);
                startActivity(intent);
            }
        });

        boolean isRegister = this.getIntent().getBooleanExtra("isRegister",
                false);
        String phoneNum = this.getIntent().getStringExtra("phoneNum");
        loginBusiness = new LoginBusiness(this);
        saleAndStorageBusiness = new SaleAndStorageBusiness(this);

        logoView = (CircleImageView) this.findViewById(R.id.iv_logo);

        // A long press on the logo opens the service-switch dialog. Returning false lets the event
        // continue to other handlers.
        logoView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                exchangeServiceDialog.show();
                exchangeServiceDialog.setCheckIconState();
                return false;
            }
        });

        SharedPreferences sharedPreferences = getSharedPreferences(
                APPConstants.SharedPreferences_URL, MODE_PRIVATE);

        Bitmap bitmap = AndroidUtil.getIcon(this, this);
        logoView.setImageBitmap(bitmap);

        userNameEdit = (JoYinEditText)this.findViewById(R.id.etUserName);
        passwordEdit = (JoYinEditText)this.findViewById(R.id.etPassword);
        // Tapping a field restores focusable-in-touch-mode. Android clears it when the remember
        // row calls setFocusable(false). On finger-up it schedules the scroll that keeps the field
        // above the keyboard.
        userNameEdit.setOnTouchListener(new View.OnTouchListener(){

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                userNameEdit.setFocusableInTouchMode(true);
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        scrollUp();
                        break;
                }
                return false;
            }
        });

        passwordEdit.setOnTouchListener(new View.OnTouchListener(){

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                passwordEdit.setFocusableInTouchMode(true);
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        scrollUp();
                        break;
                }
                return false;
            }
        });

        userNameEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Emptying the user name also empties the password, so one account's password
                // never stays paired with another name.
                if (s.toString().length() <= 0) {
                    passwordEdit.setText("");
                }
                updateLoginButtonState(); // 输入手机号时验证按钮状态
            }
        });

        // 验证码输入框监听变化，更新登录按钮状态
        JoYinEditText edVeriCode = (JoYinEditText) findViewById(R.id.et_verification_code);
        edVeriCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateLoginButtonState(); // 输入验证码时验证按钮状态
            }
        });

        //查询本地是否已有登录过的用户
        hasLocalUsers();

        rememberButton = (ImageView) findViewById(R.id.btn_rember);

        // When arriving right after registration, the new phone becomes the remembered account and
        // its stored password is blanked. The real password is typed in later from the intent's
        // "password" extra, just before the automatic login click.
        if (isRegister) {
            sharedPreferences.edit().putString(phoneKey, phoneNum).commit();
            sharedPreferences.edit().putString(phoneNum + phonePasswordKey, "").commit();

            // 注册完成，初始化标识为false
            sharedPreferences.edit().putBoolean("IS_INIT", false).commit();
        }

        // Prefills the last account, then reads its password and remember flag using the name just
        // set. For account "u1" the keys read are "u1PhonePassword" and "u1isRememberPhone".
        userNameEdit.setText(sharedPreferences.getString(phoneKey, ""));

        passwordEdit.setText(sharedPreferences.getString(
                userNameEdit.getText().toString() + phonePasswordKey, ""));
        // 是否是记住密码
        rememberChecked = sharedPreferences.getBoolean(
                userNameEdit.getText().toString() + this.rememberPhoneKey,
                false);
        updateRememberIcon();
        // Toggling the remember row removes focus from both fields and hides the keyboard so the
        // tap does not leave a field being edited. Only the in-memory flag and the icon change
        // here.
        rememberPasswordLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userNameEdit.setFocusable(false);
                passwordEdit.setFocusable(false);
                hideKeyboard();
                rememberChecked = !rememberChecked;

                if (rememberChecked) {
                    rememberButton.setImageResource(R.drawable.already_add_menu_icon);
                } else {
                    rememberButton.setImageResource(R.drawable.un_checked);
                }
            }
        });
        boolean isFromSelectUser = this.getIntent().getBooleanExtra(
                "IsFromSelectUser", false);
        boolean isFromSelectUserLogin = this.getIntent().getBooleanExtra(
                "IsFromSelectUserLogin", false);

        boolean isFromForgetPassword = this.getIntent().getBooleanExtra(
                "IsFromForgetPassword", false);

        // These branches run after the default prefill and override it. Only the select-user-login
        // path rereads the remember flag, and it fills the password only when that flag is set.
        if (isFromSelectUser) {// 如果是从选择账号页面跳转过来，那么return过来的帐号信息 需要显示到页面上
            passwordEdit.setText(sharedPreferences
                    .getString(LocalUserInfo.getInstances(baseAct).getLoginName() + this.phonePasswordKey, ""));
            userNameEdit.setText(LocalUserInfo.getInstances(baseAct)
                    .getLoginName());
        } else if (isFromSelectUserLogin) {
            String oldUser = LocalUserInfo.getInstances(baseAct).getLoginName();
            rememberChecked = sharedPreferences.getBoolean(oldUser + this.rememberPhoneKey,
                    false);
            userNameEdit.setText(LocalUserInfo.getInstances(baseAct)
                    .getLoginName());
            if (rememberChecked) {
                String psw = sharedPreferences.getString(oldUser + this.phonePasswordKey, "");
                passwordEdit.setText(psw);
            } else {
                passwordEdit.setText("");
            }
            updateRememberIcon();
        } else if (isFromForgetPassword) {
            passwordEdit.requestFocus();
        }
        // Runs after the branches above, so a forgot-password entry always ends with an empty
        // password field and an empty stored password for that name.
        if (isFromClickForget) {
            passwordEdit.setText("");
            sharedPreferences.edit().putString(
                    userNameEdit.getText().toString() + this.phonePasswordKey, "")
                    .commit();
        }

        // The presence of "OtherUser" wins over every earlier prefill and leaves both fields
        // blank, whatever its value.
        if (this.getIntent().hasExtra("OtherUser")) {
            passwordEdit.setText("");
            userNameEdit.setText("");
        }

        TextView loginButton = (TextView) this.findViewById(R.id.btn_login);
        loginButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clearing login_flag routes doLogin through field validation and handle through
                // the normal account branch rather than the demo branch.
                BaseActivity.login_flag = false;
                // If the last sync error says the system was reset, the error is consumed and the
                // local data of the typed account is cleared before the new login.
                if (BaseActivity.synError.contains("系统已重置")) {
                    BaseActivity.synError = "";
                    clearLoginUserInfo(userNameEdit.getText().toString().trim());//清除该账号的用户数据
                }
                doLogin();
            }
        });

        // 密码可见性切换按钮
        passwordToggleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // passwordVisible is flipped and the input type swapped together, so the icon and
                // the masking must be changed as a pair.
                if (passwordVisible) {
                    // 切换为明文显示
                    passwordVisible = false;
                    passwordToggleView.setImageResource(R.drawable.show_password);
                    passwordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    // 切换为密文显示
                    passwordVisible = true;
                    passwordToggleView.setImageResource(R.drawable.hide_password);
                    passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
            }

        });

        // 注册后进入时填入密码并自动登录
        if (isRegister) {
            passwordEdit.setText(this.getIntent().getStringExtra("password"));
            loginButton.performClick();
        }

        // Each expiry or error extra is removed after use, so later getIntent checks in this
        // activity, such as the isRegister retry in handle, no longer see it.
        if (this.getIntent().getBooleanExtra("HasBecomeDue", false)) {
            //过期了
            // 延迟展示，确保Activity布局完成
            handler.post(new Runnable() {
                @Override
                public void run() {
                    showDueDialog();
                }
            });
            this.getIntent().removeExtra("HasBecomeDue");
        } else if (this.getIntent().getBooleanExtra("IsBecomingDue", false)) {
            //即将到期了
            checkExpiryAndGo();
            this.getIntent().removeExtra("IsBecomingDue");
        } else if (this.getIntent().hasExtra("ErrorMsg")) {
            AndroidUtil
                    .showToastMessage(this, getIntent()
                            .getStringExtra("ErrorMsg"), 1);
            this.getIntent().removeExtra("ErrorMsg");
        }
        // 密码框获得焦点且有内容时显示清除图标 否则隐藏清除图标
        passwordEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The clear icon shows only while the field has focus and text. The visibility
                // toggle stays visible whenever text is present, even after focus leaves.
                if (hasFocus) {
                    // 密码框获得焦点
                    if (passwordEdit.getText().toString().length() > 0) {
                        passwordEdit.setClearIconVisible(true);
                    }
                    passwordToggleView.setVisibility(View.VISIBLE);
                } else {
                    // 密码框失去焦点
                    passwordEdit.setClearIconVisible(false);
                    if (passwordEdit.getText().toString().length() > 0) {
                        passwordToggleView.setVisibility(View.VISIBLE);
                    } else {
                        passwordToggleView.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });
        // 密码框监听变化，更新登录按钮状态
        passwordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field hides the clear icon but leaves the toggle as it was. Focus loss
                // or the initial check below hides the toggle.
                if (s.toString().length() > 0) {
                    passwordEdit.setClearIconVisible(true);
                    passwordToggleView.setVisibility(View.VISIBLE);
                } else {
                    passwordEdit.setClearIconVisible(false);
                }
                updateLoginButtonState();
            }
        });

        // 页面初始化密码小图标查看是否显示
        if (passwordEdit.getText().toString().length() > 0) {
            passwordToggleView.setVisibility(View.VISIBLE);
        } else {
            passwordToggleView.setVisibility(View.INVISIBLE);
        }
    }

    /*开启新页面回调*/
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // A null result intent is ignored. This happens when the started activity finishes without
        // setting a result.
        if (intent == null)
            return;
        boolean isFromSelectUserLogin = intent.getBooleanExtra(
                "IsFromSelectUserLogin", false);
        // Acts only when request code 100, result code 3 and the IsFromSelectUserLogin extra all
        // match. It then reloads the chosen account's name, logo, remember flag and saved
        // password.
        if (requestCode == 100 && resultCode == 3 && isFromSelectUserLogin) {// 如果是从选择账号页面跳转过来的，判断用户信息处理
            String oldUser = LocalUserInfo.getInstances(baseAct).getLoginName();
            SharedPreferences sharedPreferences = getSharedPreferences(
                    APPConstants.SharedPreferences_URL, MODE_PRIVATE);
            rememberChecked = sharedPreferences.getBoolean(oldUser + this.rememberPhoneKey,
                    false);
            String logoURL = sharedPreferences.getString(oldUser
                    + "_" + contactLogoKey, "");//把logo也更换
            if (logoURL.contains("http://")) {
                imageLoader.loadDrawableByPicasso(logoView, logoURL,
                        R.drawable.icon_logo);
            } else {
                logoView.setImageDrawable(getResources().getDrawable(R.drawable.icon_logo));
            }

            userNameEdit.setText(LocalUserInfo.getInstances(baseAct)
                    .getLoginName());
            if (rememberChecked) {
                String psw = sharedPreferences.getString(oldUser + this.phonePasswordKey, "");
                passwordEdit.setText(psw);
            } else {
                passwordEdit.setText("");
            }
            updateRememberIcon();
        }
    }

    /**
     * Returns true when sys_local_user has at least one row. A null result, an empty table or a
     * JSON error all give false.
     */
    private boolean hasLocalUsers() {
        try {
            JSONArray users = LoginUserDBHelper.queryJSONArray("select * from sys_local_user", null);
            if (users != null && users.length() >= 1) {
                return true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    private void updateRememberIcon() {
        if (rememberChecked) {
            rememberButton.setImageResource(R.drawable.already_add_menu_icon);
        } else {
            rememberButton.setImageResource(R.drawable.un_checked);
        }
    }

    /**
     * Starts a network-check task in the background, then reads the application's connection flag
     * as it stands. If the flag is false, a toast is shown and nothing is sent.
     */
    private void doLogin() {
        CheckNetTask myTask = new CheckNetTask();
        myTask.execute(new String[]{""});

        String userName = "";
        if (!JoyinWiseApplication.isServer_can_connection()) {
            AndroidUtil.showToastMessage(baseContext, "请检查网络后重试", 1);
            return;
        }

        String password = "";
        // When login_flag is set, the fields and captcha are skipped and empty user name and
        // password are sent. handle then takes the demo-login branch.
        if (!login_flag) {
            userName = userNameEdit.getText().toString().trim();
            password = passwordEdit.getText().toString().trim();
            String verificationCodeInput = ((EditText)findViewById(R.id.et_verification_code)).getText().toString();
            // Empty user name or password returns silently. The button's grey style from
            // updateLoginButtonState is the only cue.
            if (StringUtil.isStringEmpty(userName))
                return;
            if (StringUtil.isStringEmpty(password))
                return;
            accountName = userName;
            loginPassword = password;
            // Below three failures the captcha is ignored even if typed. From the third failure it
            // must be non-empty and equal to the stored code after lowercasing, so "aB3d" matches
            // a stored "ab3d".
            if (failedLoginCount >= 3) {
                // 校验验证码
                if (StringUtil.isStringEmpty(verificationCodeInput))
                    return;
                if (!verificationCodeInput.toLowerCase().equals(verificationCode)) {
                    AndroidUtil.showToastMessage(this, "验证码错误", 1);
                    return;
                }
            }
        }

        try {
            String mac; // 获取本机设备标识
            // The device id is sent with the login request. A JSONException while building the
            // request is only printed, and no reply will arrive.
            mac = AndroidUtil.getDeviceId(this);

            loginBusiness.phoneLogin(userName.trim(), password,
                    1, mac);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void handle(Object result, MessageType messageType) {
        try {
            if (result instanceof BusinessData) {
                BusinessData data = (BusinessData) result;
                JSONObject retObj = data.getData();
                if (retObj.getBoolean(BusinessData.RP_IsSuccess)) // 判断是否成功
                {
                    if (LoginBusiness.ACT_PhoneLogin
                            .equals(data.getActionName())) // 判断本次调用的接口是否是登录接口
                    {
                        // The demo path gets the trimmed field text and fixed numbers. The normal
                        // path first records the last login type as account login in shared
                        // preferences.
                        if(login_flag){
                            LoginUtil.executeDemoLogin(LoginActivity.this,retObj,userNameEdit.getText().toString().trim(),passwordEdit.getText().toString().trim(),0, 4);
                        }else{
                            //正式用户
                            BusiUtil.setSharedPreferencesValue(baseContext,"LastLoginType","Account");
                            BusiUtil.setSharedPreferencesValue(baseContext,"LastLoginTypeForView","AccountLogin");
                            LoginUtil.executeLogin(LoginActivity.this, retObj,userNameEdit.getText().toString().trim(),passwordEdit.getText().toString().trim());
                        }
                    } else if (CommonBusiness.ACT_StoreReserve_GetSOBState
                            .equals(data.getActionName())) {
                        getSOBState(data);
                    }
                } else {
                    try {
                        // A failure whose data object has ClientError means the client must
                        // update. The dialog's download button opens a browser page, and a product
                        // version of 51 selects a different page from all others.
                        if (retObj.has(BusinessData.PARAM_DATA) && retObj.getJSONObject(BusinessData.PARAM_DATA) != null && retObj.getJSONObject(BusinessData.PARAM_DATA).has("ClientError")) {
                            //需要更新版本
                            final int productVersion = retObj.getJSONObject("Data").getInt("ProductVersion");
                            confirm(retObj.getString(BusinessData.RP_Message), "下载安装", "知道了",
                                    (dialog, which) -> {
                                        Intent intent = new Intent();
                                        intent.setAction("android.intent.action.VIEW");
                                        Uri content_url = Uri.parse("https://app-download.example/");

                                        if (productVersion == 51) {
                                            intent.setData(Uri.parse("https://vip-download.example/xiazai.html"));
                                        } else {
                                            intent.setData(content_url);
                                        }
                                        startActivity(intent);
                                    },
                                    (dialog, which) -> {
                                    });

                        } else {

                            String error_msg = retObj.getString(BusinessData.RP_Message);
                            /*判断是否是第一次登录*/
                            boolean isFirstTimeLogin = BusiUtil.isFirstTimeLogin(accountName);
                            // Java's && binds tighter than ||, so this branch is taken when the
                            // account has logged in before and local data exists, or the action is
                            // not phone login, or the server is reachable. Otherwise an offline
                            // message with a network error text falls to the final alert.
                            if (!isFirstTimeLogin && JoyinWiseApplication.isHasLoalUserData()
                                    || !LoginBusiness.ACT_PhoneLogin.equals(data.getActionName())
                                    || JoyinWiseApplication.isServer_can_connection()) {

                                // A failed login that came from registration is retried by
                                // clicking the login button again after 500 ms. The failure is not
                                // counted and no toast is shown.
                                if (getIntent().getBooleanExtra("isRegister", false) &&
                                        LoginBusiness.ACT_PhoneLogin
                                                .equals(data.getActionName())) {
                                    // 如果是注册进入登录页，再次自动登录
                                    final TextView loginView = (TextView) findViewById(R.id.btn_login);

                                    loginView.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            loginView.performClick();
                                        }
                                    }, 500);
                                } else {

                                    // 登录时 密码错误次数计数
                                    if(retObj.getString(BusinessData.RP_Message).toString().contains("密码")){
                                        failedLoginCount++;
                                    }

                                    // 错误次数达到3次 显示验证码
                                    if (failedLoginCount >= 3) {
                                        // Reaching three failures reveals the captcha row and
                                        // greys the button. The button turns active again only
                                        // when updateLoginButtonState sees all three fields
                                        // filled.
                                        findViewById(R.id.ll_verification_code).setVisibility(View.VISIBLE);
                                        ((TextView) findViewById(R.id.btn_login)).setTextColor(getResources().getColor(R.color.about_value));
                                        ((TextView) findViewById(R.id.btn_login)).setBackground(getResources().getDrawable(R.color.main_menu_bg_top));
                                    }

                                    // The unregistered-account reply is shown as a generic wrong
                                    // user name or password toast, so the two cases look the same
                                    // to the user.
                                    if(retObj.getString(BusinessData.RP_Message).toString().equals("该账号未注册，请先注册")){
                                        AndroidUtil
                                                .showToastMessage(
                                                        this,
                                                        "用户名或密码输入错误", 1);
                                        failedLoginCount++; // 用户名或密码错误 错误次数加1
                                        return;
                                    }

                                    AndroidUtil
                                            .showToastMessage(
                                                    this,
                                                    retObj
                                                            .getString(BusinessData.RP_Message), 1);
                                }
                            } else if (!error_msg.equals("连接服务器超时,请检查网络是否设置正常!")
                                    && !error_msg.equals("连接服务器失败,服务器无响应!")
                                    && !error_msg.equals("网络连接失败，请检查网络设置!")
                                    && !error_msg.equals("您的网络目前不稳定,请重试!")
                                    && !error_msg.contains("密码验证失败,或选择联网后重试")) {

                                // 密码错误次数计数
                                if(retObj.getString(BusinessData.RP_Message).toString().contains("密码")){
                                    failedLoginCount++;
                                }// 错误次数达到3次 显示验证码
                                if (failedLoginCount >= 3) {
                                    findViewById(R.id.ll_verification_code).setVisibility(View.VISIBLE);
                                    ((TextView) findViewById(R.id.btn_login)).setTextColor(getResources().getColor(R.color.about_value));
                                    ((TextView) findViewById(R.id.btn_login)).setBackground(getResources().getDrawable(R.color.main_menu_bg_top));
                                }

                                // In this branch the unregistered-account reply is shown as the
                                // generic toast without increasing the failure count.
                                if(retObj.getString(BusinessData.RP_Message).equals("该账号未注册，请先注册")){
                                    AndroidUtil.showToastMessage(this, "用户名或密码输入错误", 1);
                                    return;
                                }
                                AndroidUtil.showToastMessage(this, retObj.getString(BusinessData.RP_Message), 1);
                            } else {
                                alert("您的账户当前没有数据，请于联网状态下登录。",
                                        "温馨提示", "知道了", null, true);
                            }
                        }
                    } catch (Exception ex) {
                        // 密码错误次数计数
                        if(retObj.getString(BusinessData.RP_Message).contains("密码")){
                            failedLoginCount++;
                        }

                        // 错误次数达到3次 显示验证码
                        if (failedLoginCount >= 3) {
                            findViewById(R.id.ll_verification_code).setVisibility(View.VISIBLE);
                            ((TextView) findViewById(R.id.btn_login)).setTextColor(getResources().getColor(R.color.about_value));
                            ((TextView) findViewById(R.id.btn_login)).setBackground(getResources().getDrawable(R.color.main_menu_bg_top));
                        }

                        if(retObj.getString(BusinessData.RP_Message).equals("该账号未注册，请先注册")){
                            AndroidUtil
                                    .showToastMessage(
                                            this,
                                            "用户名或密码输入错误", 1);
                            failedLoginCount++; // 用户名或密码错误 错误次数加1
                            return;
                        }
                        AndroidUtil
                                .showToastMessage(
                                        this,
                                        retObj
                                                .getString(BusinessData.RP_Message), 1);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The data value is stored in the inherited state field before continuing, so the next screens
     * read the account-set state from it.
     */
    public void getSOBState(BusinessData data) throws JSONException {

        state = data.getData().getInt(BusinessData.PARAM_DATA);
        startMainActivity();
    }

    /**
     * Saves the account into the local login table for normal logins, then always runs the expiry
     * check. Demo logins record only the login flag.
     */
    public void startMainActivity() {
        UserLoginInfo.getInstances().setLoginFlag(login_flag);
        if (!login_flag) {
            // The login name is escaped for a single-quoted SQL literal. For example, a name like
            // o'k becomes 'o''k' in the query.
            String saveSql = "";
            String querySql = "select * from sys_local_user where login_name = '" + escapeSql(accountName.trim()) + "'";
            LocalUserInfo.getInstances(baseAct).setIsLastLogin(1);
            LocalUserInfo.getInstances(baseAct).setLoginName(accountName.trim());
            LocalUserInfo.getInstances(baseAct).setDeadLine(deadLine);
            LocalUserInfo.getInstances(baseAct).setLoginPassword(loginPassword, null);


            // Every row is cleared to not-last-login before the save. The save then writes this
            // account with IsLastLogin 1, so it ends as the only last-login row.
            LoginUserDBHelper.exeSQL("update sys_local_user set is_last_login=0");
            try {

                JSONObject userJson = LoginUserDBHelper
                        .queryJSONObject(querySql, null);
                LocalUserInfo.getInstances(baseAct).setPwdType(1);
                // A new account gets a random UUID id and is inserted. An existing one keeps its
                // stored id and is updated by id with the current LocalUserInfo values.
                if (userJson == null) {
                    LocalUserInfo.getInstances(baseAct).setId(
                            UUID.randomUUID().toString());
                    saveSql = SqlBuilder.buildInsertJSON(
                            LocalUserInfo.getInstances(baseAct)
                                    .getLocalLoginInfo(), "sys_local_user");

                } else {

                    LocalUserInfo.getInstances(baseAct).setId(userJson.getString("id"));
                    saveSql = SqlBuilder.buildUpdateJSON(
                            LocalUserInfo.getInstances(baseAct)
                                    .getLocalLoginInfo(), "sys_local_user",
                            "id");
                }
                LoginUserDBHelper.exeSQL(saveSql);

                // Reloads the saved row so LocalUserInfo holds exactly what the table now
                // contains.
                LocalUserInfo.getInstances(baseAct).setLocalLoginInfo(
                        LoginUserDBHelper.queryJSONObject(querySql, null));
                List<String> sqlList=new LinkedList<>();
                JSONObject jsonObject = LoginUserDBHelper.queryJSONObject(
                        "select * from sys_local_user where login_name = '" + escapeSql(UserLoginInfo
                                .getInstances().getUserLoginName()) + "'", null);
                // Adds the IsShowTip and IsShowTabTip columns when the current user's row lacks
                // them, and sets both to 1 for that user. The ALTER statements must stay ahead of
                // the UPDATE statements in the list.
                if (jsonObject !=null && !jsonObject.has("IsShowTip")){
                    sqlList.add("alter table sys_local_user add IsShowTip int ");
                    sqlList.add("update sys_local_user set IsShowTip=1 where login_name = '" + escapeSql(UserLoginInfo
                            .getInstances().getUserLoginName()) + "'");}
                if (jsonObject !=null && !jsonObject.has("IsShowTabTip")){
                    sqlList.add("alter table sys_local_user add IsShowTabTip int ");
                    sqlList.add("update sys_local_user set IsShowTabTip=1 where login_name = '" + escapeSql(UserLoginInfo
                            .getInstances().getUserLoginName()) + "'");}
                LoginUserDBHelper.exeSQLList(sqlList);

            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        checkExpiryAndGo();
    }

    // 转义SQL字符串中的单引号
    private static String escapeSql(String value) {
        // Doubles each single quote; null stays null.
        return value == null ? null : value.replace("'", "''");
    }


    // 检查是否即将到期，跳转相应界面
    private void checkExpiryAndGo() {
        // The prompt applies only to paid accounts not yet past their deadline. Others go straight
        // to the main page.
        if (UserLoginInfo.getInstances().getIsPay() && !UserLoginInfo.getInstances().getIsDeadLine()) {
            Date deadLine = DateUtil.parseDateStrToDate(UserLoginInfo.getInstances().getDeadLineDate());
            // Warns when the deadline is on or before today plus LoginUtil.COUNTDOWN_DAY days. For
            // example, with a countdown of 7 days and a deadline 5 days away, compareTo gives a
            // value ≤ 0 and the dialog is posted.
            Date curDay = DateUtil.addDay(new Date(), LoginUtil.COUNTDOWN_DAY);

            boolean alarmCountdown = deadLine.compareTo(curDay) <= 0;
            if (alarmCountdown) {
                // 可续费且即将到期，提示前往缴费
                String deadline = UserLoginInfo.getInstances().getDeadLineDate();
                final String message = "当前账户将于\"" + deadline + "\" 到期，是否现在前去缴费?";
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        showExpireDialog(message);
                    }
                });
            } else {
                goMainPage();
            }
        } else {
            goMainPage();
        }
    }

    private void showExpireDialog(String message) {
        // "Go pay" opens ProductPayActivity and leaves this screen open. "Continue" marks the
        // choice and proceeds, so goMainPage later drops the push extras.
        confirm(message, "去缴费", "继续进入",
                (dialogInterface, i) -> {
                    Intent intent = new Intent();
                    intent.setClass(LoginActivity.this, ProductPayActivity.class);
                    startActivity(intent);
                }, (dialogInterface, i) -> {
                    // 继续进入主页
                    continueWithoutPay = true;
                    goMainPage();
                });
    }


    /* 登录后进入页面 */
    public void goMainPage() {
        // SysTimes is reset before each entry into the main page.
        SysTimes = 0;
        Intent intent = new Intent();
        // A push entry is recognised by either the IsPush extra or the static isPush flag. The
        // flag is cleared so later logins are not treated as push entries.
        if (getIntent().hasExtra("IsPush") || isPush) {
            isPush = false;
            // Without view permission on the menu for type 405, a toast is shown and the default
            // main menu class opens instead of report 408.
            if(!BusiUtil.getPermByMenuId(AndroidUtil.getMenuIdByType(405), BusiUtil.PERM_VIEW))
            {
                AndroidUtil.showToastMessage(LoginActivity.this, "对不起，您无查看经营状况报告的权限", 1);
                intent.setClass(this, Main_Menu_Class);
            }else{
                intent.setAction(WiseActions.Report_Action);
                intent.putExtra("Type", 408);
                intent.putExtra("IsPush", true);
            }
        } else if (getIntent().hasExtra("PushType")){
            if(continueWithoutPay){ // 选择继续进入后不带推送参数
                LoginUtil.startMainActivity(this, intent);
            }else{
                intent.putExtra("SaleType", 2);
                intent.putExtra("StartDate", getIntent().getStringExtra("StartDate"));
                intent.putExtra("SOBId", getIntent().getStringExtra("SOBId"));
                intent.putExtra("BranchName", getIntent().getStringExtra("BranchName"));
                intent.putExtra("BranchId", getIntent().getStringExtra("BranchId"));
                intent.putExtra("EndDate", getIntent().getStringExtra("EndDate"));
                intent.putExtra("ReportType", 0);
                intent.putExtra("ContactLogo", getIntent().getStringExtra("ContactLogo"));
                intent.putExtra("PushType", getIntent().getStringExtra("PushType"));
                intent.putExtra("Productversion", getIntent().getStringExtra("Productversion"));
                LoginUtil.startMainActivity(this, intent);
            }

        } else {
            LoginUtil.startMainActivity(this, intent);
        }
        // Stored in UserLoginInfo before this activity finishes, because the password field is
        // gone afterwards.
        UserLoginInfo.getInstances().setUserPassword(passwordEdit.getText().toString());//记录本次登录密码

        // The intent is completed here after the LoginUtil calls above, then started by this
        // activity. Is_show carries whether this was a demo login.
        intent.putExtra("Is_show", login_flag);
        isLogin = true;
        startActivity(intent);
        finish();
        AndroidUtil.setIsLogout(this,false);//进入应用时，清除登出标志位
        // Each web view singleton is cleared and created again with the new login, so pages load
        // data for this account.
        YYWebView.clear();//清空web缓存以便更新数据
        YYWebView.getInstance(baseContext);
        YYOtherWebView.clear();
        YYOtherWebView.getInstance(baseContext);
    }

    private void scrollUp() {
        // Waits 300 ms so the soft keyboard has begun opening before the scroll position is set.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollToUserName();
            }
        }, 300);
    }

    private void scrollToUserName() {
        View userNameInputLayout = findViewById(R.id.etUserName);
        int screenHeight = scrollView.getHeight();
        // The keyboard is assumed to be 200 dp tall. For example, with a 1600 px scroll view, a
        // 120 px field and 600 px for 200 dp, it scrolls to y 880 (1600 - 120 - 600).
        int keyboardHeight = AndroidUtil.dip2px(this, 200);
        scrollView.scrollTo(200, screenHeight - userNameInputLayout.getHeight() - keyboardHeight);
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(userNameEdit.getWindowToken(), 0);
        }
    }

    private void updateLoginButtonState() {
        // From the third failure the button looks active only when name, password and captcha are
        // all non-empty. Before that, name and password are enough. Only the style changes; the
        // click listener is never disabled.
        if (failedLoginCount >= 3) {
            if (StringUtil.isStringNotEmpty(userNameEdit.getText().toString())
                    && StringUtil.isStringNotEmpty(passwordEdit.getText().toString())
                    && StringUtil.isStringNotEmpty(((JoYinEditText) findViewById(R.id.et_verification_code)).getText().toString())) {
                ((TextView) findViewById(R.id.btn_login)).setTextColor(getResources().getColor(R.color.white));
                ((TextView) findViewById(R.id.btn_login)).setBackground(getResources().getDrawable(R.drawable.btn_blue));
            } else {
                ((TextView) findViewById(R.id.btn_login)).setTextColor(getResources().getColor(R.color.about_value));
                ((TextView) findViewById(R.id.btn_login)).setBackground(getResources().getDrawable(R.color.main_menu_bg_top));
            }
        } else {
            if (StringUtil.isStringNotEmpty(userNameEdit.getText().toString())
                    && StringUtil.isStringNotEmpty(passwordEdit.getText().toString())) {
                ((TextView) findViewById(R.id.btn_login)).setTextColor(getResources().getColor(R.color.white));
                ((TextView) findViewById(R.id.btn_login)).setBackground(getResources().getDrawable(R.drawable.btn_blue));
            } else {
                ((TextView) findViewById(R.id.btn_login)).setTextColor(getResources().getColor(R.color.about_value));
                ((TextView) findViewById(R.id.btn_login)).setBackground(getResources().getDrawable(R.color.main_menu_bg_top));
            }
        }
    }

    private void callCustomerService(View v){
        // On API 23 and up without the call permission, only the request (code 200) is made and no
        // call is placed this time. Otherwise it dials the channel phone for channel clients or
        // the service number.
        if (Build.VERSION.SDK_INT >= 23 &&
                checkSelfPermission(Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 200);
        }else {
            Intent intent = new Intent(Intent.ACTION_CALL, Uri
                    .parse("tel:"
                            +(UserLoginInfo.getInstances().getIsChannelClient()?
                            UserLoginInfo.getInstances().getClientChannelPhone():
                            UserLoginInfo.getInstances().getKFTel())));
            startActivity(intent);
        }
    }
    private void showDueDialog(){
        // Product type 2 never shows the expired dialog.
        if(2 == BusiUtil.getProductType()){
            return;
        }
        final String message = String.format("该账号已于%s日到期，如需继续使用，请前往续费。",
                UserLoginInfo.getInstances().getDeadLineDate());
        // Paid accounts see a fixed renew-and-log-in-again message with a renew button. Others see
        // the deadline date with a pay button. Both paths offer a customer-service button that
        // calls callCustomerService.
        String message2 = UserLoginInfo.getInstances().getIsPay() ? "当前账号已到期，请缴费后重新登录使用!" : message;
        String button = UserLoginInfo.getInstances().getIsPay() ? "去续费" : "去缴费";
        MessageUtil.showImageConfirm(this, "该账号已到期", message2, "联系客服",
                button, R.drawable.alert_pay, this::callCustomerService, view -> goToPay((View) view), true);
    }
    private void goToPay(View view){
        LoginUtil.goToPay(this);
    }

}
