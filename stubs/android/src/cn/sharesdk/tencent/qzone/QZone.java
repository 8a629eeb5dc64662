// Stand-in for the share SDK's QQ zone platform (cn.sharesdk.tencent.qzone.QZone): see Platform; its client
// app is com.tencent.mobileqq.
package cn.sharesdk.tencent.qzone;

import cn.sharesdk.framework.Platform;

public class QZone extends Platform {
    public static final String NAME = "QZone";

    public QZone() {
        super(NAME, "com.tencent.mobileqq");
    }
}
