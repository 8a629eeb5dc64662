// Stand-in for the install attribution SDK's com.fm.openinstall.model.AppData: the channel and the
// data bound to the link the app was opened from.
package com.fm.openinstall.model;

public class AppData {
    private final String channel;
    private final String data;

    public AppData(String channel, String data) {
        this.channel = channel;
        this.data = data;
    }

    public String getChannel() {
        return channel;
    }

    public String getData() {
        return data;
    }
}
