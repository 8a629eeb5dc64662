/*
 * Saves, queries and deletes search history through three OverallSearch server paths, each with
 * its own ACT_ tag. requestServer is inherited from CommonBusiness. Save and query send both
 * HisKey and HisType, while delete sends only HisType.
 */
package com.obbedor.wise.seller.business;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.APPUrl;
import com.obbedor.app.core.common.CommonBusiness;

import org.json.JSONException;
import org.json.JSONObject;

public class OverallSearchBusiness extends CommonBusiness{

	public OverallSearchBusiness(BaseActivity activity) {
		super(activity);
	}
	public static String ACT_saveSearchHistory = "OverallSearchBusiness.ACT_saveSearchHistory";
	
	/**
	 * 保存搜索历史 
	 * @param historyKey
	 * @param historyType
	 * @throws JSONException
	 */
	public void saveSearchHistory(String historyKey,String historyType) throws JSONException{
		JSONObject json = new JSONObject();
		json.put("HisKey", historyKey);
		json.put("HisType", historyType);
		requestServer(json, 
				APPUrl.getTransPath("OverallSearch/SaveSearchHistory"),ACT_saveSearchHistory);
	}
	public static String ACT_querySearchHistory = "OverallSearchBusiness.ACT_querySearchHistory";
	/**
	 * 查询搜索历史
	 * @param historyKey
	 * @param historyType
	 * @throws JSONException
	 */
	public void querySearchHistory(String historyKey,String historyType) throws JSONException{
		JSONObject json = new JSONObject();
		json.put("HisType", historyType);
		json.put("HisKey", historyKey);
		requestServer(json, 
				APPUrl.getTransPath("OverallSearch/QuerySearchHistoryList"),ACT_querySearchHistory);
	}
	
	public static String ACT_deleteSearchHistory = "OverallSearchBusiness.ACT_deleteSearchHistory";
	
	/**
	 * 删除搜索历史
	 * @param historyType
	 * @throws JSONException
	 */
	public void deleteSearchHistory(String historyType) throws JSONException{
		// No HisKey is sent, so the delete request is limited by history type alone.
		JSONObject json = new JSONObject();
		json.put("HisType", historyType);
		requestServer(json, 
				APPUrl.getTransPath("OverallSearch/DeleteSearchHistoryList"),ACT_deleteSearchHistory);
	}
	
}
