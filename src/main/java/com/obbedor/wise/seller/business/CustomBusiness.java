/*
 * Builds the customer requests: two list queries that share one block of filter fields, a stop or
 * start toggle, a detail lookup, a count of new unaudited customers and an invitation QR code.
 * Every method fills a JSONObject and passes it to requestServer with its own action tag. The list
 * queries call putCustomFilter first and then add their own keys. The count and QR requests read
 * ContactId and UserId from the UserLoginInfo singleton, so they send whatever the current login
 * holds.
 */
package com.obbedor.wise.seller.business;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.bean.UserLoginInfo;
import com.obbedor.app.core.business.BaseBusiness;
import com.obbedor.app.core.common.APPUrl;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 客户相关请求：订货通客户、客户列表、停用/启用、客户详情、待审核客户数、邀请二维码
 */
public class CustomBusiness extends BaseBusiness {

    public static final String ACT_QueryOrderPlusCustom = "CustomBusiness.QueryOrderPlusCustom";
    public static final String ACT_QueryCustom = "CustomBusiness.QueryCustom";
    public static final String ACT_StopCustom = "CustomBusiness.stopCustom";
    public static final String ACT_QueryCustomDetail = "CustomBusiness.QueryCustomDetail";
    public static final String ACT_QueryNewNoAuditClientCount = "CustomBusiness.QueryNewNoAuditClientCount";
    public static final String ACT_QueryQRCodeImg = "CustomBusiness.ACT_QueryQRCodeImg";

    public CustomBusiness(BaseActivity activity) {
        super(activity);
    }

    /**
     * 查询订货通（网店）注册的待审核客户，回复 Data 为行数组
     */
    public void queryOrderPlusCustom(String branchId, String currentBranchId, String customType, String currentBranchName,
                                     String isShared, String searchType, String searchKey, String classId,
                                     String areaId, String clientCode, String clientName, String clientLink,
                                     String clientTel, String startDate, String endDate, String contactId, String sobId,
                                     int page, int rp, String busiUserId, String remark, String isShowStop,
                                     String sortName, String sortOrder) throws JSONException {
        // The parameter order differs between the two list methods: customType is third here but
        // fifth in queryCustom, after currentBranchName, so a caller moving between them must
        // reorder its arguments. The keys added after the shared block never overlap with it, so
        // the order of the puts does not change the request.
        JSONObject obj = new JSONObject();
        putCustomFilter(obj, branchId, currentBranchId, currentBranchName, isShared, searchType, searchKey, classId,
                areaId, clientCode, clientName, clientLink, clientTel, startDate, endDate, contactId, sobId,
                page, rp, busiUserId, remark, isShowStop, sortName, sortOrder);
        obj.put("CustomType", customType);
        requestServer(obj, APPUrl.getTransPath(APPUrl.URL_QueryOrderPlusCustom), ACT_QueryOrderPlusCustom);
    }

    /**
     * 查询客户列表，回复 Data 为行数组
     */
    public void queryCustom(String customName, String branchId, String currentBranchId, String currentBranchName,
                            String customType, String isShared, String searchType, String searchKey, String classId,
                            String areaId, String clientCode, String clientName, String clientLink,
                            String clientTel, String startDate, String endDate, String contactId, String sobId,
                            int page, int rp, String busiUserId, String remark, String isShowStop,
                            String sortName, String sortOrder, String customLevel, String internetShop,
                            String businessUser, String showReceAmt, boolean isMobile) throws JSONException {
        // customName goes under CustomName, while the filter's clientName goes under ClientName,
        // and both keys are sent.
        JSONObject obj = new JSONObject();
        putCustomFilter(obj, branchId, currentBranchId, currentBranchName, isShared, searchType, searchKey, classId,
                areaId, clientCode, clientName, clientLink, clientTel, startDate, endDate, contactId, sobId,
                page, rp, busiUserId, remark, isShowStop, sortName, sortOrder);
        obj.put("CustomName", customName);
        obj.put("CustomType", customType);
        obj.put("CustomLevel", customLevel);
        obj.put("InternetShop", internetShop);
        obj.put("BusinessUser", businessUser);
        obj.put("ShowReceAmt", showReceAmt);
        // This is the only boolean in the request; IsShared, IsShowStop and ShowReceAmt travel as
        // strings.
        obj.put("IsMobile", isMobile);
        requestServer(obj, APPUrl.getTransPath(APPUrl.URL_QueryCustom), ACT_QueryCustom);
    }

