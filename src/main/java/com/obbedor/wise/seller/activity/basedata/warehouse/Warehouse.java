/*
 * Holds a warehouse's id, name and locked flag, set once in the constructor and read through
 * getters.
 */
package com.obbedor.wise.seller.activity.basedata.warehouse;

/**
 * 仓库：id、名称和锁定（盘点）状态
 */
public class Warehouse {

    private String warehouseId;
    private String warehouseName;
    /**
     * There is no setter, so a different lock state needs a new object.
     */
    private boolean locked;

    public Warehouse(String warehouseId, String warehouseName, boolean locked) {
        this.warehouseId = warehouseId;
        this.warehouseName = warehouseName;
        this.locked = locked;
    }

    public String getWarehouseId() {
        return warehouseId;
    }

    public String getWarehouseName() {
        return warehouseName;
    }

    public boolean isLocked() {
        return locked;
    }
}
