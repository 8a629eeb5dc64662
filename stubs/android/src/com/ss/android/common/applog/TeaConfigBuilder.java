// Stand-in for the ad-attribution analytics SDK's com.ss.android.common.applog.TeaConfigBuilder.
package com.ss.android.common.applog;

import android.content.Context;

/**
 * Chained setters collect app name, channel and aid; createTeaConfig copies them into a TeaConfig.
 */
public class TeaConfigBuilder {
    private final Context context;
    private String appName;
    private String channel;
    private int aid;

    private TeaConfigBuilder(Context context) {
        this.context = context;
    }

    public static TeaConfigBuilder create(Context context) {
        return new TeaConfigBuilder(context);
    }

    public TeaConfigBuilder setAppName(String name) {
        appName = name;
        return this;
    }

    public TeaConfigBuilder setChannel(String c) {
        channel = c;
        return this;
    }

    public TeaConfigBuilder setAid(int id) {
        aid = id;
        return this;
    }

    public TeaConfig createTeaConfig() {
        return new TeaConfig(context, appName, channel, aid);
    }
}
