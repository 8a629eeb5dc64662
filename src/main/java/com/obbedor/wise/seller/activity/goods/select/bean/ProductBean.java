/*
 * Immutable pair of product id and chosen unit id for an item picked while creating an order; both
 * are set once, in the constructor.
 */
package com.obbedor.wise.seller.activity.goods.select.bean;

/**
 * 开单选中的商品：商品 id 和所选单位 id
 */
public class ProductBean {

    private String productId;
    private String productUnit;

    public ProductBean(String productId, String productUnit) {
        this.productId = productId;
        this.productUnit = productUnit;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductUnit() {
        return productUnit;
    }
}
