// Stand-in for the install attribution SDK's com.fm.openinstall.listener.AppWakeUpAdapter: told
// the link data when the app was opened from a link.
package com.fm.openinstall.listener;

import com.fm.openinstall.model.AppData;

public abstract class AppWakeUpAdapter {
    public abstract void onWakeUp(AppData appData);
}
