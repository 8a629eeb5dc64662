/*
 * A thin subclass that only sets the id and label keys of the shared grouped select list to the
 * user id and the user name.
 */
package com.obbedor.wise.seller.adapter;

import android.app.Activity;

import java.util.List;
import java.util.Map;

/**
 * 选择经手人（员工/导购）列表：按门店分组，当前经手人打勾
 */
public class SelectOperatorListAdapter extends CommonHasHeadSelectListAdapter {

	public SelectOperatorListAdapter(Activity activity, List<Map<String, Object>> item, String selectedId) {
		super(activity, item, selectedId, PARAM_UserId, PARAM_UserName);
	}
}
