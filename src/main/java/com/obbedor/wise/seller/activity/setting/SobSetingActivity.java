/*
 * Lets the user pick an account set (账套): query asks the server for the balance list, and handle
 * prepends a row for the current open period and fills the list. Tapping the set already in use
 * returns at once. Tapping another set opens a confirmation dialog, and its confirm button runs
 * switchSob, which writes the chosen set and branch into static fields of UserLoginInfo and
 * LoginActivity and then requests all system settings. When that second response succeeds, handle
 * copies each setting into UserLoginInfo, fills defaults for missing ones and finishes with result
 * code 25 and the chosen BalName. The order list load → tap → confirm → config query → handle must
 * hold, because the config branch uses selectedBalName set by the tap.
 */
package com.obbedor.wise.seller.activity.setting;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.obbedor.app.core.activity.BaseListActivity;
import com.obbedor.app.core.bean.BusinessData;
import com.obbedor.app.core.bean.UserLoginInfo;
import com.obbedor.app.core.common.CommonBusiness;
import com.obbedor.app.core.common.MessageType;
import com.obbedor.app.core.views.BalanceLineUpDialog;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.R;
import com.obbedor.wise.seller.activity.login.LoginActivity;
import com.obbedor.wise.seller.adapter.SobSettingListAdapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：账套切换界面 </br>
 */
public class SobSetingActivity extends BaseListActivity {
    
    /**
     * Created in onCreate before query runs; both of its requests report back through handle.
     */
    CommonBusiness commonBusiness = null;

    /**
     * A single dialog is reused for every tap; its text and right-button listener are reset in
     * onItemClick.
     */
    private BalanceLineUpDialog confirmDialog = null;

    // 选中的账套名称
    private String selectedBalName = "";

    private ImageView headerImage = null;
    /**
     * Written only by onSwitchConfirmed, which stores the selected name here.
     */
    public static String SobSetId = "";

    
    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        TitleBarView titleBar = (TitleBarView)findViewById(R.id.titleBar);
        titleBar.setTitle("切换账套");
        
