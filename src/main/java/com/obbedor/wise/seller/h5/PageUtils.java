/*
 * Opens the app's screens, mostly H5WebActivity pages whose web route is picked by the IndexPath
 * extra. A typical method first asks BusiUtil.getPermByMenuId for a menu permission and shows the
 * no-permission toast on denial. It then builds an Intent with the route and any id or BusiType
 * extras and starts it through the static BaseActivity.baseAct, using BaseActivity.baseContext to
 * resolve the class. Two methods ask the server for a bill's state through AsyncRequestUtil and
 * open the page only from the response callback. turnToWebList maps numeric business codes onto
 * the same routes, and toH5OtherWebPage also writes the static H5WebActivity.mIndexPath.
 */
package com.obbedor.wise.seller.h5;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.bean.UserLoginInfo;
import com.obbedor.app.core.common.APPUrl;
import com.obbedor.app.core.common.AndroidUtil;
import com.obbedor.app.core.common.BusiUtil;
import com.obbedor.app.core.common.MenuId;
import com.obbedor.app.core.common.WiseActions;
import com.obbedor.app.core.common.net.AsyncRequestUtil;
import com.obbedor.wise.seller.activity.h5.H5OtherWebActivity;
import com.obbedor.wise.seller.activity.h5.H5WebActivity;
import com.obbedor.wise.seller.activity.report.buy.BuyReportActivity;
import com.obbedor.wise.seller.activity.report.employeesale.EmployeeSaleReportActivity;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A holder of static navigation helpers with no fields of its own. Apart from the two CommonBus
 * overloads, every method launches through BaseActivity.baseAct, so that static must already point
 * at a live activity whenever one of them is called.
 */
public class PageUtils {

    /**
     * Starts from the caller's host activity rather than baseAct, with only IndexPath set.
     */
    public static void toPage(CommonBus cb, String indexPath) {
        // No permission check is made here and the route string is passed through unchanged, so a
        // caller passing "/bill/sale/list" lands on the same page toSaleList opens, only without
        // the list helper's start path.
        Intent intent = new Intent(cb.getHostActivity(), H5WebActivity.class);
        intent.putExtra("IndexPath", indexPath);
        cb.getHostActivity().startActivity(intent);
    }
    /**
     * The pattern used by most detail helpers below: check the view permission for one menu, and
     * on denial show the toast and return before any Intent exists. Otherwise the buy-order route
     * gets BusiType 11 and the order id under BuyId.
     */
    public static void toBuyOrderDetail(String buyId){
        if(!BusiUtil.getPermByMenuId(MenuId.buyOrderMenuId,BusiUtil.PERM_VIEW)){
            AndroidUtil.showToast("对不起，您没有该操作权限！");
            return;
        }

        // The class is resolved against the shared baseContext while the start call goes through
        // baseAct, so both statics must be non-null at this point.
        Intent intent = new Intent(BaseActivity.baseContext,
                H5WebActivity.class);
        intent.putExtra("IndexPath","/bill/buyorder/detail");
        intent.putExtra("BusiType", 11);
        intent.putExtra("BuyId",buyId);
        BaseActivity.baseAct.startActivity(intent);
    }

    /**
     * Same gate-then-open flow as toBuyOrderDetail, but checked against the buy-return menu and
     * sending BusiType 10 with the id under ReturnId instead of BuyId.
     */
    public static void toBuyReturnDetail(String returnId) {
        if(!BusiUtil.getPermByMenuId(MenuId.buyReturnMenuId,BusiUtil.PERM_VIEW)){
            AndroidUtil.showToast("对不起，您没有该操作权限！");
            return;
        }
        Intent intent = new Intent(BaseActivity.baseContext,
                H5WebActivity.class);
        intent.putExtra("IndexPath","/bill/buyreturn/detail");
        intent.putExtra("BusiType", 10);
        intent.putExtra("ReturnId",returnId);
        BaseActivity.baseAct.startActivity(intent);
    }

    /**
     * Buy bills reuse the BuyId key from buy orders, so the two launches differ only by BusiType
     * (9 here, 11 there) and by IndexPath.
     */
    public static void toBuyDetail(String buyId) {
        if(!BusiUtil.getPermByMenuId(MenuId.buyMenuId,BusiUtil.PERM_VIEW)){
            AndroidUtil.showToast("对不起，您没有该操作权限！");
            return ;
        }
        Intent intent = new Intent(BaseActivity.baseContext,
                H5WebActivity.class);
        intent.putExtra("BusiType", 9);
        intent.putExtra("IndexPath","/bill/buy/detail");
        intent.putExtra("BuyId",buyId);
        BaseActivity.baseAct.startActivity(intent);
    }

    /**
     * The order id travels under SaleId, the same key used by toSaleDetail and
     * toOnlineSaleOrderDetail; BusiType 17 and the route are what set this launch apart.
     */
    public static void toSaleOrderDetail(String orderId){
        if(!BusiUtil.getPermByMenuId(MenuId.saleOrderMenuId,BusiUtil.PERM_VIEW)){
            AndroidUtil.showToast("对不起，您没有该操作权限！");
            return;
        }

        Intent intent = new Intent(BaseActivity.baseContext,
                H5WebActivity.class);
        intent.putExtra("IndexPath","/bill/saleorder/detail");
        intent.putExtra("SaleId",orderId);
        intent.putExtra("BusiType", 17);

        BaseActivity.baseAct.startActivity(intent);
    }

    /**
     * Unlike the other bill details, this one sends no BusiType; the page is addressed by
     * routerName plus a JSON routerPara alongside the usual IndexPath.
     */
    public static void toSaleReturnDetail(String returnId){
        if(!BusiUtil.getPermByMenuId(MenuId.saleReturnMenuId,BusiUtil.PERM_VIEW)){
            AndroidUtil.showToast("对不起，您没有该操作权限！");
            return;
        }

        Intent intent = new Intent(BaseActivity.baseContext,
                H5WebActivity.class);

        intent.putExtra("routerName", "bill_salereturn_detail");
        intent.putExtra("IndexPath","/bill/salereturn/detail");
        // routerPara is built by string concatenation, so returnId "R1" becomes the text
        // {"returnId": "R1"}, passed through as is.
        intent.putExtra("routerPara","{\"returnId\": \""+returnId+"\"}");

        BaseActivity.baseAct.startActivity(intent);
    }

