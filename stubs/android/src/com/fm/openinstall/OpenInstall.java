// Stand-in for the install attribution SDK's com.fm.openinstall.OpenInstall. There is no
// attribution service: the data bound to a link travels in the link itself. getWakeUp reads the
// opening intent's data URI and, when it has one, reports AppData with the query parameter
// "channelCode" as channel and the query parameter "bindData" (JSON text) as data; an intent
// without a URI was no link opening, and nothing is reported.
package com.fm.openinstall;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.fm.openinstall.listener.AppWakeUpAdapter;
import com.fm.openinstall.model.AppData;

public class OpenInstall {
    private static Context context;

    public static void init(Context ctx) {
        context = ctx == null ? null : ctx.getApplicationContext();
    }

    public static boolean getWakeUp(Intent intent, AppWakeUpAdapter adapter) {
        Uri uri = intent == null ? null : intent.getData();
        if (uri == null || uri.isOpaque()) {
            return false;
        }
        String data = uri.getQueryParameter("bindData");
        adapter.onWakeUp(new AppData(uri.getQueryParameter("channelCode"), data == null ? "" : data));
        return true;
    }
}
