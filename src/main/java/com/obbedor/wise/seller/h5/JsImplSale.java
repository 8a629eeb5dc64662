/*
 * Bridges the sale pages of the H5 app to native screens: the page calls the JavascriptInterface
 * methods to scan or select serial numbers and to start, continue or record mobile payments.
 * Results come back as EventBus events, which this object turns into javascript: calls on the web
 * view. scanSN stores the page's callback name in the shared CommonBus, and notifySelectedSN later
 * reads it to deliver the chosen serial numbers. goToMobilePay keeps the parsed payment and marks
 * this instance as the active payer. The constructor registers with EventBus, so destroy must be
 * called to unregister.
 */
package com.obbedor.wise.seller.h5;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.bean.UserLoginInfo;
import com.obbedor.app.core.common.APPUrl;
import com.obbedor.app.core.common.AndroidUtil;
import com.obbedor.app.core.common.BusiUtil;
import com.obbedor.app.core.common.LogUtil;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.common.WiseActions;
import com.obbedor.app.core.common.net.AsyncRequestUtil;
import com.obbedor.wise.seller.JoyinWiseApplication;
import com.obbedor.wise.seller.activity.goods.select.event.ShowSelectedSNEvent;
import com.obbedor.wise.seller.event.MobilePayEvent;

import java.util.UUID;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 单据业务
 *
 */
public class JsImplSale extends JsImplBase {
    /**
     * Accepts a plain or dotted identifier such as onSnSelected or app.sale.onSn. Anything with
     * brackets, quotes, spaces or semicolons, such as foo();bar, fails, so only a bare function
     * name is spliced into the javascript: URL.
     */
    private static final Pattern JS_FUNCTION_NAME =
            Pattern.compile("[A-Za-z_$][\\w$]*(\\.[A-Za-z_$][\\w$]*)*");

    /**
     * Holds the payment from the last goToMobilePay call; onEvent changes its TransId when the
     * user switches code type, then relaunches payment from it.
     */
    private MobilePayBean mMobilePayBean;

    /**
     * Points to the instance whose page started the latest payment. goToMobilePay writes it from
     * the bridge call and onEvent reads it on the main thread, hence volatile; destroy clears it
     * only if it still points here.
     */
    private static volatile JsImplSale sActivePayBridge;

    private static String toJsString(Object value) {
        return new Gson().toJson(String.valueOf(value)).replace("%", "\\u0025");
    }

    JsImplSale(CommonBus mCommonBus) {
        super(mCommonBus);
        EventBus.getDefault().register(this);
    }

    public void destroy() {
        EventBus.getDefault().unregister(this);
        if (sActivePayBridge == this) {
            sActivePayBridge = null;
        }
    }

    @JavascriptInterface
    public void scanSN(String params) {
        // From API 23 on, camera and storage are runtime permissions. When either is missing, both
        // are requested with code 200 and this call returns without scanning, so the page has to
        // call again after the grant.
        if (Build.VERSION.SDK_INT >= 23) {
            if (mCommonBus.getHostActivity().checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED ||
                    mCommonBus.getHostActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                mCommonBus.getHostActivity().requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 200);
                return;
            }

        }

