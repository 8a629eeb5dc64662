package com.obbedor.app.core.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 首页轮播（广告、动态、收支、库存）用的 ViewPager 适配器，每页一个现成的 View。
 */
public class InOutAmtViewPagerAdapter extends PagerAdapter {
    private List<View> views;

    public InOutAmtViewPagerAdapter(List<View> views, Activity activity) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
