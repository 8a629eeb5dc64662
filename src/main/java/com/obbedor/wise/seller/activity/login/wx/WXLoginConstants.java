/*
 * Exposes the WeChat open platform app ID, kept in one private constant, through getAppId.
 */
package com.obbedor.wise.seller.activity.login.wx;

/**
 * 微信开放平台参数
 */
public class WXLoginConstants {

    // 微信开放平台分配的应用ID（占位值）
    private static final String APP_ID = "WX_APP_ID";

    public static String getAppId() {
        return APP_ID;
    }
}
