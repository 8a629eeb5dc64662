/*
 * Decides where the app goes after the splash screen: back to the login selection screen, or on to
 * the main screen. It reads static fields that must be set before startNext is called. An expired
 * account goes to LoginSelectActivity with its deadline. Any other account is first saved into the
 * sys_local_user table by handleLoginSuccess. Then it either returns to the login screen because
 * the deadline is near, or opens the main screen. Both routes copy push-notification extras from
 * baseAct's incoming intent onto the next intent and finish baseAct, so baseAct must be the
 * current splash activity when these methods run.
 */
package com.obbedor.wise.seller.activity.login;

import android.content.Intent;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.bean.LocalUserInfo;
import com.obbedor.app.core.bean.UserLoginInfo;
import com.obbedor.app.core.common.APPConstants;
import com.obbedor.app.core.common.AndroidUtil;
import com.obbedor.app.core.common.BusiUtil;
import com.obbedor.app.core.common.DateUtil;
import com.obbedor.app.core.common.LogUtil;
import com.obbedor.app.core.db.LoginUserDBHelper;
import com.obbedor.app.core.db.SqlBuilder;
import com.obbedor.wise.seller.h5.YYOtherWebView;
import com.obbedor.wise.seller.h5.YYWebView;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import static com.obbedor.app.core.activity.BaseActivity.SysTimes;
import static com.obbedor.app.core.activity.BaseActivity.baseAct;
import static com.obbedor.app.core.activity.BaseActivity.isLogin;
import static com.obbedor.app.core.activity.BaseActivity.login_flag;
import static com.obbedor.wise.seller.activity.login.LoginUtil.COUNTDOWN_DAY;

public class SplashLoginUtil {

    /**
     * account and password are written into the local user record by handleLoginSuccess, so they
     * must be assigned before startNext reaches the success path.
     */
    public static String account;
    public static String password;
    /**
     * When true, startNext takes the expired path and never saves the account locally.
     */
    public static boolean isDeadLine;
    /**
     * Stored on the LocalUserInfo record both before and after it is saved to the table.
     */
    public static String deadline;
    public static String nowBillCount = "0";

    /**
     * Uses isDeadLine to choose the path; the deadline date and pay state come from the
     * UserLoginInfo singleton, not from the static fields.
     */
    public static void startNext() {
        if (isDeadLine) {
            launchDeadLineLogin(UserLoginInfo.getInstances().getDeadLineDate(), UserLoginInfo.getInstances().getIsPay());
        } else {
            handleLoginSuccess(nowBillCount);
        }
    }

    /**
     * HasBecomeDue is always true here, so the login screen is told the account has already
     * expired.
     */
    private static void launchDeadLineLogin(String deadLineDate, boolean isPay) {
        Intent inta = new Intent();
        inta.putExtra("DeadLine", deadLineDate);
        inta.putExtra("HasBecomeDue", true);             //已过期
        inta.putExtra("IsPay", isPay);
        startLoginActivity(inta);
    }

