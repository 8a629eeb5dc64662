// Stand-in for android.viewbinding.ViewBinding of the view binding runtime (not served), the
// interface that the served data binding runtime's ViewDataBinding implements.
package android.viewbinding;

import android.view.View;

public interface ViewBinding {
  View getRoot();
}
