/*
 * Builds requests for notices, table-card images, promotions and receivable and payable documents.
 * Each method copies its arguments into a JSONObject under fixed keys and passes it to
 * requestServer with a per-request action tag. Only saveNotice and queryTCardInfo also read ids
 * from the UserLoginInfo singleton. The two receivable and payable tags use a prefix other than
 * this class's name, so match on the constants rather than their text.
 */
package com.obbedor.wise.seller.business;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.bean.UserLoginInfo;
import com.obbedor.app.core.business.BaseBusiness;
import com.obbedor.app.core.common.APPUrl;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 财务与营销相关请求：公告、台卡、应收应付
 */
public class FinanacialManagementBusiness extends BaseBusiness {

    public static final String ACT_QueryNoticeList = "FinanacialManagementBusiness.ACT_QueryNoticeList";
    public static final String ACT_RemoveNotice = "FinanacialManagementBusiness.ACT_RemoveNotice";
    public static final String ACT_SaveNotice = "FinanacialManagementBusiness.ACT_SaveNotice";
    public static final String ACT_QueryNoticeDetail = "FinanacialManagementBusiness.ACT_QueryNoticeDetail";
    public static final String ACT_QueryTCardInfo = "FinanacialManagementBusiness.ACT_QueryTCardInfo";
    public static final String ACT_QueryPromotionList = "FinanacialManagementBusiness.ACT_QueryPromotionList";
    public static final String ACT_QueryReceivePayables = "tenementBusiness.QueryReceivePayables";
    public static final String ACT_DetailReceivePay = "tenementBusiness.detailReceivePay";

    public FinanacialManagementBusiness(BaseActivity activity) {
        super(activity);
    }

    /**
     * 公告列表，回复 Data 为行数组 {Id, NoticeTitle, UpdateDate, CreateDate}
     */
    public void queryNoticeList(int page, int rp) throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put("Page", page);
        obj.put("rp", rp);
        requestServer(obj, APPUrl.getTransPath(APPUrl.URL_NoticeList), ACT_QueryNoticeList);
    }

    /**
     * Deletes a notice by sending its id under Id; no login fields are added.
     */
    public void removeNotice(String noticeId) throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put("Id", noticeId);
        requestServer(obj, APPUrl.getTransPath(APPUrl.URL_RemoveNotice), ACT_RemoveNotice);
    }

    /**
     * 公告详情，回复 Data {Id, NoticeTitle, NoticeContent, UpdateDate, CreateDate}
     */
    public void queryNoticeDetail(String noticeId) throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put("Id", noticeId);
        requestServer(obj, APPUrl.getTransPath(APPUrl.URL_QueryNoticeDetail), ACT_QueryNoticeDetail);
    }

    /**
     * 新增（noticeId 为空）或修改公告
     */
    public void saveNotice(String noticeId, String title, String content) throws JSONException {
        JSONObject obj = new JSONObject();
        // With a null noticeId the Id key is left out entirely, because JSONObject.put with a null
        // value removes the key; an empty string is sent as an empty Id.
        obj.put("Id", noticeId);
        obj.put("NoticeTitle", title);
        obj.put("NoticeContent", content);
        // The owner fields come from the current login, so the notice is saved under the logged-in
        // contact, account set and user.
        obj.put("ContactId", UserLoginInfo.getInstances().getContactId());
        obj.put("SOBId", UserLoginInfo.getInstances().getSobId());
        obj.put("CreateUserId", UserLoginInfo.getInstances().getUserId());
        requestServer(obj, APPUrl.getTransPath(APPUrl.URL_SaveNotice), ACT_SaveNotice);
    }

    /**
     * 台卡图片，type "1"/"2" 为两种模板，回复 Data.DeccaImageUrl
     */
    public void queryTCardInfo(String type) throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put("Type", type);
        // Only Type and the login's ContactId are sent.
        obj.put("ContactId", UserLoginInfo.getInstances().getContactId());
        requestServer(obj, APPUrl.getTransPath(APPUrl.URL_GetContactDeccaInfo), ACT_QueryTCardInfo);
    }

    /**
     * 促销活动列表，activityType "1" 促销活动，"2" 套餐。回复 Data 为行数组
     * {ActivityId, ActivityName, StartDate, EndDate, ActivityStateStr, ShareUrl, ImageUrl}
     */
    public void queryPromotionList(String activityType, int page, int rp) throws JSONException {
        JSONObject obj = new JSONObject();
        // activityType is sent as given, and values other than "1" and "2" are not checked here.
        obj.put("ActivityType", activityType);
        obj.put("Page", page);
        obj.put("rp", rp);
        requestServer(obj, APPUrl.getTransPath(APPUrl.URL_QueryPromotionList), ACT_QueryPromotionList);
    }

    /**
     * 应收应付单列表，回复 Data.list（每行含 accountperiodstate 等）
     */
    public void queryReceivePayables(String type, String branchId, String showType, String startDate, String endDate,
                                     String sortType, String searchKey, int page, int rp, String busiUserId,
                                     String createUserId, String classId, String areaId, String csId,
                                     String isSearchAccountPeriod) throws JSONException {
        // All fifteen arguments are copied one-to-one; csId goes under CSId, and
        // IsSearchAccountPeriod is sent as a string flag.
        JSONObject obj = new JSONObject();
        obj.put("Type", type);
        obj.put("BranchId", branchId);
        obj.put("ShowType", showType);
        obj.put("StartDate", startDate);
        obj.put("EndDate", endDate);
        obj.put("SortType", sortType);
        obj.put("SearchKey", searchKey);
        obj.put("Page", page);
        obj.put("rp", rp);
        obj.put("BusiUserId", busiUserId);
        obj.put("CreateUserId", createUserId);
        obj.put("ClassId", classId);
        obj.put("AreaId", areaId);
        obj.put("CSId", csId);
        obj.put("IsSearchAccountPeriod", isSearchAccountPeriod);
        requestServer(obj, APPUrl.getTransPath(APPUrl.URL_QueryReceivePayables), ACT_QueryReceivePayables);
    }

    /**
     * 收款单/付款单详情，type "1" 收款，"2" 付款。回复 Data.detail、Data.BillDetail
     */
    public void queryReceiveAndPayDetail(String id, String type) throws JSONException {
        JSONObject obj = new JSONObject();
        // One Id key serves both kinds of document, and only Type tells them apart.
        obj.put("Id", id);
        obj.put("Type", type);
        requestServer(obj, APPUrl.getTransPath(APPUrl.URL_detailReceivePay), ACT_DetailReceivePay);
    }
}
