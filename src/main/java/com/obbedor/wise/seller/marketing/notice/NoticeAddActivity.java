/*
 * Edits or displays one notice and saves it through FinanacialManagementBusiness. onCreate reads
 * Id and IsShowDetail from the intent, sets up the screen for add, edit or view mode, and requests
 * the detail when an Id is present. Replies arrive in handle: the detail action fills the fields,
 * and the save action shows the server message, flags the list for a reload and closes the screen.
 * The saving flag links save and handle so that only one save request is outstanding.
 */
package com.obbedor.wise.seller.marketing.notice;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.activity.BaseListActivity;
import com.obbedor.app.core.bean.BusinessData;
import com.obbedor.app.core.common.AndroidUtil;
import com.obbedor.app.core.common.BusiUtil;
import com.obbedor.app.core.common.MessageType;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.R;
import com.obbedor.wise.seller.business.FinanacialManagementBusiness;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新增、编辑、查看公告。
 * 没有 Id 为新增；有 Id 先查询公告详情；IsShowDetail 为 true 时只查看（UpdateDate 为更新时间）。
 * 保存成功后公告列表返回时重新加载一次。
 */
public class NoticeAddActivity extends BaseActivity {

	private FinanacialManagementBusiness financialBusiness;
	private String noticeId = "";
	private boolean isShowDetail = false;
	private EditText titleEdit;
	private EditText contentEdit;
	/**
	 * True while a save request is pending; cleared by a failed reply, by a JSONException while
	 * sending, or by the successful save reply.
	 */
	private boolean saving = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notice_add);

		financialBusiness = new FinanacialManagementBusiness(this);
		noticeId = BusiUtil.getValueFromIntent(getIntent(), "Id");
		isShowDetail = getIntent().getBooleanExtra("IsShowDetail", false);

		TitleBarView titleBar = findViewById(R.id.titleBar);
		titleEdit = findViewById(R.id.et_notice_title);
		contentEdit = findViewById(R.id.et_notice_content);
		TextView updateDate = findViewById(R.id.tv_update_date);

		if (isShowDetail) {
			titleBar.setTitle("公告详情");
			titleEdit.setEnabled(false);
			contentEdit.setEnabled(false);
			// With the save button gone, save can never run in view mode.
			findViewById(R.id.btn_save).setVisibility(View.GONE);
			updateDate.setText("更新时间：" + BusiUtil.getValueFromIntent(getIntent(), "UpdateDate"));
			updateDate.setVisibility(View.VISIBLE);
		} else {
			titleBar.setTitle(StringUtil.isStringEmpty(noticeId) ? "新增公告" : "编辑公告");
			updateDate.setVisibility(View.GONE);
			findViewById(R.id.btn_save).setOnClickListener(v -> save());
		}

		// Edit and view modes both load the notice; the fields stay empty until the detail reply
		// arrives.
		if (StringUtil.isStringNotEmpty(noticeId)) {
			try {
				financialBusiness.queryNoticeDetail(noticeId);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	private void save() {
		String title = titleEdit.getText().toString().trim();
		// Checked before the saving flag, so a missing title only alerts and never leaves the
		// screen locked.
		if (StringUtil.isStringEmpty(title)) {
			alert("请输入公告标题");
			return;
		}
		if (saving) {
			return;
		}
		saving = true;
		try {
			financialBusiness.saveNotice(noticeId, title, contentEdit.getText().toString());
		} catch (JSONException e) {
			saving = false;
			e.printStackTrace();
		}
	}

	@Override
	public void handle(Object obj, MessageType msgType) {
		try {
			if (obj instanceof BusinessData) {
				BusinessData data = (BusinessData) obj;
				// A failed reply from either action clears saving, so the user can tap save again
				// after the dialog.
				if (data.getData().getBoolean(BusinessData.RP_IsSuccess)) {
					if (FinanacialManagementBusiness.ACT_QueryNoticeDetail.equals(data.getActionName())) {
						JSONObject notice = data.getData().getJSONObject(BusinessData.PARAM_DATA);
						titleEdit.setText(BusiUtil.getValue(notice, "NoticeTitle"));
						contentEdit.setText(BusiUtil.getValue(notice, "NoticeContent"));
					} else if (FinanacialManagementBusiness.ACT_SaveNotice.equals(data.getActionName())) {
						saving = false;
						AndroidUtil.showToastMessage(this, data.getData().getString(BusinessData.RP_Message), 0);
						BaseListActivity.isRunReloadOnce = true;
						finish();
					}
				} else {
					saving = false;
					sendMessageToActivity(data.getData().getString(BusinessData.RP_Message), MessageType.SHOW_DIALOG);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