    /**
     * Gated on the same sale-return view permission as the detail helper above; only the list
     * route is sent, with no router extras.
     */
    public static void toSaleReturnList() {
        if(!BusiUtil.getPermByMenuId(MenuId.saleReturnMenuId,BusiUtil.PERM_VIEW)){
            AndroidUtil.showToast("对不起，您没有该操作权限！");
            return;
        }
        Intent intent = new Intent(BaseActivity.baseContext,
                H5WebActivity.class);
        intent.putExtra("IndexPath","/bill/salereturn/list");

        BaseActivity.baseAct.startActivity(intent);
    }

    /**
     * Sale bills use BusiType 7 with SaleId; the same key also serves sale orders and online store
     * orders, told apart by BusiType and route.
     */
    public static void toSaleDetail(String saleId){
        if(!BusiUtil.getPermByMenuId(MenuId.saleMenuId,BusiUtil.PERM_VIEW)){
            AndroidUtil.showToast("对不起，您没有该操作权限！");
            return;
        }
        Intent intent = new Intent(BaseActivity.baseContext,
                H5WebActivity.class);
        intent.putExtra("BusiType", 7);
        intent.putExtra("IndexPath","/bill/sale/detail");
        intent.putExtra("SaleId",saleId);
        BaseActivity.baseAct.startActivity(intent);
    }

    /**
     * Starts from the CommonBus host activity and parses the id out of JSON. The String overload below
     * starts from baseAct instead.
     */
    public static void toTranDetail(CommonBus cb, String para) {
        // The permission check runs before para is parsed, so a denied user never reaches the JSON
        // step.
        if (!BusiUtil.getPermByMenuId(MenuId.transferMenuId, BusiUtil.PERM_VIEW)) {
            AndroidUtil.showToast("对不起，您没有该操作权限！");
            return;
        }
        // The target is resolved by the WiseActions.TransferDetail_Action action string rather
        // than an explicit class, so whichever activity declares that action receives the extras.
        Intent intent = new Intent(WiseActions.TransferDetail_Action);

        // IsWriteBack is sent as an empty String rather than a boolean, and both toTranDetail
        // overloads send it the same way.
        intent.putExtra("IsWriteBack", "");
        JsonParser jsonParser = new JsonParser();
        // para must be JSON object text holding a tranId member; for example {"tranId":"T9"} makes
        // the TranId extra "T9", and malformed text or a non-object makes Gson throw before
        // anything starts.
        JsonObject obj = jsonParser.parse(para).getAsJsonObject();
        intent.putExtra("TranId", obj.get("tranId").getAsString());
        // CanOperate false is set only in this overload; the String overload leaves the extra out
        // entirely.
        intent.putExtra("CanOperate", false);
        cb.getHostActivity().startActivity(intent);
    }

    /**
     * Gated on the product view permission, and, like the sale-return detail, addressed by
     * routerName and a concatenated routerPara.
     */
    public static void toProductDetail(String productId) {
        if(!BusiUtil.getPermByMenuId(MenuId.productMenuId,BusiUtil.PERM_VIEW)){
            AndroidUtil.showToast("对不起，您没有该操作权限！");
            return;
        }
        Intent intent = new Intent(BaseActivity.baseContext,
                H5WebActivity.class);
        intent.putExtra("routerName", "basic_product_detail");
        intent.putExtra("IndexPath","/basic/product/detail");
        // For productId "P1" the extra becomes the text {"productId": "P1"}.
        intent.putExtra("routerPara","{\"productId\": \""+productId+"\"}");
        BaseActivity.baseAct.startActivity(intent);
    }

    /**
     * Reaches the same action-resolved transfer screen as the CommonBus overload, but takes the id
     * directly, starts from baseAct and sends no CanOperate extra.
     */
    public static void toTranDetail(String tranId){
        if(!BusiUtil.getPermByMenuId(MenuId.transferMenuId,BusiUtil.PERM_VIEW)){
            AndroidUtil.showToast("对不起，您没有该操作权限！");
            return;
        }

        Intent intent = new Intent(WiseActions.TransferDetail_Action);

        intent.putExtra("IsWriteBack", "");
        intent.putExtra("TranId", tranId);
        BaseActivity.baseAct.startActivity(intent);
    }

    /**
     * Stocktaking detail sends BusiType 22 with TakBillId; toAddInvTak uses the same TakBillId key
     * with BusiType 23 and the add route.
     */
    public static void toInvDetail(String id) {
        if(!BusiUtil.getPermByMenuId(MenuId.invMenuId,BusiUtil.PERM_VIEW)){
            AndroidUtil.showToast("对不起，您没有该操作权限！");
            return ;
        }
        Intent intent = new Intent(BaseActivity.baseContext,
                H5WebActivity.class);
        intent.putExtra("IndexPath","/bill/invtak/detail");
        intent.putExtra("BusiType", 22);
        intent.putExtra("TakBillId",id);
        BaseActivity.baseAct.startActivity(intent);
    }

    /**
     * Shares the invMenuId view permission with toInvDetail and sends only the list route.
     */
    public static void toInvList(){
        if(!BusiUtil.getPermByMenuId(MenuId.invMenuId,BusiUtil.PERM_VIEW)){
            AndroidUtil.showToast("对不起，您没有该操作权限！");
            return ;
        }
        Intent intent = new Intent(BaseActivity.baseContext,
                H5WebActivity.class);
        intent.putExtra("IndexPath","/bill/invtak/list");
        BaseActivity.baseAct.startActivity(intent);
    }

    /**
     * The already-shipped outbound detail opens at once with BusiType 12; the pending variant,
     * toIONotOutDetail, asks the server first.
     */
    public static void toIOOutDetail(String id) {
        if(!BusiUtil.getPermByMenuId(MenuId.outMenuId,BusiUtil.PERM_VIEW)){
            AndroidUtil.showToast("对不起，您没有该操作权限！");
            return;
        }
        Intent intent = new Intent(BaseActivity.baseContext,
                H5WebActivity.class);
        intent.putExtra("IndexPath","/bill/outstorage/alreadyoutdetail");
        intent.putExtra("BusiType", 12);
        intent.putExtra("IOId",id);
        BaseActivity.baseAct.startActivity(intent);
    }

