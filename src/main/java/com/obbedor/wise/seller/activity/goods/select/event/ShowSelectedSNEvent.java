/*
 * Event carrying the selected serial numbers as one JSON array string, set once in the
 * constructor.
 */
package com.obbedor.wise.seller.activity.goods.select.event;

/**
 * 序列号选择结果事件（EventBus）：序列号选择/扫描界面完成后发送，snList 为所选序列号的 JSON 数组文本，
 * JsImplSale 将其交给 H5 页面的回调方法。
 */
public class ShowSelectedSNEvent {
    private String snList;

    public ShowSelectedSNEvent(String snList) {
        this.snList = snList;
    }

    public String getSnList() {
        return snList;
    }
}
