/*
 * Carries one of two event kinds, each built by its own constructor. Fields the chosen constructor
 * does not set keep Java defaults: 0, false or null. No setters exist, so an event does not change
 * after it is posted.
 */
package com.obbedor.wise.seller.event;

/**
 * 移动支付事件（EventBus），由移动支付界面发出，JsImplSale 接收。
 * 切换收款方式时 codeType 为新的方式、originalCodeType 为原来的方式（1：二维码收款，2：条码收款）；
 * 支付结束时两者相同，由 paySuccess 表示结果，并带回单据 Id 与交易时间、交易号。
 */
public class MobilePayEvent {
    /**
     * Only the switch constructor sets this field, so a result event carries 0 here.
     */
    private int codeType;
    private int originalCodeType;
    private boolean paySuccess;
    private String busiId;
    private String tradeTime;
    private String tradeNo;

    /** 切换收款方式 */
    public MobilePayEvent(int codeType, int originalCodeType) {
        this.codeType = codeType;
        this.originalCodeType = originalCodeType;
    }

    /** 支付结果 */
    public MobilePayEvent(boolean paySuccess, String busiId, String tradeTime, String tradeNo) {
        // codeType and originalCodeType stay 0 in this constructor, so they compare equal, which
        // is how a result event is told apart from a switch.
        this.paySuccess = paySuccess;
        this.busiId = busiId;
        this.tradeTime = tradeTime;
        this.tradeNo = tradeNo;
    }

    public int getCodeType() {
        return codeType;
    }

    public int getOriginalCodeType() {
        return originalCodeType;
    }

    public boolean isPaySuccess() {
        return paySuccess;
    }

    public String getBusiId() {
        return busiId;
    }

    public String getTradeTime() {
        return tradeTime;
    }

    public String getTradeNo() {
        return tradeNo;
    }
}