        commonBusiness = new CommonBusiness(this);
        // The dialog text set below uses selectedBalName while it is still empty; onItemClick
        // replaces that text before the dialog is ever shown.
        query();
        confirmDialog = new BalanceLineUpDialog(this);
        // This listener stays in force only until a different set is tapped; onItemClick then
        // replaces it with one that calls switchSob.
        confirmDialog.setrightBtnClickListener(this::onSwitchConfirmed);
        confirmDialog.setleftBtnClickListener(this::onSwitchCancelled);
        confirmDialog.setDialog("0");
        confirmDialog.setDialogStyle("友情提醒","确认切换至账套 "+selectedBalName+"?\n切换至已结存的账套时，只可查看数据，不可增改。","取消","确认切换");
    }

    /**
     * Copies the selected name to SobSetId and closes without setting a result.
     */
    private void onSwitchConfirmed(View v){
        SobSetId = selectedBalName;
        SobSetingActivity.this.finish();
    }

    private void onSwitchCancelled(View v){
        confirmDialog.dismiss();
    }

    /**
     * Dispatches on the action name of each BusinessData reply; RP_IsSuccess picks the success
     * branch or the failure branch. Any JSONException stops the handling and is only printed.
     */
    @Override
    public void handle(Object data,MessageType type){
            try {

                if(data instanceof BusinessData){
                    BusinessData busiData = (BusinessData)data;
                    if(busiData.getData().getBoolean(BusinessData.RP_IsSuccess)){
                        
                        if(CommonBusiness.ACT_QueryBalanceList.equals(busiData.getActionName())){

                            // Prepends a synthetic row for the current, still-open period. Its
                            // label is the month after LoginActivity.OnceBalanceTime followed by
                            // 至今, so a December value rolls over to January of the next year;
                            // with no balance done yet it is 期初至今.
                            // Because this row is always at position 0, onItemClick and switchSob
                            // treat position 0 as the editable set and every later row as
                            // read-only.
                            SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM");
                            // If OnceBalanceTime cannot be parsed, openDate stays null and the row
                            // keeps the 期初至今 label.
                            Date openDate = null;
                            try {
                                openDate = sDateFormat.parse(LoginActivity.OnceBalanceTime);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            String balName = "期初至今";
                            if(openDate != null){
                                Calendar calendar = Calendar.getInstance();
                                calendar.setTime(openDate);
                                calendar.add(Calendar.MONTH,1 );
                                String openTime = sDateFormat.format(calendar.getTime());
                                balName = openTime + "至今";
                            }
                            // The synthetic row carries the login's own cursobid and curbranchid,
                            // so choosing it switches back to the set the user logged in with.
                            JSONObject entity = new JSONObject();
                            entity.put("BalName",balName);
                            entity.put("SOBId",LoginActivity.cursobid);
                            entity.put("BranchId",LoginActivity.curbranchid);

                            JSONArray jsonArray = new JSONArray();
                            jsonArray.put(entity);

                            // Server rows are copied after the synthetic row in their original
                            // order, so server row i ends up at list position i + 1.
                            JSONArray OldArray = busiData.getData().getJSONArray("Data");
                            for(int i=0;i<OldArray.length();i++){
                                JSONObject jsonObject = OldArray.getJSONObject(i);
                                jsonArray.put(jsonObject);
                            }
                            // Replacing Data makes addData see the merged array with the extra row
                            // first.
                            busiData.getData().put("Data", jsonArray);
                            addData(busiData, "");
                        }else if(CommonBusiness.ACT_QueryAllSysConfig.equals(busiData.getActionName())){
                            JSONArray allSetting = busiData.getData().getJSONArray("Data");
                            // Each flag records whether its setting was present in the reply, so
                            // settings that are missing get defaults after the loop.
                            boolean IsOpenBillGiftFlag = false;
                            boolean IsOpenCostSharingFlag = false;
                            boolean IsCostSharingWhiteListFlag = false;
                            boolean IsBillGiftWhiteListFlag = false;
                            boolean IsRoyaltyWhiteFlag = false;
                            boolean IsOpenRoyaltyFlag = false;
                            boolean RoyaltyIsExpireFlag = false;

                            // Codes not matched by any branch are ignored. Every value is a
                            // string, and "1" means on for the boolean settings.
                            for(int i=0;i<allSetting.length();i++){
                                JSONObject item = allSetting.getJSONObject(i);
                                String ConfigCode = item.getString("ConfigCode");
                                String ConfigValue = item.getString("ConfigValue");
                                if (ConfigCode.equals("IsOpenIO")) {
                                    IsOpenIO = Integer.valueOf(ConfigValue);
                                } else if (ConfigCode.equals("IsAllowNegativeInventory")) {
                                    UserLoginInfo.getInstances().setIsAllowNegativeInventory(ConfigValue.equals("1"));
                                } else if (ConfigCode.equals("PriceDecimalDigits")) {
                                    // The digit count is kept at 2 or more: "1" or "0" gives 2,
                                    // and "4" gives 4.
                                    int tempVal = Integer.valueOf(ConfigValue);
                                    if(tempVal >= 2)
                                        MoneyDecimalDigits = tempVal;
                                    else
                                        MoneyDecimalDigits = 2;
                                } else if (ConfigCode.equals("IsOpenWriteOff")) {
                                    UserLoginInfo.IsOpenWriteOffForSob = ConfigValue.equals("1");
                                }else if (ConfigCode.equals("IsOpenAccountPeriod")) {
                                    UserLoginInfo.IsOpenAccountPeriodForSob = ConfigValue.equals("1");
                                }else if (ConfigCode.equals("IsOpenMultipleWarehouse")) {
                                    UserLoginInfo.IsOpenMultiWarehouse = ConfigValue.equals("1");
                                }else if(ConfigCode.equals("IsOpenClientRankPrice")){
                                    boolean IsOpenClientRank = ConfigValue.equals("1");
                                    UserLoginInfo.getInstances().setIsOpenClientRank(IsOpenClientRank);
                                }else if(ConfigCode.equals("IsOpenSaleDetailDiscount")){
                                    boolean IsOpenSaleDetailDiscount = ConfigValue.equals("1");
                                    UserLoginInfo.getInstances().setIsOpenSaleDetailDiscount(IsOpenSaleDetailDiscount);
                                }else if(ConfigCode.equals("OddProcess")){
                                    int oddProcess = Integer.valueOf(ConfigValue);
                                    UserLoginInfo.getInstances().setOddProcess(oddProcess);
                                }else if (ConfigCode.equals("IsOpenCostSharing")) {
                                    boolean isOpenFreight = ConfigValue.equals("1");
                                    UserLoginInfo.getInstances().setIsOpenCostSharing(isOpenFreight);
                                    IsOpenCostSharingFlag = true;
                                }else if (ConfigCode.equals("IsCostSharingWhiteList")) {
                                    boolean isCostSharingWhiteList = ConfigValue.equals("1");
                                    UserLoginInfo.getInstances().setIsCostSharingWhiteList(isCostSharingWhiteList);
                                    IsCostSharingWhiteListFlag = true;
                                }else if (ConfigCode.equals("IsOpenBillGift")) {
                                    boolean IsOpenBillGift = ConfigValue.equals("1");
                                    UserLoginInfo.getInstances().setIsOpenBillGift(IsOpenBillGift);
                                    IsOpenBillGiftFlag = true;
                                }else if (ConfigCode.equals("IsBillGiftWhiteList")) {
                                    boolean IsBillGiftWhiteList = ConfigValue.equals("1");
                                    UserLoginInfo.getInstances().setIsBillGiftWhiteList(IsBillGiftWhiteList);
                                    IsBillGiftWhiteListFlag = true;
                                }else if (ConfigCode.equals("IsRoyaltyWhiteList")) {
                                    boolean IsRoyaltyWhiteList = ConfigValue.equals("1");
                                    UserLoginInfo.getInstances().setIsRoyaltyWhiteList(IsRoyaltyWhiteList);
                                    IsRoyaltyWhiteFlag = true;
                                }else if (ConfigCode.equals("IsOpenRoyalty")) {
                                    boolean IsOpenRoyalty = ConfigValue.equals("1");
                                    UserLoginInfo.getInstances().setIsOpenRoyalty(IsOpenRoyalty);
                                    IsOpenRoyaltyFlag = true;
                                }else if (ConfigCode.equals("RoyaltyIsExpire")) {
                                    boolean RoyaltyIsExpire = ConfigValue.equals("1");
                                    UserLoginInfo.getInstances().setRoyaltyIsExpire(RoyaltyIsExpire);
                                    RoyaltyIsExpireFlag = true;
                                }
                            }
                            // 未返回的配置项使用默认值
                            if(!IsOpenBillGiftFlag){
                                UserLoginInfo.getInstances().setIsOpenBillGift(false);
                            }
                            if(!IsOpenCostSharingFlag){
                                UserLoginInfo.getInstances().setIsOpenCostSharing(false);
                            }
                            if(!IsCostSharingWhiteListFlag){
                                UserLoginInfo.getInstances().setIsCostSharingWhiteList(false);
                            }
                            if(!IsBillGiftWhiteListFlag){
                                UserLoginInfo.getInstances().setIsBillGiftWhiteList(false);
                            }
                            if(!IsRoyaltyWhiteFlag){
                                UserLoginInfo.getInstances().setIsRoyaltyWhiteList(false);
                            }
                            if(!IsOpenRoyaltyFlag){
                                UserLoginInfo.getInstances().setIsOpenRoyalty(false);
                            }
                            if(!RoyaltyIsExpireFlag){
                                UserLoginInfo.getInstances().setRoyaltyIsExpire(true);
                            }
                            // The switch is complete only here, after the settings are applied;
                            // the caller receives code 25 with the selected name.
                            confirmDialog.dismiss();
                            Intent intent = new Intent();
                            intent.putExtra("BalName", selectedBalName);
                            setResult(25, intent);
                            finish();
                        }
                        
                    }else{
                        if(CommonBusiness.ACT_QueryBalanceList.equals(busiData.getActionName())){
                            // A failed list load offers a retry; cancel is a no-op and leaves the
                            // screen as it is.
                            confirm(getResources().getString(R.string.time_out_tip), "确定",
                                    "取消",this::onTimeoutRetry, SobSetingActivity::ignoreDialogClick);

                        }else if(CommonBusiness.ACT_QueryAllSysConfig.equals(busiData.getActionName())){
                            // A failed settings query after switchSob only shows an alert. The set
                            // and branch statics switchSob already wrote stay as they are.
                            alert("切换账套失败");
                        }else{
                            // For any other action, the server's RP_Message is shown in a dialog.
                            sendMessageToActivity(busiData.getData().getString(BusinessData.RP_Message),MessageType.SHOW_DIALOG);
                        }
                    }
                }   
            } catch (JSONException e) {
                e.printStackTrace();
            }
        
    }

    /**
     * Cancel handler for the retry prompt; it does nothing, so the dialog just closes.
     */
    private static void ignoreDialogClick(android.content.DialogInterface dialog, int which){}

    /**
     * Shows the list again, hides the empty-state view and calls the base's onRefresh to load
     * again.
     */
    private void onTimeoutRetry(android.content.DialogInterface dialog, int which){
        mPullDownView.setVisibility(View.VISIBLE);
        llNoDataRoot.setVisibility(View.GONE);
        onRefresh();
    }
    
    @Override
    public int getLayout(){
        return R.layout.sob_setting;
    }
    
    @Override
    public ArrayAdapter<Map<String, Object>> getListDataAdapter() {
        return new SobSettingListAdapter(this,listData);
    }

    @Override
    public void initListItemKey() {
        // These are the keys kept for each row. onItemClick and switchSob read BalName, SOBId and
        // BranchId from them.
        listItemKey.clear();
        listItemKey.add("BalName");
        listItemKey.add("SOBId");
        listItemKey.add("ContactId");
        listItemKey.add("BranchId");
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3){
        try {
                
                // Taps during a refresh are ignored because listData may be changing.
                if(getIsRefreshing())
                    return;
                selectedBalName = listData.get(arg2).get("BalName").toString();
                    // The ids are compared case-insensitively, so "AB12" matches "ab12". A match
                    // returns code 25 at once with no server call.
                    if(listData.get(arg2).get("SOBId").toString().toLowerCase().equals(UserLoginInfo.getInstances().getSobId().toLowerCase())){//与当前账套一致
                        Intent intent = new Intent();
                        intent.putExtra("BalName", listData.get(arg2).get("BalName").toString());
                        setResult(25, intent);
                        finish();
                    }else {
                        confirmDialog.show();
                        confirmDialog.setDialog("0");
                        // Position 0 is the synthetic current-period row, so it gets no read-only
                        // warning.
                        if(arg2 == 0){
                            confirmDialog.setDialogStyle("友情提醒","确认切换至账套 "+selectedBalName+"?","取消","确认切换");
                        }else {
                            confirmDialog.setDialogStyle("友情提醒","确认切换至账套 "+selectedBalName+"?\n切换至已结存的账套时，只可查看数据，不可增改。","取消","确认切换");
                        }
                        // The lambda captures this tap's position, which replaces any earlier
                        // listener, including the one set in onCreate.
                        confirmDialog.setrightBtnClickListener(view -> switchSob(arg2,view));
                    }
            } catch (Exception e) {
                e.printStackTrace();
            }
        
    }

    private void switchSob(int position, View v){
        // The chosen set and branch go into static fields before the settings query, so they are
        // already in place when the reply is applied.
        UserLoginInfo.balansobId = listData.get(position).get("SOBId").toString();
        UserLoginInfo.balanceBranchId = listData.get(position).get("BranchId").toString();
        // Only position 0 leaves data editable; every closed set becomes read-only, which
        // SettingActivity checks through IsCanEditData.
        if(position != 0){
            LoginActivity.IsCanEditData = false;
        }else{
            LoginActivity.IsCanEditData = true;
        }
        UserLoginInfo.getInstances().setBranchId(UserLoginInfo.balanceBranchId);
        //账套切换时，全系统存储的数据需要变化
        UserLoginInfo.getInstances().setIsOpenClientRank(false);
        UserLoginInfo.getInstances().setIsOpenSaleDetailDiscount(false);
        UserLoginInfo.getInstances().setOddProcess(0);

        // 查询系统参数设置内容
        try {
            commonBusiness.queryAllSysConfig(true);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
    
    @Override
    public void query() {
        try {
            // The reply arrives in handle under ACT_QueryBalanceList.
            commonBusiness.queryBalanceList();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
