/*
 * Holds PriceType, the codes 101 to 103 for client-rank prices; getValue returns the code, so
 * CLIENT_PRICE_2 gives 102.
 */
package com.obbedor.wise.seller.activity.goods.select.bean;

/**
 * 商品价格的类型。服务器以 Type 99 返回客户等级价，
 * SaleRepository 按 ClientRank 1~3 换成 CLIENT_PRICE_1~3 的类型值。
 */
public class PriceBean {

    public enum PriceType {
        CLIENT_PRICE_1(101),
        CLIENT_PRICE_2(102),
        CLIENT_PRICE_3(103);

        private final int value;

        PriceType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
