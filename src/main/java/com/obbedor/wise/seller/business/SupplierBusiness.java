/*
 * Holds supplier and supplier-class action names only and builds no request. The constructor still
 * hands the activity to BaseBusiness, so the class can be created like any other business.
 */
package com.obbedor.wise.seller.business;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.business.BaseBusiness;

/**
 * 供应商相关请求的动作名（BaseBusiness 的防重复提交表、BaseActivityHandler 的出错过滤表和客户列表按这些名字识别回复）
 */
public class SupplierBusiness extends BaseBusiness {

    public static final String ACT_QuerySupplier = "SupplierBusiness.QuerySupplier";
    /**
     * Casing after the dot differs between values, e.g. stopSupplier beside QuerySupplier. Change
     * a value only together with every place that compares against it.
     */
    public static final String ACT_StopSupplier = "SupplierBusiness.stopSupplier";
    public static final String ACT_SaveSupplier = "SupplierBusiness.saveSupplier";
    public static final String ACT_RemoveSupplier = "SupplierBusiness.removeSupplier";
    public static final String ACT_QuerySupplierClass = "SupplierBusiness.QuerySupplierClass";
    public static final String ACT_SaveSupplierClass = "SupplierBusiness.SaveSupplierClass";
    public static final String ACT_RemoveSupplierClass = "SupplierBusiness.RemoveSupplierClass";

    public SupplierBusiness(BaseActivity activity) {
        super(activity);
    }
}
