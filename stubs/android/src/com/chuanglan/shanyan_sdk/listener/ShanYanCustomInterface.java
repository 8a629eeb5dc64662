// Stand-in for the one-key sign-in SDK's ShanYanCustomInterface: tap handler of a custom view added
// to the sign-in page through ShanYanUIConfig.Builder.addCustomView.
package com.chuanglan.shanyan_sdk.listener;

import android.content.Context;
import android.view.View;

public interface ShanYanCustomInterface {
    void onClick(Context context, View view);
}