    /**
     * Writes the 23 filter keys that both list queries share; customType is left out because each
     * caller adds it. JSONObject.put with a null value removes the key, so a null argument drops
     * that filter from the request rather than sending it empty.
     */
    private void putCustomFilter(JSONObject obj, String branchId, String currentBranchId, String currentBranchName,
                                 String isShared, String searchType, String searchKey, String classId,
                                 String areaId, String clientCode, String clientName, String clientLink,
                                 String clientTel, String startDate, String endDate, String contactId, String sobId,
                                 int page, int rp, String busiUserId, String remark, String isShowStop,
                                 String sortName, String sortOrder) throws JSONException {
        obj.put("BranchId", branchId);
        obj.put("CurrentBranchId", currentBranchId);
        obj.put("CurrentBranchName", currentBranchName);
        obj.put("IsShared", isShared);
        // SearchType "1" 按关键字查询，"2" 按筛选条件查询
        obj.put("SearchType", searchType);
        obj.put("SearchKey", searchKey);
        obj.put("ClassId", classId);
        obj.put("AreaId", areaId);
        obj.put("ClientCode", clientCode);
        obj.put("ClientName", clientName);
        obj.put("ClientLink", clientLink);
        obj.put("ClientTel", clientTel);
        obj.put("StartDate", startDate);
        obj.put("EndDate", endDate);
        obj.put("ContactId", contactId);
        obj.put("SOBId", sobId);
        // Page and rp are ints and go out as JSON numbers, while every other filter is a string.
        obj.put("Page", page);
        obj.put("rp", rp);
        obj.put("BusiUserId", busiUserId);
        obj.put("Remark", remark);
        obj.put("IsShowStop", isShowStop);
        obj.put("SortName", sortName);
        obj.put("SortOrder", sortOrder);
    }

    /**
     * 停用/启用客户：state "1" 停用，"0" 启用
     */
    public void stopCustom(String state, String customId) throws JSONException {
        JSONObject obj = new JSONObject();
        // The state string is sent under IsStop unchanged, and no other value is checked here.
        obj.put("IsStop", state);
        obj.put("CustomId", customId);
        requestServer(obj, APPUrl.getTransPath(APPUrl.URL_StopCustom), ACT_StopCustom);
    }

    /**
     * 查询客户详情（含账期 APId、IsDelAP）
     */
    public void queryCustomDetail(String customId) throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put("CustomId", customId);
        requestServer(obj, APPUrl.getTransPath(APPUrl.URL_QueryCustomDetail), ACT_QueryCustomDetail);
    }

    /**
     * 查询上次查询时间之后新注册的待审核客户数，回复 Data.NoAuditClientCount、Data.NowDateTime
     */
    public void queryOrderPlusCustomCount(String lastQueryTime) throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put("LastQueryTime", lastQueryTime);
        // ContactId comes from the login singleton, not from the caller.
        obj.put("ContactId", UserLoginInfo.getInstances().getContactId());
        requestServer(obj, APPUrl.getTransPath(APPUrl.URL_QueryNewNoAuditClientCount), ACT_QueryNewNoAuditClientCount);
    }

    /**
     * 获取邀请客户开通网店的二维码，回复 Data.InvitationUrl、Data.QRCodeImageUrl
     */
    public void queryQRCodeImg() {
        // Unlike the other methods, this one catches JSONException itself and only prints it.
        // Callers need no try block, and if building the JSON fails, requestServer is never
        // called.
        try {
            JSONObject obj = new JSONObject();
            obj.put("UserId", UserLoginInfo.getInstances().getUserId());
            obj.put("ContactId", UserLoginInfo.getInstances().getContactId());
            requestServer(obj, APPUrl.getTransPath(APPUrl.URL_QueryGetInvitationQRCodeImg), ACT_QueryQRCodeImg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
