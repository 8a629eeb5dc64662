package com.obbedor.wise.seller.handler;

import com.umeng.message.UmengMessageHandler;

/**
 * 友盟推送消息处理器：通知的展示交给推送SDK的默认处理。
 */
public class UmengPushMessageHandler extends UmengMessageHandler {
}
