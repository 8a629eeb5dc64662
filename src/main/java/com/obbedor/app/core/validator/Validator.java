/*
 * Checks the rules in order and stops at the first required field whose value is missing, so at
 * most one error message is returned.
 */
package com.obbedor.app.core.validator;

import com.obbedor.app.core.common.StringUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 表单校验：rules 中每项 {Tip 字段名, MustInput 是否必填, Value 值}
 */
public class Validator {

	public static final String Param_Tip = "Tip";
	public static final String Param_MustInput = "MustInput";
	public static final String Param_Value = "Value";
	/** 结果：是否通过 */
	public static final String Param_CanExecute = "CanExecute";
	/** 结果：第一个不通过的提示 */
	public static final String Param_ErrorMsg = "ErrorMsg";

	public static JSONObject validatorData(JSONArray rules) throws JSONException {
		JSONObject result = new JSONObject();
		for (int i = 0; i < rules.length(); i++) {
			JSONObject rule = rules.getJSONObject(i);
			// A rule without MustInput counts as optional.
			boolean mustInput = rule.optBoolean(Param_MustInput, false);
			// A missing or JSON null Value counts as empty. So {Tip:"Name", MustInput:true} yields
			// CanExecute false and ErrorMsg "Name不能为空", while an empty rules array yields
			// CanExecute true.
			String value = rule.isNull(Param_Value) ? "" : rule.optString(Param_Value, "");
			if (mustInput && StringUtil.isStringEmpty(value)) {
				result.put(Param_CanExecute, false);
				result.put(Param_ErrorMsg, rule.optString(Param_Tip, "") + "不能为空");
				return result;
			}
		}
		result.put(Param_CanExecute, true);
		result.put(Param_ErrorMsg, "");
		return result;
	}
}
