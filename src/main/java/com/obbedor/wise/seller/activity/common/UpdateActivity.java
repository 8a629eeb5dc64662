package com.obbedor.wise.seller.activity.common;

/**
 * 账号升级页。NewFunctionUtil 的升级提示以此类名启动，页面本身（UpdateType、IsFromSplash、
 * 升级状态轮询）由 UpdateSuccessActivity 实现。
 */
public class UpdateActivity extends UpdateSuccessActivity
{
}
