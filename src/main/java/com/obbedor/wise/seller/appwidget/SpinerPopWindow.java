/*
 * A popup that wraps a ListView of saved login entries; the caller supplies both the list and the
 * item click listener. A row's delete button passes the entry's id and position to
 * LoginRegisterActivity, but only when that activity is the context. The adapter works on the very
 * list given here, so a caller that changes the list has to call notifyDataSetChanged on
 * getmAdapter() for the rows to follow.
 */
package com.obbedor.wise.seller.appwidget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obbedor.wise.seller.R;
import com.obbedor.wise.seller.activity.login.LoginRegisterActivity;

import java.util.List;
import java.util.Map;

/**
 * 账号下拉列表：每行显示 login_name，除最后一行提示外都带删除按钮
 */
public class SpinerPopWindow<T> extends PopupWindow {

	private final Context context;
	private final List<Map<String, Object>> list;
	private final SpinerAdapter mAdapter;

	public SpinerPopWindow(Context context, List<Map<String, Object>> list, AdapterView.OnItemClickListener itemClickListener) {
		super(context);
		this.context = context;
		this.list = list;
		ListView listView = new ListView(context);
		mAdapter = new SpinerAdapter();
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(itemClickListener);
		setContentView(listView);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Focusable together with outside-touchable lets a tap outside the popup dismiss it, and
		// the background drawable is set for the window to handle those touches.
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.white)));
	}

	/**
	 * Exposed so the owner can refresh the rows after it edits the shared list.
	 */
	public BaseAdapter getmAdapter() {
		return mAdapter;
	}

	private class SpinerAdapter extends ArrayAdapter<Map<String, Object>> {

		SpinerAdapter() {
			// Backed by the same list object that was passed to the window.
			super(context, 0, list);
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view = LayoutInflater.from(context).inflate(R.layout.spiner_item_layout, parent, false);
			Map<String, Object> item = getItem(position);
			((TextView) view.findViewById(R.id.tv_name)).setText(String.valueOf(item.get("login_name")));
			ImageView delete = (ImageView) view.findViewById(R.id.iv_delete);
			// 最后一行是提示文字，不能删除
			if (position == list.size() - 1 || !item.containsKey("id")) {
				delete.setVisibility(View.GONE);
			} else {
				delete.setVisibility(View.VISIBLE);
				delete.setOnClickListener(v -> onDeleteClick(item, position));
			}
			return view;
		}

		private void onDeleteClick(Map<String, Object> item, int position) {
			// With any other context the click does nothing. The id is turned into a string before
			// it is passed on.
			if (context instanceof LoginRegisterActivity) {
				((LoginRegisterActivity) context).setDelectClick(String.valueOf(item.get("id")), position);
			}
		}
	}
}
