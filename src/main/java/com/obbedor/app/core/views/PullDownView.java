/*
 * Wraps a ListView under a header TextView whose height follows a downward drag, with a fixed
 * footer that shows load-more status. dispatchTouchEvent watches drags that start while the list
 * is at the top and grows the header. On release it either starts a refresh through the listener
 * or collapses the header. onScroll calls onMore near the end of the list. The isRefreshing and
 * isFetchingMore flags block repeat callbacks until the caller reports back through
 * notifyDidRefresh, notifyDidMore or notifyDidLoad.
 */
package com.obbedor.app.core.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obbedor.wise.seller.R;

/**
 * 带下拉刷新、滑到底部自动加载更多的列表。
 * 顶部是下拉提示（高度随手指变化，松开时超过阈值则刷新），列表底部固定有一个“加载更多”的尾部。
 */
public class PullDownView extends LinearLayout implements AbsListView.OnScrollListener {

	/** 下拉、加载的回调 */
	public interface OnPullDownListener {
		void onRefresh();

		void onMore();
	}

	/** 下拉超过该高度（px）松开时刷新 */
	private final int refreshHeight;

	private final TextView headerView;
	/** 顶部下拉区域的布局参数，刷新中时高度大于 0 */
	public LinearLayout.LayoutParams mHeaderViewParams;
	private final ListView listView;
	private final TextView footerView;

	private OnPullDownListener listener;
	private boolean autoFetchMore = false;
	/** 屏幕高度的几分之几算到达底部 */
	private int autoFetchRatio = 1;
	/**
	 * Starts false, so automatic loading stays off until the caller reports through notifyDidMore
	 * that another page exists.
	 */
	private boolean hasMore = false;
	private boolean isFetchingMore = false;
	private boolean isRefreshing = false;
	/**
	 * Y of the touch that began a pull, or -1 when the current gesture cannot pull the header
	 * down.
	 */
	private float downY = -1;

	public PullDownView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		// At density 2 this is 120 px.
		refreshHeight = (int) (60 * getResources().getDisplayMetrics().density);

		headerView = new TextView(context);
		headerView.setGravity(Gravity.CENTER);
		headerView.setTextColor(getResources().getColor(R.color.pull_down_text));
		headerView.setText("下拉刷新");
		mHeaderViewParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
		addView(headerView, mHeaderViewParams);

		listView = new ListView(context);
		listView.setOnScrollListener(this);
		footerView = new TextView(context);
		footerView.setGravity(Gravity.CENTER);
		footerView.setTextColor(getResources().getColor(R.color.pull_down_text));
		int padding = (int) (12 * getResources().getDisplayMetrics().density);
		footerView.setPadding(0, padding, 0, padding);
		footerView.setText("");
		listView.addFooterView(footerView, null, false);
		addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public ListView getListView() {
		return listView;
	}

	public void setOnPullDownListener(OnPullDownListener listener) {
		this.listener = listener;
	}

	/**
	 * @param enable 滑到底部时自动加载更多
	 * @param ratio 剩余不足屏幕高度的 1/ratio 时算到达底部
	 */
	public void enableAutoFetchMore(boolean enable, int ratio) {
		autoFetchMore = enable;
		// Ratios below 1 become 1, which also keeps the division in onScroll away from zero.
		autoFetchRatio = Math.max(1, ratio);
	}

	/**
	 * 加载完成，还有更多数据
	 */
	public void notifyDidMore() {
		isFetchingMore = false;
		hasMore = true;
		footerView.setText("上拉加载更多");
	}

	/**
	 * 加载完成，没有更多数据
	 */
	public void notifyDidLoad() {
		isFetchingMore = false;
		hasMore = false;
		// getCount includes the footer, so a count above 1 means at least one data row; an empty
		// list shows no footer text.
		footerView.setText(listView.getCount() > 1 ? "已加载全部" : "");
	}

	/**
	 * 刷新完成，收起下拉区域
	 */
	public void notifyDidRefresh() {
		isRefreshing = false;
		setHeaderHeight(0);
		headerView.setText("下拉刷新");
	}

	/**
	 * 不分页：不再加载更多
	 */
	public void setNotNeedPageing() {
		hasMore = false;
		isFetchingMore = false;
		footerView.setText("");
	}

	private void setHeaderHeight(int height) {
		mHeaderViewParams.height = Math.max(0, height);
		headerView.setLayoutParams(mHeaderViewParams);
	}

	private boolean isListAtTop() {
		if (listView.getChildCount() == 0) {
			return true;
		}
		// The list counts as at the top only when the first item is showing and is not scrolled
		// partly above the list's edge.
		return listView.getFirstVisiblePosition() == 0 && listView.getChildAt(0).getTop() >= 0;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// A pull is tracked only if it starts with the list at the top and no refresh in
				// progress.
				downY = isListAtTop() && !isRefreshing ? ev.getY() : -1;
				break;
			case MotionEvent.ACTION_MOVE:
				if (downY >= 0 && !isRefreshing) {
					// The header grows at half the finger's travel: a 240 px drag makes it 120 px,
					// which reaches refreshHeight at density 2. Upward moves leave the header
					// unchanged.
					int distance = (int) ((ev.getY() - downY) / 2);
					if (distance > 0) {
						setHeaderHeight(distance);
						headerView.setText(distance >= refreshHeight ? "松开刷新" : "下拉刷新");
					}
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (downY >= 0 && !isRefreshing) {
					// Without a listener no refresh starts and the header always collapses;
					// otherwise it stays open at refreshHeight until notifyDidRefresh.
					if (mHeaderViewParams.height >= refreshHeight && listener != null) {
						isRefreshing = true;
						setHeaderHeight(refreshHeight);
						headerView.setText("正在刷新...");
						listener.onRefresh();
					} else {
						setHeaderHeight(0);
					}
				}
				downY = -1;
				break;
			default:
				break;
		}
		// The event is always passed on, so the list keeps scrolling and receiving taps during a
		// pull.
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 只在滚动位置变化时判断是否到达底部
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// A totalItemCount of 1 or less means only the footer is present.
		if (!autoFetchMore || !hasMore || isFetchingMore || listener == null || totalItemCount <= 1) {
			return;
		}
		View last = view.getChildAt(view.getChildCount() - 1);
		boolean atEnd = firstVisibleItem + visibleItemCount >= totalItemCount;
		// Fires when the last item is shown and the last child's bottom overhangs the list by at
		// most height / ratio; for a 1000 px list and ratio 2 that is 500 px. isFetchingMore then
		// blocks further calls until notifyDidMore or notifyDidLoad.
		if (atEnd && last != null && last.getBottom() - view.getHeight() <= view.getHeight() / autoFetchRatio) {
			isFetchingMore = true;
			footerView.setText("正在加载...");
			listener.onMore();
		}
	}
}
