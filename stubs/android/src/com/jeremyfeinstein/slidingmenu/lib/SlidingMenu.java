// Stand-in for the SlidingMenu library's com.jeremyfeinstein.slidingmenu.lib.SlidingMenu. Attached to
// an activity it takes the activity's window content (SLIDING_WINDOW) or content view
// (SLIDING_CONTENT) as its "above" view and keeps the menu (left) and secondary menu (right) behind
// it. Showing a menu moves the above view aside by the menu's width (this view's width less the
// behind offset) and shows that menu; showing the content moves it back, hides the menus and tells
// the OnClosedListener. A tap on the moved-aside content closes the menu; a horizontal swipe opens
// the menu on the side it comes from (from the edge in TOUCHMODE_MARGIN, anywhere in
// TOUCHMODE_FULLSCREEN, never in TOUCHMODE_NONE). With fading on, a menu fades in from
// 1 - fadeDegree.
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

public class SlidingMenu extends RelativeLayout {
    public static final int LEFT = 0;
    public static final int RIGHT = 1;
    public static final int LEFT_RIGHT = 2;

    public static final int TOUCHMODE_MARGIN = 0;
    public static final int TOUCHMODE_FULLSCREEN = 1;
    public static final int TOUCHMODE_NONE = 2;

    public static final int SLIDING_WINDOW = 0;
    public static final int SLIDING_CONTENT = 1;

    public interface OnClosedListener {
        void onClosed();
    }

    private final FrameLayout menuFrame;
    private final FrameLayout secondaryFrame;
    private final FrameLayout aboveFrame;
    private View menu;
    private View secondaryMenu;
    private int mode = LEFT;
    private int touchModeAbove = TOUCHMODE_MARGIN;
    private int behindOffset;
    private boolean fadeEnabled = true;
    private float fadeDegree = 0.33f;
    private OnClosedListener onClosedListener;
    /** 0 content shown, -1 menu (left) shown, 1 secondary menu (right) shown. */
    private int showing;
    private float downX;
    private float downY;
    private final int touchSlop;

