/*
 * Reuses the ready-made page views of HelpViewPagerAdapter for the home-page carousel.
 */
package com.obbedor.app.core.adapter;

import android.app.Activity;
import android.view.View;

import java.util.List;

/**
 * 首页轮播（广告、动态、收支、库存）用的 ViewPager 适配器，每页一个现成的 View。
 */
public class InOutAmtViewPagerAdapter extends HelpViewPagerAdapter {

    /**
     * The screen is passed on as the adapter's Context.
     */
    public InOutAmtViewPagerAdapter(List<View> views, Activity activity) {
        super(views, activity);
    }
}
