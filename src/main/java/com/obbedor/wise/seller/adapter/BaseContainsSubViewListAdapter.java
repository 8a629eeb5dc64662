/*
 * Array adapter base that adds two caches of rows, each cache entry pairing a view with its
 * expanded state. The lists are static, so they are shared by every adapter instance and outlive
 * any single adapter.
 */
package com.obbedor.wise.seller.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 行内含可展开子视图的列表适配器基类：已生成的行（及其展开状态）按位置缓存在静态列表中，
 * 列表重新加载时清空
 */
public class BaseContainsSubViewListAdapter<T> extends ArrayAdapter<T> {

	/** 普通列表的行缓存 */
	public static List<BaseContainsSubViewListAdapterItemView> subViewList = new ArrayList<BaseContainsSubViewListAdapterItemView>();
	/** 序列号列表的行缓存 */
	public static List<BaseContainsSubViewListAdapterItemView> snSubViewList = new ArrayList<BaseContainsSubViewListAdapterItemView>();

	public BaseContainsSubViewListAdapter(Context context, int resource, List<T> objects) {
		super(context, resource, objects);
	}
}
