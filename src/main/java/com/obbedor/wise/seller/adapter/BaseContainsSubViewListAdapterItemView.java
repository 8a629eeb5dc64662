/*
 * Holds a row view and the visibility to restore for its sub-view; it starts with no view and
 * collapsed at GONE.
 */
package com.obbedor.wise.seller.adapter;

import android.view.View;

/**
 * 缓存的一行：行视图和它的展开状态（VISIBLE 为展开，默认 GONE）
 */
public class BaseContainsSubViewListAdapterItemView {

	private View view;
	private int visibility = View.GONE;

	public View getView() {
		return view;
	}

	public void setView(View view) {
		this.view = view;
	}

	public int getVisibility() {
		return visibility;
	}

	public void setVisibility(int visibility) {
		this.visibility = visibility;
	}
}