    /**
     * Opens in H5OtherWebActivity rather than H5WebActivity and makes no permission check; case
     * 510 of turnToWebList reaches the same route when the product type is not 2.
     */
    public static void toUserIndex(){
        Intent intent = new Intent(BaseActivity.baseContext,
                H5OtherWebActivity.class);
        intent.putExtra("IndexPath","/basic/user/index");
        BaseActivity.baseAct.startActivity(intent);
    }

    /**
     * The page opens only after the server response arrives, and only while the bill is still
     * pending, so nothing is shown between the call and the response.
     */
    public static void toIONotOutDetail(final String id){
        if(!BusiUtil.getPermByMenuId(MenuId.outMenuId, BusiUtil.PERM_VIEW)){
            AndroidUtil.showToast("对不起，您没有该操作权限！");
            return;
        }
        // The request body is {"IOId": id}; if put throws, the stack trace is printed and the
        // request still goes out with whatever the object holds.
        final JSONObject json = new JSONObject();
        try {
            json.put("IOId",id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The response's Data object picks the branch. For example, WriteBack 0 with IOState 1
        // opens the waiting-out page with BusiType 29, while WriteBack 1, or IOState 0, shows the
        // already-out-or-revoked toast and opens nothing.
        AsyncRequestUtil.getInstance().request(data -> {
            // getJSONObject and getInt throw the checked JSONException, so the callback interface
            // AsyncRequestUtil takes must declare it for this lambda to compile.
            JSONObject jb = data.getJSONObject("Data");

            if (jb.getInt("WriteBack") != 0 || jb.getInt("IOState") == 0) {
                AndroidUtil.showToast("该单已出库/已撤销");
            } else {
                Intent intent = new Intent(BaseActivity.baseContext,
                        H5WebActivity.class);
                intent.putExtra("IndexPath",
                        "/bill/outstorage/waitoutdetail");
                intent.putExtra("BusiType", 29);
                intent.putExtra("IOId",id);
                BaseActivity.baseAct.startActivity(intent);
            }
        }, json, APPUrl.URL_IO_OUT_Detail);
    }

    /**
     * The inbound mirror of toIONotOutDetail. It checks the in-storage permission, calls the
     * in-detail URL and, on a pending bill, opens the waiting-in route with BusiType 30; the same
     * WriteBack/IOState test picks toast or page.
     */
    public static void toIONotInDetail(String id){
        if(!BusiUtil.getPermByMenuId(MenuId.inMenuId,BusiUtil.PERM_VIEW)){
            AndroidUtil.showToast("对不起，您没有该操作权限！");
            return;
        }
        final JSONObject json = new JSONObject();
        try {
            json.put("IOId",id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The lambda captures id and json, which is why both are effectively final here. Example:
        // WriteBack 0 and IOState 2 opens the page, and IOState 0 shows the toast.
        AsyncRequestUtil.getInstance().request(data -> {
            JSONObject jb = data.getJSONObject("Data");

            if (jb.getInt("WriteBack") != 0 || jb.getInt("IOState") == 0) {
                AndroidUtil.showToast("该单已入库/已撤销");
            } else {
                Intent intent = new Intent(BaseActivity.baseContext,
                        H5WebActivity.class);
                intent.putExtra("IndexPath",
                        "/bill/instorage/waitindetail");
                intent.putExtra("BusiType", 30);
                intent.putExtra("IOId",id);
                BaseActivity.baseAct.startActivity(intent);
            }
        }, json, APPUrl.URL_IO_IN_Detail);
    }

    /**
     * The already-received inbound detail opens directly with BusiType 13, with no server round
     * trip, unlike toIONotInDetail.
     */
    public static void toIOInDetail(String id){
        if(!BusiUtil.getPermByMenuId(MenuId.inMenuId,BusiUtil.PERM_VIEW)){
            AndroidUtil.showToast("对不起，您没有该操作权限！");
            return;
        }
        Intent intent = new Intent(BaseActivity.baseContext,
                H5WebActivity.class);
        intent.putExtra("IndexPath","/bill/instorage/alreadyindetail");
        intent.putExtra("BusiType", 13);
        intent.putExtra("IOId",id);
        BaseActivity.baseAct.startActivity(intent);
    }

    /**
     * Both arguments are forwarded unchanged: capitalId under CapitalId and the caller's
     * incomeAndPayType string under IncomeAndPayType, with BusiType 14.
     */
    public static void toIncomeAndPayDetail(String capitalId, String incomeAndPayType){
        if(!BusiUtil.getPermByMenuId(MenuId.incomeAndPayMenuId,BusiUtil.PERM_VIEW)){
            AndroidUtil.showToast("对不起，您没有该操作权限！");
            return;
        }

        Intent intent = new Intent(BaseActivity.baseContext,
                H5WebActivity.class);
        intent.putExtra("IndexPath","/basic/incomeandpay/detail");
        intent.putExtra("BusiType",14);
        intent.putExtra("IncomeAndPayType",incomeAndPayType);
        intent.putExtra("CapitalId",capitalId);
        BaseActivity.baseAct.startActivity(intent);
    }

    /**
     * The bill id goes under the generic Id key with BusiType 15; toPayDetail uses the same Id key
     * with BusiType 16, so BusiType and route tell the two apart.
     */
    public static void toReceiveDetail(String billId){
        if(!BusiUtil.getPermByMenuId(MenuId.receiveMenuId,BusiUtil.PERM_VIEW)){
            AndroidUtil.showToast("对不起，您没有该操作权限！");
            return;
        }

        Intent intent = new Intent(BaseActivity.baseContext,
                H5WebActivity.class);

        intent.putExtra("IndexPath","/basic/clientreceive/billdetailpaylist");
        intent.putExtra("BusiType",15);
        intent.putExtra("Id",billId);

        BaseActivity.baseAct.startActivity(intent);
    }

    /**
     * Account transfers share the TranId key with the stock transfer screens but open a web route
     * with BusiType 35, gated on MenuId.accountTranMunuId.
     */
    public static void toAccountTranDetail(String id) {
        if(!BusiUtil.getPermByMenuId(MenuId.accountTranMunuId,BusiUtil.PERM_VIEW)){
            AndroidUtil.showToast("对不起，您没有该操作权限！");
            return;
        }
        Intent intent = new Intent(BaseActivity.baseContext,
                H5WebActivity.class);

        intent.putExtra("IndexPath","/basic/transfer/detail");
        intent.putExtra("BusiType",35);
        intent.putExtra("TranId",id);

        BaseActivity.baseAct.startActivity(intent);
    }

    /**
     * The supplier counterpart of toReceiveDetail: pay permission, Id key, BusiType 16 and the
     * supplier repay bill route.
     */
    public static void toPayDetail(String billId){
        if(!BusiUtil.getPermByMenuId(MenuId.payMenuId,BusiUtil.PERM_VIEW)){
            AndroidUtil.showToast("对不起，您没有该操作权限！");
            return;
        }

        Intent intent = new Intent(BaseActivity.baseContext,
                H5WebActivity.class);

        intent.putExtra("IndexPath","/basic/supplierrepay/billdetailpaylist");
        intent.putExtra("BusiType",16);
        intent.putExtra("Id",billId);

        BaseActivity.baseAct.startActivity(intent);
    }

    /**
     * Opens with no permission check. ClientId goes with BusiType 18, while toClientDetail sends
     * the same ClientId key with BusiType 3 and a different route.
     */
    public static void toClientReceiveDetail(String id) {
        Intent intent = new Intent(BaseActivity.baseContext,
                H5WebActivity.class);

        intent.putExtra("IndexPath","/basic/clientreceive/detail");
        intent.putExtra("BusiType",18);
        intent.putExtra("ClientId",id);

        BaseActivity.baseAct.startActivity(intent);
    }

    /**
     * No permission check; the id travels under ProductId with BusiType 45 to the shared-product
     * detail route.
     */
    public static void toShareProductDetail(String id){
        Intent intent = new Intent(BaseActivity.baseContext,
                H5WebActivity.class);

        intent.putExtra("IndexPath","/basic/product/shareproductdetail");
        intent.putExtra("BusiType",45);
        intent.putExtra("ProductId",id);

        BaseActivity.baseAct.startActivity(intent);
    }

    /**
     * SupplierId with BusiType 19, while toSupplierDetail sends the same SupplierId key with
     * BusiType 4 and the supplier detail route.
     */
    public static void toSupplierPayDetail(String id){
        Intent intent = new Intent(BaseActivity.baseContext,
                H5WebActivity.class);
        intent.putExtra("IndexPath","/basic/supplierrepay/detail");
        intent.putExtra("BusiType",19);
        intent.putExtra("SupplierId",id);

        BaseActivity.baseAct.startActivity(intent);
    }

    /**
     * Opens the client detail route with no permission check, sending busiId as ClientId.
     */
    public static void toClientDetail(String busiId) {
        Intent clientIntent = new Intent(BaseActivity.baseContext,
                H5WebActivity.class);
        clientIntent.putExtra("IndexPath", "/basic/client/detail");
        clientIntent.putExtra("BusiType",3);
        clientIntent.putExtra("ClientId",busiId);
        BaseActivity.baseAct.startActivity(clientIntent);
    }

    /**
     * Opens the supplier detail route with no permission check, sending busiId as SupplierId.
     */
    public static void toSupplierDetail(String busiId) {
        Intent supplierIntent = new Intent(BaseActivity.baseContext,
                H5WebActivity.class);
        supplierIntent.putExtra("IndexPath", "/basic/supplier/detail");
        supplierIntent.putExtra("BusiType",4);
        supplierIntent.putExtra("SupplierId",busiId);

        BaseActivity.baseAct.startActivity(supplierIntent);
    }

    /**
     * Gated on MenuId.orderSaleMunuId; the id goes under SaleId with BusiType 8 to the online
     * store order route.
     */
    public static void toOnlineSaleOrderDetail(String busiId) {
        if(!BusiUtil.getPermByMenuId(MenuId.orderSaleMunuId,BusiUtil.PERM_VIEW)){
            AndroidUtil.showToast("对不起，您没有该操作权限！");
            return;
        }
        Intent saleIntent = new Intent(BaseActivity.baseContext,
                H5WebActivity.class);
        saleIntent.putExtra("IndexPath", "/bill/onlinestoreorder/detail");
        saleIntent.putExtra("BusiType",8);
        saleIntent.putExtra("SaleId",busiId);

        BaseActivity.baseAct.startActivity(saleIntent);
    }

    /**
     * Requires PERM_ADD_EDIT rather than PERM_VIEW on the product menu, so a user who may only
     * view products gets the toast here.
     */
    public static void toAddProduct(){
        if (!BusiUtil.getPermByMenuId(MenuId.productMenuId, BusiUtil.PERM_ADD_EDIT)) {
            AndroidUtil.showToast("对不起，您没有该操作权限！");
            return;
        }
        Intent intent = new Intent(BaseActivity.baseContext,
                H5WebActivity.class);
        intent.putExtra("IndexPath","/basic/product/add");
        BaseActivity.baseAct.startActivity(intent);
    }

    /**
     * Checks only the product view permission, unlike toAddProduct, before opening the
     * shared-product list.
     */
    public static void toShareProduct(){
        if(!BusiUtil.getPermByMenuId(MenuId.productMenuId,BusiUtil.PERM_VIEW)){
            AndroidUtil.showToast("对不起，您没有该操作权限！");
            return;
        }
        Intent intent = new Intent(BaseActivity.baseContext,
                H5WebActivity.class);
        intent.putExtra("IndexPath","/basic/product/shareproductlist");
        BaseActivity.baseAct.startActivity(intent);
    }

    /**
     * No permission check; takStatus is forwarded as a String next to TakBillId, so the add page
     * receives both exactly as given.
     */
    public static void toAddInvTak(String takBillId, String takStatus){
        Intent intent = new Intent(BaseActivity.baseContext,
                H5WebActivity.class);
        intent.putExtra("IndexPath","/bill/invtak/add");
        intent.putExtra("BusiType",23);
        intent.putExtra("TakBillId",takBillId);
        intent.putExtra("TakStatus",takStatus);
        BaseActivity.baseAct.startActivity(intent);
    }

    /**
     * Like toAddProduct, this needs add/edit permission, here on the client menu.
     */
    public static void toAddClient(){
        if (!BusiUtil.getPermByMenuId(MenuId.clientMenuId, BusiUtil.PERM_ADD_EDIT)) {
            AndroidUtil.showToast("对不起，您没有该操作权限！");
            return;
        }
        Intent intent = new Intent(BaseActivity.baseContext,
                H5WebActivity.class);
        intent.putExtra("IndexPath","/basic/client/add");
        BaseActivity.baseAct.startActivity(intent);
    }

    /**
     * Finishes every H5OtherWebActivity in BaseActivity.activityList before opening a fresh one,
     * so a second call does not stack another copy on top of an earlier one.
     */
    public static void toH5OtherWebPage(String indexPath){
        // Loops over a copy so that removing from activityList inside the loop does not break the
        // iteration; removing from a standard list while iterating it directly would throw
        // ConcurrentModificationException.
        for(Activity act : new ArrayList<>(BaseActivity.activityList)){
            if(act instanceof H5OtherWebActivity){
                // Removed from the list before finish, so anything reading activityList afterwards
                // no longer sees the finishing activity.
                BaseActivity.activityList.remove(act);
                act.finish();
            }
        }
        Intent intent = new Intent(BaseActivity.baseContext,
                H5OtherWebActivity.class);
        // The route is also stored in the static H5WebActivity.mIndexPath, even though the page
        // opened here is H5OtherWebActivity, so any reader of that field sees this path until
        // something overwrites it.
        H5WebActivity.mIndexPath = indexPath;
        intent.putExtra("IndexPath",indexPath);
        BaseActivity.baseAct.startActivity(intent);
    }

    /**
     * No permission check; the same route as case 410 of turnToWebList.
     */
    public static void toClientRFM() {
        Intent intent = new Intent(BaseActivity.baseContext,
                H5WebActivity.class);
        intent.putExtra("IndexPath","/report/rfm/index");
        BaseActivity.baseAct.startActivity(intent);
    }

    /**
     * The same route as case 505 of turnToWebList, opened without a permission check.
     */
    public static void toAccountList(){
        Intent intent = new Intent(BaseActivity.baseContext,
                H5WebActivity.class);
        intent.putExtra("IndexPath","/basic/account/list");
        BaseActivity.baseAct.startActivity(intent);
    }

    /**
     * The same route as case 109 of turnToWebList.
     */
    public static void toStockCount() {
        Intent intent = new Intent(BaseActivity.baseContext,
                H5WebActivity.class);
        intent.putExtra("IndexPath","/bill/querystock/list");
        BaseActivity.baseAct.startActivity(intent);
    }

    /**
     * The same route as cases 203 and 905 of turnToWebList, though without the BusiType 25 that
     * case 905 adds.
     */
    public static void toClientReceiveList(){
        Intent intent = new Intent(BaseActivity.baseContext,
                H5WebActivity.class);
        intent.putExtra("IndexPath","/basic/clientreceive/list");
        BaseActivity.baseAct.startActivity(intent);
    }

    /**
     * Opens the add page for client receipts, with no permission check and no extras beyond the
     * route.
     */
    public static void toClientReceiveAdd(){
        Intent intent = new Intent(BaseActivity.baseContext,
                H5WebActivity.class);

        intent.putExtra("IndexPath","/basic/clientreceive/add");
        BaseActivity.baseAct.startActivity(intent);
    }

    /**
     * The same route as cases 204 and 904 of turnToWebList.
     */
    public static void toSupplierPayList(){
        Intent intent = new Intent(BaseActivity.baseContext,
                H5WebActivity.class);
        intent.putExtra("IndexPath","/basic/supplierrepay/list");
        BaseActivity.baseAct.startActivity(intent);
    }

    /**
     * The supplier-side counterpart of toClientReceiveAdd, with only the add route set.
     */
    public static void toSupplierPayAdd(){
        Intent intent = new Intent(BaseActivity.baseContext,
                H5WebActivity.class);
        intent.putExtra("IndexPath","/basic/supplierrepay/add");
        BaseActivity.baseAct.startActivity(intent);
    }

    /**
     * The same route as case 205 of turnToWebList.
     */
    public static void toFoudFlow(){
        Intent intent = new Intent(BaseActivity.baseContext,
                H5WebActivity.class);
        intent.putExtra("IndexPath","/basic/fundsflow/list");
        BaseActivity.baseAct.startActivity(intent);
    }

    /**
     * The same route as case 201 of turnToWebList.
     */
    public static void toInComeAndPayList(){
        Intent intent = new Intent(BaseActivity.baseContext,
                H5WebActivity.class);
        intent.putExtra("IndexPath","/basic/incomeandpay/list");
        BaseActivity.baseAct.startActivity(intent);
    }

    /**
     * The same route as case 103 of turnToWebList.
     */
    public static void toBuyList(){
        Intent intent = new Intent(BaseActivity.baseContext,
                H5WebActivity.class);
        intent.putExtra("IndexPath","/bill/buy/list");
        BaseActivity.baseAct.startActivity(intent);
    }

    /**
     * Matches case 700 of turnToWebList only when the product type is not 2; this helper never
     * swaps in the introduce page.
     */
    public static void toSaleOrderList(){
        Intent intent = new Intent(BaseActivity.baseContext,
                H5WebActivity.class);
        intent.putExtra("IndexPath","/bill/saleorder/list");
        BaseActivity.baseAct.startActivity(intent);
    }

    /**
     * Matches case 701 of turnToWebList when the product type is not 2.
     */
    public static void toBuyOrderList(){
        Intent intent = new Intent(BaseActivity.baseContext,
                H5WebActivity.class);
        intent.putExtra("IndexPath","/bill/buyorder/list");
        BaseActivity.baseAct.startActivity(intent);
    }

    /**
     * Uses the same route as the plain sale-order list. Only routerName and a routerPara of
     * {"saleOrderType": "2"} differ, the same three extras that case 907 of turnToWebList sets.
     */
    public static void toOnlineSaleOrderList(){
        Intent intent = new Intent(BaseActivity.baseContext,
                H5WebActivity.class);

        intent.putExtra("routerName","bill_saleorder_list");
        intent.putExtra("routerPara","{\"saleOrderType\": \"2\"}");
        intent.putExtra("IndexPath","/bill/saleorder/list");
        BaseActivity.baseAct.startActivity(intent);
    }

    /**
     * The same route as case 101 of turnToWebList.
     */
    public static void toSaleList(){
        Intent intent = new Intent(BaseActivity.baseContext,
                H5WebActivity.class);
        intent.putExtra("IndexPath","/bill/sale/list");
        BaseActivity.baseAct.startActivity(intent);
    }

    /**
     * The same route as case 901 of turnToWebList, and as case 112 when the product type is not 2.
     */
    public static void toInList(){
        Intent intent = new Intent(BaseActivity.baseContext,
                H5WebActivity.class);
        intent.putExtra("IndexPath","/bill/instorage/list");
        BaseActivity.baseAct.startActivity(intent);
    }

    /**
     * The same route as case 900 of turnToWebList, and as case 111 when the product type is not 2.
     */
    public static void toOutList(){
        Intent intent = new Intent(BaseActivity.baseContext,
                H5WebActivity.class);
        intent.putExtra("IndexPath", "/bill/outstorage/list");

        BaseActivity.baseAct.startActivity(intent);
    }

    /**
     * The same route as case 104 of turnToWebList.
     */
    public static void toBuyReturnList(){
        Intent intent = new Intent(BaseActivity.baseContext,
                H5WebActivity.class);

        intent.putExtra("IndexPath","/bill/buyreturn/list");
        BaseActivity.baseAct.startActivity(intent);
    }

    /**
     * Opens a native report activity instead of a web page, with no extras.
     */
    public static void toBuyReport(){
        Intent intent = new Intent(BaseActivity.baseContext,
                BuyReportActivity.class);
        BaseActivity.baseAct.startActivity(intent);
    }

    /**
     * An implicit view intent carrying a fixed https address, so the system chooses the handling
     * app; startActivity throws ActivityNotFoundException if no installed app can view it.
     */
    public static void toDownloadQSM() {

        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse("https://www.download.example/xiazai.html");
        intent.setData(content_url);
        BaseActivity.baseAct.startActivity(intent);
    }

    public static void toOnlineAsk() {
        Intent intent = new Intent();
        // The address comes from the logged-in user's OnlineServiceUrl, so the destination changes
        // with the account, not with this code.
        Uri content_url = Uri.parse(UserLoginInfo.getInstances().getOnlineServiceUrl());

        intent.setData(content_url);
        intent.setAction("android.intent.action.VIEW");

        BaseActivity.baseAct.startActivity(intent);
    }

    /**
     * The same route as case 419 of turnToWebList.
     */
    public static void toStockTrunoverAnalysis(){
        Intent intent = new Intent(BaseActivity.baseContext,
                H5WebActivity.class);
        intent.putExtra("IndexPath","/report/stock/stockturnoveranalysis");

        BaseActivity.baseAct.startActivity(intent);
    }

    /**
     * The same route as case 420 of turnToWebList.
     */
    public static void toStockKeepAnalysis(){
        Intent intent = new Intent(BaseActivity.baseContext,
                H5WebActivity.class);
        intent.putExtra("IndexPath","/report/stock/stockkeepanalysis");

        BaseActivity.baseAct.startActivity(intent);
    }

    /**
     * Resolved only by the WiseActions.ClearanceList_Action action string, with no extras.
     */
    public static void toWriteOffList(){
        Intent intent = new Intent();
        intent.setAction(WiseActions.ClearanceList_Action);

        BaseActivity.baseAct.startActivity(intent);
    }

    /**
     * The same route as case 807 of turnToWebList.
     */
    public static void toMessageList(){
        Intent intent = new Intent(BaseActivity.baseContext,
                H5WebActivity.class);
        intent.putExtra("IndexPath","/basic/orderplus/promotion/message/index");
        BaseActivity.baseAct.startActivity(intent);
    }

    /**
     * The same route as case 414 of turnToWebList.
     */
    public static void toBestSaleProductAnalysis(){
        Intent intent = new Intent(BaseActivity.baseContext,
                H5WebActivity.class);
        intent.putExtra("IndexPath","/report/sale/productbestselleranalysis");

        BaseActivity.baseAct.startActivity(intent);
    }

    /**
     * The same route as case 415 of turnToWebList.
     */
    public static void toUnsaleableProductAnalysis(){
        Intent intent = new Intent(BaseActivity.baseContext,
                H5WebActivity.class);
        intent.putExtra("IndexPath","/report/sale/productunsalableanalysis");

        BaseActivity.baseAct.startActivity(intent);
    }

    /**
     * Opens a native employee sales report activity, with no extras.
     */
    public static void toEmployeeBusiReport(){
        Intent intent = new Intent(BaseActivity.baseContext,
                EmployeeSaleReportActivity.class);
        BaseActivity.baseAct.startActivity(intent);
    }

    /**
     * Opens in H5OtherWebActivity rather than H5WebActivity, and does not finish earlier instances
     * the way toH5OtherWebPage does.
     */
    public static void toShopInfoSet(){
        Intent intent = new Intent(BaseActivity.baseContext,
                H5OtherWebActivity.class);
        intent.putExtra("IndexPath","/bill/sale/shopinfo");
        BaseActivity.baseAct.startActivity(intent);
    }

    // Opens the H5 page for a business code; returns false for unknown codes without opening anything.
    public static boolean turnToWebList(int BizCode){
        // The default intent is implicit, matched by WiseActions.H5WebActivity_Action. Cases that
        // need the other web activity replace it with an explicit H5OtherWebActivity intent, built
        // from baseAct rather than baseContext.
        Intent intent = new Intent(WiseActions.H5WebActivity_Action);

        // Each matched case only fills in extras; the single start after the switch then launches
        // whichever intent the case left in place.
        switch (BizCode){
            case 101:{
                intent.putExtra("IndexPath","/bill/sale/list");
                break;
            }
            case 102:{
                intent.putExtra("IndexPath","/bill/salereturn/list");
                break;
            }
            case 103:{
                intent.putExtra("IndexPath","/bill/buy/list");
                break;
            }
            case 104:{
                intent.putExtra("IndexPath","/bill/buyreturn/list");
                break;
            }
            case 105:{
                intent.putExtra("IndexPath","/bill/invtak/list");
                break;
            }
            case 111:{
                // With product type 2 the introduce page opens with MoudleType OutInStorage and
                // BusiType 46; any other type keeps the implicit intent and the outbound list. For
                // example, type 1 gives /bill/outstorage/list.
                if(2 == BusiUtil.getProductType()){
                    intent = new Intent(BaseActivity.baseAct,H5OtherWebActivity.class);
                    intent.putExtra("IndexPath","/other/introducepage/detail");
                    intent.putExtra("BusiType",46);
                    intent.putExtra("MoudleType", "OutInStorage");
                }else {
                    intent.putExtra("IndexPath", "/bill/outstorage/list");
                }
                break;
            }
            case 112:{
                // Same split as case 111: type 2 gets the OutInStorage introduce page, and other
                // types get the inbound list.
                if(2 == BusiUtil.getProductType()){
                    intent = new Intent(BaseActivity.baseAct,H5OtherWebActivity.class);
                    intent.putExtra("IndexPath","/other/introducepage/detail");
                    intent.putExtra("BusiType",46);
                    intent.putExtra("MoudleType", "OutInStorage");
                }else {
                    intent.putExtra("IndexPath","/bill/instorage/list");
                }
                break;
            }
            case 113:{
                // Cases 113 to 118 always open the introduce page, whatever the product type, and
                // differ only in the MoudleType string.
                intent = new Intent(BaseActivity.baseAct,H5OtherWebActivity.class);
                intent.putExtra("IndexPath","/other/introducepage/detail");
                intent.putExtra("BusiType",46);
                intent.putExtra("MoudleType","ClientRank");
                break;
            }
            case 114:{
                intent = new Intent(BaseActivity.baseAct,H5OtherWebActivity.class);
                intent.putExtra("IndexPath","/other/introducepage/detail");
                intent.putExtra("BusiType",46);
                intent.putExtra("MoudleType","ProductPackage");
                break;
            }
            case 115:{
                intent = new Intent(BaseActivity.baseAct,H5OtherWebActivity.class);
                intent.putExtra("IndexPath","/other/introducepage/detail");
                intent.putExtra("BusiType",46);
                intent.putExtra("MoudleType","ProductDT");
                break;
            }
            case 116:{
                intent = new Intent(BaseActivity.baseAct,H5OtherWebActivity.class);
                intent.putExtra("IndexPath","/other/introducepage/detail");
                intent.putExtra("BusiType",46);
                intent.putExtra("MoudleType","MergeProcess");
                break;
            }
            case 117:{
                intent = new Intent(BaseActivity.baseAct,H5OtherWebActivity.class);
                intent.putExtra("IndexPath","/other/introducepage/detail");
                intent.putExtra("BusiType",46);
                intent.putExtra("MoudleType","Assembly");
                break;
            }
            case 118:{
                intent = new Intent(BaseActivity.baseAct,H5OtherWebActivity.class);
                intent.putExtra("IndexPath","/other/introducepage/detail");
                intent.putExtra("BusiType",46);
                intent.putExtra("MoudleType","BorrowLend");
                break;
            }
            case 203:{
                intent.putExtra("IndexPath","/basic/clientreceive/list");
                break;
            }
            case 204:{
                intent.putExtra("IndexPath","/basic/supplierrepay/list");
                break;
            }
            case 205:{
                intent.putExtra("IndexPath","/basic/fundsflow/list");
                break;
            }
            case 206:{
                intent.putExtra("IndexPath","/basic/transfer/list");
                break;
            }
            case 208:{
                // Product type 2 gets the SaleInvoice introduce page; other types get the sale
                // invoice list.
                if(2 == BusiUtil.getProductType()){
                    intent = new Intent(BaseActivity.baseAct,H5OtherWebActivity.class);
                    intent.putExtra("IndexPath","/other/introducepage/detail");
                    intent.putExtra("MoudleType","SaleInvoice");
                    intent.putExtra("BusiType",46);
                }else {
                    intent.putExtra("IndexPath", "/bill/saleinvoice/list");
                }
                break;
            }
            case 209:{
                // The cost-sharing flag from UserLoginInfo picks the route: when it is set the
                // list opens, and otherwise the index page.
                boolean isOpenCostSharing = UserLoginInfo.getInstances().getIsOpenCostSharing();
                if(isOpenCostSharing){
                    intent.putExtra("IndexPath","/bill/costsharing/list");
                }else {
                    intent.putExtra("IndexPath","/bill/costsharing/index");
                }

                break;
            }
            case 210:{
                // Product type 2 gets the AccountPeriod introduce page; other types fall back to
                // the client receive list, the same route as code 203.
                if(2 == BusiUtil.getProductType()){
                    intent = new Intent(BaseActivity.baseAct,H5OtherWebActivity.class);
                    intent.putExtra("IndexPath","/other/introducepage/detail");
                    intent.putExtra("MoudleType","AccountPeriod");
                    intent.putExtra("BusiType",46);
                }else {
                    intent.putExtra("IndexPath", "/basic/clientreceive/list");
                }
                break;
            }
            case 301:{
                intent.putExtra("IndexPath","/basic/client/list");
                break;
            }
            case 302:{
                intent.putExtra("IndexPath","/basic/supplier/list");
                break;
            }
            case 303:{
                boolean isOpenRoyalty = UserLoginInfo.getInstances().getIsOpenRoyalty();
                boolean royaltyIsExpire = UserLoginInfo.getInstances().getRoyaltyIsExpire();
                // The set page needs royalty both open and unexpired. For example, open but
                // expired, or not open at all, lands on /basic/royalty/index.
                if(isOpenRoyalty && !royaltyIsExpire){
                    intent.putExtra("IndexPath","/basic/royalty/set");
                }else {
                    intent.putExtra("IndexPath","/basic/royalty/index");
                }

                break;
            }
            case 410:{
                intent.putExtra("IndexPath","/report/rfm/index");
                break;
            }
            case 411:{
                intent.putExtra("IndexPath","/report/sale/saledetail");
                break;
            }
            case 412:{
                intent.putExtra("IndexPath","/report/sale/buysalecontrast");
                break;
            }
            case 413:{
                intent.putExtra("IndexPath","/report/stock/stockchange");
                break;
            }
            case 414:{
                intent.putExtra("IndexPath","/report/sale/productbestselleranalysis");
                break;
            }
            case 415:{
                intent.putExtra("IndexPath","/report/sale/productunsalableanalysis");
                break;
            }
            case 416:{
                intent.putExtra("IndexPath","/report/sale/productsalechangeanalysis");
                break;
            }
            case 417:{
                intent.putExtra("IndexPath","/report/sale/clientsalechangeanalysis");
                break;
            }
            case 418:{
                intent.putExtra("IndexPath","/report/buy/productbuychangeanalysis");
                break;
            }
            case 419:{
                intent.putExtra("IndexPath","/report/stock/stockturnoveranalysis");
                break;
            }
            case 420:{
                intent.putExtra("IndexPath","/report/stock/stockkeepanalysis");
                break;
            }
            case 421:{
                intent.putExtra("IndexPath","/report/sale/productgiftsale");
                break;
            }
            case 422:{
                intent.putExtra("IndexPath","/report/buy/productgiftbuy");
                break;
            }
            case 505:{
                intent.putExtra("IndexPath","/basic/account/list");
                break;
            }
            case 506:{
                intent.putExtra("IndexPath","/basic/branch/list");
                break;
            }
            case 507:{
                // The type test is stored in a local before branching, with the same outcome as
                // the other type-2 cases: type 2 gets the MultiWatehouse introduce page, and
                // others the warehouse list.
                boolean isOpenMultipleWarehouse = BusiUtil.getProductType() == 2;
                if(isOpenMultipleWarehouse){
                    intent = new Intent(BaseActivity.baseAct, H5OtherWebActivity.class);
                    intent.putExtra("IndexPath", "/other/introducepage/detail");
                    intent.putExtra("BusiType", 46);
                    intent.putExtra("MoudleType","MultiWatehouse");
                }else {
                    intent.putExtra("IndexPath", "/basic/warehouse/list");
                }
                break;
            }
            case 510:{
                // The same type-2 split: type 2 gets the MoreSalesMan introduce page, and others
                // the user index route that toUserIndex opens in the other activity.
                boolean isOpenMoreSalesMan = BusiUtil.getProductType() == 2;
                if(isOpenMoreSalesMan){
                    intent = new Intent(BaseActivity.baseAct, H5OtherWebActivity.class);
                    intent.putExtra("IndexPath", "/other/introducepage/detail");
                    intent.putExtra("MoudleType","MoreSalesMan");
                    intent.putExtra("BusiType", 46);
                }else {
                    intent.putExtra("IndexPath","/basic/user/index");
                }
                break;
            }
            case 511:{
                intent.putExtra("IndexPath","/basic/role/list");
                break;
            }
            case 512:{
                intent.putExtra("IndexPath","/basic/salesman/list");
                break;
            }
            case 700:{
                // Type 2 gets the SaleOrder introduce page, and other types the sale order list.
                if(2 == BusiUtil.getProductType()){
                    intent = new Intent(BaseActivity.baseAct,H5OtherWebActivity.class);
                    intent.putExtra("IndexPath","/other/introducepage/detail");
                    intent.putExtra("MoudleType","SaleOrder");
                    intent.putExtra("BusiType",46);
                }else {
                    intent.putExtra("IndexPath", "/bill/saleorder/list");
                }
                break;
            }
            case 701:{
                // Type 2 gets the BuyOrder introduce page, and other types the buy order list.
                if(2 == BusiUtil.getProductType()){
                    intent = new Intent(BaseActivity.baseAct,H5OtherWebActivity.class);
                    intent.putExtra("IndexPath","/other/introducepage/detail");
                    intent.putExtra("MoudleType","BuyOrder");
                    intent.putExtra("BusiType",46);
                }else {
                    intent.putExtra("IndexPath", "/bill/buyorder/list");
                }
                break;
            }
            case 900:{
                intent.putExtra("IndexPath","/bill/outstorage/list");
                break;
            }
            case 901:{
                intent.putExtra("IndexPath","/bill/instorage/list");
                break;
            }
            case 902:{
                // needSend true is added before the branch, so it goes out on both routes; the
                // user's IsOpenIO setting then picks the outbound list or the sale list.
                intent.putExtra("needSend",true);
                if(UserLoginInfo.getInstances().getIsOpenIO()){
                    intent.putExtra("IndexPath","/bill/outstorage/list");
                }else {
                    intent.putExtra("IndexPath","/bill/sale/list");
                }
                break;
            }
            case 904:{
                intent.putExtra("IndexPath","/basic/supplierrepay/list");
                break;
            }
            case 905:{
                // The same route as code 203, with BusiType 25 added as the only difference.
                intent.putExtra("IndexPath","/basic/clientreceive/list");
                intent.putExtra("BusiType",25);
                break;
            }
            case 907:{
                intent.putExtra("IndexPath","/bill/saleorder/list");
                // Sets the same three extras as toOnlineSaleOrderList, but through the implicit
                // action intent.
                intent.putExtra("routerName","bill_saleorder_list");
                intent.putExtra("routerPara","{\"saleOrderType\": \"2\"}");
                break;
            }
            case 908:{
                intent.putExtra("IndexPath","/bill/onlinestoreorder/list");
                break;
            }
            case 909:{
                intent.putExtra("IndexPath","/bill/querystock/neg");
                break;
            }
            case 914:{
                intent.putExtra("IndexPath","/basic/qpb/list");
                // Codes 914 and 915 differ only in the State string, "2" or "3", while code 916
                // sends BusiType 21 without any State.
                intent.putExtra("State","2");
                intent.putExtra("BusiType",21);
                break;
            }
            case 915:{
                intent.putExtra("IndexPath","/basic/qpb/list");
                intent.putExtra("State","3");
                intent.putExtra("BusiType",21);
                break;
            }
            case 916:{
                intent.putExtra("IndexPath","/basic/qpb/list");
                intent.putExtra("BusiType",21);
                break;
            }
            case 919:{
                intent.putExtra("IndexPath","/basic/qpb/tracklist");
                break;
            }
            case 555:{
                intent.putExtra("IndexPath","/bill/gift/index");
                break;
            }
            case 801:{
                // Code 801 always uses the explicit H5OtherWebActivity intent with the guide
                // route, sending no BusiType.
                intent = new Intent(BaseActivity.baseAct,H5OtherWebActivity.class);
                intent.putExtra("IndexPath","/other/guide/index");
                break;
            }
            case 807:{
                intent.putExtra("IndexPath","/basic/orderplus/promotion/message/index");
                break;
            }
            case 501:{
                intent.putExtra("IndexPath","/basic/product/list");
                break;
            }
            case 109:{
                intent.putExtra("IndexPath","/bill/querystock/list");
                break;
            }
            case 201:{
                intent.putExtra("IndexPath","/basic/incomeandpay/list");
                break;
            }
            default: {
                // The return sits inside the switch, so the shared startActivity below is skipped
                // and no intent is launched.
                return false;
            }
        }
        // Reached only after a matched case, so a true result always means a launch was attempted.
        BaseActivity.baseAct.startActivity(intent);
        return true;
    }
}
