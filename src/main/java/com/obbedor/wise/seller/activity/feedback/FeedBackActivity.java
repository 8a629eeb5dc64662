/*
 * Collects requirement feedback text and an optional contact number or email, submits them through
 * FeedBackBusiness, and handles the asynchronous reply in handle. init builds the form and
 * prefills the contact field from the logged-in user. onSubmit validates the input first and sends
 * only if it passes. A successful reply shows a toast, may complete a points task, flags list
 * screens to reload once, and closes the screen.
 */
package com.obbedor.wise.seller.activity.feedback;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.activity.BaseListActivity;
import com.obbedor.app.core.bean.BusinessData;
import com.obbedor.app.core.bean.UserLoginInfo;
import com.obbedor.app.core.common.AndroidUtil;
import com.obbedor.app.core.common.BusiUtil;
import com.obbedor.app.core.common.MessageType;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.views.FormEditText;
import com.obbedor.app.core.views.FormRemarkEditText;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.R;
import com.obbedor.wise.seller.business.FeedBackBusiness;
import com.obbedor.wise.seller.business.IntegralBusiness;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 需求反馈界面
 */
public class FeedBackActivity extends BaseActivity implements
		View.OnClickListener {
	private FormEditText inputEdit = null;
	private FormRemarkEditText contentEdit = null;
	private FormEditText phoneEdit = null;
	/**
	 * Starts as the stored user link, then is overwritten from the contact field on every
	 * validation; that value is the one sent.
	 */
	private String contactLink = "";
	private boolean submitted = false;
	private IntegralBusiness integralBusiness = null;

	private String moduleId = "";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feed_back);
		init();
	}

	public void init() {
		String title = "需求反馈";
		TitleBarView mTitleBar = (TitleBarView) findViewById(R.id.titleBar);  
		mTitleBar.setTitle(title);
		integralBusiness = new IntegralBusiness(FeedBackActivity.this);
		contentEdit = (FormRemarkEditText) findViewById(R.id.content);
		// Feedback text is limited to 200 characters and the contact field, below, to 50.
		contentEdit.setMaxLength(200);
		
		phoneEdit = (FormEditText) findViewById(R.id.phone);
		phoneEdit.setSingleLineForTextValue();
		phoneEdit.setMaxLength(50);
		
		contactLink = UserLoginInfo.getInstances().getLink();
		findViewById(R.id.phone_ll).setVisibility(View.VISIBLE);
		phoneEdit.setText(UserLoginInfo.getInstances().getLink());
		findViewById(R.id.submit).setOnClickListener(this);
		contentEdit.setFirstLineBackgrountt(getResources().getColor(R.color.form_line));
		contentEdit.setTextHint("感谢您使用我们的产品！请描述您的使用场景和希望的效果");
		
		moduleId = getIntent().getStringExtra("ModuleId");
	}

	@Override
	public void handle(Object data, MessageType messageType) {
		JSONObject jData;
		try {
			// Only replies to the submit-feedback action are handled; any other message passes
			// through untouched.
			if(data instanceof BusinessData && FeedBackBusiness.ACT_SubmitFeedback.equals(((BusinessData)data).getActionName())){
				jData = ((BusinessData)data).getData();
				// A reply without IsSuccess throws JSONException, caught below, so no toast
				// appears and the screen stays open.
				boolean isSuccess = jData.getBoolean("IsSuccess");
				if(isSuccess){
					AndroidUtil.showToastMessage(this,"提交需求反馈成功",Toast.LENGTH_LONG);
					// The points task "37" is completed only when canOperatePoints returns 1.
					if(1 == BusiUtil.canOperatePoints()){
						integralBusiness.overTask("37");
					}
					// The static flag makes the list screen reload its page once in onRestart, so
					// the new entry shows on return.
					BaseListActivity.isRunReloadOnce = true;
					this.finish();
				}else{
					AndroidUtil.showToastMessage(this,"提交需求反馈失败",Toast.LENGTH_LONG);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	private boolean validateInput() {
		String content = contentEdit.getText().toString();
		contactLink = phoneEdit.getText().toString();
		// The contact check runs first and accepts an empty value, so "" passes and "abc" is
		// rejected. A valid phone number or email also passes.
		if(!StringUtil.isTelphoneNumb(contactLink) && !StringUtil.isEmail(contactLink)&& !StringUtil.isStringEmpty(contactLink)){
			AndroidUtil.showToastMessage(this, "联系方式必须为手机号或者邮箱",Toast.LENGTH_LONG);
			return false;
		}
		// Empty feedback text is rejected only after the contact check has passed.
		if (StringUtil.isStringEmpty(content)) {
			AndroidUtil.showToastMessage(this, "反馈内容不能为空",Toast.LENGTH_LONG);
			return false;
		}
		return true;
	}

	// 提交
	private void onSubmit() {
		if (validateInput()) {
			FeedBackBusiness feedbackBusiness = new FeedBackBusiness(this);
			try {
				String content = contentEdit.getText().toString();
				String ContactName = UserLoginInfo.getInstances().getUserName();
				String ContactId = UserLoginInfo.getInstances().getContactCode();
				// The call sends the text, the contact just validated and the user name; the other
				// positions are passed as empty strings.
				feedbackBusiness.submitFeedback(content,"", contactLink,
						"","",ContactName);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submit:
			// 提交
			onSubmit();
			break;
		}
	}
}
