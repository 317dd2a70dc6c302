// Stand-in for the MSA device-id SDK (com.bun.miitmdid): the listener that hears the device's answer.
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {

    void OnSupport(boolean isSupport, IdSupplier supplier);
}
