/*
 * Binding step for a WX login that has no linked account. Next validates the phone number and asks
 * LoginBusiness whether the account exists. handle routes that reply to handleAccountCheck, which
 * picks the next step from the returned flags, and routes the register-code reply into
 * VerificationCodeActivity. The WX nick name, head image URL and union id from the intent are
 * passed on to whichever page comes next.
 */
package com.obbedor.wise.seller.activity.login;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.bean.BusinessData;
import com.obbedor.app.core.common.AsyncImageLoader;
import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.app.core.common.MessageType;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.R;
import com.obbedor.wise.seller.business.LoginBusiness;
import com.obbedor.wise.seller.business.RegisterBusiness;
import com.obbedor.wise.seller.h5.PageUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微信账号尚未绑定：输入手机号，老用户验证密码绑定（InputPasswordActivity 类型4），
 * 新用户获取验证码后注册并绑定（类型3）
 */
public class WXBindAccountActivity extends BaseActivity {

    private String wxNickName;
    private String wxHeadImgUrl;
    private String wxUnionId;
    private EditText phoneEdit;
    /**
     * The phone number from the last Next tap, kept for the reply handlers; it starts as an empty
     * string.
     */
    private String phone = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        mustLogin = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wx_bind_account);
        wxNickName = getIntent().getStringExtra("WXNickName");
        wxHeadImgUrl = getIntent().getStringExtra("WXHeadImgUrl");
        wxUnionId = getIntent().getStringExtra("WXUnionId");

        ((TitleBarView) findViewById(R.id.titleBar)).setTitle("绑定账号");
        ((TextView) findViewById(R.id.tv_wx_nick_name)).setText(wxNickName);
        // The head image is loaded only when a URL was passed.
        if (StringUtil.isStringNotEmpty(wxHeadImgUrl)) {
            AsyncImageLoader.loadImageByPicasso((ImageView) findViewById(R.id.iv_wx_head), wxHeadImgUrl, this);
        }
        phoneEdit = findViewById(R.id.et_phone);
        findViewById(R.id.tv_next).setOnClickListener(this::onNextClick);
    }

    private void onNextClick(View v) {
        phone = phoneEdit.getText().toString().trim();
        // An invalid number shows an alert and sends no request.
        if (!CommonUtil.checkMobileNum(phone)) {
            alert("请输入正确的手机号");
            return;
        }
        new LoginBusiness(this).checkAccountIsExist(phone);
    }

    @Override
    public void handle(Object obj, MessageType msgType) {
        if (!(obj instanceof BusinessData)) {
            return;
        }
        try {
            BusinessData busiData = (BusinessData) obj;
            JSONObject data = busiData.getData();
            // A failed reply to either request shows the server message in a dialog and goes no
            // further.
            if (!data.getBoolean(BusinessData.RP_IsSuccess)) {
                sendMessageToActivity(data.getString(BusinessData.RP_Message), MessageType.SHOW_DIALOG);
                return;
            }
            if (LoginBusiness.ACT_CHECK_ACCOUNT_IS_EXIST.equals(busiData.getActionName())) {
                handleAccountCheck(data);
            } else if (RegisterBusiness.ACT_RegisterYzm.equals(busiData.getActionName())) {
                // The code has just been sent, so the code page opens with an empty code to
                // prefill.
                VerificationCodeActivity.launchActivityForWXRegister(this, phone, "", wxNickName, wxHeadImgUrl, wxUnionId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void handleAccountCheck(JSONObject data) throws JSONException {
        // Missing keys make getJSONObject or getInt throw JSONException, which handle catches and
        // prints, leaving the page as it is.
        JSONObject result = data.getJSONObject("Data");
        // This flag is checked before State and wins over it: such a number only gets the download
        // dialog, whose cancel button does nothing.
        if (result.has("IsRegisterQSM") && result.getBoolean("IsRegisterQSM")) {
            confirm("手机号已在七色米注册", "此手机号在七色米已注册，七色米产品在智慧商贸基础升级，拥有更人性化界面，速度更快。", "下载七色米", "取消",
                    (dialog, which) -> PageUtils.toDownloadQSM(), (dialog, which) -> {
                    }, 1);
            return;
        }
        int state = result.getInt("State");
        // State 1 opens password binding for the existing account. State 3 first requests a
        // register code, and the flow continues in handle. State 2 shows the server message with a
        // download button whose target page depends on ProductVersion. Any other state does
        // nothing.
        if (state == 1) {
            InputPasswordActivity.launchActivityForWXBind(this, phone, wxNickName, wxHeadImgUrl, wxUnionId);
        } else if (state == 3) {
            new RegisterBusiness(this).getRegisterVericode(phone);
        } else if (state == 2) {
            int productVersion = result.getInt("ProductVersion");
            confirm(data.getString(BusinessData.RP_Message), "下载安装", "知道了", (dialog, which) -> {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(productVersion == 51 ? "https://order.download.example/xiazai.html" : "https://download.example/"));
                startActivity(intent);
            }, null);
        }
    }
}
