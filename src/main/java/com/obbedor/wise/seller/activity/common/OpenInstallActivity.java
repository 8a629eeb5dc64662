/*
 * Receives OpenInstall wake-up intents, both when created and when a new intent arrives, and turns
 * the attached payload into navigation. The adapter rewrites the payload string, parses it with
 * fastjson, reads page type, login flag, URL, record id and page parameters from a nested object,
 * records the wake-up through CommonBusiness and passes the values to handleDeepLink.
 * handleDeepLink stores them in static fields, chooses a target activity and finishes this one.
 * Any exception while reading the payload falls back to launching the app's default entry
 * activity.
 */
package com.obbedor.wise.seller.activity.common;

import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.fm.openinstall.OpenInstall;
import com.fm.openinstall.listener.AppWakeUpAdapter;
import com.fm.openinstall.model.AppData;
import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.bean.UserLoginInfo;
import com.obbedor.app.core.common.AndroidUtil;
import com.obbedor.app.core.common.BusiUtil;
import com.obbedor.app.core.common.CommonBusiness;
import com.obbedor.app.core.common.LogUtil;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.R;
import com.obbedor.wise.seller.activity.main.MainWithFragmentsActivity;
import com.obbedor.wise.seller.activity.pay.ProductPayActivity;
import com.obbedor.wise.seller.order.main.OrderCustomMainActivity;
import com.obbedor.wise.seller.order.main.OrderMainActivity;

import org.json.JSONException;

/**
 * 跳转页面
 */
public class OpenInstallActivity extends BaseActivity {

    /**
     * One adapter serves both onCreate and onNewIntent; it is cleared in onDestroy.
     */
    AppWakeUpAdapter wakeUpAdapter=new AppWakeUpAdapter() {
        @Override
        public void onWakeUp(AppData appData) {
            try {
                appData.getChannel();
                String bindData = appData.getData();

                // Rewrites the raw payload so JSON nested as quoted strings parses as objects:
                // escaped double quotes become single quotes, quotes around braces are dropped,
                // doubled backslashes are removed and escaped slashes become plain slashes.
                bindData = bindData.replace("\\\"","'").replace("\"{","{").replace("}\"","}").replace("\\\\","").replace("\\/","/");
                LogUtil.d("OpenInstall", "getWakeUp : bindData = " + bindData);
                JSONObject jsonObject= JSONObject.parseObject(bindData);

                // A missing key gives null here, so the next line throws and control moves to the
                // catch fallback.
                JSONObject targetObject=jsonObject.getJSONObject("JoyinWiseKey");

                int deepLinkPageType = targetObject.getIntValue("PageType"); //拉起类型
                boolean deepLinkIsMustLogin = targetObject.getIntValue("IsMustLogin") == 1; //是否必须登录后进行跳转
                // PageUrl defaults to an empty string, but a missing PageParam has no default and
                // throws at toJSONString below.
                String deepLinkPageUrl = targetObject.containsKey("PageUrl") ? targetObject.getString("PageUrl") : "";
                String deepLinkId = targetObject.getString("RecordId");
                JSONObject deepLinkPageParam = targetObject.getJSONObject("PageParam");

                new CommonBusiness(baseAct).insertDeepLinkRecord(deepLinkId,"","",2);
                handleDeepLink(deepLinkPageType,deepLinkIsMustLogin,deepLinkPageUrl,deepLinkId,deepLinkPageParam.toJSONString());
            } catch (Exception e) {
                LogUtil.d("OpenInstall", "执行了拉起操作出现异常");
                e.printStackTrace();
                // Fallback: open this package's launch intent, then close this activity.
                startActivity(getPackageManager().getLaunchIntentForPackage(AndroidUtil.getPakeageName()));
                finish();
            }

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so the inherited flag already holds false while the base
        // class runs its creation logic.
        mustLogin = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.open_install_exec);

        TitleBarView tbv = findViewById(R.id.titleBar);
        tbv.showBackText();
        tbv.setTitleCenter("拉起界面");
        OpenInstall.getWakeUp(getIntent(), wakeUpAdapter);

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        OpenInstall.getWakeUp(intent, wakeUpAdapter);
    }

    private void handleDeepLink(int deepLinkPageType,boolean deepLinkIsMustLogin,String deepLinkPageUrl, String deepLinkId, String deepLinkPageParamJson) {
        // These are static, so the values outlive this activity and stay visible to other
        // activities through BaseActivity.
        OpenInstallActivity.deepLinkPageType = deepLinkPageType;
        OpenInstallActivity.deepLinkPageUrl = deepLinkPageUrl;
        OpenInstallActivity.deepLinkId = deepLinkId;
        OpenInstallActivity.deepLinkIsMustLogin = deepLinkIsMustLogin;

        try {
            // On a parse failure deepLinkPageParam keeps whatever value it held before.
            deepLinkPageParam = new org.json.JSONObject(deepLinkPageParamJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Type 1 resets page type, URL and id so the launched app sees no pending link; the login
        // flag is left as set above.
        if(1 == deepLinkPageType){ //直接启动App
            LogUtil.d("OpenInstall", "进入直接启动App分支");
            OpenInstallActivity.deepLinkPageType = -1;
            OpenInstallActivity.deepLinkPageUrl = "";
            OpenInstallActivity.deepLinkId = "";
            Intent intent = getPackageManager().getLaunchIntentForPackage(AndroidUtil.getPakeageName());
            startActivity(intent);
        }else{
            // Only type 3 without a login requirement opens ProductPayActivity directly; type 3
            // with IsMustLogin equal to 1 falls through to the login check.
            if(!deepLinkIsMustLogin && 3 == deepLinkPageType)
            { //无需登录的情况
                LogUtil.d("OpenInstall", "进入无需登录的情况分支");
                Intent intent = new Intent(baseContext,ProductPayActivity.class);
                // The URL is read before the static is cleared a few lines below, so this order
                // must stay.
                intent.putExtra("Url",BaseActivity.deepLinkPageUrl);
                OpenInstallActivity.deepLinkPageType = -1;
                OpenInstallActivity.deepLinkPageUrl = "";
                OpenInstallActivity.deepLinkId = "";
                OpenInstallActivity.deepLinkIsMustLogin = true;
                startActivity(intent);
            }else{
                if(BaseActivity.isLogin){
                    LogUtil.d("OpenInstall", "进入已登录分支");
                    int productType = BusiUtil.getProductType();
                    // Product type 51 routes admins to OrderMainActivity and others to
                    // OrderCustomMainActivity; any other product type opens
                    // MainWithFragmentsActivity. The stored statics are not reset on this path.
                    Intent aIntent = (productType == 51)
                            ?(UserLoginInfo.getInstances().getIsAdmin()?(new Intent(baseContext, OrderMainActivity.class)):(new Intent(baseContext, OrderCustomMainActivity.class)))
                            :(new Intent(baseContext, MainWithFragmentsActivity.class));
                    startActivity(aIntent);
                }else{
                    // Without a login the app's launch activity opens, and the stored link values
                    // stay set.
                    startActivity(getPackageManager().getLaunchIntentForPackage(AndroidUtil.getPakeageName()));
                }

            }
        }
        // Every branch of the normal path ends here, so this activity never stays on the back
        // stack after routing.
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the adapter reference once the activity is destroyed.
        wakeUpAdapter = null;
    }
}