    /**
     * First loads the row with is_last_login = 1 into LocalUserInfo. If the query returns null or
     * throws JSONException, the previous LocalUserInfo contents stay as they were.
     */
    public static void startLoginActivity(Intent inta) {
        JSONObject localLoginInfo = null;
        try {
            localLoginInfo = LoginUserDBHelper.queryJSONObject("select * from sys_local_user where is_last_login = 1", null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (localLoginInfo != null) {
            LocalUserInfo.getInstances(baseAct).setLocalLoginInfo(localLoginInfo);
        }
        // Passes on only the presence of IsPush from the launching intent, not its value.
        if (baseAct.getIntent().hasExtra("IsPush")) {
            LogUtil.e("isPush", "isPush");
            inta.putExtra("IsPush", true);
        }
        // A push launch carries its report parameters on to the login screen as strings, with
        // SaleType fixed at 2 and ReportType at 0.
        if (baseAct.getIntent().hasExtra("PushType")) {
            inta.putExtra("SaleType", 2);
            inta.putExtra("StartDate", baseAct.getIntent().getStringExtra("StartDate"));
            inta.putExtra("SOBId", baseAct.getIntent().getStringExtra("SOBId"));
            inta.putExtra("BranchName", baseAct.getIntent().getStringExtra("BranchName"));
            inta.putExtra("BranchId", baseAct.getIntent().getStringExtra("BranchId"));
            inta.putExtra("EndDate", baseAct.getIntent().getStringExtra("EndDate"));
            inta.putExtra("ReportType", 0);
            inta.putExtra("ContactLogo", baseAct.getIntent().getStringExtra("ContactLogo"));
            inta.putExtra("PushType", baseAct.getIntent().getStringExtra("PushType"));
            inta.putExtra("Productversion", baseAct.getIntent().getStringExtra("Productversion"));
        }
        inta.setClass(baseAct, LoginSelectActivity.class);
        // Finishing baseAct after starting the login screen removes the splash activity from the
        // back stack.
        baseAct.startActivity(inta);
        baseAct.finish();
    }

    /**
     * Saves the current login to sys_local_user, patches missing columns, and then chooses between
     * the due-soon login screen and the main page. The nowBillCount parameter is not read in the
     * body.
     */
    private static void handleLoginSuccess(String nowBillCount) {
        UserLoginInfo.getInstances().setLoginFlag(login_flag);
        // Single quotes are doubled for the SQL literal, so O'Neil becomes 'O''Neil'.
        // String.valueOf turns a null account into the text "null".
        String sql = "select * from sys_local_user where login_name = '" + String.valueOf(account).replace("'", "''") + "'";
        LocalUserInfo.getInstances(baseAct).setIsLastLogin(1);
        LocalUserInfo.getInstances(baseAct).setLoginName(account);
        LocalUserInfo.getInstances(baseAct).setLoginPassword(password, null);
        LocalUserInfo.getInstances(baseAct).setDeadLine(deadline);
        // Clears is_last_login on every row before saving, so the record saved below with
        // is_last_login 1 is the one marked.
        LoginUserDBHelper.exeSQL("update sys_local_user set is_last_login=0");

        try {
            JSONObject localLoginInfo = LoginUserDBHelper.queryJSONObject(sql, null);
            LocalUserInfo.getInstances(baseAct).setPwdType(1);
            String sqlBuild = "";
            // A login name with no row gets a new UUID id and an INSERT. An existing row keeps its
            // id and is updated by that id.
            if (localLoginInfo == null) {
                LocalUserInfo.getInstances(baseAct).setId(UUID.randomUUID().toString());
                sqlBuild = SqlBuilder.buildInsertJSON(LocalUserInfo.getInstances(baseAct).getLocalLoginInfo(), "sys_local_user");
            } else {
                LocalUserInfo.getInstances(baseAct).setId(localLoginInfo.getString("id"));
                sqlBuild = SqlBuilder.buildUpdateJSON(LocalUserInfo.getInstances(baseAct).getLocalLoginInfo(), "sys_local_user", "id"); // 更新操作
            }
            LoginUserDBHelper.exeSQL(sqlBuild);

            // Reloads the saved row so LocalUserInfo holds what the table now stores, then sets
            // the deadline on it again.
            JSONObject localLoginAfterSave = LoginUserDBHelper.queryJSONObject(sql, null);
            LocalUserInfo.getInstances(baseAct).setLocalLoginInfo(localLoginAfterSave);
            LocalUserInfo.getInstances(baseAct).setDeadLine(deadline);

            List<String> userSqlList = new LinkedList<String>();
            // This lookup uses the name from UserLoginInfo, not the static account field.
            JSONObject localLoginUserInfo = LoginUserDBHelper.queryJSONObject("select * from sys_local_user where login_name = '" + String.valueOf(UserLoginInfo.getInstances().getUserLoginName()).replace("'", "''") + "'", null);
            // For each of IsShowTip and IsShowTabTip the row lacks, the column is added to the
            // table and set to 1 for this user. All statements run together through exeSQLList,
            // and nothing is added when no row is found.
            if(localLoginUserInfo!=null && !localLoginUserInfo.has("IsShowTip")) {
                userSqlList.add("alter table sys_local_user add IsShowTip int ");
                userSqlList.add("update sys_local_user set IsShowTip=" + 1 + " where login_name = '" + String.valueOf(UserLoginInfo.getInstances().getUserLoginName()).replace("'", "''") + "'");
            }
            if(localLoginUserInfo!=null && !localLoginUserInfo.has("IsShowTabTip")) {
                userSqlList.add("alter table sys_local_user add IsShowTabTip int ");
                userSqlList.add("update sys_local_user set IsShowTabTip=" + 1 + " where login_name = '" + String.valueOf(UserLoginInfo.getInstances().getUserLoginName()).replace("'", "''") + "'");
            }
            LoginUserDBHelper.exeSQLList(userSqlList);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The two halves differ only in getIsPay, so the pay state does not change the result. The
        // account must not be expired, product type must not be 2, and the deadline must be on or
        // before now plus COUNTDOWN_DAY days. For example, if COUNTDOWN_DAY were 7, a deadline 3
        // days away goes to login and one 10 days away goes to the main page.
        if ((UserLoginInfo.getInstances().getIsPay() && !UserLoginInfo.getInstances().getIsDeadLine()
                && DateUtil.parseDateStrToDate(UserLoginInfo.getInstances().getDeadLineDate()).compareTo(DateUtil.addDay(new Date(), COUNTDOWN_DAY)) <= 0 && BusiUtil.getProductType() != 2) ||
                ((!UserLoginInfo.getInstances().getIsPay() && !UserLoginInfo.getInstances().getIsDeadLine()
                        && DateUtil.parseDateStrToDate(UserLoginInfo.getInstances().getDeadLineDate()).compareTo(DateUtil.addDay(new Date(), COUNTDOWN_DAY)) <= 0 && BusiUtil.getProductType() != 2))) {
            launchBecomingDueLogin();
        } else {
            goMainPage();
        }
    }

    /**
     * Opens the login screen with only IsBecomingDue set, plus any push extras that
     * startLoginActivity adds.
     */
    private static void launchBecomingDueLogin() {
        Intent inta = new Intent();
        inta.putExtra("IsBecomingDue", true);
        startLoginActivity(inta);
    }

    /**
     * Records the login type, sets the login state flags, and opens the main screen with push
     * extras copied over. Afterwards it rebuilds the web views when a local Vue file is flagged.
     */
    public static void goMainPage() {
        if ("OneKeyAccount".equals(BusiUtil.getSharedPreferencesValue(BaseActivity.baseContext, "LastLoginType"))) {
            BusiUtil.setSharedPreferencesValue(BaseActivity.baseContext, "LastLoginTypeForView", "OneKeyLogin");
        } else {
            BusiUtil.setSharedPreferencesValue(BaseActivity.baseContext, "LastLoginTypeForView", "AccountLogin");
        }
        // Resets the shared SysTimes counter to 0 on every entry to the main page.
        SysTimes = 0;
        Intent inta = new Intent();

        // inta is handed to LoginUtil.startMainActivity first. The push extras below are added to
        // the same object before it is started further down.
        LoginUtil.startMainActivity(baseAct,inta);

        if (baseAct.getIntent().hasExtra("PushType")) {
            // Non-marketing pushes read PushType as a String. A PushType of "41" also carries
            // BillId and BillType.
            if (!baseAct.getIntent().getBooleanExtra("IsMarketingPush", false)) {
                inta.putExtra("SaleType", 2);
                inta.putExtra("StartDate", baseAct.getIntent().getStringExtra("StartDate"));
                inta.putExtra("SOBId", baseAct.getIntent().getStringExtra("SOBId"));
                inta.putExtra("BranchName", baseAct.getIntent().getStringExtra("BranchName"));
                inta.putExtra("BranchId", baseAct.getIntent().getStringExtra("BranchId"));
                inta.putExtra("EndDate", baseAct.getIntent().getStringExtra("EndDate"));
                inta.putExtra("ReportType", 0);
                inta.putExtra("ContactLogo", baseAct.getIntent().getStringExtra("ContactLogo"));
                inta.putExtra("PushType", baseAct.getIntent().getStringExtra("PushType"));
                inta.putExtra("Productversion", baseAct.getIntent().getStringExtra("Productversion"));
                if ("41".equals(baseAct.getIntent().getStringExtra("PushType"))) {
                    inta.putExtra("BillId", baseAct.getIntent().getStringExtra("BillId"));
                    inta.putExtra("BillType", baseAct.getIntent().getStringExtra("BillType"));
                }
            } else {
                LogUtil.d("UmengPushMessageHandler", "进入Splash分支，path=" + baseAct.getIntent().getStringExtra("Path")
                        + "messageid=" + baseAct.getIntent().getStringExtra("MessageId"));
                // Marketing pushes read PushType as an int. getIntExtra returns the default 0 when
                // the stored extra is not an int.
                int pushType = baseAct.getIntent().getIntExtra("PushType", 0);
                inta.putExtra("PushType", pushType);
                inta.putExtra("IsMarketingPush", true);
                // Type 1 carries Path, types 2 and 3 carry MessageId and Path, and types 4 and 5
                // carry MessageId and MoudleType. Any other value carries only PushType and
                // IsMarketingPush.
                if (1 == pushType) {
                    inta.putExtra("Path", baseAct.getIntent().getStringExtra("Path"));
                } else if (2 == pushType) {
                    inta.putExtra("MessageId", baseAct.getIntent().getStringExtra("MessageId"));
                    inta.putExtra("Path", baseAct.getIntent().getStringExtra("Path"));
                } else if (3 == pushType) {
                    inta.putExtra("Path", baseAct.getIntent().getStringExtra("Path"));
                    inta.putExtra("MessageId", baseAct.getIntent().getStringExtra("MessageId"));
                } else if (4 == pushType) {
                    inta.putExtra("MessageId", baseAct.getIntent().getStringExtra("MessageId"));
                    inta.putExtra("MoudleType", baseAct.getIntent().getStringExtra("MoudleType"));
                } else if (5 == pushType) {
                    inta.putExtra("MessageId", baseAct.getIntent().getStringExtra("MessageId"));
                    inta.putExtra("MoudleType", baseAct.getIntent().getStringExtra("MoudleType"));
                }
            }
        }
        // isLogin is set before the main activity starts, and the logout flag is cleared after
        // baseAct finishes.
        isLogin = true;
        baseAct.startActivity(inta);
        baseAct.finish();
        AndroidUtil.setIsLogout(baseAct, false);

        // When the local Vue file flag is set, both web view singletons are cleared and created
        // again with baseContext, so each holds a new instance.
        if(BusiUtil.getSharedPreferencesValue(BaseActivity.baseContext, APPConstants.HAS_LOCAL_VUE_FILE, false)){
            YYWebView.clear();
            YYWebView.getInstance(BaseActivity.baseContext);
            YYOtherWebView.clear();
            YYOtherWebView.getInstance(BaseActivity.baseContext);
        }
    }
}
