/*
 * Holds one title-bar action: a label, an icon code and a click listener, which H5TitleView reads
 * to build buttons and popup rows. The fields have no setters.
 */
package com.obbedor.wise.seller.activity.h5;

import android.view.View;

public class MenuBean {
    private String mMenuTitle;
    private int mMenuIcon;
    private View.OnClickListener mMenuClickListener;

    public MenuBean(String menuTitle,int menuIcon, View.OnClickListener menClickListener) {
        mMenuTitle = menuTitle;
        mMenuIcon = menuIcon;
        mMenuClickListener = menClickListener;
    }

    /**
     * Leaves mMenuIcon at 0, which H5TitleView treats as having no icon, so the menu shows as
     * text.
     */
    public MenuBean(String menuTitle, View.OnClickListener menClickListener) {
        mMenuTitle = menuTitle;
        mMenuClickListener = menClickListener;
    }

    public String getMenuTitle() {
        return mMenuTitle;
    }

    public int getMenuIcon() {
        return mMenuIcon;
    }

    public View.OnClickListener getMenuClickListener() {
        return mMenuClickListener;
    }
}
