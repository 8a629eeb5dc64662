/*
 * Gives screens with up to three tabs a separate paged list for each tab, while reusing the
 * single-list code of BaseListActivity. BaseListActivity's fields (mPullDownView, listData,
 * listItemKey, curPageIndex, adapter) are pointed at the current tab's fields by bindCurrentTab.
 * The lists are shared by reference, so data added through the base fields lands in that tab's
 * list. Page numbers are plain ints, so they are copied both ways: setTabPageIndex writes the
 * tab's own counter, and bindCurrentTab and addData copy it back into curPageIndex.
 */
package com.obbedor.app.core.activity;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.obbedor.app.core.views.PullDownView;
import com.obbedor.wise.seller.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 多个页签（最多三个）各有一个分页列表的界面基类。
 * 每个页签有自己的列表、数据、键和页码（*_one / *_two / *_three）；BaseListActivity 的列表字段总是指向当前页签（curentTabIndex）。
 */
public class BaseTabListActivity extends BaseListActivity {

	public List<String> listItemKey_one = new ArrayList<String>();
	public List<String> listItemKey_two = new ArrayList<String>();
	public List<String> listItemKey_three = new ArrayList<String>();

	/**
	 * The base listData points at one of these lists, so adding or clearing through either name
	 * changes the same list.
	 */
	public List<Map<String, Object>> listData_one = new ArrayList<Map<String, Object>>();
	public List<Map<String, Object>> listData_two = new ArrayList<Map<String, Object>>();
	public List<Map<String, Object>> listData_three = new ArrayList<Map<String, Object>>();

	public PullDownView mPullDownView_one;
	public PullDownView mPullDownView_two;
	public PullDownView mPullDownView_three;

	public ImageView llNoDataRoot_one;
	public ImageView llNoDataRoot_two;
	public ImageView llNoDataRoot_three;

	/**
	 * Every tab starts on page 1, and resetListData puts it back to 1.
	 */
	public int curPageIndex_one = 1;
	public int curPageIndex_two = 1;
	public int curPageIndex_three = 1;

	/**
	 * bindCurrentTab fills these in with the adapter it creates for each tab.
	 */
	public ArrayAdapter<Map<String, Object>> adapter_one;
	public ArrayAdapter<Map<String, Object>> adapter_two;
	public ArrayAdapter<Map<String, Object>> adapter_three;

	/** 页签是否已加载过（切换回来时不再重新加载） */
	public boolean already_load_tab_one = false;
	public boolean already_load_tab_two = false;

	/** BaseListActivity 的列表字段当前指向的页签 */
	private int boundTab = -1;

	/**
	 * 找出每个页签的列表；没有页签时用界面本身的列表作为第一个
	 */
	@Override
	protected void initBaseList() {
		// The keys are filled before the tabs are bound, and bindCurrentTab fills them again if
		// the current tab's keys are still empty.
		initListItemKey();
		// A screen with no tabs uses its own list as tab one; the loop below then does nothing.
		if (tabList.isEmpty()) {
			mPullDownView_one = findViewById(R.id.pull_down_view);
			llNoDataRoot_one = findViewById(R.id.llNoDataRoot);
			initPullDownView(mPullDownView_one);
		}
		// Tabs after the third are ignored, so a fourth tab gets no list wiring.
		for (int i = 0; i < tabList.size() && i < 3; i++) {
			View tab = tabList.get(i);
			PullDownView pullDownView = (PullDownView) tab.findViewById(R.id.pull_down_view);
			ImageView noData = (ImageView) tab.findViewById(R.id.llNoDataRoot);
			if (i == 0) {
				mPullDownView_one = pullDownView;
				llNoDataRoot_one = noData;
			} else if (i == 1) {
				mPullDownView_two = pullDownView;
				llNoDataRoot_two = noData;
			} else {
				mPullDownView_three = pullDownView;
				llNoDataRoot_three = noData;
			}
			initPullDownView(pullDownView);
		}
		// Points the base fields at whichever tab is current once the lists have been found.
		bindCurrentTab();
	}

	private void initPullDownView(PullDownView pullDownView) {
		if (pullDownView == null) {
			return;
		}
		pullDownView.setOnPullDownListener(this);
		pullDownView.enableAutoFetchMore(true, 1);
		pullDownView.getListView().setOnItemClickListener(this);
		pullDownView.getListView().setOnItemLongClickListener(this);
	}

