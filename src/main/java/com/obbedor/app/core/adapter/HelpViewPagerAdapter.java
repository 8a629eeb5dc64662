/*
 * Shows a fixed list of ready-made page views in a ViewPager. Each page view is added to the
 * container when its position is needed and removed when it is released, and the view itself
 * serves as the page key.
 */
package com.obbedor.app.core.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 引导页适配器：每页一个已加载好的视图
 */
public class HelpViewPagerAdapter extends PagerAdapter {

	private List<View> pages;

	public HelpViewPagerAdapter(List<View> pages, Context context) {
		this.pages = pages;
	}

	@Override
	public int getCount() {
		// A null list means no pages.
		return pages == null ? 0 : pages.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The key returned by instantiateItem is the view itself, so the two match only when they
		// are the same object.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The same view object is added every time, so it must not still be attached to another
		// parent when its page is created again.
		View page = pages.get(position);
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Only removes the view from the container; it stays in the list and is added again when
		// the page returns.
		container.removeView((View) object);
	}
}
