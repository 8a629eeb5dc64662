/*
 * Pairs two strings set once in the constructor; how signData is read depends on tag, and
 * receivers get both through the getters.
 */
package com.obbedor.wise.seller.event;

/**
 * 签到事件（EventBus）。tag 为 "sign" 时 signData 是本月已签到的日期串（如 "1,3,15"），
 * 签到成功时 signData 为 "sign_success"。
 */
public class SignEvent {
    private String tag;
    private String signData;

    public SignEvent(String tag, String signData) {
        this.tag = tag;
        this.signData = signData;
    }

    public String getTag() {
        return tag;
    }

    public String getSignData() {
        return signData;
    }
}
