/*
 * Builds two server requests: the message-reminder counts and a paged list of goods with stock
 * warnings. Each method fills a JSONObject and hands it to requestServer with an APPUrl path and
 * its own ACT_ tag. getAllMessageRemindCount catches JSON errors and logs them, while
 * queryStockWarningList lets any exception reach its caller.
 */
package com.obbedor.wise.seller.business;

import android.text.TextUtils;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.bean.UserLoginInfo;
import com.obbedor.app.core.business.BaseBusiness;
import com.obbedor.app.core.common.APPUrl;
import com.obbedor.app.core.common.BusiUtil;
import com.obbedor.app.core.common.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageRemindingBusiness extends BaseBusiness {
    public MessageRemindingBusiness(BaseActivity activity) {
        super(activity);
    }

    public static final String ACT_message_reminding = "ACT_message_reminding";

    /**
     * 获取所有消息提醒的消息
     */
    public void getAllMessageRemindCount(int operateType,int allowView,boolean isSysBranch,boolean isOpenAccount) {
        try{
            JSONObject json = new JSONObject();
            json.put("Type",operateType);
            json.put("AllowView",allowView);
            json.put("IsSysBranch",isSysBranch);
            json.put("IsOpenAccountPeriod",isOpenAccount); //是否开启账期
            // PermFlag is added only when the product type is not 2 and the logged-in user is not
            // an admin; in every other case the field is left out of the request.
            if(BusiUtil.getProductType() != 2 && !UserLoginInfo.getInstances().getIsAdmin()){
                json.put("PermFlag", UserLoginInfo.getInstances().getPermFlag());//权限标记
            }
            requestServer(json,
                    APPUrl.getTransPath(APPUrl.URL_MessageReminding),ACT_message_reminding);
        }catch (JSONException e){
            // requestServer sits inside the try block, so after a JSONException nothing is sent
            // and the error is only logged.
            LogUtil.e("MessageRemindingBusiness",e.toString());
        }
    }
    public static final String ACT_QueryStockWarningList = "ACT_QueryStockWarningList";
    /**
     * 查询库存预警商品列表
     * @param warningType 1、2按类型查询，其他值查全部
     * @param classId 分类
     * @param warehouseId 仓库
     * @param searchKey 搜索关键字
     * @param page 页码
     * @param pageSize 分页大小
     * @param branchId 网点id，为空时传空串
     * @throws Exception
     */
    public void queryStockWarningList(int warningType,String classId, String warehouseId,String searchKey,int page,int pageSize,String branchId)throws Exception {

        JSONObject json = new JSONObject();
        // Type is always sent as a string: warningType 1 becomes "1", while values such as 0 or 3
        // become "", which the javadoc says queries every type.
        if(warningType==1||warningType==2) {
            json.put("Type", "" + warningType);
        } else {
            json.put("Type", "");
        }
        json.put("ClassId", classId);
        json.put("WarehouseId", warehouseId);
        // A null or empty branchId becomes "", so SearchBranchId is always present as a string and
        // never missing.
        if (TextUtils.isEmpty(branchId)) {
            branchId = "";
        }
        json.put("SearchBranchId", branchId);
        LogUtil.d("MessageRemindingBusiness","SearchBranchId--->"+branchId);
        json.put("WarehouseId", warehouseId);
        json.put("SearchKey", searchKey);
        json.put("Page", page);
        json.put("rp", pageSize);
        requestServer(json,
                APPUrl.getTransPath(APPUrl.URL_QueryStockWarningList),ACT_QueryStockWarningList);
    }
}
