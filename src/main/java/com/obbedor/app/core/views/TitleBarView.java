/*
 * Builds the screen's top bar from an inflated layout: a back control, a title or a search box in
 * its place, up to three icon buttons and one text button on the right. Each setBtnRight* call
 * shows its button and sets its handler. Icon buttons also become lastRightBtn, which
 * initShareMenu later rebinds to open a share menu. showMenu builds a new PopupWindow on every tap
 * and replaces any earlier one held in popupWindow. Menu items dismiss it before running their
 * listener.
 */
package com.obbedor.app.core.views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obbedor.app.core.share.ShareUtil;
import com.obbedor.wise.seller.R;
import com.obbedor.wise.seller.activity.share.SendBillActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 界面顶部标题栏：左侧返回，中间标题或搜索框，右侧最多四个按钮（第三个可以弹出菜单）
 */
public class TitleBarView extends LinearLayout {

	private final TextView titleText;
	private final View backLayout;
	private final TextView backText;
	private final View searchLayout;
	private final EditText searchEdit;

	private final View firstBtn;
	private final ImageView firstImg;
	private final TextView firstText;
	private final View secondBtn;
	private final ImageView secondImg;
	private final TextView secondText;
	private final View thirdBtn;
	private final ImageView thirdImg;
	private final TextView thirdText;
	private final TextView fourBtn;

	/** 最近设置的右侧按钮，initShareMenu 把分享菜单挂在它上面 */
	private View lastRightBtn;
	/** 右侧第三个按钮弹出的菜单（菜单项点击时仍可由调用方关闭） */
	public PopupWindow popupWindow;
	private float menuTextSize = 16;

	public TitleBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(android.view.Gravity.CENTER_VERTICAL);
		// The default background applies only when the layout gave none.
		if (getBackground() == null) {
			setBackgroundResource(R.color.title_bar_bg);
		}
		LayoutInflater.from(context).inflate(R.layout.title_bar_view, this, true);
		titleText = findViewById(R.id.tbv_title);
		backLayout = findViewById(R.id.tbv_back);
		backText = findViewById(R.id.tbv_back_text);
		searchLayout = findViewById(R.id.tbv_search_layout);
		searchEdit = findViewById(R.id.tbv_search_edit);
		firstBtn = findViewById(R.id.tbv_right_first);
		firstImg = findViewById(R.id.tbv_right_first_img);
		firstText = findViewById(R.id.tbv_right_first_text);
		secondBtn = findViewById(R.id.tbv_right_second);
		secondImg = findViewById(R.id.tbv_right_second_img);
		secondText = findViewById(R.id.tbv_right_second_text);
		thirdBtn = findViewById(R.id.tbv_right_third);
		thirdImg = findViewById(R.id.tbv_right_third_img);
		thirdText = findViewById(R.id.tbv_right_third_text);
		fourBtn = findViewById(R.id.tbv_right_four);

