package com.obbedor.wise.seller.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 放在滚动视图中的列表：按全部行的高度展开，不自己滚动
 */
public class Mlistview extends ListView {

	public Mlistview(Context context) {
		super(context);
	}

	public Mlistview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public Mlistview(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
