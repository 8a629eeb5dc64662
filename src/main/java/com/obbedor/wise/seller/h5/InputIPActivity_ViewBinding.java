/*
 * ButterKnife view binding for InputIPActivity: the constructor looks up the et_ip EditText in the
 * window's decor view and assigns it to mEtIp, and unbind clears that field again.
 */
package com.obbedor.wise.seller.h5;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obbedor.wise.seller.R;

public class InputIPActivity_ViewBinding implements Unbinder {
  private InputIPActivity target;

  @UiThread
  public InputIPActivity_ViewBinding(InputIPActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InputIPActivity_ViewBinding(InputIPActivity target, View source) {
    this.target = target;

    target.mEtIp = Utils.findRequiredViewAsType(source, R.id.et_ip, "field 'mEtIp'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InputIPActivity target = this.target;
    // The first unbind nulls target, so a second call throws here instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtIp = null;
  }
}
