// Stand-in for the device identifier SDK's com.bun.miitmdid.interfaces.IIdentifierListener: told
// whether the device offers the identifiers and, if so, the supplier that holds them.
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
