/*
 * Connects H5TitleView's fields and handlers to the views in its inflated layout and undoes that
 * in unbind. The constructor looks up each id under source, assigns the field, and installs
 * listeners that forward to onClickBack, onLongClickBack and onClickMore. The two listening views
 * are kept so that unbind can detach their listeners. unbind may run only once per binding.
 */
package com.obbedor.wise.seller.activity.h5;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obbedor.wise.seller.R;

public class H5TitleView_ViewBinding implements Unbinder {

    private H5TitleView target;

    private View view2131428333;
    private View view2131427945;

    @UiThread
    public H5TitleView_ViewBinding(H5TitleView target) {
        // The target view serves as its own search root, so every id must be among its
        // descendants.
        this(target, target);
    }

    @UiThread
    public H5TitleView_ViewBinding(final H5TitleView target, View source) {
        this.target = target;

        View view;
        // The description strings name the field and methods in the error raised when a required
        // id is missing or has the wrong type.
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_back, "field 'mLlBack', method 'onClickBack', and method 'onLongClickBack'");
        target.mLlBack = Utils.castView(view, R.id.ll_back, "field 'mLlBack'", LinearLayout.class);
        view2131428333 = view;
        // DebouncingOnClickListener ignores clicks that come right after one it has just handled,
        // so a quick double tap reaches onClickBack once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickBack();
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View p0) {
                // Passes on onLongClickBack's result, so its true consumes the long press.
                return target.onLongClickBack();
            }
        });
        target.mViewBottomLine = Utils.findRequiredView(source, R.id.view_bottom_line, "field 'mViewBottomLine'");
        target.llBtn = Utils.findRequiredViewAsType(source, R.id.ll_btn, "field 'llBtn'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.ib_more, "field 'ibMore' and method 'onClickMore'");
        target.ibMore = Utils.castView(view, R.id.ib_more, "field 'ibMore'", ImageButton.class);
        view2131427945 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickMore();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        H5TitleView target = this.target;
        // target is set to null next, so a second call fails here instead of touching cleared
        // fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvTitle = null;
        target.mLlBack = null;
        target.mViewBottomLine = null;
        target.llBtn = null;
        target.ibMore = null;

        // Detaching the listeners drops the views' references to the cleared target.
        view2131428333.setOnClickListener(null);
        view2131428333.setOnLongClickListener(null);
        view2131428333 = null;
        view2131427945.setOnClickListener(null);
        view2131427945 = null;
    }
}
