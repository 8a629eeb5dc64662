// Stand-in for the share SDK's cn.sharesdk.framework.PlatformActionListener: receives the outcome
// of Platform.share and Platform.authorize (on the main thread).
package cn.sharesdk.framework;

import java.util.HashMap;

public interface PlatformActionListener {
    void onComplete(Platform platform, int action, HashMap<String, Object> result);

    void onError(Platform platform, int action, Throwable throwable);

    /**
     * Platform in this stub never calls onCancel. The SDK calls it when the user backs out.
     */
    void onCancel(Platform platform, int action);
}
