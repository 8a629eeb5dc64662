// Stand-in for the ad-attribution analytics SDK's com.ss.android.common.applog.TeaAgent: there is
// no analytics service; init keeps the configuration so EventUtils knows whether the agent runs.
package com.ss.android.common.applog;

public class TeaAgent {
    private static TeaConfig config;

    public static void init(TeaConfig teaConfig) {
        config = teaConfig;
    }

    public static boolean isStarted() {
        return config != null;
    }
}
