package com.obbedor.wise.seller.activity.main.newfunction;

/**
 * 首页（主界面）启动后的提示回调。LoginUtil 在主界面创建后调用 showNotification 或 firstLogin，
 * NewFunctionUtil 的新功能弹窗关闭时调用 showMobilePay 和 setOnlineStoreDialog。
 */
public interface INewFunction {
    /** 显示首页提示（新功能、移动支付到期、活动弹窗、结存失败等） */
    void showNotification();

    /** 移动支付到期提示 */
    void showMobilePay();

    /** 网店开通提示 */
    void setOnlineStoreDialog();

    /** 首次登录 */
    void firstLogin();
}
