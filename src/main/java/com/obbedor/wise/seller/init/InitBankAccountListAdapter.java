/*
 * Draws the opening-balance account list from maps keyed by the PARAM_ constants. A row that
 * carries the ShowHead key is drawn as a branch header showing its branch name. Any other row
 * shows the account name, short name, formatted opening amount and account number, plus a disabled
 * icon and a default-account icon. Each call inflates a fresh view, and any exception while
 * filling a row is caught and printed.
 */
package com.obbedor.wise.seller.init;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.bean.BusinessData;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.wise.seller.basedata.R;

import java.util.List;
import java.util.Map;

public class InitBankAccountListAdapter extends ArrayAdapter<Map<String, Object>> {

	/**
	 * These map keys are shared with InitAccountListActivity, which registers them as list item
	 * keys and reads AccountId when a row is tapped.
	 */
	public static String PARAM_AccountId = "AccountId";
	public static String PARAM_AccountName = "AccountName";
	public static String PARAM_AccountSimpleName = "AccountSimpleName";
	public static String PARAM_AccountRemark = "AccountRemark";
	public static String PARAM_AccountSort = "AccountSort";
	public static String PARAM_InitAmt = "InitAmt";
	public static String PARAM_InitAmtStr = "InitAmtStr";
	public static String PARAM_AccountNumber = "AccountNumber";
	public static String PARAM_StrIsStop = "StrIsStop";
	public static String PARAM_IsStop = "IsStop";
	public static String PARAM_DefaultOption = "DefaultOption";//是否是默认账户
	public static String PARAM_TotalAmt = "TotalAmt";
	public static String PARAM_BranchName = "BranchName";
	public static String PARAM_BranchId = "BranchId";
	
	Activity activity = null;
	
	public InitBankAccountListAdapter(Activity activity, List<Map<String, Object>> item) {
		super(activity, 0, item);
		this.activity = activity;
	}

	/**
	 * convertView is not reused; header rows and account rows use two different layouts, and each
	 * call inflates the one the row needs.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = null;
		
		try {
				Map<String, Object> item = (Map<String, Object>) getItem(position);
				// Read before the header check, so every row, header or not, must carry
				// BranchName.
				String branchName = item.get(PARAM_BranchName).toString();
				
				if (item.containsKey(BusinessData.PARAM_ShowHead)) {
					v = ((Activity)getContext()).getLayoutInflater().inflate(R.layout.common_has_default_header, null);
					TextView tvHead = (TextView) v.findViewById(R.id.Head_Name);
					tvHead.setText(branchName);
					return v;
				}else{
					v = ((Activity) getContext()).getLayoutInflater().inflate(R.layout.init_bank_account_list_item, null);
				}	
				String defaultOption = item.get(PARAM_DefaultOption).toString().trim();
				
				TextView accountName = (TextView) v.findViewById(R.id.accountName);
				TextView accountShortName = (TextView) v.findViewById(R.id.accountShortName);
				TextView initAmt = (TextView) v.findViewById(R.id.initAmtStr);
				TextView accountNumber = (TextView) v.findViewById(R.id.accountNumber);

				accountName.setText(item.get(PARAM_AccountName).toString());
				accountShortName.setText(item.get(PARAM_AccountSimpleName)+"");
				// The amount is turned into a string by concatenation, so it may be stored as a
				// number or a string, and it is formatted as money with the app-wide decimal digit
				// count.
				initAmt.setText(StringUtil.parseMoneySplitView(item.get(PARAM_InitAmt)+"",BaseActivity.MoneyDecimalDigits));
		
				// Concatenation turns a missing account number into the text null before
				// replaceNullStr receives it.
				String accNumber = StringUtil.replaceNullStr(item.get(PARAM_AccountNumber)+"");
                accountNumber.setText(accNumber);
				
				// Any non-zero IsStop, e.g. 1, shows the disabled icon; 0 sets it to GONE, which
				// frees its space.
				int isStop = Integer.parseInt(item.get(PARAM_IsStop)+"");
				if(isStop != 0){
					((ImageView)v.findViewById(R.id.disable_img)).setVisibility(View.VISIBLE);
					((ImageView)v.findViewById(R.id.disable_img)).setImageResource(R.drawable.disabled_icon);
				}else{
					((ImageView)v.findViewById(R.id.disable_img)).setVisibility(View.GONE);
				}
				
				// Only a trimmed "1" marks the default account; otherwise the icon is INVISIBLE,
				// which keeps its space, unlike the disabled icon.
				if("1".equals(defaultOption)){
					((ImageView)v.findViewById(R.id.default_img)).setVisibility(View.VISIBLE);
				}else{
					((ImageView)v.findViewById(R.id.default_img)).setVisibility(View.INVISIBLE);
				}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return v;
	}

}
