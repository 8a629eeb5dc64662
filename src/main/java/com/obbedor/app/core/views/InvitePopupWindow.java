/*
 * Builds a full-width popup whose share buttons read shareContent and shareUrl at click time. So
 * setShareInfo may be called at any time before a click, and until then both values are empty.
 */
package com.obbedor.app.core.views;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.obbedor.app.core.share.ShareUtil;
import com.obbedor.wise.seller.R;

/**
 * 邀请页的分享弹框：分享到微信好友、朋友圈，或取消。
 * 分享或取消后都调用 finishListener，由界面负责关闭弹框。
 */
public class InvitePopupWindow extends PopupWindow {

	private String shareContent = "";
	private String shareUrl = "";

	public InvitePopupWindow(Activity context, View.OnClickListener finishListener) {
		// Inflating with a null root ignores the root's layout params; the size comes from the
		// MATCH_PARENT width and WRAP_CONTENT height given here.
		super(context.getLayoutInflater().inflate(R.layout.invite_popup_window, null),
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		View view = getContentView();
		// The transparent background lets the layout's own background show.
		setBackgroundDrawable(new ColorDrawable(0));
		// Sharing does not dismiss the popup; finishListener runs right after the share call.
		view.findViewById(R.id.share_wechat).setOnClickListener(v -> {
			ShareUtil.shareToWeChartFriend(shareContent, "", shareUrl, "");
			finishListener.onClick(v);
		});
		view.findViewById(R.id.share_moments).setOnClickListener(v -> {
			ShareUtil.shareToWeChartMFriend(shareContent, "", shareUrl, "");
			finishListener.onClick(v);
		});
		view.findViewById(R.id.share_cancel).setOnClickListener(finishListener);
	}

	/** 分享的标题和链接 */
	public void setShareInfo(String content, String url) {
		shareContent = content;
		shareUrl = url;
	}
}
