/*
 * Lists the accounts saved in sys_local_user and lets the user pick one to log in as. initViews
 * loads the rows into listData, binds UserListAdapter, and sizes the list to its rows. Tapping a
 * row loads that full row into LocalUserInfo and opens LoginActivity for result, and this screen
 * closes when it returns. The other-user button starts the login action and closes this screen.
 */
package com.obbedor.wise.seller.activity.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.bean.LocalUserInfo;
import com.obbedor.app.core.common.AndroidUtil;
import com.obbedor.app.core.common.WiseActions;
import com.obbedor.app.core.db.LoginUserDBHelper;
import com.obbedor.wise.seller.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 登录用户选择
 * 
 */
public class UserSelectActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	/**
	 * userListView shows one row per saved account and has no scrolling of its own, since its
	 * height is set from its children.
	 */
	private ListView userListView;

	private Context context;

	public ArrayAdapter<Map<String, Object>> adapter = null;

	/**
	 * Holds one map per table row, with keys limited to listItemKey. The adapter reads it and
	 * onItemClick looks rows up in it.
	 */
	public List<Map<String, Object>> listData = new ArrayList<Map<String, Object>>();

	/**
	 * Only these columns are copied into listData; initListItemKey appends to this list, so
	 * calling it again would repeat keys.
	 */
	public List<String> listItemKey = new ArrayList<String>();

	String tag = "UserSelectActivity";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Cleared before super.onCreate, so the base class already sees this value while it
		// creates the activity.
		mustLogin = false;
		super.onCreate(savedInstanceState);

		setContentView(R.layout.select_login_user);

		context = this;

		initViews();
	}

	private void initViews(){
		userListView = (ListView)findViewById(R.id.user_list);
		initListItemKey();
		loadUserData();
		userListView.setAdapter(getListDataAdapter());
		userListView.setOnItemClickListener(this);
		findViewById(R.id.other_user).setOnClickListener(this::onOtherUserClick);
		// Runs after the adapter is set, because the height is worked out from the adapter's rows.
		AndroidUtil.setListViewHeightBasedOnChildren(userListView);
	}

	private void onOtherUserClick(View v){
		Intent inta = new Intent();
		inta.setAction(WiseActions.Login_Action);
		startActivity(inta);
		finish();
	}
	
	public void initListItemKey(){
		listItemKey.add("id");
		listItemKey.add("login_name");
		listItemKey.add("login_password");
		listItemKey.add("is_last_login");
	}
	
	/**
	 * JSON null and the text "null" are both stored as an empty string. Keys absent from a row are
	 * left out of its map. A JSONException ends the loop and keeps the rows already added.
	 */
	private void loadUserData()	{		
		JSONArray userInfoArray;
		try {
			userInfoArray = LoginUserDBHelper.queryJSONArray("select * from sys_local_user",null );
			
			int length = userInfoArray.length();
			for (int i = 0 ;i<length;i++){
				Map<String, Object> temp_item = new HashMap<String, Object>();
				for (String key : listItemKey) {
					if (userInfoArray.getJSONObject(i).has(key)){
						Object obj = userInfoArray.getJSONObject(i).get(key);
						if (obj == null || "null".equals(obj.toString()))
							temp_item.put(key, "");
						else
							temp_item.put(key, obj);
					}
				}
				listData.add(temp_item);
			}				
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public ArrayAdapter<Map<String, Object>> getListDataAdapter()
	{
		ArrayAdapter<Map<String, Object>> tempAdapter = new UserListAdapter(this,listData);
		return tempAdapter;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
		// Guards against a position past the end of listData.
		if(i>=listData.size()) return;//防止listData.get(i)越界
			
		String sql = "select * from sys_local_user where id = '" + listData.get(i).get("id").toString() + "'";
		try {
			LocalUserInfo.getInstances(baseAct).setLocalLoginInfo(LoginUserDBHelper.queryJSONObject(sql, null));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Intent inta = new Intent();
		inta.setClass(this, LoginActivity.class);
		inta.putExtra("IsFromSelectUser", true);
		
		// Request code 1000 must match the check in onActivityResult.
		startActivityForResult(inta, 1000);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Any result code closes this screen once LoginActivity returns.
		if (requestCode == 1000) {
			finish();
		}
	}

	/**
	 * Binds each saved account to a row showing its name, a check mark for the current user, and
	 * an icon.
	 */
	class UserListAdapter extends ArrayAdapter<Map<String, Object>> {
		Activity activity = null;

		public UserListAdapter(Activity context, List<Map<String, Object>> item) {
			
			// Resource id 0 is passed because getView inflates its own layout.
			super(context, 0, item);
			activity = context;
		}

		@Override
		public View getView(final int position, View convertView, final ViewGroup parent) {
			Activity activity = (Activity) getContext();
			LayoutInflater layoutInflater = activity.getLayoutInflater();
			// Inflates a new row on every call; convertView is not reused.
			View view = layoutInflater.inflate(R.layout.select_user_list_item, null);
			final Map<String, Object> json = getItem(position);
			
			TextView loginName = (TextView) view.findViewById(R.id.login_name);
			// A null login name was stored as "" by loadUserData, so toString gets an empty
			// string.
			String text = json.get("login_name").toString();
			loginName.setText(text);

			ImageView selectIcon = (ImageView) view.findViewById(R.id.select_icon);
			// The check mark appears only on the row whose name equals the login name held in
			// LocalUserInfo.
			if(text.equals(LocalUserInfo.getInstances(BaseActivity.baseAct).getLoginName())){
				selectIcon.setVisibility(View.VISIBLE);
			}else
				selectIcon.setVisibility(View.GONE);

			ImageView iconImg = (ImageView) view.findViewById(R.id.icon);
			// Builds the icon from the login name, using the outer activity's context field.
			iconImg.setImageBitmap(AndroidUtil.getIcon(context,text));
		
			return view;
		}

	}
}
