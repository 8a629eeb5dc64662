// Stand-in for the share SDK's WeChat friends platform (cn.sharesdk.wechat.friends.Wechat): see Platform; its client
// app is com.tencent.mm.
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {
    public static final String NAME = "Wechat";

    public Wechat() {
        super(NAME, "com.tencent.mm");
    }
}
