// Stand-in for the device identifier SDK's com.bun.miitmdid.interfaces.IdSupplier: holds the
// device's advertising identifier (OAID).
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    String getOAID();
}
