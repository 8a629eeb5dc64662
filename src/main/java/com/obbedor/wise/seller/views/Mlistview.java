/*
 * Adds no behaviour: the XML constructor only hands context and attributes to CustomListView.
 */
package com.obbedor.wise.seller.views;

import android.content.Context;
import android.util.AttributeSet;

import com.obbedor.app.core.views.CustomListView;

/**
 * 放在滚动视图中的列表：按全部行的高度展开，不自己滚动
 */
public class Mlistview extends CustomListView {

	public Mlistview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
