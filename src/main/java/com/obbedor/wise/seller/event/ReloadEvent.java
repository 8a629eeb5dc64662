package com.obbedor.wise.seller.event;

/**
 * 刷新事件（EventBus）：H5 页面关闭相关页面（SysClientJs.closeRelatePage）后发送，通知列表等界面重新加载数据。
 */
public class ReloadEvent {
}
