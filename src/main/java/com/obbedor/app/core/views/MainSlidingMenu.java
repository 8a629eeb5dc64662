/*
 * menuWidth is fixed in the constructor and drives the child widths, the closed scroll position
 * and the snap threshold. showing changes as soon as an open or close starts, not when the scroll
 * ends.
 */
package com.obbedor.app.core.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

/**
 * 主界面侧滑菜单。唯一的子布局横向排列两个子视图：左边是菜单（屏幕宽度减去 80dp），右边是内容
 * （屏幕宽度）。初始滚动到内容处，菜单隐藏在左侧；toggle/closeMenu 平滑滚动切换，手指松开时
 * 按滑过的距离决定打开还是关闭。
 */
public class MainSlidingMenu extends HorizontalScrollView {
    private int menuWidth;
    private boolean showing = false;
    private boolean measured = false;

    public MainSlidingMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // For a 1080 px screen at density 3, the menu is 1080 − 240 = 840 px, so 80 dp of content
        // stays visible while it is open.
        menuWidth = dm.widthPixels - (int) (80 * dm.density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Widths are set once, before super measures, so the children are measured at the menu
        // width and the screen width.
        if (!measured && getChildCount() > 0) {
            ViewGroup wrapper = (ViewGroup) getChildAt(0);
            if (wrapper.getChildCount() >= 2) {
                wrapper.getChildAt(0).getLayoutParams().width = menuWidth;
                wrapper.getChildAt(1).getLayoutParams().width = getResources().getDisplayMetrics().widthPixels;
            }
            measured = true;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (changed) {
            // Without this scroll the view would start at 0 with the menu open. It restores the
            // position that matches showing after each layout change.
            scrollTo(showing ? 0 : menuWidth, 0);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            // With an 840 px menu the threshold is 420, so lifting at scroll 500 closes the menu
            // and lifting at 300 opens it.
            if (getScrollX() > menuWidth / 2) {
                closeMenu();
            } else {
                openMenu();
            }
            // Consuming the lift keeps HorizontalScrollView from starting its own fling after the
            // snap.
            return true;
        }
        return super.onTouchEvent(ev);
    }

    public void openMenu() {
        smoothScrollTo(0, 0);
        showing = true;
    }

    public void closeMenu() {
        smoothScrollTo(menuWidth, 0);
        showing = false;
    }

    public void toggle() {
        if (showing) {
            closeMenu();
        } else {
            openMenu();
        }
    }

    public boolean isShowing() {
        return showing;
    }
}
