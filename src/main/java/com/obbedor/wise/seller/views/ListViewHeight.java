/*
 * Wraps AndroidUtil's helper that sets a ListView's height from its children.
 */
package com.obbedor.wise.seller.views;

import android.widget.ListView;

import com.obbedor.app.core.common.AndroidUtil;

/**
 * 按列表各行的实际高度设置列表高度
 */
public class ListViewHeight {

	public void setHegiht(ListView listView) {
		AndroidUtil.setListViewHeightBasedOnChildren(listView);
	}
}