		// 默认返回：关闭所在界面
		backLayout.setOnClickListener(v -> {
			// Only an Activity context can be finished; any later setBtnLeftOnClickListener
			// replaces this handler.
			if (getContext() instanceof Activity) {
				((Activity) getContext()).finish();
			}
		});
	}

	/* ---------------- 标题 ---------------- */

	public void setTitle(String title) {
		titleText.setText(title);
	}

	/**
	 * 标题居中显示（不受右侧按钮挤压）
	 */
	public void setTitleCenter(String title) {
		titleText.setText(title);
		// Centres the text within the title view's own bounds.
		titleText.setGravity(android.view.Gravity.CENTER);
	}

	public String getTitle() {
		return titleText.getText().toString();
	}

	/**
	 * 返回按钮显示“返回”文字
	 */
	public void showBackText() {
		backText.setVisibility(View.VISIBLE);
	}

	public void setBtnLeftOnClickListener(View.OnClickListener listener) {
		backLayout.setOnClickListener(listener);
	}

	/* ---------------- 右侧按钮 ---------------- */

	private void setBtn(View btn, ImageView img, TextView text, int resId, View.OnClickListener listener, String desc) {
		btn.setVisibility(View.VISIBLE);
		img.setImageResource(resId);
		img.setContentDescription(desc);
		text.setText(desc);
		btn.setOnClickListener(listener);
		// Only the icon buttons update this; setBtnRightFour does not, so initShareMenu never
		// rebinds the text button.
		lastRightBtn = btn;
	}

	public void setBtnRightFirst(int resId, View.OnClickListener listener) {
		// An empty description leaves both the content description and the button label blank.
		setBtnRightFirst(resId, listener, "");
	}

	public void setBtnRightFirst(int resId, View.OnClickListener listener, String desc) {
		setBtn(firstBtn, firstImg, firstText, resId, listener, desc);
	}

	public void setBtnRightFirst(boolean visible) {
		firstBtn.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	/**
	 * 第一个按钮的背景
	 */
	public void setBtnRightFirstLLBackgroud(int resId) {
		firstBtn.setBackgroundResource(resId);
	}

	public void setBtnRightSecond(int resId, View.OnClickListener listener) {
		setBtnRightSecond(resId, listener, "");
	}

	public void setBtnRightSecond(int resId, View.OnClickListener listener, String desc) {
		setBtn(secondBtn, secondImg, secondText, resId, listener, desc);
	}

	public void setBtnRightSecond(boolean visible) {
		secondBtn.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public void setBtnRightThird(int resId, View.OnClickListener listener, String desc) {
		setBtn(thirdBtn, thirdImg, thirdText, resId, listener, desc);
	}

	/**
	 * 点击后弹出菜单，menus 与 listeners 按下标对应
	 */
	public void setBtnRightThird(int resId, List<View.OnClickListener> listeners, List<String> menus, String desc) {
		// The menu is rebuilt on each tap from these same lists, so later changes to them show on
		// the next tap.
		setBtn(thirdBtn, thirdImg, thirdText, resId, v -> showMenu(v, listeners, menus), desc);
	}

	public void setBtnRightThird(boolean visible) {
		thirdBtn.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	/**
	 * 文字按钮
	 */
	public void setBtnRightFour(String text, View.OnClickListener listener, String desc) {
		fourBtn.setVisibility(View.VISIBLE);
		fourBtn.setText(text);
		fourBtn.setContentDescription(desc);
		fourBtn.setOnClickListener(listener);
	}

	public void setBtnRightFour(boolean visible) {
		fourBtn.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	/* ---------------- 弹出菜单 ---------------- */

	/**
	 * 菜单文字改小
	 */
	public void setMenuTextsize() {
		menuTextSize = 14;
	}

	private void showMenu(View anchor, List<View.OnClickListener> listeners, List<String> menus) {
		// Closes any menu still open before popupWindow is replaced by a new one.
		hidePopupWindow();
		LinearLayout menuLayout = new LinearLayout(getContext());
		menuLayout.setOrientation(VERTICAL);
		menuLayout.setBackgroundResource(R.color.title_menu_bg);
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
		for (int i = 0; i < menus.size(); i++) {
			TextView item = new TextView(getContext());
			item.setText(menus.get(i));
			// Read when the menu is built, so setMenuTextsize affects menus opened after it.
			item.setTextSize(TypedValue.COMPLEX_UNIT_SP, menuTextSize);
			item.setTextColor(getResources().getColor(R.color.title_menu_text));
			item.setPadding(padding, padding, padding, padding);
			// Menu items beyond the listener list get no action but still close the menu.
			final View.OnClickListener listener = i < listeners.size() ? listeners.get(i) : null;
			item.setOnClickListener(v -> {
				if (popupWindow != null) {
					popupWindow.dismiss();
				}
				if (listener != null) {
					listener.onClick(v);
				}
			});
			menuLayout.addView(item);
		}
		// Focusable and outside-touchable, so a tap outside or the back key dismisses the menu.
		popupWindow = new PopupWindow(menuLayout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.showAsDropDown(anchor);
	}

	public void hidePopupWindow() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

	/* ---------------- 分享 ---------------- */

	/**
	 * 最近设置的右侧按钮点击后弹出分享菜单（微信好友 / 朋友圈）
	 *
	 * @param isImage true 分享图片 url，false 分享链接 url
	 */
	public void initShareMenu(boolean isImage, String url) {
		// An icon button must have been set first, otherwise the call does nothing; that button's
		// existing click handler is replaced.
		if (lastRightBtn == null) {
			return;
		}
		List<String> menus = new ArrayList<>();
		menus.add("分享至微信好友");
		menus.add("分享至朋友圈");
		List<View.OnClickListener> listeners = new ArrayList<>();
		// The title is captured now, so later setTitle calls do not change what is shared.
		String title = getTitle();
		if (isImage) {
			// The first entry goes to a friend chat and the second to Moments, matching the order
			// of menus.
			listeners.add(v -> ShareUtil.shareImageToWeChartFriend(title, "", url));
			listeners.add(v -> ShareUtil.shareImageToWeChartMFriend(title, "", url));
		} else if (url == null || url.isEmpty()) {
			// 未给链接：分享发送账单页生成的账单链接（点击时读取，链接在生成账单的应答后才有）
			listeners.add(v -> ShareUtil.shareToWeChartFriend(SendBillActivity.billTitle, SendBillActivity.billContentStrForQQWX, SendBillActivity.linkStr, ""));
			listeners.add(v -> ShareUtil.shareToWeChartMFriend(SendBillActivity.billTitle, SendBillActivity.billContentStrForQQWX, SendBillActivity.linkStr, ""));
		} else {
			listeners.add(v -> ShareUtil.shareToWeChartFriend(title, "", url, ""));
			listeners.add(v -> ShareUtil.shareToWeChartMFriend(title, "", url, ""));
		}
		lastRightBtn.setOnClickListener(v -> showMenu(v, listeners, menus));
	}

	public void shareMarketingToWeChat(String title, String desc, String pageUrl, String imgUrl) {
		ShareUtil.shareToWeChartFriend(title, desc, pageUrl, imgUrl);
	}

	public void shareMarketingToWeXinMoments(String title, String desc, String pageUrl, String imgUrl) {
		ShareUtil.shareToWeChartMFriend(title, desc, pageUrl, imgUrl);
	}

	/* ---------------- 搜索 ---------------- */

	/**
	 * 显示（或隐藏）搜索框，显示时代替标题
	 */
	public void showSearchCondition(boolean show, String hint) {
		searchLayout.setVisibility(show ? View.VISIBLE : View.GONE);
		// The search box and title swap visibility; the hint is set even when hiding.
		titleText.setVisibility(show ? View.GONE : View.VISIBLE);
		searchEdit.setHint(hint);
		if (show) {
			// Focus moves to the box so typing can start at once.
			searchEdit.requestFocus();
		}
	}

	public void hideSearch() {
		searchEdit.setText("");
		// The current hint is passed back so it survives hiding.
		showSearchCondition(false, searchEdit.getHint() == null ? "" : searchEdit.getHint().toString());
	}

	public boolean getSearchIsShow() {
		return searchLayout.getVisibility() == View.VISIBLE;
	}

	public String getSearchValue() {
		// Leading and trailing spaces are trimmed.
		return searchEdit.getText().toString().trim();
	}

	public void setSercherValue(String value) {
		searchEdit.setText(value);
	}

	public EditText getSearchEditText() {
		return searchEdit;
	}

	/**
	 * 搜索框按下输入法的完成 / 搜索键
	 */
	public void setOnEditorFinishEvent(TextView.OnEditorActionListener listener) {
		searchEdit.setOnEditorActionListener(listener);
	}
}
