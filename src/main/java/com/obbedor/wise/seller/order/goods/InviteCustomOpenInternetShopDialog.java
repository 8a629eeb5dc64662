/*
 * Runs a bottom share panel that sends either a product link or a shop invitation link to WeChat
 * friends, WeChat Moments or the clipboard. When ProductUrl is given, onCreate fills the four
 * share fields from the intent. Otherwise it builds the invitation text from the logged-in user
 * and asks CustomBusiness for the link, which handle stores in shareUrl when the reply succeeds.
 * Every share button goes through checkUrl, so nothing is shared before shareUrl is set.
 */
package com.obbedor.wise.seller.order.goods;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.bean.BusinessData;
import com.obbedor.app.core.bean.UserLoginInfo;
import com.obbedor.app.core.common.AndroidUtil;
import com.obbedor.app.core.common.BusiUtil;
import com.obbedor.app.core.common.MessageType;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.share.ShareUtil;
import com.obbedor.wise.seller.R;
import com.obbedor.wise.seller.business.CustomBusiness;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 底部分享面板。
 * 带 ProductUrl 时分享该商品（ProductName、ProductSpecification、PropertyList、ProductImageJsonArray 中的主图 ImageUrl）；
 * 否则先取邀请链接（Customer/GetInvitationQRCodeImg 的 InvitationUrl），分享“邀请客户开通网店”。
 * 分享到微信好友、朋友圈，或复制链接。
 */
public class InviteCustomOpenInternetShopDialog extends BaseActivity {

	private String shareTitle = "";
	private String shareContent = "";
	/**
	 * Empty in the invitation case until the QR-code reply arrives.
	 */
	private String shareUrl = "";
	private String shareImageUrl = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.invite_custom_open_internet_shop);

		String productUrl = BusiUtil.getValueFromIntent(getIntent(), "ProductUrl");
		if (StringUtil.isStringNotEmpty(productUrl)) {
			shareUrl = productUrl;
			shareTitle = BusiUtil.getValueFromIntent(getIntent(), "ProductName");
			// Trimmed so that an empty part leaves no stray space, e.g. specification "A" with an
			// empty PropertyList gives "A".
			shareContent = (BusiUtil.getValueFromIntent(getIntent(), "ProductSpecification") + " "
					+ BusiUtil.getValueFromIntent(getIntent(), "PropertyList")).trim();
			shareImageUrl = firstImage(BusiUtil.getValueFromIntent(getIntent(), "ProductImageJsonArray"));
			((TextView) findViewById(R.id.tv_share_title)).setText("分享商品");
		} else {
			shareTitle = UserLoginInfo.getInstances().getContactName() + "邀请您开通网店";
			shareContent = "注册后即可随时随地在线订货";
			shareImageUrl = UserLoginInfo.getInstances().getContactLogo();
			((TextView) findViewById(R.id.tv_share_title)).setText("邀请客户开通网店");
			new CustomBusiness(this).queryQRCodeImg();
		}

		findViewById(R.id.ll_wx).setOnClickListener(v -> {
			// A tap before the link arrives shows a wait message and leaves the panel open.
			if (checkUrl()) {
				ShareUtil.shareToWeChartFriend(shareTitle, shareContent, shareUrl, shareImageUrl);
				finish();
			}
		});
		findViewById(R.id.ll_pyq).setOnClickListener(v -> {
			if (checkUrl()) {
				ShareUtil.shareToWeChartMFriend(shareTitle, shareContent, shareUrl, shareImageUrl);
				finish();
			}
		});
		findViewById(R.id.ll_copy).setOnClickListener(v -> {
			if (checkUrl()) {
				ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				// The share title becomes the clip label; only the link is copied as text.
				cm.setPrimaryClip(ClipData.newPlainText(shareTitle, shareUrl));
				AndroidUtil.showToastMessage(this, "链接已复制", 0);
				finish();
			}
		});
		findViewById(R.id.btn_cancel).setOnClickListener(v -> finish());
		// Cancel and the outside area both close the panel without sharing.
		findViewById(R.id.v_outside).setOnClickListener(v -> finish());
	}

	private boolean checkUrl() {
		if (StringUtil.isStringEmpty(shareUrl)) {
			AndroidUtil.showToastMessage(this, "分享链接获取中，请稍候", 0);
			return false;
		}
		return true;
	}

	private static String firstImage(String imageJsonArray) {
		try {
			JSONArray images = new JSONArray(imageJsonArray);
			// Returns the ImageUrl of the first element, or empty for an empty array, for a first
			// element without ImageUrl, or for text that is not a JSON array.
			return images.length() > 0 ? images.getJSONObject(0).optString("ImageUrl") : "";
		} catch (JSONException e) {
			return "";
		}
	}

	@Override
	public void handle(Object obj, MessageType msgType) {
		try {
			if (obj instanceof BusinessData) {
				BusinessData data = (BusinessData) obj;
				if (CustomBusiness.ACT_QueryQRCodeImg.equals(data.getActionName())) {
					if (data.getData().getBoolean(BusinessData.RP_IsSuccess)) {
						// A failed reply only shows the message; shareUrl stays empty, so the
						// share buttons keep showing the wait message.
						shareUrl = BusiUtil.getValue(data.getData().getJSONObject(BusinessData.PARAM_DATA), "InvitationUrl");
					} else {
						sendMessageToActivity(data.getData().getString(BusinessData.RP_Message), MessageType.SHOW_DIALOG);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