	/**
	 * Clamps the tab index to 0..2, so an index of 5 uses tab three and -1 uses tab one.
	 */
	private int tab() {
		return Math.max(0, Math.min(2, curentTabIndex));
	}

	/**
	 * 让 BaseListActivity 的列表字段指向当前页签，并给当前页签的列表装上适配器
	 */
	private void bindCurrentTab() {
		// Recorded so that addData can tell whether the current tab has changed since the last
		// bind.
		boundTab = tab();
		switch (tab()) {
			case 0:
				mPullDownView = mPullDownView_one;
				llNoDataRoot = llNoDataRoot_one;
				listData = listData_one;
				listItemKey = listItemKey_one;
				// The page number is copied, not shared, so later changes to curPageIndex_* must
				// be copied into curPageIndex again.
				curPageIndex = curPageIndex_one;
				break;
			case 1:
				mPullDownView = mPullDownView_two;
				llNoDataRoot = llNoDataRoot_two;
				listData = listData_two;
				listItemKey = listItemKey_two;
				curPageIndex = curPageIndex_two;
				break;
			default:
				mPullDownView = mPullDownView_three;
				llNoDataRoot = llNoDataRoot_three;
				listData = listData_three;
				listItemKey = listItemKey_three;
				curPageIndex = curPageIndex_three;
				break;
		}
		// 界面按当前页签填各自的键（页签在 onCreate 之后才定下来），当前页签还没有键时再填一次
		if (listItemKey.isEmpty()) {
			// initListItemKey fills the keys for the current tab, and that tab is decided only
			// after onCreate.
			initListItemKey();
		}
		if (mPullDownView == null) {
			// A tab with no list leaves listView and adapter as they were for the previous tab.
			return;
		}
		listView = mPullDownView.getListView();
		// Each bind builds a new adapter from getListDataAdapter, so every reset replaces the
		// tab's adapter.
		adapter = getListDataAdapter();
		listView.setAdapter(adapter);
		switch (tab()) {
			case 0:
				adapter_one = adapter;
				break;
			case 1:
				adapter_two = adapter;
				break;
			default:
				adapter_three = adapter;
				break;
		}
	}

	/**
	 * Changes only the current tab's counter; curPageIndex is updated on the next bind or addData.
	 */
	private void setTabPageIndex(int pageIndex) {
		switch (tab()) {
			case 0:
				curPageIndex_one = pageIndex;
				break;
			case 1:
				curPageIndex_two = pageIndex;
				break;
			default:
				curPageIndex_three = pageIndex;
				break;
		}
	}

	/**
	 * 清空当前页签的数据（回到第一页），列表字段指向当前页签
	 */
	public void resetListData() {
		// Back to page 1, empty list, then a rebind that attaches a fresh adapter to the emptied
		// list.
		setTabPageIndex(1);
		switch (tab()) {
			case 0:
				listData_one.clear();
				break;
			case 1:
				listData_two.clear();
				break;
			default:
				listData_three.clear();
				break;
		}
		bindCurrentTab();
	}

	/**
	 * Both resetTabData and resetList are the same as resetListData.
	 */
	public void resetTabData() {
		resetListData();
	}

	public void resetList() {
		resetListData();
	}

	/**
	 * 数据加到当前页签
	 */
	@Override
	public void addData(JSONObject jsonData, String sortField) throws JSONException {
		// If the tab was switched without a rebind, the base fields are moved to it first, so the
		// data lands in the right tab.
		if (boundTab != tab()) {
			bindCurrentTab();
		}
		// The base code then sees the tab's current page number when it adds the data.
		switch (tab()) {
			case 0:
				curPageIndex = curPageIndex_one;
				break;
			case 1:
				curPageIndex = curPageIndex_two;
				break;
			default:
				curPageIndex = curPageIndex_three;
				break;
		}
		super.addData(jsonData, sortField);
	}

	/**
	 * 加载下一页：当前页签的页码先加一，query 按它请求
	 */
	@Override
	public void onMore() {
		// The tab's counter is advanced only when there is a next page and nothing is loading, so
		// repeated pull-ups cannot skip pages.
		if (hasNext && !isloading) {
			setTabPageIndex(curPageIndex + 1);
		}
		super.onMore();
	}
}
