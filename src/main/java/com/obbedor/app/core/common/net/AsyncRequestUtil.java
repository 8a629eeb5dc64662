/*
 * Sends JSON requests to the server on a background pool and delivers results on the thread whose
 * looper the handler was bound to. All three request overloads end in the ResultCallBack form,
 * which queues processRequest on the executor. processRequest shows a progress bar unless the URL
 * or TransId is exempt, and for product type 51 it may rewrite the URL. It then sends the request
 * synchronously, turns RequstState and RP_Code values into activity messages, and otherwise posts
 * notifyResult, which picks onSuccess or onError from IsSuccess. Every UI message goes through the
 * static BaseActivity.baseAct, so requests depend on it being set.
 */
package com.obbedor.app.core.common.net;

import android.content.Context;
import android.os.Handler;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.bean.BusinessData;
import com.obbedor.app.core.business.BaseBusiness;
import com.obbedor.app.core.common.BusiUtil;
import com.obbedor.app.core.common.LogUtil;
import com.obbedor.app.core.common.MessageType;
import com.obbedor.app.core.message.MessageSender;
import com.obbedor.wise.seller.JoyinWiseApplication;
import com.obbedor.wise.seller.R;
import com.obbedor.wise.seller.activity.login.LoginActivity;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class AsyncRequestUtil {
    /**
     * Up to ten requests run at once; further ones wait in the pool's queue.
     */
    private ExecutorService executor = Executors.newFixedThreadPool(10);
    /**
     * The no-argument constructor binds to the looper of the thread that first creates the
     * singleton, so callbacks land on the main thread only if getInstance is first called there.
     */
    private Handler handler = new Handler();
    private static AsyncRequestUtil instance;

    private AsyncRequestUtil() {
    }

    /**
     * The context is not used; both getInstance overloads build and return the same lazily created
     * instance.
     */
    public static AsyncRequestUtil getInstance(Context context) {
        if (instance == null) {
            synchronized (AsyncRequestUtil.class) {
                if (instance == null) {
                    instance = new AsyncRequestUtil();
                }
            }
        }
        return instance;
    }

    public static AsyncRequestUtil getInstance() {
        if (instance == null) {
            synchronized (AsyncRequestUtil.class) {
                if (instance == null) {
                    instance = new AsyncRequestUtil();
                }
            }
        }
        return instance;
    }

    public void request(SuccessCallBack successCallBack, JSONObject requestMsg, String url) {
        request(new ResultCallBack() {
            @Override
            public void onSuccess(JSONObject object) throws JSONException {
                successCallBack.onSuccess(object);
            }

            @Override
            public void onError(JSONObject object) throws JSONException {
                // If the response lacks RP_Message, getString throws JSONException, which
                // notifyResult catches, so no dialog is shown.
                BaseActivity.baseAct.sendMessageToActivity(object.getString(BusinessData.RP_Message), MessageType.SHOW_DIALOG);
            }
        }, requestMsg, url);
    }

    //请求服务端方法
    public void request(SuccessCallBack successCallBack, ErrorCallBack errorCallBack, JSONObject requestMsg, String url) {
        request(new ResultCallBack() {
            @Override
            public void onSuccess(JSONObject object) throws JSONException {
                successCallBack.onSuccess(object);
            }

            @Override
            public void onError(JSONObject object) throws JSONException {
                errorCallBack.onError(object);
            }
        }, requestMsg, url);
    }

    //请求服务端方法
    public void request(ResultCallBack back, JSONObject requestMsg, String url) {
        // Returns at once; sending, status handling and callback dispatch all happen on a pool
        // thread.
        executor.execute(() -> processRequest(requestMsg, url, back));
    }

    //发送请求，处理返回状态并在主线程回调结果
    private void processRequest(final JSONObject requestMsg, final String url, final ResultCallBack back) {
        // Read before the try block so the finally block can repeat the same progress-bar test.
        String TransId = BusiUtil.getValue(requestMsg, "TransId");
        try {
            // No progress bar for URLs in noProBarActionUrl, or for the four listed TransIds sent
            // to sale_pay_url; the finally block uses the identical condition so opening and
            // closing stay paired.
            if (!BaseBusiness.noProBarActionUrl.contains(url) &&
                    !(url.equals(JoyinWiseApplication.sale_pay_url) &&
                            (TransId.equals("kxBarcodeLogic") || TransId.equals("getPayEndDateLogic") || TransId.equals("queryOrderStateByBussinessIdLogic") || TransId.equals("kxNewOrderLogic")))) {   //打开等待层
                BaseActivity.baseAct.sendMessageToActivity("正在请求服务器，请稍候...", MessageType.SHOW_PROGRESS_BAR);
                LogUtil.d("BaseBusiness", "打开了等待层");
            }
            MessageSender messageSender = new MessageSender();
            String actionUrl = url;

            // For product type 51, known sale TransIds get a path appended to the
            // sale_pay_url_order resource, e.g. kxCloseOrderLogic becomes that base plus
            // "closeorder/close"; any other TransId keeps the given url.
            if (51 == BusiUtil.getProductType()) {
                String base_sale_url = BaseActivity.baseAct.getResources().getString(R.string.sale_pay_url_order);
                if ("queryOrderStateByBussinessIdLogic".equals(TransId)) {
                    actionUrl = base_sale_url + "orderstate/getorderstatebybuddinessid";
                } else if ("kxCloseOrderLogic".equals(TransId)) {
                    actionUrl = base_sale_url + "closeorder/close";
                } else if ("kxNewOrderLogic".equals(TransId)) {
                    actionUrl = base_sale_url + "neworder/createneworder";
                } else if ("kxQrcodeLogic".equals(TransId)) {
                    actionUrl = base_sale_url + "scancodepay/getQrcode";
                } else if ("kxBarcodeLogic".equals(TransId)) {
                    actionUrl = base_sale_url + "barcode/getbarcode";
                } else if ("kxGetOrderDetailsLogic".equals(TransId)) {
                    actionUrl = base_sale_url + "orderstaus/getorderstaus";
                }
            }
            // Blocks this pool thread until the server answers or the call throws.
            JSONObject responeMsg = messageSender.sendMessage(BaseActivity.baseAct, requestMsg, actionUrl);

            // For product type 2, a warehouse-unlock message is replaced with a stock-count lock
            // message before the callback sees it.
            if(2 == BusiUtil.getProductType() && responeMsg.has("Message") && BusiUtil.getValue(responeMsg,"Message").contains("请解锁该仓库后再进行此操作")){
                responeMsg.put("Message","盘点单锁定了帐套，无法进行该业务操作，请先解锁。");
            }

            if (responeMsg.has(BusinessData.RequstState)) {
                // The default 0 matches no branch below, so the response falls through to the
                // callback.
                int requestState = 0;

                try {
                    requestState = responeMsg.getInt(BusinessData.RequstState);
                } catch (Exception e) {
                    e.printStackTrace();
                    // An unreadable RequstState counts as login timeout only for the login URL;
                    // any other URL returns with no callback, though finally still closes the
                    // progress bar.
                    if ("LoginPhone/LoginPhone".equals(url)) {
                        requestState = 2;
                    } else {
                        return;
                    }
                }

                //没有权限
                if (1 == requestState) {
                    BaseActivity.baseAct.sendMessageToActivity("", MessageType.NO_PERMISSION);
                    return;
                }
                //登录超时
                else if (2 == requestState) {
                    BaseActivity.baseAct.sendMessageToActivity("", MessageType.LOGIN_TIMEOUT);
                    return;
                }
                //其他设备登录
                else if (4 == requestState) {
                    BaseActivity.baseAct.sendMessageToActivity("", MessageType.OTHER_LOGIN);
                    return;
                }

                //帐套变更
                else if (3 == requestState && LoginActivity.IsCanEditData) {
                    BaseActivity.baseAct.sendMessageToActivity("", MessageType.SOB_CHANGE);
                    return;
                }
                //帐套结算中
                else if (7 == requestState) {
                    BaseActivity.baseAct.sendMessageToActivity("", MessageType.BalanceIng);
                    return;
                }

                //帐套升级中
                else if (88 == requestState) {
                    BaseActivity.baseAct.sendMessageToActivity("", MessageType.UpdateState);
                    return;
                } else if (89 == requestState) {
                    BaseActivity.baseAct.sendMessageToActivity("", MessageType.UpdateSuccess);
                    return;
                }
            }

            // 登录超时
            if (responeMsg.has(BusinessData.RP_Code)) {
                // A 401 code becomes a login timeout, except for the version-check and top-news
                // URLs, whose 401 responses still reach the callback.
                if ("401".equals(responeMsg.getString(BusinessData.RP_Code))) {
                    if (!url.contains("Mobile/GetMobileVersion") && !url.contains("News/GetTopNews")) {    //版本检测接口不能显示提示
                        BaseActivity.baseAct.sendMessageToActivity("", MessageType.LOGIN_TIMEOUT);
                        return;
                    }
                }
            }


            // Each status handled above has already returned, so the callback runs only for
            // responses not claimed there.
            if (back != null) {
                handler.post(() -> notifyResult(responeMsg, back));
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (back != null) {
                // Any exception, whether from sending, JSON access or a null response, is turned
                // into a generic failure result by MessageSender.result and delivered through
                // notifyResult like a server reply.
                JSONObject errorMsg = MessageSender.result("请求服务器失败，请稍后重试", null);
                handler.post(() -> notifyResult(errorMsg, back));
            }
        } finally {

            // Runs after early returns and exceptions alike, so an opened progress bar is always
            // asked to close.
            if (!BaseBusiness.noProBarActionUrl.contains(url) &&
                    !(url.equals(JoyinWiseApplication.sale_pay_url) &&
                            (TransId.equals("kxBarcodeLogic") || TransId.equals("getPayEndDateLogic") || TransId.equals("queryOrderStateByBussinessIdLogic") || TransId.equals("kxNewOrderLogic")))) {
                BaseActivity.baseAct.sendMessageToActivity("", MessageType.CLOSE_PROGRESS_BAR);
                LogUtil.d("BaseBusiness", "关闭了等待层");
            }
        }
    }

    /**
     * Runs on the handler's thread. A missing IsSuccess key, or an exception thrown by either
     * callback, is caught and only printed, so in the first case neither callback fires.
     */
    private static void notifyResult(JSONObject responeMsg, ResultCallBack back) {
        try {
            if (responeMsg.getBoolean("IsSuccess")) {
                back.onSuccess(responeMsg);
            } else {
                back.onError(responeMsg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