    public SlidingMenu(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        menuFrame = new FrameLayout(context);
        secondaryFrame = new FrameLayout(context);
        aboveFrame = new FrameLayout(context);
        menuFrame.setVisibility(GONE);
        secondaryFrame.setVisibility(GONE);
        LayoutParams left = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        left.addRule(ALIGN_PARENT_LEFT);
        LayoutParams right = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        right.addRule(ALIGN_PARENT_RIGHT);
        addView(menuFrame, left);
        addView(secondaryFrame, right);
        addView(aboveFrame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setMode(int mode) {
        if (mode != LEFT && mode != RIGHT && mode != LEFT_RIGHT) {
            throw new IllegalStateException("SlidingMenu mode must be LEFT, RIGHT, or LEFT_RIGHT");
        }
        this.mode = mode;
    }

    public void setTouchModeAbove(int touchMode) {
        touchModeAbove = touchMode;
    }

    public void setBehindOffsetRes(int resId) {
        behindOffset = getResources().getDimensionPixelOffset(resId);
        requestLayout();
    }

    public void setFadeEnabled(boolean enabled) {
        fadeEnabled = enabled;
    }

    public void setFadeDegree(float degree) {
        if (degree > 1f || degree < 0f) {
            throw new IllegalStateException("The fade degree must be between 0.0f and 1.0f");
        }
        fadeDegree = degree;
    }

    public void setOnClosedListener(OnClosedListener listener) {
        onClosedListener = listener;
    }

    public void attachToActivity(Activity activity, int slideStyle) {
        if (getParent() != null) {
            throw new IllegalStateException("This SlidingMenu appears to already be attached");
        }
        ViewGroup host;
        View content;
        if (slideStyle == SLIDING_WINDOW) {
            host = (ViewGroup) activity.getWindow().getDecorView();
            content = host.getChildAt(0);
        } else {
            host = (ViewGroup) activity.findViewById(android.R.id.content);
            content = host.getChildAt(0);
        }
        if (content != null) {
            host.removeView(content);
            aboveFrame.addView(content, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
        host.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setMenu(int layoutResId) {
        setMenu(LayoutInflater.from(getContext()).inflate(layoutResId, menuFrame, false));
    }

    public void setMenu(View view) {
        menuFrame.removeAllViews();
        menu = view;
        menuFrame.addView(view);
    }

    public View getMenu() {
        return menu;
    }

    public void setSecondaryMenu(int layoutResId) {
        setSecondaryMenu(LayoutInflater.from(getContext()).inflate(layoutResId, secondaryFrame, false));
    }

    public void setSecondaryMenu(View view) {
        secondaryFrame.removeAllViews();
        secondaryMenu = view;
        secondaryFrame.addView(view);
    }

    public void showMenu() {
        show(menuFrame, mode == RIGHT ? 1 : -1);
    }

    /** In LEFT or RIGHT mode there is one menu, and this shows it (as the library does). */
    public void showSecondaryMenu() {
        if (mode == LEFT_RIGHT) show(secondaryFrame, 1);
        else showMenu();
    }

    public void showContent() {
        if (showing == 0) {
            return;
        }
        showing = 0;
        aboveFrame.setTranslationX(0);
        menuFrame.setVisibility(GONE);
        secondaryFrame.setVisibility(GONE);
        if (onClosedListener != null) {
            onClosedListener.onClosed();
        }
    }

    public void toggle() {
        if (isMenuShowing()) {
            showContent();
        } else {
            showMenu();
        }
    }

    public boolean isMenuShowing() {
        return showing != 0;
    }

    /** side -1: a menu on the left (the content moves right), 1: a menu on the right. */
    private void show(FrameLayout frame, int side) {
        if (frame.getChildCount() == 0) {
            return;
        }
        showing = side;
        (frame == menuFrame ? secondaryFrame : menuFrame).setVisibility(GONE);
        frame.setVisibility(VISIBLE);
        // The menu's own alpha is animated here; the library instead lays a dark overlay over the
        // menu behind, whose strength follows fadeDegree and how far the menu is open.
        if (fadeEnabled) {
            frame.setAlpha(1f - fadeDegree);
            frame.animate().alpha(1f).setDuration(250).start();
        }
        // The content jumps straight to its end position; in the library it scrolls there with an
        // animation and follows the finger while it is dragged.
        aboveFrame.setTranslationX(-side * menuWidth(getWidth()));
    }

    private int menuWidth(int width) {
        return Math.max(0, width - behindOffset);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = menuWidth(MeasureSpec.getSize(widthMeasureSpec));
        menuFrame.getLayoutParams().width = width;
        secondaryFrame.getLayoutParams().width = width;
        LayoutParams lp = (LayoutParams) menuFrame.getLayoutParams();
        lp.addRule(ALIGN_PARENT_LEFT, mode == RIGHT ? 0 : TRUE);
        lp.addRule(ALIGN_PARENT_RIGHT, mode == RIGHT ? TRUE : 0);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        aboveFrame.setTranslationX(-showing * menuWidth(w));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                return isMenuShowing() && onAbove(ev.getX());
            case MotionEvent.ACTION_MOVE:
                return !isMenuShowing() && opensMenu(ev) != 0;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_UP:
                if (isMenuShowing()) {
                    if (onAbove(ev.getX())) {
                        showContent();
                    }
                } else {
                    // Only a finished swipe, seen when the finger lifts, opens a menu; the
                    // library's content moves with the finger during the drag and can be let go
                    // half open.
                    int side = opensMenu(ev);
                    if (side < 0) showMenuOnLeft();
                    else if (side > 0) showMenuOnRight();
                }
                return true;
            default:
                return true;
        }
    }

    private void showMenuOnLeft() {
        if (mode == LEFT || mode == LEFT_RIGHT) showMenu();
    }

    private void showMenuOnRight() {
        if (mode == RIGHT) showMenu();
        else if (mode == LEFT_RIGHT) showSecondaryMenu();
    }

    private boolean onAbove(float x) {
        float left = aboveFrame.getTranslationX();
        return x >= left && x <= left + getWidth();
    }

    /** -1: a swipe to the right that opens the left menu, 1: to the left, 0: no such swipe. */
    private int opensMenu(MotionEvent ev) {
        if (touchModeAbove == TOUCHMODE_NONE) {
            return 0;
        }
        float dx = ev.getX() - downX;
        if (Math.abs(dx) <= touchSlop || Math.abs(dx) <= Math.abs(ev.getY() - downY)) {
            return 0;
        }
        if (touchModeAbove == TOUCHMODE_MARGIN) {
            int margin = (int) (48 * getResources().getDisplayMetrics().density);
            boolean fromLeftEdge = downX <= margin;
            boolean fromRightEdge = downX >= getWidth() - margin;
            if (dx > 0 && !fromLeftEdge) return 0;
            if (dx < 0 && !fromRightEdge) return 0;
        }
        return dx > 0 ? -1 : 1;
    }
}
