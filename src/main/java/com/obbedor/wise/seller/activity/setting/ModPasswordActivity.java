/*
 * Collects the old password and a new one typed twice, checks them locally, then asks
 * SettingBusiness to change the password. Replies arrive through handle. After a successful
 * User.UpdatePassword reply it writes a log entry, keeps the new password in
 * LocalUserInfo.tempPwd, clears the last-login flag in the local user table and the remembered
 * phone login for this login name, and closes. The newPassword field carries the submitted value
 * from modifyPassword to handle.
 */
package com.obbedor.wise.seller.activity.setting;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.Toast;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.bean.BusinessData;
import com.obbedor.app.core.bean.LocalUserInfo;
import com.obbedor.app.core.bean.UserLoginInfo;
import com.obbedor.app.core.common.APPConstants;
import com.obbedor.app.core.common.AndroidUtil;
import com.obbedor.app.core.common.CommonBusiness;
import com.obbedor.app.core.common.CommonUtil;
import com.obbedor.app.core.common.MessageType;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.db.LoginUserDBHelper;
import com.obbedor.app.core.views.FormEditText;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.R;
import com.obbedor.wise.seller.business.SettingBusiness;

import org.json.JSONException;

public class ModPasswordActivity extends BaseActivity {

    SettingBusiness settingBusiness = null;
    private String newPassword;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.mod_password);
        this.initView();
    }

    private void initView() {
        settingBusiness = new SettingBusiness(this);

        TitleBarView titleBarView = (TitleBarView) findViewById(R.id.titleBar);
        titleBarView.setTitle("密码修改");
        // The title bar's save button starts validation and submission.
        titleBarView.setBtnRightFirst(R.drawable.title_finish_btn, v -> {
            ModPasswordActivity.this.onSaveClick(v);
        },"保存");
        ((FormEditText) findViewById(R.id.newPassword)).getTxtValue().setFilters(new InputFilter[] {filter1});
        ((FormEditText) findViewById(R.id.newPasswordConfirm)).getTxtValue().setFilters(new InputFilter[] {filter});
    }

    private void onSaveClick(View v) {
        modifyPassword();
    }

    /**
     * Applied to the new-password field. Returning "" discards the inserted text and null keeps
     * it, so text is accepted only when it is not the one-space string and
     * CommonUtil.notContainsChinese passes.
     */
    InputFilter filter1 = (source, start, end, dest, dstart, dend) -> {
        if(source.equals(" ")) {
            return "";
        } else if(CommonUtil.notContainsChinese(source.toString())){
            return null;
        }
        return "";
    };

    /**
     * Same rule for the confirmation field. The old-password field gets no filter.
     */
    InputFilter filter = (source, start, end, dest, dstart, dend) -> {
        if(source.equals(" ")) {
            return "";
        } else if(CommonUtil.notContainsChinese(source.toString())){
            return null;
        }
        return "";
    };


    /**
     * Checks run in order and the first failure shows a toast, focuses the offending field and
     * returns without sending anything.
     */
    private void modifyPassword() {
        try {
            String oldPassword = ((FormEditText) findViewById(R.id.oldPassword)).getText();
            newPassword = ((FormEditText) findViewById(R.id.newPassword)).getText();
            String newPasswordConfirm = ((FormEditText) findViewById(R.id.newPasswordConfirm)).getText();

            if (!StringUtil.isStringNotEmpty(oldPassword)) {
                AndroidUtil.showToastMessage(this, "请输入原密码", Toast.LENGTH_LONG);
                ((FormEditText) findViewById(R.id.oldPassword)).requestFocus();
                return;
            }
            if (!StringUtil.isStringNotEmpty(newPassword)) {
                AndroidUtil.showToastMessage(this, "请输入新密码", Toast.LENGTH_LONG);
                ((FormEditText) findViewById(R.id.newPassword)).requestFocus();
                return;
            }

            // Both bounds are inclusive. "abc12" (5 chars) is rejected, "abc123" (6) and a 14-char
            // value pass, and 15 chars is rejected.
            if(newPassword.length()<6 || newPassword.length()>14){
                AndroidUtil.showToastMessage(this, "新密码长度需介于6~14个字符之间的非空格字符", Toast.LENGTH_LONG);
                ((FormEditText) findViewById(R.id.newPassword)).requestFocus();
                return;
            }

            if (!StringUtil.isStringNotEmpty(newPasswordConfirm)) {
                AndroidUtil.showToastMessage(this, "请输入确认新密码", Toast.LENGTH_LONG);
                ((FormEditText) findViewById(R.id.newPasswordConfirm)).requestFocus();
                return;
            }
            if(newPasswordConfirm.length()<6 || newPasswordConfirm.length()>14){
                AndroidUtil.showToastMessage(this, "确认新密码长度需介于6~14个字符之间的非空格字符", Toast.LENGTH_LONG);
                ((FormEditText) findViewById(R.id.newPasswordConfirm)).requestFocus();
                return;
            }

            // On mismatch focus goes to the first new-password field, not the confirmation.
            if (!newPasswordConfirm.equals(newPassword)) {
                AndroidUtil.showToastMessage(this, "两次输入的新密码不一致", Toast.LENGTH_LONG);
                ((FormEditText) findViewById(R.id.newPassword)).requestFocus();
                return;
            }

            // 修改密码
            settingBusiness.ModPassword(UserLoginInfo.getInstances().getUserId(), oldPassword, newPassword);
        } catch (JSONException e) {
            // A JSONException here is only printed, and nothing is sent.
            e.printStackTrace();
        }
    }


    public void goBack() {
        finish();
    }


    /**
     * Reacts only to BusinessData replies. Other objects are ignored.
     */
    @Override
    public void handle(Object business, MessageType messageType) {
        try {
            if (business instanceof BusinessData) {
                BusinessData data = (BusinessData) business;
                // Any failed reply shows its server message in an alert, whatever its action name.
                if (data.getData().getBoolean(BusinessData.RP_IsSuccess)) {
                    if ("User.UpdatePassword".equals(data.getActionName())) {
                        new CommonBusiness(baseAct).insertLog("1","更改登录密码","","","");
                        AndroidUtil.showToastMessage(this, data.getData().getString(BusinessData.RP_Message), Toast.LENGTH_LONG);
                        LocalUserInfo.tempPwd = newPassword;

                        // Clears is_last_login on every row of sys_local_user, not just this
                        // user's.
                        LoginUserDBHelper.exeSQL("update sys_local_user set is_last_login=0");

                        SharedPreferences sp =getSharedPreferences(APPConstants.SharedPreferences_URL,0);

                        // Keys are the login name plus a suffix, e.g. login name "u1" gives
                        // "u1isRememberPhone" and "u1PhonePassword".
                        sp.edit().putBoolean(LocalUserInfo.getInstances(baseAct).getLoginName()+"isRememberPhone", false).commit();
                        sp.edit().putString(LocalUserInfo.getInstances(baseAct).getLoginName()+"PhonePassword","").commit();

                        finish();
                    }
                } else{
                    alert(data.getData().getString(BusinessData.RP_Message));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
