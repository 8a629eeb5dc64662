// Stand-in for the share SDK's WeChat moments platform (cn.sharesdk.wechat.moments.WechatMoments): see Platform; its client
// app is com.tencent.mm.
package cn.sharesdk.wechat.moments;

import cn.sharesdk.framework.Platform;

public class WechatMoments extends Platform {
    public static final String NAME = "WechatMoments";

    public WechatMoments() {
        super(NAME, "com.tencent.mm");
    }
}