        LogUtil.d("scanSn", params);
        ScanSNBean scanSNBean = ScanSNBean.objectFromData(params);
        // The callback name is saved before the scan screen opens; notifySelectedSN uses it to
        // hand the result back to the page.
        mCommonBus.setJsFunctionName(scanSNBean.mCallBackFun);
        if (scanSNBean.mIsSelect) {
            LogUtil.d(BusiUtil.Log_Tag, "扫描方法：selectSnByScan");
            mCommonBus.getHostActivity().startActivity(
                    selectSnByScan(scanSNBean));
        } else {
            LogUtil.d(BusiUtil.Log_Tag, "扫描方法：addSnByScan");
            mCommonBus.getHostActivity().startActivity(
                    addSnByScan(scanSNBean));
        }
    }

    /**
     * Builds the intent for picking existing serial numbers of one product. Stock in (8), stock
     * out (7) and online orders (11) send the max count as IONCount; every other type sends
     * NotOpenIO instead. Each call gets a fresh random Id.
     */
    private Intent selectSnByScan(ScanSNBean scanSNBean) {
        Intent intent = new Intent(WiseActions.SaleAddandIOoutScanSNCapture_Action);
        intent.putExtra("ScanHint", "请扫描商品 序列号");
        intent.putExtra("ClassType", scanSNBean.getClassType());
        intent.putExtra("SNList", scanSNBean.mSNList.toString());
        if (scanSNBean.mOtherSelectSn.size() > 0)
            intent.putExtra("OtherSelectedSn", scanSNBean.mOtherSelectSn.toString());

        if (scanSNBean.isIO()) {
            intent.putExtra("IONCount", scanSNBean.mMaxSnCount + "");
        } else if (11 == scanSNBean.mBusiType) {
            intent.putExtra("IONCount", scanSNBean.mMaxSnCount);
        } else {
            intent.putExtra("NotOpenIO", true);
        }
        intent.putExtra("ProductObj", scanSNBean.mProductObj.toString());
        intent.putExtra("ProductId", scanSNBean.mProductId);
        intent.putExtra("SalePrice", scanSNBean.mSalePrice);
        intent.putExtra("maxSnCount", scanSNBean.mMaxSnCount);
        intent.putExtra("WarehouseId", scanSNBean.mWarehouseId);
        intent.putExtra("WarehouseName", scanSNBean.mWarehouseName);
        intent.putExtra("IsBusiContinuousScan", true);
        intent.putExtra("IsScanSaleSN", true);
        intent.putExtra("Id", UUID.randomUUID().toString());
        return intent;
    }

    /**
     * Builds the intent for entering new serial numbers. Only BusiType 8 (class type IOIn) gets
     * IONCount and omits NotOpenIO; BusiType 1, for example, maps to addSale and gets NotOpenIO
     * true.
     */
    private Intent addSnByScan(ScanSNBean scanSNBean) {
        Intent intent = new Intent(WiseActions.PurchasedAddScanSerialNumber_Action);
        intent.putExtra("IsScanSN", true);
        intent.putExtra("ClassType", scanSNBean.getClassType());
        intent.putExtra("ProductObj", scanSNBean.mProductObj.toString());
        intent.putExtra("ProductId", scanSNBean.mProductId);
        intent.putExtra("maxSnCount", scanSNBean.mMaxSnCount);
        if ("IOIn".equals(scanSNBean.getClassType())) {
            intent.putExtra("IONCount", scanSNBean.mMaxSnCount + "");
        }
        intent.putExtra("WarehouseId", scanSNBean.mWarehouseId);
        intent.putExtra("WarehouseName", scanSNBean.mWarehouseName);
        intent.putExtra("ProductCostPrice", "");
        intent.putExtra("IsBusiContinuousScan", true);
        if (!"IOIn".equals(scanSNBean.getClassType())) {
            intent.putExtra("NotOpenIO", true);
        }
        intent.putExtra("SnList", scanSNBean.mSNList.toString());
        intent.putExtra("Id", UUID.randomUUID().toString());
        intent.putExtra("OtherSelectedSn", scanSNBean.mOtherSelectSn.toString());
        return intent;
    }

    static class ScanSNBean {
        @SerializedName("BusiType")
        private int mBusiType;//1销售、2采购、8入库、7出库、11在线订单

        @SerializedName("IsSelect")
        private boolean mIsSelect;//是否选择序列号,true: 多选, false: 扫码

        @SerializedName("IsMultiWarehouse")
        private boolean mIsMultiWarehouse;//是否多仓库,true: 多仓库, false: 不是多仓库

        @SerializedName("CallBackFun")
        private String mCallBackFun;//回调的方法名,当选择完对应的序列号,需要回调该方法

        @SerializedName("SNList")
        private JsonArray mSNList = new JsonArray();

        @SerializedName("OtherSelectSn")
        private JsonArray mOtherSelectSn = new JsonArray();

        @SerializedName("WarehouseId")
        private String mWarehouseId;

        @SerializedName("WarehouseName")
        private String mWarehouseName;

        @SerializedName("ProductId")
        private String mProductId;

        @SerializedName("ProductObj")
        private JsonObject mProductObj;

        @SerializedName("maxSnCount")
        private String mMaxSnCount;

        @SerializedName("SalePrice")
        private String mSalePrice;//商品销售价


        public static ScanSNBean objectFromData(String str) {

            return new Gson().fromJson(str, ScanSNBean.class);
        }

        public String toJson() {
            return new Gson().toJson(this);
        }

        /**
         * Maps BusiType to the class type the scan screens expect: 1 is addSale, 2 is
         * addPurchaseMerchandise, 8 is IOIn, 7 is IOOut and 11 is OnlineOrder. Any other value
         * gives the empty string.
         */
        public String getClassType() {
            if (1 == mBusiType) {
                return "addSale";
            } else if (2 == mBusiType) {
                return "addPurchaseMerchandise";
            } else if (8 == mBusiType) {
                return "IOIn";
            } else if (7 == mBusiType) {
                return "IOOut";
            } else if (11 == mBusiType) {//在线订单加入序列号
                return "OnlineOrder";
            } else {
                return "";
            }
        }

        public boolean isIO() {
            return 8 == mBusiType || 7 == mBusiType;
        }

    }

    /**
     * Runs payment in two steps: newOrder posts the order to the pay server without waiting for a
     * reply, then gotoPay opens the payment screen at once. Setting sActivePayBridge first makes
     * this the only instance that handles the MobilePayEvent that follows.
     */
    @JavascriptInterface
    public void goToMobilePay(String params) {
        mMobilePayBean = MobilePayBean.objectFromData(params);
        sActivePayBridge = this;
        newOrder();
        gotoPay();
    }

    @JavascriptInterface
    public void setPayType(String params) {
        // Records that a pay type was chosen. "1" stores type 1; any other value, null included,
        // stores 2.
        BusiUtil.setSharedPreferencesValue(BaseActivity.baseContext, "HasPayRecore", true);
        if ("1".equals(params)) BusiUtil.setSharedPreferencesValue(BaseActivity.baseContext, "PayRecordType", 1);
        else BusiUtil.setSharedPreferencesValue(BaseActivity.baseContext, "PayRecordType", 2);
    }

    @JavascriptInterface
    public void goToContinuePay(String params) {
        // The work is posted to the host activity's UI thread. It checks connectivity, then either
        // opens the continue-pay screen with the raw params as SaleDetail or shows an alert.
        mCommonBus.getHostActivity().runOnUiThread(() -> {
            if (JoyinWiseApplication.isServer_can_connection()) {
                Intent intent = new Intent();
                intent.setAction(WiseActions.ContinuePayActivity_Action);
                intent.putExtra("SaleDetail", params);
                mCommonBus.getHostActivity().startActivity(intent);
            } else
                mCommonBus.getHostActivity().alert("网络异常,无法继续支付该单据.");
        });
    }

    /**
     * Sends a copy of the payment as JSON. TransId kxNewOrderLogic and the converted Amount
     * therefore go only to the server, while mMobilePayBean keeps its own TransId and original
     * Amount for gotoPay.
     */
    private void newOrder() {
        JSONObject object = null;
        try {
            object = new JSONObject(mMobilePayBean.toJson());
            object.put("TransId", "kxNewOrderLogic");
            object.put("Amount", StringUtil.parsePayAmountToIntStr(object.getString("Amount")));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AsyncRequestUtil.getInstance().request(ServiceCallBack -> {
        }, object, JoyinWiseApplication.sale_pay_url);
    }

    /**
     * TransId kxQrcodeLogic opens the SalePayCode screen with sale id, business type and amount;
     * any other TransId opens the MobilePayAction screen. Both screens get the whole payment as
     * MobilePayData and AccountType "1" for alipay, "2" otherwise.
     */
    private void gotoPay() {
        if (mMobilePayBean.mTransId.equals("kxQrcodeLogic")) {
            Intent intent = new Intent();
            intent.setAction(WiseActions.SalePayCode_Action);
            intent.putExtra("SaleId", mMobilePayBean.mBusinessId);
            intent.putExtra("AccountType", mMobilePayBean.mPayment.equals("alipay") ? "1" : "2");
            intent.putExtra("BusinessType", mMobilePayBean.mBusinessType);
            intent.putExtra("Amount", mMobilePayBean.mAmount);
            intent.putExtra("MobilePayData", mMobilePayBean.toJson());

            mCommonBus.getHostActivity().startActivity(intent);
        } else {
            Intent intent = new Intent(WiseActions.MobilePayAction);
            intent.putExtra("AccountType", mMobilePayBean.mPayment.equals("alipay") ? "1" : "2");
            intent.putExtra("SaleId", mMobilePayBean.mBusinessId);
            intent.putExtra("MobilePayData", mMobilePayBean.toJson());
            mCommonBus.getHostActivity().startActivity(intent);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MobilePayEvent mobilePayEvent) {
        // Every bridge instance is subscribed; only the one whose page started this pay answers.
        if (mMobilePayBean == null || sActivePayBridge != this) {
            return;
        }
        // A switch of code type relaunches payment on the same bean. codeType 2 from 1 sets
        // kxBarcodeLogic, which gotoPay routes to MobilePayAction; codeType 1 from 2 sets
        // kxQrcodeLogic, which goes to SalePayCode.
        if (2 == mobilePayEvent.getCodeType() && 1 == mobilePayEvent.getOriginalCodeType()) {
            mMobilePayBean.mTransId = "kxBarcodeLogic";
            gotoPay();
        } else if (1 == mobilePayEvent.getCodeType() && 2 == mobilePayEvent.getOriginalCodeType()) {
            mMobilePayBean.mTransId = "kxQrcodeLogic";
            gotoPay();
        } else if (mobilePayEvent.isPaySuccess()) {//支付成功
            //通知服务器
            JSONObject jsonObject = null;
            // On success the server gets the sale id, trade time and trade number without waiting
            // for its reply, and then the page is told.
            try {
                jsonObject = new JSONObject();
                jsonObject.put("SaleId", mobilePayEvent.getBusiId());
                jsonObject.put("TradeTime", mobilePayEvent.getTradeTime());
                jsonObject.put("TradeNo", mobilePayEvent.getTradeNo());
                AsyncRequestUtil.getInstance().request(ServiceCallBack -> {
                }, jsonObject, APPUrl.URL_SaleAndStorage_Sale_UpdateSalePayState);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            AndroidUtil.showToast("支付成功");
            // Success and failure both call saleMobilePayGoBackToPage with the business id as an
            // escaped JS string; only the toast differs.
            mCommonBus.getWebView().loadUrl(String.format("javascript:saleMobilePayGoBackToPage(%s)", toJsString(mobilePayEvent.getBusiId())));
        } else {//支付失败
            AndroidUtil.showToast("支付失败");
            mCommonBus.getWebView().loadUrl(String.format("javascript:saleMobilePayGoBackToPage(%s)", toJsString(mobilePayEvent.getBusiId())));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void notifySelectedSN(ShowSelectedSNEvent event) {
        // The name comes from the last scanSN call on this bus. If no scan set one, or it fails
        // JS_FUNCTION_NAME, the event is dropped; otherwise the SN list text is passed as one JS
        // string.
        String functionName = mCommonBus.getJsFunctionName();
        if (functionName == null || !JS_FUNCTION_NAME.matcher(functionName).matches()) {
            return;
        }
        mCommonBus.getWebView().loadUrl(String.format("javascript:%s(%s)", functionName,
                toJsString(event.getSnList())));
    }

    /**
     * Holds the payment request the page sends to goToMobilePay; it is serialized back with the
     * same keys for the server and the payment screens.
     */
    static class MobilePayBean {
        @SerializedName("BusinessId")
        private String mBusinessId;

        @SerializedName("BusinessType")
        private String mBusinessType;

        @SerializedName("ContactId")
        private String mContactId;

        @SerializedName("UserId")
        private String mUserId;

        @SerializedName("Amount")
        private String mAmount;

        @SerializedName("SOBId")
        private String mSobId;

        @SerializedName("TransId")
        private String mTransId;

        @SerializedName("Payment")
        private String mPayment;

        @SerializedName("OS")
        private int mOS;

        @SerializedName("ProductVersion")
        private int mProductType;

        /**
         * Overwrites the sender fields after parsing, whatever the page sent: ContactId and UserId
         * come from the logged-in user, OS is fixed at 3 and ProductVersion comes from
         * BusiUtil.getProductType.
         */
        public static MobilePayBean objectFromData(String str) {
            MobilePayBean mobilePayBean = new Gson().fromJson(str, MobilePayBean.class);
            mobilePayBean.mContactId = UserLoginInfo.getInstances().getContactId();
            mobilePayBean.mUserId = UserLoginInfo.getInstances().getUserId();
            mobilePayBean.mOS = 3;
            mobilePayBean.mProductType = BusiUtil.getProductType();
            return mobilePayBean;
        }

        public String toJson() {
            return new Gson().toJson(this);
        }
    }
}
