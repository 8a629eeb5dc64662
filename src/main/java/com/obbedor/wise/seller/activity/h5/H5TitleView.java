/*
 * A title bar for hosted web pages. It inflates its own layout into itself, binds the child views
 * and tints the bottom line by product type. A tap on back goes to a listener the caller sets,
 * while a long press finishes the hosting activity. Page actions arrive as MenuBean objects:
 * showButton adds them as inline buttons, and setMore stores a list that the more button shows as
 * a popup. removeAllButton clears both kinds so the host can rebuild them for each page. The
 * context must be an Activity, because the long-press back and the tooltip toast cast it.
 */
package com.obbedor.wise.seller.activity.h5;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.obbedor.app.core.common.AndroidUtil;
import com.obbedor.app.core.common.BusiUtil;
import com.obbedor.wise.seller.R;

import java.util.List;

public class H5TitleView extends RelativeLayout {
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.ll_back)
    LinearLayout mLlBack;
    @BindView(R.id.view_bottom_line)
    View mViewBottomLine;
    @BindView(R.id.ll_btn)
    LinearLayout llBtn;
    @BindView(R.id.ib_more)
    ImageButton ibMore;

    private OnClickBackListener mOnClickBackListener;

    public H5TitleView(Context context) {
        this(context, null);
    }

    public H5TitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public H5TitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Passing this as the root attaches the layout's views as children, so the bind on the
        // next line can find them; setTitleColor must come after the bind because it uses
        // mViewBottomLine.
        View view = inflater.inflate(R.layout.view_h5_title, this);
        ButterKnife.bind(this, view);

        setTitleColor();
    }

    /**
     * Picks the bottom line background from BusiUtil.getProductType(): 51, 1 and 2 each get their
     * own drawable and any other value gets the default; only the line changes, not the title
     * text.
     */
    public void setTitleColor() {
        if (BusiUtil.getProductType() == 51) {
            mViewBottomLine.setBackgroundResource(R.drawable.config_bg);
        } else //多店版
        if (1 == BusiUtil.getProductType()) {
            mViewBottomLine.setBackgroundResource(R.drawable.main_search_manystores);
        } else if (2 == BusiUtil.getProductType()) {
            mViewBottomLine.setBackgroundResource(R.drawable.main_search_free);
        } else {
            mViewBottomLine.setBackgroundResource(R.drawable.main_search);
        }
    }

    @OnClick(R.id.ib_more)
    public void onClickMore() {
        // mMoreMenus is null until setMore runs and again after removeAllButton, so tapping more
        // does nothing then.
        if (mMoreMenus != null) {
            showMenuPopupWindow();
        }
    }

    @OnLongClick(R.id.ll_back)
    public boolean onLongClickBack() {
        ((Activity) getContext()).finish();
        return true;
    }

    @OnClick(R.id.ll_back)
    public void onClickBack() {
        // With no listener set, a short tap on back does nothing.
        if (mOnClickBackListener != null) {
            mOnClickBackListener.onClick();
        }
    }

    public void setTitle(String title) {
        mTvTitle.setText(title);
    }


    private List<MenuBean> mMoreMenus;

    public void setMore(List<MenuBean> moreMenus) {
        // Stores the caller's list reference, and the popup rows are rebuilt from it on every tap,
        // so later changes to that list show up the next time the popup opens.
        mMoreMenus = moreMenus;
        ibMore.setVisibility(VISIBLE);
    }

    /**
     * Holds the most recently created popup and stays null until showMenuPopupWindow first runs.
     */
    public PopupWindow mPopupWindow;

    public void showMenuPopupWindow() {
        View quickMenu = LayoutInflater.from(getContext()).inflate(R.layout.h5_menu_popup_window, null);
        // 创建PopupWindow实例,宽高自适应内容
        mPopupWindow = new PopupWindow(quickMenu, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        // 设置背景颜色
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        // A background drawable, even a transparent one, lets this focusable popup close when the
        // user touches outside it.
        mPopupWindow.setBackgroundDrawable(dw);
        // Anchored below the more button and offset by raw pixels (15 left, 10 down), not dp.
        mPopupWindow.showAsDropDown(ibMore, -15, 10);

        // A fresh popup and layout are inflated on each call, so rows never pile up across opens;
        // rows are added after the popup is already showing.
        final LinearLayout ll_main = (LinearLayout) quickMenu.findViewById(R.id.ll_main);
        // Each menu adds a text row and then a divider, so n menus give 2n children, with a
        // divider after the last row as well.
        for (final MenuBean menu : mMoreMenus) {
            TextView tv_menu = new TextView(getContext());
            tv_menu.setText(menu.getMenuTitle());
            // Horizontal padding is 15dp and vertical padding is 8dp, converted to pixels through
            // AndroidUtil.dip2px.
            tv_menu.setPadding(AndroidUtil.dip2px(getContext(), 15), AndroidUtil.dip2px(getContext(), 8), AndroidUtil.dip2px(getContext(), 15), AndroidUtil.dip2px(getContext(), 8));
            tv_menu.setTextColor(getResources().getColor(R.color.text_color_one));
            tv_menu.setTextSize(18);
            tv_menu.setBackground(getResources().getDrawable(R.drawable.title_menu));
            // A row tap runs only the menu's own listener; the popup stays open unless that
            // listener calls dismissMoreMenus.
            tv_menu.setOnClickListener(menu.getMenuClickListener());
            ll_main.addView(tv_menu);
            /*top menu line*/
            View v = LayoutInflater.from(getContext()).inflate(R.layout.line_quick_menu_bottom, null);
            ll_main.addView(v);
        }
    }

    /**
     * Appends one action to llBtn and ignores a null menu; buttons accumulate over calls until
     * removeAllButton.
     */
    public void showButton(final MenuBean menu) {
        if (menu != null) {
            View v;
            // getMenuIconById returns 0 for unknown codes, including the 0 that MenuBean's
            // two-argument constructor leaves. Such a menu becomes a text button showing its
            // title, while a known code becomes an image button.
            if (getMenuIconById(menu.getMenuIcon()) == 0) {
                v = new TextView(getContext());
                ((TextView) v).setText(menu.getMenuTitle());
                ((TextView) v).setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                ((TextView) v).setTextColor(getContext().getResources().getColor(R.color.title_menu_button));
            } else {
                v = new ImageButton(getContext());
                ((ImageButton) v).setImageDrawable(getResources().getDrawable(getMenuIconById(menu.getMenuIcon())));
            }
            v.setOnClickListener(menu.getMenuClickListener());
            v.setPadding(AndroidUtil.dip2px(getContext(), 10), AndroidUtil.dip2px(getContext(), 12),  AndroidUtil.dip2px(getContext(), 10), AndroidUtil.dip2px(getContext(), 12));
            v.setBackground(getResources().getDrawable(R.drawable.quick_title_back_btn));
            // A final copy lets the long-press lambda read this button's position.
            final View button = v;
            v.setOnLongClickListener(v1 -> {
                // Shows the title as a toast placed at the button's right and bottom edges, which
                // are measured within llBtn.
                showToast(button.getRight(), button.getBottom(), menu.getMenuTitle(),true);
                return true;
            });

            llBtn.addView(v);
        }
    }

    private void showToast(int x, int y, String text, boolean isLong) {
        LayoutInflater inflater = ((Activity) getContext()).getLayoutInflater();
        View layout = inflater.inflate(R.layout.toast,
                (ViewGroup) findViewById(R.id.toast_layout_root));

        TextView toastText = (TextView) layout.findViewById(R.id.toast_text);
        toastText.setText(text);

        // The toast is built on the application context, while the layout is inflated through the
        // Activity's inflater.
        Toast toast = new Toast(getContext().getApplicationContext());
        if (isLong) {
            toast.setGravity(Gravity.TOP | Gravity.LEFT, x, y);
        } else {
            toast.setGravity(Gravity.TOP | Gravity.LEFT, x, y);
        }

        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        toast.show();
    }

    public void dismissMoreMenus() {
        // Must only follow showMenuPopupWindow, because mPopupWindow is null before the first
        // popup.
        mPopupWindow.dismiss();
    }

    /**
     * Returns the bar to its no-actions state: the inline buttons are removed, the more button is
     * hidden and the overflow list is dropped.
     */
    public void removeAllButton() {
        llBtn.removeAllViews();
        ibMore.setVisibility(GONE);
        mMoreMenus = null;
    }

    public void setOnClickBackListener(OnClickBackListener mOnClickBackListener) {
        this.mOnClickBackListener = mOnClickBackListener;
    }

    public interface OnClickBackListener {
        void onClick();
    }

    // 按钮图标编号对应的图片资源，无对应图标时返回0
    private int getMenuIconById(int menuIcon) {
        // 0 stands for no icon, which showButton reads as the signal to use text; for example,
        // code 4 gives title_share_btn and code 2 gives 0.
        int resId = 0;
        switch (menuIcon) {
            case 14:
                resId = R.drawable.title_preview_btn;
                break;
            case 18:
                resId = R.drawable.title_copy_btn;
                break;
            case 25:
                resId = R.drawable.title_lock_dot;
                break;
            case 24:
                resId = R.drawable.title_lock;
                break;
            case 23:
                resId = R.drawable.title_info_btn;
                break;
            case 1://新增按钮
                resId = R.drawable.title_add_btn;
                break;
            case 3:
                resId = R.drawable.title_edit_btn;
                break;
            case 4:
                resId = R.drawable.title_share_btn;
                break;
        }
        return resId;
    }
}
